/*
 * Shows the dishes of an order (OrderInfo.OrderMenuRelation items) as RecyclerView rows of name,
 * formatted price and count. The list is stored as passed in, without a copy, so row count and
 * contents follow whatever the list holds when the RecyclerView next binds. Each row is inflated
 * from item_pop_last_select_dishes, and its views are bound through ButterKnife in the holder.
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

public class PopLastSelectDishesListAdapter extends RecyclerView.Adapter<PopLastSelectDishesListAdapter.ListViewHolder> {

    Context context;
    List<OrderInfo.OrderMenuRelation> data;

    public PopLastSelectDishesListAdapter(Context context, List<OrderInfo.OrderMenuRelation> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call inflates a fresh row; parent and viewType are not used, since there is one row
        // type.
        View view = View.inflate(context, R.layout.item_pop_last_select_dishes, null);
        ListViewHolder holder = new ListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        try {
            // Any exception while binding, such as from a null menu, is logged under "store", and
            // fields not reached stay blank rather than showing what a recycled view last showed.
            holder.dishesNameTv.setText("");
            holder.dishesPriceTv.setText("");
            holder.dishesNumberTv.setText("");
            OrderInfo.OrderMenuRelation dishes = data.get(position);
            // The name comes from the nested menu; a name that is null, blank, whitespace or the
            // literal text "null" shows as empty text.
            holder.dishesNameTv.setText(isStringNull(dishes.getMenu().getName()) ? "" : dishes.getMenu().getName());
            holder.dishesPriceTv.setText("" + CommonUtil.showPrice(Double.valueOf(dishes.getMenu().getPrice())));
            holder.dishesNumberTv.setText("" + dishes.getCount());
        } catch (Exception e) {
            LogUtil.log("store", e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    /**
     * The fields must stay non-private so the binder class in this package can assign them.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.dishes_name_tv)
        ScrollForeverTextView dishesNameTv;
        @Bind(R.id.dishes_price_tv)
        TextView dishesPriceTv;
        @Bind(R.id.dishes_number_tv)
        TextView dishesNumberTv;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Returns true for null, the literal "null", or text that is empty after trim. For example, "
     * " trims to length 0, so it is true. The check is case-sensitive, so "NULL" gives false.
     */
    public boolean isStringNull(String s) {
        if (null == s || "null".equals(s) || s.trim().length() <= 0) {
            return true;
        }

        return false;
    }

}
