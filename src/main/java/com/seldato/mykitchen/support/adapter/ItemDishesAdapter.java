/*
 * Shows an order's dishes in a plain ListView by delegating to a ShowOrderDishesListAdapter built
 * over the same list. The row count comes from its getItemCount, rows are created with its
 * createViewHolder and filled with its bindViewHolder, so both adapters render rows identically.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seldato.mykitchen.model.bean.OrderInfo;

import java.util.List;

/**
 * 订单中的菜品列表(ListView)，每行的显示沿用 ShowOrderDishesListAdapter
 */
public class ItemDishesAdapter extends BaseAdapter {
    List<OrderInfo.OrderMenuRelation> data;
    ShowOrderDishesListAdapter showAdapter;

    public ItemDishesAdapter(List<OrderInfo.OrderMenuRelation> data, Context context) {
        this.data = data;
        showAdapter = new ShowOrderDishesListAdapter(context, data);
    }

    @Override
    public int getCount() {
        return showAdapter.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShowOrderDishesListAdapter.ListViewHolder holder;
        if (convertView == null) {
            holder = showAdapter.createViewHolder(parent, 0);
            // Storing the holder as the row's tag lets a recycled convertView be mapped back to
            // its holder instead of being built again.
            holder.itemView.setTag(holder);
        } else {
            holder = (ShowOrderDishesListAdapter.ListViewHolder) convertView.getTag();
        }
        showAdapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
