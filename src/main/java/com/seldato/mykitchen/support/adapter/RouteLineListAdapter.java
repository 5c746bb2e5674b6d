/*
 * Shows each string in a list as the text of a row inflated from item_route_line. The list is kept
 * as passed in, with one row per entry.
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
import com.seldato.mykitchen.support.utils.LogUtil;

import java.util.List;

public class RouteLineListAdapter extends RecyclerView.Adapter<RouteLineListAdapter.ListViewHolder> {

    Context context;
    List<String> data;

    public RouteLineListAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_route_line, null);
        ListViewHolder holder = new ListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        try {
            // Null, blank, whitespace or literal "null" entries show as empty text. Any exception
            // is only logged under "store", and the row keeps its previous text.
            holder.contentTv.setText(isStringNull(data.get(position)) ? "" : data.get(position));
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

        @Bind(R.id.content_tv)
        TextView contentTv;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * True for null, the literal "null", or text that is empty after trim. For example, "  " gives
     * true, while "NULL" gives false.
     */
    public boolean isStringNull(String s) {
        if (null == s || "null".equals(s) || s.trim().length() <= 0) {
            return true;
        }

        return false;
    }

}
