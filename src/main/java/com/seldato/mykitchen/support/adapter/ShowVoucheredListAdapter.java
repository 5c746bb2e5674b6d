/*
 * Lists a user's coupons, showing each one's amount, the minimum spend it needs and its end date.
 * Taps and long presses on a row's root layout go to one optional listener. Each bind fills the
 * three text views and replaces the root's handlers, which capture the holder and the bind-time
 * position. The list is kept by reference from the constructor and read on every bind, count and
 * click.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.VoucheredInfo;
import com.seldato.mykitchen.support.utils.DateUtil;
import com.seldato.mykitchen.support.utils.LogUtil;

import java.util.List;

public class ShowVoucheredListAdapter extends RecyclerView.Adapter<ShowVoucheredListAdapter.ListViewHolder> {
    Context context;
    List<VoucheredInfo.UserCoupon> data;

    public ShowVoucheredListAdapter(Context context, List<VoucheredInfo.UserCoupon> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the item layout's top-level layout_ attributes
        // are not resolved against the list.
        View view = View.inflate(context, R.layout.item_vouchered, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        // This read sits before the try block, so an out-of-range index propagates instead of
        // being logged.
        final VoucheredInfo.UserCoupon voucher = data.get(position);
        try {
            // Concatenating with an empty string turns whatever getCount returns into text.
            holder.numberTv.setText("" + voucher.getCount());
            // The value of getAccessCount is placed between a fixed prefix and a fixed suffix.
            holder.ruleTv.setText("满" + voucher.getAccessCount() + "元可用");
            // DateUtil.getDate formats the end time, and a fixed suffix is appended to the result.
            holder.timeTv.setText(DateUtil.getDate(voucher.getEndTime()) + "前使用");
            // The handlers are on root, but the callbacks receive holder.itemView, so the view
            // passed is the whole item view and not necessarily the tapped layout.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time. The checks skip the callback
                    // when it is past the list end or names a null entry.
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onClick(holder.itemView, position);
                    }
                }
            });
            holder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onLongClick(holder.itemView, position);
                    }
                    // Returns false whether or not the listener ran, so the press is never
                    // reported as consumed.
                    return false;
                }
            });
        } catch (Exception e) {
            // Views set before a failure keep their new values, and the rest keep the recycled
            // holder's earlier content.
            LogUtil.log("comment", e);
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.number_tv)
        TextView numberTv;
        @Bind(R.id.time_tv)
        TextView timeTv;
        @Bind(R.id.rule_tv)
        TextView ruleTv;
        @Bind(R.id.root)
        LinearLayout root;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This is null until setOnItemClickListener runs, and each handler checks it before calling.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View v, int pos);

        void onLongClick(View v, int pos);
    }
}
