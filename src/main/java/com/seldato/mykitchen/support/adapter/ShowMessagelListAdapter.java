/*
 * Shows message entries in a RecyclerView, one row per entry, and passes row taps, long presses
 * and delete-button taps to one registered listener. onCreateViewHolder inflates a row, and the
 * holder binds its views at construction. onBindViewHolder fills those views from the entry at the
 * position and installs fresh click handlers on each bind. The list given to the constructor is
 * read on every bind, count and click, and the listener field is read at click time, so
 * setOnItemClickListener may be called before or after rows appear.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.MessageInfo;
import com.seldato.mykitchen.support.utils.DateUtil;
import com.seldato.mykitchen.support.utils.LogUtil;

import java.util.List;

public class ShowMessagelListAdapter extends RecyclerView.Adapter<ShowMessagelListAdapter.ListViewHolder> {
    Context context;
    List<MessageInfo.Message> data;

    /**
     * Keeps the caller's list by reference, not a copy, so later changes to it show once rows are
     * rebound. A null list gives zero rows through getItemCount.
     */
    public ShowMessagelListAdapter(Context context, List<MessageInfo.Message> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the item layout's top-level layout_ attributes
        // are not resolved against the RecyclerView.
        View view = View.inflate(context, R.layout.item_message, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        // This read sits before the try block, so an index error here propagates instead of being
        // logged.
        final MessageInfo.Message message = data.get(position);
        try {
            // TextUtils.isEmpty treats null and empty alike, so either leaves only the fixed
            // prefix.
            holder.numberTv.setText("订单号：" + (TextUtils.isEmpty(message.getOrderCode()) ? "" : message.getOrderCode()));
            holder.typeTv.setText(TextUtils.isEmpty(message.getInfo()) ? "" : message.getInfo());
            holder.timeTv.setText(DateUtil.getDate(message.getPushTime()));
            // Only isRead == 1 counts as read, which hides the marker and gives a gray row. A
            // value of 0, or any other value, shows the marker on a white row.
            holder.logoTv.setVisibility(message.getIsRead() == 1 ? View.GONE : View.VISIBLE);
            holder.root.setBackgroundResource(message.getIsRead() == 1 ? R.color.gray : R.color.white);
            // Setting the listeners on every bind replaces the previous ones, so a recycled holder
            // carries no handler from its earlier entry.
            holder.deletBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time. These checks drop clicks whose
                    // index is not valid for the current list or whose entry is null.
                    int pos = holder.getAdapterPosition();
                    if (listener != null && data != null && pos != RecyclerView.NO_POSITION && pos < data.size() && data.get(pos) != null) {
                        listener.onDelete(v, pos);
                    }
                }
            });
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (listener != null && data != null && pos != RecyclerView.NO_POSITION && pos < data.size() && data.get(pos) != null) {
                        listener.onClick(v, pos);
                    }
                }
            });
            holder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (listener != null && data != null && pos != RecyclerView.NO_POSITION && pos < data.size() && data.get(pos) != null) {
                        listener.onLongClick(v, pos);
                        return true;
                    }
                    // Returns false when nothing handled it, so the long press is not reported as consumed.
                    return false;
                }
            });
        } catch (Exception e) {
            // A failure while filling the row is logged and swallowed. Views set before it keep
            // their new values, and the rest keep what the recycled holder last showed.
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
        @Bind(R.id.logo_tv)
        View logoTv;
        @Bind(R.id.type_tv)
        TextView typeTv;
        @Bind(R.id.time_tv)
        TextView timeTv;
        @Bind(R.id.delet_btn)
        LinearLayout deletBtn;
        @Bind(R.id.root)
        LinearLayout root;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This is null until setOnItemClickListener runs, and each handler checks it, so taps before
     * then reach no callback.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every callback gets the row's view and the row's adapter position at click time.
     */
    public interface OnItemClickListener {
        void onClick(View v, int pos);

        void onDelete(View v, int pos);

        void onLongClick(View v, int pos);
    }
}
