/*
 * Shows a dish menu as a sticky-header list grouped by type name, lets the user change how many of
 * each dish are selected, and passes clicks to one listener. setTempDataList keeps the flat dish
 * list as data and splits it into sections of consecutive dishes with the same type name; the
 * section sizes then drive the SectioningAdapter layout. Binding turns a section and item index
 * back into a flat index into data, and the plus and minus handlers change selectNumber on those
 * shared Menus objects before calling the listener. data starts as null and sections empty until
 * setTempDataList is called.
 */
package com.seldato.mykitchen.support.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.DishesInfo;
import com.seldato.mykitchen.support.utils.CommonUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;
import com.haozhang.lib.SlantedTextView;

import java.util.ArrayList;
import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

public class DishesListAdapter extends SectioningAdapter {


    /**
     * After setTempDataList, data and tempDataList are the same list, and the sections hold the
     * same Menus objects, so a flat index into data and a section slot name one dish.
     */
    List<DishesInfo.Menus> data; //当前显示的菜单
    /**
     * One entry per run of equal type names; their sizes add up to data.size(), which lets
     * getNeedPosition and getHeadPosition convert between flat and sectioned indexes.
     */
    ArrayList<Section> sections = new ArrayList<>();
    Context context;
    List<DishesInfo.Menus> tempDataList;
    OnItemClickListener listener;

