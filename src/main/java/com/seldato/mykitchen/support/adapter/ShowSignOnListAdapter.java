/*
 * Lists sign-in records, each row showing the record's formatted creation time, and passes taps
 * and long presses to one optional listener. Each bind sets the date and installs fresh handlers
 * that capture the holder and the position passed to that bind. The list given to the constructor
 * is read on every bind, count and click.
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
import com.seldato.mykitchen.model.bean.SignOnInfo;
import com.seldato.mykitchen.support.utils.DateUtil;
import com.seldato.mykitchen.support.utils.LogUtil;

import java.util.List;

public class ShowSignOnListAdapter extends RecyclerView.Adapter<ShowSignOnListAdapter.ListViewHolder> {
    Context context;
    List<SignOnInfo.UserSignIn> data;

    public ShowSignOnListAdapter(Context context, List<SignOnInfo.UserSignIn> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_show_sign_on, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        // This read sits before the try block, so an out-of-range index propagates instead of
        // being logged.
        SignOnInfo.UserSignIn signIn = data.get(position);
        try {
            holder.dateTv.setText(DateUtil.getDate(signIn.getCreateTime()));
            // The position checked here is the one captured at bind time, not read again when the
            // tap happens. The checks skip the callback when that position is past the list end or
            // names a null entry.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        // The listener is attached to itemView, so the view passed is the same
                        // view that was tapped.
                        listener.onClick(holder.itemView, position);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onLongClick(holder.itemView, position);
                    }
                    // Returns false whether or not the listener ran, so the long press is never
                    // reported as consumed.
                    return false;
                }
            });
        } catch (Exception e) {
            // Views set before a failure keep their new values, and the rest keep what the
            // recycled holder showed.
            LogUtil.log("comment", e);
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.date_tv)
        TextView dateTv;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This is null until setOnItemClickListener runs, and taps before then reach no callback.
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
