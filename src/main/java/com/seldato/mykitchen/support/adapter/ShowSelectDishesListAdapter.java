/*
 * Lists menu dishes with their name, their price and how many have been selected, showing the
 * count only when it is positive. Rows get no click handling here. Each bind reads the entry at
 * the position from the list shared with the caller and writes the holder's views, and any failure
 * is logged rather than thrown.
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
import com.seldato.mykitchen.model.bean.DishesInfo;
import com.seldato.mykitchen.support.utils.CommonUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

import java.util.List;

public class ShowSelectDishesListAdapter extends RecyclerView.Adapter<ShowSelectDishesListAdapter.ListViewHolder> {
    Context context;
    List<DishesInfo.Menus> data;

    public ShowSelectDishesListAdapter(Context context, List<DishesInfo.Menus> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the item layout's top-level layout_ attributes
        // are not resolved against the list.
        View view = View.inflate(context, R.layout.item_show_select_dishes, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        try {
            DishesInfo.Menus dishes = data.get(position);
            // A blank name falls back to a fixed placeholder.
            holder.dishesNameTv.setText(isStringNull(dishes.getName()) ? "未命名" : dishes.getName());
            holder.dishesPriceTv.setText("¥ " + CommonUtil.showPrice(Double.valueOf(dishes.getPrice())));
            // The count text is written even when it is zero, and the next line then hides it. For
            // example, selectNumber 0 gives GONE, and 3 shows "x 3".
            holder.dishesNumberTv.setText("x " + dishes.getSelectNumber());
            holder.dishesNumberTv.setVisibility(dishes.getSelectNumber() > 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            // Views set before a failure keep their new values, and the rest keep the values from
            // the holder's previous binding.
            LogUtil.log("store", e);
        }

    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Returns true for null, for the literal "null", or for text that trims to empty. For example,
     * "   " gives true and "Null" gives false, since equals is case-sensitive.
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
