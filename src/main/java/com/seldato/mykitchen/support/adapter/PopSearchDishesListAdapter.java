/*
 * Lists menu dishes (DishesInfo.Menus) as RecyclerView rows showing the name, the formatted price
 * and, when it is above zero, the selected count. The list is kept as passed in, and getItemCount
 * reads its current size. Rows are inflated from item_pop_search_dishes, and their views are bound
 * through the holder.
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

public class PopSearchDishesListAdapter extends RecyclerView.Adapter<PopSearchDishesListAdapter.ListViewHolder> {

    Context context;
    List<DishesInfo.Menus> data;

    OnItemClickListener listener;

    public PopSearchDishesListAdapter(Context context, List<DishesInfo.Menus> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_pop_search_dishes, null);
        ListViewHolder holder = new ListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        try {
            // Any exception in these steps is logged under "store" and skips the rest of this
            // row's updates, so the fields not yet set keep what the reused holder showed before.
            DishesInfo.Menus dishes = data.get(position);
            // A null, blank, whitespace or literal "null" name is replaced with a fixed
            // placeholder label.
            holder.dishesNameTv.setText(isStringNull(dishes.getName()) ? "未命名" : dishes.getName());
            holder.dishesPriceTv.setText("" + CommonUtil.showPrice(Double.valueOf(dishes.getPrice())));
            // The count text gets a fixed label prefix. A count of 0 hides the view with GONE so
            // it takes no space, and a count above 0 shows it again. Both cases are set on each
            // bind because holders are reused.
            holder.dishesNumberTv.setText("已选数量：" + dishes.getSelectNumber());
            holder.dishesNumberTv.setVisibility(dishes.getSelectNumber() > 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            LogUtil.log("store", e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return data == null ? 0 : data.size();
    }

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

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback receives a view and the row's adapter position.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);

        void onPlusClick(View view, int position);

        void onMinusClick(View view, int position);
    }

    /**
     * True for null, the literal "null", or text that trims to nothing. For example, "\t" gives
     * true, while "NULL" gives false because equals is case-sensitive.
     */
    public boolean isStringNull(String s) {
        if (null == s || "null".equals(s) || s.trim().length() <= 0) {
            return true;
        }

        return false;
    }

}
