/*
 * Shows chosen dishes (SelectDishes) as rows with a name, a price and a minus, count and plus
 * control, and forwards minus and plus taps to an OnItemClickListener. The list is kept by
 * reference, and each bind reads getSelectNumber again, so a rebound row shows the count the list
 * holds at that moment. Rows are inflated from item_pop_select_dishes, and their views are bound
 * through the holder.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.SelectDishes;
import com.seldato.mykitchen.support.utils.CommonUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

import java.util.List;

public class PopSelectDishesListAdapter extends RecyclerView.Adapter<PopSelectDishesListAdapter.ListViewHolder> {

    Context context;
    List<SelectDishes> data;

    OnItemClickListener listener;

    public PopSelectDishesListAdapter(Context context, List<SelectDishes> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so all rows share one layout and onCreateViewHolder ignores
        // viewType.
        return super.getItemViewType(position);
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_pop_select_dishes, null);
        ListViewHolder holder = new ListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        try {
            // Any exception is logged under "store" and stops the rest of this row's setup,
            // including attaching the click listeners.
            SelectDishes dishes = data.get(position);
            // A null, blank, whitespace or literal "null" name shows a fixed placeholder label.
            holder.dishesNameTv.setText(isStringNull(dishes.getName()) ? "未命名" : dishes.getName());
            holder.dishesPriceTv.setText("" + CommonUtil.showPrice(Double.valueOf(dishes.getPrice())));
            holder.dishesNumberTv.setText("" + dishes.getSelectNumber());
            // At count 0 both the number and the minus button are GONE, leaving only the plus
            // button; at 1 or more both are visible. Both states are set on each bind because
            // holders are reused.
            holder.dishesNumberTv.setVisibility(dishes.getSelectNumber() > 0 ? View.VISIBLE : View.GONE);
            holder.dishesMinusBtn.setVisibility(dishes.getSelectNumber() > 0 ? View.VISIBLE : View.GONE);
            // A new listener is attached on every bind and replaces the one from the holder's
            // earlier row. The tap is forwarded only if a listener is set and the bound position
            // still indexes a non-null item. For example, with position 4 and a list that has
            // shrunk to 3 items, the tap is dropped.
            holder.dishesMinusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onMinusClick(v, position);
                    }
                }
            });
            // This uses the same guard as the minus button. The view passed to onPlusClick is the
            // plus button itself.
            holder.dishesPlusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onPlusClick(holder.dishesPlusBtn, position);
                    }
                }
            });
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
        @Bind(R.id.dishes_minus_btn)
        ImageView dishesMinusBtn;
        @Bind(R.id.dishes_number_tv)
        TextView dishesNumberTv;
        @Bind(R.id.dishes_plus_btn)
        ImageView dishesPlusBtn;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The stored listener is read at click time, so a listener set after the rows are bound still
     * receives taps.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);

        void onPlusClick(View view, int position);

        void onMinusClick(View view, int position);
    }

    /**
     * True for null, the literal "null", or text that trims to length 0. For example, " " gives
     * true, while "Null" gives false.
     */
    public boolean isStringNull(String s) {
        if (null == s || "null".equals(s) || s.trim().length() <= 0) {
            return true;
        }

        return false;
    }

}