    public DishesListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        ItemViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating against the parent without attaching lets the row pick up the parent's layout
        // params while the RecyclerView attaches it later.
        View v = inflater.inflate(R.layout.item_dishes, parent, false);
        vh = new ItemViewHolder(v);
        return vh;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        // header view holder type ignored
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_dishes_header, parent, false);
        return new HeaderViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, final int sectionIndex, int itemIndex, int itemType, final int adapterPosition) {
        // configure your item view holder for the given sectionIndex and itemIndex
        final ItemViewHolder ivh = (ItemViewHolder) viewHolder;
        // Flat index into data, e.g. with section sizes 3, 2, 4, section 2 item 1 gives 3 + 2 + 1
        // = 6.
        final int position = getNeedPosition(sectionIndex, itemIndex); //当前position，用于点击事件
        final DishesInfo.Menus dishes = data.get(position);
        //菜名
        ivh.dishesNameTv.setText(isStringNull(dishes.getName()) ? "未命名" : dishes.getName());
        //价格
        ivh.dishesPriceTv.setText((CommonUtil.showPrice(Double.valueOf(dishes.getPrice()))) + "");
        //销量
        ivh.dishesSaleTv.setText("已售：" + dishes.getCount() + " 份");
        //选择数量
        ivh.dishesNumberTv.setText(dishes.getSelectNumber() + "");
        // The count and the minus button are shown or hidden together, so a dish with nothing
        // selected shows neither.
        ivh.dishesNumberTv.setVisibility(dishes.getSelectNumber() > 0 ? View.VISIBLE : View.GONE);
        ivh.dishesMinusBtn.setVisibility(dishes.getSelectNumber() > 0 ? View.VISIBLE : View.GONE);
        ivh.dishesStatusTv.setAlpha(0.6f);
        //状态
        switch (dishes.getStatus()){
            case 1:
                ivh.dishesStatusTv.setVisibility(View.GONE);
                ivh.dishesPlusBtn.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivh.dishesPlusBtn.setVisibility(View.GONE);
                ivh.dishesStatusTv.setVisibility(View.VISIBLE);
                ivh.dishesStatusTv.setText(R.string.sale_out);
                break;
            case 3:
                ivh.dishesPlusBtn.setVisibility(View.GONE);
                ivh.dishesStatusTv.setVisibility(View.VISIBLE);
                ivh.dishesStatusTv.setText(R.string.pull_off_shelves);
                break;
            default:
                ivh.dishesPlusBtn.setVisibility(View.VISIBLE);
                ivh.dishesStatusTv.setVisibility(View.GONE);
                break;
        }

        //图片
        ShowImageUtil.showImage(context, BaseActivity.menuImageUrl + dishes.getMenuIcon(), ivh.dishesImage);

        // Listeners are set again on every bind and capture this bind's position, sectionIndex and
        // adapterPosition; the guard reads data again at click time, so a null or shorter list is
        // skipped rather than indexed.
        ivh.dishesMinusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && data != null && position < data.size() && data.get(position) != null && data.get(position).getStatus() == 1) {
                    int selectNumber = data.get(position).getSelectNumber();
                    selectNumber--;
                    data.get(position).setSelectNumber(selectNumber);
                    // From 1 the count drops to 0, which hides the count and minus and stops the
                    // minus taking clicks, the same state onBind shows for zero.
                    if (data.get(position).getSelectNumber() < 1) {
                        ivh.dishesNumberTv.setVisibility(View.GONE);
                        ivh.dishesMinusBtn.setVisibility(View.GONE);
                        ivh.dishesMinusBtn.setFocusable(false);
                        ivh.dishesMinusBtn.setClickable(false);
                    }
                    ivh.dishesNumberTv.setText(data.get(position).getSelectNumber() + "");
                    // The flat position is passed in the itemIndex slot and adapterPosition in the
                    // last slot.
                    listener.onMinusClick(v, sectionIndex, position, adapterPosition);
                }
            }
        });
        ivh.dishesPlusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && data != null && position < data.size() && data.get(position) != null && data.get(position).getStatus() == 1) {
                    int selectNumber = data.get(position).getSelectNumber();
                    selectNumber++;
                    data.get(position).setSelectNumber(selectNumber);
                    ivh.dishesNumberTv.setText(data.get(position).getSelectNumber() + "");
                    ivh.dishesNumberTv.setVisibility(View.VISIBLE);
                    // Showing minus again and making it clickable undoes what the minus handler
                    // set when the count reached zero.
                    ivh.dishesMinusBtn.setVisibility(View.VISIBLE);
                    ivh.dishesMinusBtn.setFocusable(true);
                    ivh.dishesMinusBtn.setClickable(true);
                    listener.onPlusClick(ivh.dishesPlusBtn, sectionIndex, position, adapterPosition);
                }
            }
        });
        ivh.dishesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike plus and minus, this handler and the root handler do not check status, so
                // they fire for a dish in any status.
                if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                    listener.onImageClick(v, sectionIndex, position, adapterPosition);
                }
            }
        });
        ivh.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                    listener.onClick(v, sectionIndex, position, adapterPosition);
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, final int sectionIndex, final int headerType, final int adapterPosition) {
        // sectionIndex indexes sections directly, so it must be below getNumberOfSections().
        Section s = sections.get(sectionIndex);
        HeaderViewHolder hvh = (HeaderViewHolder) viewHolder;
        hvh.headTitleTv.setText(s.head_title);
        hvh.headTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHeadClick(v, sectionIndex, headerType, adapterPosition);
                }
            }
        });
    }

    public List<DishesInfo.Menus> getTempDataList(){
        return tempDataList;
    }

    /**
     * Builds sections in list order; the list must not be null, since the for-each loop reads it,
     * and an empty list gives no sections.
     */
    public void setTempDataList(List<DishesInfo.Menus> tempDataList) {
        this.data = tempDataList;
        this.tempDataList = tempDataList;
        sections.clear();
        String alpha = null;
        Section currentSection = null;
        for (DishesInfo.Menus dishes : tempDataList) {
            // Only consecutive equal names share a section: types A, A, B, A give sections A(2),
            // B(1), A(1). A null type name leaves alpha null, so each such dish starts its own
            // section titled "null".
            if (alpha == null || !alpha.equals(dishes.getTypeName())) {
                if (currentSection != null) {
                    // A section is stored only when the next one begins; the last one is added
                    // after the loop.
                    sections.add(currentSection);
                }
                currentSection = new Section();
                alpha = dishes.getTypeName();
                currentSection.head_title = alpha + "";
            }

            if (currentSection != null) {
                currentSection.dataList.add(dishes);
            }
        }
        if (currentSection != null) {
            sections.add(currentSection);
        }
        // Refreshes every section, since the number of sections and each of their sizes may all
        // have changed.
        notifyAllSectionsDataSetChanged();
    }


    @Override
    public void notifySectionItemChanged(int sectionIndex, int itemIndex) {
        super.notifySectionItemChanged(sectionIndex, itemIndex);
    }

    //局部刷新
    public void notifyItemChange(int needPosition) {
        int headPosition = getHeadPosition(needPosition);
        int count = 0;
        for (int i = 0; i < headPosition; i++) {
            count += getNumberOfItemsInSection(i);
        }
        int itemPosition = needPosition - count;
        notifySectionItemChanged(headPosition, itemPosition);
    }

    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return sections.get(sectionIndex).dataList.size();
    }


    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // Every section has a header and none has a footer, so each section is its header row
        // followed by its items.
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    /**
     * Sums the sizes of the sections before sectionIndex and adds itemIndex; the inverse of
     * notifyItemChange's conversion.
     */
    private int getNeedPosition(int sectionIndex, int itemIndex) {
        int needPosition = 0;
        for (int i = 0; i < sectionIndex; i++) {
            needPosition += getNumberOfItemsInSection(i);
        }
        needPosition += itemIndex;
        return needPosition;
    }

    public int getHeadPosition(int position) {
        int temp = 0;
        int headPosition = 0;

        // Returns the first section whose running total exceeds position, e.g. sizes 3, 2:
        // position 3 gives totals 3 then 5, so section 1. A position at or past the total matches
        // nothing and gives 0.
        for (int i = 0; i < sections.size(); i++) {
            temp += getNumberOfItemsInSection(i);
            if (temp > position) {
                headPosition = i;
                break;
            }
        }
        return headPosition;
    }

    private class Section {
        String head_title;
        List<DishesInfo.Menus> dataList = new ArrayList<>();
    }

    //判断字符串是否为空
    public boolean isStringNull(String input) {
        // True for null, the literal text "null", or text that is empty after trimming, so any of
        // these shows the "未命名" placeholder.
        if (input == null || "null".equals(input) || input.trim().length() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        ScrollForeverTextView headTitleTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The header has a single view, so it is looked up directly instead of through
            // ButterKnife.
            headTitleTv = itemView.findViewById(R.id.titleTv);
        }
    }

    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder {
        @Bind(R.id.dishes_image) ImageView dishesImage;
        @Bind(R.id.dishes_name_tv) ScrollForeverTextView dishesNameTv;
        @Bind(R.id.dishes_sale_tv) TextView dishesSaleTv;
        @Bind(R.id.item_menu_content_prices) TextView itemMenuContentPrices;
        @Bind(R.id.dishes_price_tv) TextView dishesPriceTv;
        @Bind(R.id.dishes_minus_btn) ImageView dishesMinusBtn;
        @Bind(R.id.dishes_number_tv) TextView dishesNumberTv;
        @Bind(R.id.dishes_plus_btn) ImageView dishesPlusBtn;
        @Bind(R.id.root) RelativeLayout root;
        @Bind(R.id.dishes_btn) RelativeLayout dishesBtn;
        @Bind(R.id.dishes_status_tv) SlantedTextView dishesStatusTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields from itemView; a row layout missing one of the ids fails here
            // when the holder is created.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The item callbacks receive the flat index into data as itemIndex and the adapter position as
     * their last argument.
     */
    public interface OnItemClickListener {
        void onHeadClick(View view, int sectionIndex, int headerType, int adapterPosition);
        void onClick(View view, int sectionIndex, int itemIndex, int itemType);
        void onLongClick(View view, int sectionIndex, int itemIndex, int itemType);
        void onImageClick(View view, int sectionIndex, int itemIndex, int itemType);
        void onPlusClick(View view, int sectionIndex, int itemIndex, int itemType);
        void onMinusClick(View view, int sectionIndex, int itemIndex, int itemType);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
