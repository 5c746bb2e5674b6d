/*
 * Lists stores from a search in a RecyclerView, one name and address per row. A tap anywhere on a
 * row's root view is passed to one OnItemClickListener, together with the row position. The
 * adapter keeps the caller's list and only reads it, at bind time and again when a tap happens.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

import java.util.List;

public class SearchStoreListAdapter extends RecyclerView.Adapter<SearchStoreListAdapter.ListViewHolder> {

    Context context;
    List<StoreInfo.BusinessUser> data;
    public SearchStoreListAdapter(Context context, List<StoreInfo.BusinessUser> data) {
        this.context = context;
        this.data = data;
    }

    public interface OnItemClickListener{
        void onClick(View view, int position);
    }

    OnItemClickListener listener;

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = View.inflate(context,R.layout.item_search_store,null);
        ListViewHolder holder = new ListViewHolder(contentView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        try {
            StoreInfo.BusinessUser businessUser = data.get(position);
            // A missing name, or one made only of spaces, shows the fixed fallback label.
            holder.nameTv.setText(isStringNull(businessUser.getName()) ? "未命名" : businessUser.getName());
            // A missing address shows blank text, so a recycled row does not keep the previous
            // store's address.
            holder.addressTv.setText(isStringNull(businessUser.getAddress()) ? "" : businessUser.getAddress());

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed at bind time, so these checks stop a stale index from
                    // going past a list that has since shrunk. A null entry is never reported.
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onClick(v, position);
                    }
                }
            });

        } catch (Exception e) {
            // If binding fails, the error is logged and the click listener is not set for this
            // bind.
            LogUtil.log("store", e);
        }
    }


    @Override
    public int getItemCount() {
        return data != null ? data.size():0;
    }

    class ListViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.name_tv)
        ScrollForeverTextView nameTv;

        @Bind(R.id.address_tv)
        ScrollForeverTextView addressTv;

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
     * For example, " " gives true and "x" gives false.
     */
    public boolean isStringNull(String content){
        return content==null?true:"null".equals(content)?true:content.trim().length()>0?false:true;
    }

}
