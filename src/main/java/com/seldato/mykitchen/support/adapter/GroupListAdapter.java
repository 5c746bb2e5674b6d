/*
 * Shows a list of group-buy offers in a RecyclerView and forwards taps to one listener.
 * onBindViewHolder writes each row's title, prices, status label and icon. It also marks an offer
 * expired by comparing day numbers against the day captured in the constructor. That mark is
 * written to the offer object in the shared list, and the buy tap later reads the same status.
 * Taps do nothing until a listener is set with setOnItemClickListener.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.GroupInfo;
import com.seldato.mykitchen.model.config.GroupStatus;
import com.seldato.mykitchen.support.utils.CommonUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ListViewHolder> {

    Context context;
    OnItemClickListener listener;
    List<GroupInfo.GroupBuy> data;
    long now;
    /**
     * Milliseconds in one day, 24*60*60*1000 = 86,400,000. Dividing an epoch time by it gives a
     * whole day number counted from the epoch in UTC.
     */
    public static final long ONE_DAY = 24 * 60 * 60 * 1000;

    public GroupListAdapter(Context context, List<GroupInfo.GroupBuy> data) {
        this.context = context;
        this.data = data;

        // The day number is fixed once, when the adapter is built, so rows bound later still
        // compare against this day.
        now = System.currentTimeMillis() / ONE_DAY;

    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_group_order, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {

        // Any failure here is only logged. The recycled row then keeps
        // whatever it showed before.
        try {
            final GroupInfo.GroupBuy groupBuy = data.get(position);

            holder.teamNewPrice.setText("¥ " + CommonUtil.showPrice(groupBuy.getPrice()));
            // Adds the strike-through flag to the old price's paint while keeping its other flags.
            holder.teamOldPrice.getPaint().setFlags(holder.teamOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.teamName.setText(TextUtils.isEmpty(groupBuy.getTitle()) ? "" : groupBuy
                    .getTitle());
            holder.teamOldPrice.setText("¥ " + CommonUtil.showPrice(groupBuy.getOldPrice()));

            // Both sides are whole day numbers, so expiry only flips when the end's day is before
            // today's. An end day of 100 with now at 101 gives 1 and marks OVER_TIME, while an end
            // later the same day gives 0. A null end time counts as today and is never expired.
            long end = groupBuy.getEndTime() != null ? groupBuy.getEndTime().getTime() / ONE_DAY : now;
            if (now - end > 0) {
                groupBuy.setStatus(GroupStatus.OVER_TIME);
            }

            // OUT_LINE and OVER_TIME get their own labels; ALL, ON_LINE and any other status share
            // the same purchase label.
            switch (groupBuy.getStatus()) {
                case GroupStatus.ALL:
                    holder.buyBtn.setText("购买");
                    break;

                case GroupStatus.ON_LINE:
                    holder.buyBtn.setText("购买");
                    break;

                case GroupStatus.OUT_LINE:
                    holder.buyBtn.setText("已失效");
                    break;

                case GroupStatus.OVER_TIME:
                    holder.buyBtn.setText("已过期");
                    break;

                default:
                    holder.buyBtn.setText("购买");
                    break;
            }

            ShowImageUtil.showImage(context, BaseActivity.groupImageUrl + groupBuy
                    .getGroupIcon(), holder.groupImage);

            // Each listener keeps the position from bind time. Before calling back, it checks that
            // the position still falls inside the list and points at a non-null offer.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data
                            .get(position) != null) {
                        listener.onClick(v, position);
                    }
                }
            });

            holder.groupBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data
                            .get(position) != null) {
                        listener.onImageClick(v, position);
                    }
                }
            });

            holder.buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data
                            .get(position) != null) {
                        // Only offers still ON_LINE reach onBuy, so one marked OVER_TIME during
                        // bind is ignored here.
                        if (data.get(position).getStatus() == GroupStatus.ON_LINE) {
                            listener.onBuy(v, position);
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.log("teamorderAdapter", "   出错啦   ");
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return data != null ? data.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds one row's views. ButterKnife.bind in the constructor fills the annotated fields by id,
     * matching the lookups in the companion binder.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.group_image)
        ImageView groupImage;
        @Bind(R.id.group_btn)
        FrameLayout groupBtn;
        @Bind(R.id.team_name)
        ScrollForeverTextView teamName;
        @Bind(R.id.team_old_price)
        ScrollForeverTextView teamOldPrice;
        @Bind(R.id.team_new_price)
        ScrollForeverTextView teamNewPrice;
        @Bind(R.id.buy_btn)
        TextView buyBtn;
        @Bind(R.id.root)
        LinearLayout root;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for a tap on the row, on the image frame, and on the buy button when the offer is
     * ON_LINE.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);

        void onBuy(View view, int position);

        void onImageClick(View view, int position);

    }
}
