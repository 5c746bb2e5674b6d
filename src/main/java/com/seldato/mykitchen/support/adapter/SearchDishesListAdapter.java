/*
 * Shows dishes from a search in a RecyclerView and lets the user change the selected quantity of
 * each one in place. Binding fills the name, price, sale count and image, then sets up the status
 * badge and the plus, minus and quantity views from the dish's status and selectNumber. The plus
 * and minus taps change selectNumber directly on the caller's list items, update the row's views,
 * and then tell the OnItemClickListener. The listener therefore sees the new count, and later
 * binds show it too. Any other tap on the row is passed to the listener unchanged.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;
import com.haozhang.lib.SlantedTextView;

import java.util.List;

public class SearchDishesListAdapter extends RecyclerView.Adapter<SearchDishesListAdapter.ListViewHolder> {

    Context context;
    /**
     * This is the caller's list object itself. Quantity taps write selectNumber into its elements,
     * so the caller sees those changes without a callback.
     */
    List<DishesInfo.Menus> data;
    public SearchDishesListAdapter(Context context, List<DishesInfo.Menus> data) {
        this.context = context;
        this.data = data;
    }

    public interface OnItemClickListener{
        void onClick(View view, int position);
        void onPlusClick(View view, int position);
        void onMinusClick(View view, int position);
    }

    /**
     * Read at click time. While it is null, the plus, minus and row taps do nothing, and the
     * quantity is not changed either.
     */
    OnItemClickListener listener;

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = View.inflate(context,R.layout.item_dishes,null);
        ListViewHolder holder = new ListViewHolder(contentView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        try {
            final DishesInfo.Menus dishes = data.get(position);
            // The fixed fallback label is used when isStringNull accepts the name, which includes
            // the literal text "null".
            holder.dishesNameTv.setText(isStringNull(dishes.getName()) ? "未命名" : dishes.getName());
            // The price goes through Double.valueOf and then CommonUtil.showPrice. If the
            // conversion throws, the catch below skips every later step for this row.
            holder.dishesPriceTv.setText(""+ CommonUtil.showPrice(Double.valueOf(dishes.getPrice())));
            // For a count of 12, the text reads 已售：12 份.
            holder.dishesSaleTv.setText("已售："+dishes.getCount()+" 份");
            holder.dishesNumberTv.setText(""+dishes.getSelectNumber());
            // The number and the minus button are shown together only when selectNumber is above
            // 0. For 0 or a negative value both are hidden, so a count cannot be lowered from
            // zero.
            holder.dishesNumberTv.setVisibility(dishes.getSelectNumber()>0?View.VISIBLE:View.GONE);
            holder.dishesMinusBtn.setVisibility(dishes.getSelectNumber()<=0?View.GONE:View.VISIBLE);

            // The status label is drawn at 60% opacity in every case, including when the switch
            // below hides it.
            holder.dishesStatusTv.setAlpha(0.6f);

            // Status 1 shows the plus button with no badge. Statuses 2 and 3 hide plus and show
            // the sale_out or pull_off_shelves text. Any other value shows plus with no badge, but
            // the quantity taps below only act when the status is 1.
            switch (dishes.getStatus()){
                case 1:
                    holder.dishesStatusTv.setVisibility(View.GONE);
                    holder.dishesPlusBtn.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.dishesPlusBtn.setVisibility(View.GONE);
                    holder.dishesStatusTv.setVisibility(View.VISIBLE);
                    holder.dishesStatusTv.setText(R.string.sale_out);
                    break;
                case 3:
                    holder.dishesPlusBtn.setVisibility(View.GONE);
                    holder.dishesStatusTv.setVisibility(View.VISIBLE);
                    holder.dishesStatusTv.setText(R.string.pull_off_shelves);
                    break;
                default:
                    holder.dishesPlusBtn.setVisibility(View.VISIBLE);
                    holder.dishesStatusTv.setVisibility(View.GONE);
                    break;
            }

            ShowImageUtil.showImage(context, BaseActivity.menuImageUrl + dishes.getMenuIcon(), holder.dishesImage);

            holder.dishesMinusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position and holder were fixed at bind time, so these checks keep a stale
                    // position from indexing past a shrunken list. The status check blocks changes
                    // for any status other than 1.
                    if(listener != null && data != null && position < data.size() && data.get(position) != null &&
                    data.get(position).getStatus()==1){
                        // From 1, the count drops to 0 and the branch below hides the number and
                        // the minus button. From 3, it drops to 2 and only the text changes.
                        data.get(position).setSelectNumber(data.get(position).getSelectNumber()-1);
                        if(data.get(position).getSelectNumber()<1){
                            holder.dishesNumberTv.setVisibility(View.GONE);
                            holder.dishesMinusBtn.setVisibility(View.GONE);
                            // The minus button also stops taking focus and clicks, so a hidden
                            // button cannot lower the count again. The plus handler turns both
                            // back on.
                            holder.dishesMinusBtn.setFocusable(false);
                            holder.dishesMinusBtn.setClickable(false);
                        }
                        // The view is updated before the listener runs, so the listener sees the
                        // new count in both the list and the row.
                        holder.dishesNumberTv.setText(""+data.get(position).getSelectNumber());
                        listener.onMinusClick(v, position);
                    }
                }
            });

            holder.dishesPlusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses the same guard as the minus handler: only a status 1 dish with a
                    // listener set can be incremented.
                    if(listener != null && data != null && position < data.size() && data.get(position) != null &&
                            data.get(position).getStatus()==1){
                        // From 0, the count becomes 1 and the number and minus button reappear.
                        // There is no upper limit here.
                        data.get(position).setSelectNumber(data.get(position).getSelectNumber()+1);
                        holder.dishesNumberTv.setText(""+data.get(position).getSelectNumber());
                        holder.dishesNumberTv.setVisibility(View.VISIBLE);
                        holder.dishesMinusBtn.setVisibility(View.VISIBLE);
                        holder.dishesMinusBtn.setFocusable(true);
                        holder.dishesMinusBtn.setClickable(true);
                        listener.onPlusClick(v, position);
                    }
                }
            });

            holder.dishesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row tap ignores the status, so dishes with status 2 or 3 still reach
                    // onClick.
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onClick(v, position);
                    }
                }
            });

        } catch (Exception e) {
            // If binding fails, the error is logged under a fixed tag and the rest of the row is
            // left as it was recycled.
            LogUtil.log("store", e);
        }
    }


    @Override
    public int getItemCount() {
        return data != null ? data.size():0;
    }

    class ListViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.dishes_image)
        ImageView dishesImage;

        @Bind(R.id.dishes_status_tv)
        SlantedTextView dishesStatusTv;

        @Bind(R.id.dishes_btn)
        RelativeLayout dishesBtn;

        @Bind(R.id.dishes_name_tv)
        ScrollForeverTextView dishesNameTv;

        @Bind(R.id.dishes_sale_tv)
        TextView dishesSaleTv;

        @Bind(R.id.lay)
        RelativeLayout lay;

        @Bind(R.id.item_menu_content_prices)
        TextView itemMenuContentPrices;

        @Bind(R.id.dishes_price_tv)
        TextView dishesPriceTv;

        @Bind(R.id.lay_two)
        RelativeLayout layTwo;

        @Bind(R.id.dishes_minus_btn)
        ImageView dishesMinusBtn;

        @Bind(R.id.dishes_number_tv)
        TextView dishesNumberTv;

        @Bind(R.id.dishes_plus_btn)
        ImageView dishesPlusBtn;

        @Bind(R.id.root)
        RelativeLayout root;


        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Returns true for null, for the exact text "null", and for text that is empty after trimming.
     * For example, "  " gives true, " a " gives false and "NULL" gives false.
     */
    public boolean isStringNull(String content){
        return content==null?true:"null".equals(content)?true:content.trim().length()>0?false:true;
    }

}
