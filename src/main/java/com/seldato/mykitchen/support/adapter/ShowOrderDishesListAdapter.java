/*
 * Lists the dishes of an order, one row per order-menu entry, showing the menu name, the price and
 * the count. Rows get no click handling. Each bind reads the entry at the position from the list
 * shared with the caller and writes the three holder text views, and any failure is logged rather
 * than thrown.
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
import com.seldato.mykitchen.model.bean.OrderInfo;
import com.seldato.mykitchen.support.utils.CommonUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

import java.util.List;

public class ShowOrderDishesListAdapter extends RecyclerView.Adapter<ShowOrderDishesListAdapter.ListViewHolder> {
    Context context;
    List<OrderInfo.OrderMenuRelation> data;

    public ShowOrderDishesListAdapter(Context context, List<OrderInfo.OrderMenuRelation> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the item layout's top-level layout_ attributes
        // are not resolved against the list.
        View view = View.inflate(context, R.layout.item_show_select_order_dishes, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        try {
            OrderInfo.OrderMenuRelation dishes = data.get(position);
            // A blank name falls back to a fixed placeholder. If getMenu() returns null, the
            // exception is thrown here and caught below.
            holder.dishesNameTv.setText(isStringNull(dishes.getMenu().getName()) ? "未命名" : dishes.getMenu().getName());
            // The price is passed through Double.valueOf, and CommonUtil.showPrice formats it
            // after a fixed currency prefix.
            holder.dishesPriceTv.setText("¥ " + CommonUtil.showPrice(Double.valueOf(dishes.getMenu().getPrice())));
            holder.dishesNumberTv.setText("x " + dishes.getCount());
        } catch (Exception e) {
            // Views set before a failure keep their new text, and the rest keep the values from
            // the holder's previous binding.
            LogUtil.log("store", e);
        }

    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Returns true for null, for the literal text "null", or for text that is empty after
     * trimming. For example, "  " and "null" give true, while "Null" gives false because equals is
     * case-sensitive.
     */
    public boolean isStringNull(String s) {
        if (s == null || "null".equals(s) || s.trim().length() <= 0) {
            return true;
        }
        return false;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.dishes_name_tv)
        ScrollForeverTextView dishesNameTv;
        @Bind(R.id.dishes_price_tv)
        ScrollForeverTextView dishesPriceTv;
        @Bind(R.id.dishes_number_tv)
        TextView dishesNumberTv;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
