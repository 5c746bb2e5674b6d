/*
 * Shows a row of category tabs, one per VideoTypes entry, with selected entries underlined. Tab
 * widths are fixed when a holder is created, from the screen width and the list size at that
 * moment. Bind sets the label and underline visibility and wires taps on the label to the
 * OnItemClickListener.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.VideoTypeInfo;
import com.seldato.mykitchen.support.utils.CommonUtil;

import java.util.List;

public class HeadListAdapter extends RecyclerView.Adapter<HeadListAdapter.ListViewHolder> {
    Context context;
    List<VideoTypeInfo.VideoTypes> data;
    OnItemClickListener listener;

    public HeadListAdapter(Context context, List<VideoTypeInfo.VideoTypes> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_head, null);

        //动态设置宽度使他平分屏幕
        int i = (data.size() <= 3 ? data.size() : 3);
        // Up to three tabs split the screen width evenly, and with more tabs each keeps a third of
        // the width. For example, a 1080 px screen gives 540 px each for two entries and 360 px
        // each for five. Width is computed only at holder creation, so a later change in list size
        // does not resize existing holders.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(CommonUtil.getScreenSize(context).x / i, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);

        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        // Any exception while binding is dropped without logging, leaving the holder partly
        // updated.
        try {
            // Underline visibility follows isSelect on every bind, so a selection change shows
            // only after the data is updated and the adapter notified.
            final VideoTypeInfo.VideoTypes videoTypes = data.get(position);
            //名字
            holder.myHeadTextTv.setText(isStringNull(videoTypes.getName()) ? "未知" : videoTypes.getName());
            //下划线
            holder.bottomLine.setVisibility(videoTypes.isSelect()?View.VISIBLE:View.GONE);

            holder.myHeadTextTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null)
                        listener.onClick(v, position);
                }
            });

            holder.myHeadTextTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null)
                        listener.onLongClick(v, position);
                    // Returning false leaves the long press unconsumed, so Android also delivers
                    // the ordinary click when the finger lifts, and onClick follows onLongClick.
                    return false;
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Treats null, the text "null" and blank strings alike, so those names show the placeholder
     * label.
     */
    public boolean isStringNull(String msg) {
        return msg == null || "null".equals(msg) || msg.trim().length() <= 0;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.my_head_text_tv)
        TextView myHeadTextTv;
        @Bind(R.id.bottom_line)
        View bottomLine;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds one listener; null turns every tap into a no-op.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
