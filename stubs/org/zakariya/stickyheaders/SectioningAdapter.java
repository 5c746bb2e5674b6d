// Small replacement for the sticky-headers library: a RecyclerView adapter laid out as sections, each an optional header followed by its items, written from the app's calls.
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public abstract boolean doesSectionHaveHeader(int sectionIndex);

    /** 本实现不画 footer */
    public boolean doesSectionHaveFooter(int sectionIndex) {
        // Overriding this to return true changes nothing here, since rowsInSection and locate
        // count only header and item rows; the library's adapter also lays out a footer row for
        // each such section.
        return false;
    }

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType, int adapterPosition);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType, int adapterPosition);

    /** 该组头部在整个列表里的位置；没有头部时为该组第一项的位置 */
    public int getAdapterPositionForSectionHeader(int sectionIndex) {
        int position = 0;
        for (int i = 0; i < sectionIndex && i < getNumberOfSections(); i++) {
            position += rowsInSection(i);
        }
        return position;
    }

    public void notifySectionItemChanged(int sectionIndex, int itemIndex) {
        int position = getAdapterPositionForSectionHeader(sectionIndex) + (doesSectionHaveHeader(sectionIndex) ? 1 : 0) + itemIndex;
        notifyItemChanged(position);
    }

    public void notifyAllSectionsDataSetChanged() {
        notifyDataSetChanged();
    }

    private int rowsInSection(int sectionIndex) {
        return (doesSectionHaveHeader(sectionIndex) ? 1 : 0) + getNumberOfItemsInSection(sectionIndex);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getNumberOfSections(); i++) {
            count += rowsInSection(i);
        }
        return count;
    }

    /** {section, item}；item 为 -1 表示头部 */
    private int[] locate(int position) {
        for (int i = 0; i < getNumberOfSections(); i++) {
            int rows = rowsInSection(i);
            if (position < rows) {
                return new int[]{i, doesSectionHaveHeader(i) ? position - 1 : position};
            }
            position -= rows;
        }
        throw new IndexOutOfBoundsException("no row at " + position);
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent, 0) : onCreateItemViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, at[0], 0, position);
        } else {
            onBindItemViewHolder((ItemViewHolder) holder, at[0], at[1], 0, position);
        }
    }
}
