/*
 * Lists prize records in a RecyclerView, one row per LuckyInfo.Prize, showing the prize name and
 * its formatted creation time. Binding and click handling follow the same pattern as
 * ShowIntegralListAdapter. Taps and long presses pass the item view and bound position to an
 * optional OnItemClickListener set through setOnItemClickListener.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.LuckyInfo;
import com.seldato.mykitchen.support.utils.DateUtil;
import com.seldato.mykitchen.support.utils.LogUtil;

import java.util.List;

public class ShowLuckyListAdapter extends RecyclerView.Adapter<ShowLuckyListAdapter.ListViewHolder> {
    Context context;
    List<LuckyInfo.Prize> data;
    OnItemClickListener listener;

    public ShowLuckyListAdapter(Context context, List<LuckyInfo.Prize> data) {
        this.context=context;
        this.data=data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View root= View.inflate(context, R.layout.item_lucky,null);
        ListViewHolder vh = new ListViewHolder(root);
        return vh;

    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {

        // Fetched before the try, so a failure here propagates to the caller instead of being
        // logged.
        LuckyInfo.Prize item=data.get(position);

        try{

            // A null or empty prize name shows as blank text.
            holder.nameTv.setText(TextUtils.isEmpty(item.getPrizeName())?"":item.getPrizeName());
            holder.timeTv.setText(DateUtil.getDate(item.getCreateTime()));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time, because the list may have changed since this row was
                    // bound with the captured position.
                    if (listener != null && data!=null&&position<data.size()&&data.get(position)!=null) {
                        listener.onClick(holder.itemView, position);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null && data!=null&&position<data.size()&&data.get(position)!=null) {
                        listener.onLongClick(holder.itemView, position);
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });




        }catch (Exception e){
            LogUtil.log("comment",e);
        }

    }

    @Override
    public int getItemCount() {
        return data!=null?data.size():0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    class ListViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.name_tv)
        TextView nameTv;
        @Bind(R.id.time_tv)
        TextView timeTv;
        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }


    }

    /**
     * Both callbacks get the clicked row's item view and the position it was bound at.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }

}
