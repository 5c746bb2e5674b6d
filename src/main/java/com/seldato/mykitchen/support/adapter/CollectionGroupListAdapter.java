/*
 * Shows group-buy deals in a RecyclerView, one row per GroupInfo.GroupBuy, and forwards row,
 * image-area and buy-button taps to a single listener. The constructor fixes today as a whole-day
 * count since the epoch. Each bind compares the deal's end day with that count, marks passed deals
 * OVER_TIME on the shared list item itself, and then labels the buy button from the status. Click
 * handlers capture the bound position and recheck the listener and list before calling back; the
 * buy callback fires only for ON_LINE deals.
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

public class CollectionGroupListAdapter extends RecyclerView.Adapter<CollectionGroupListAdapter.ListViewHolder> {
    /**
     * Milliseconds in a day, 86,400,000, which fits in an int. Dividing an epoch millisecond time
     * by it gives a whole UTC day number.
     */
    public static final long ONE_DAY = 60 * 60 * 24 * 1000;
    Context context;
    List<GroupInfo.GroupBuy> data;
    OnItemClickListener listener;
    /**
     * The UTC day number taken once in the constructor, so a long-lived adapter keeps comparing
     * against the day it was created.
     */
    long now;

    public CollectionGroupListAdapter(Context context, List<GroupInfo.GroupBuy> data) {
        this.context = context;
        this.data = data;
        now = System.currentTimeMillis() / (ONE_DAY);
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the item layout's root are
        // not applied.
        View view = View.inflate(context, R.layout.item_group_order, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        // Any exception while binding is only logged. Views set before the failure keep their new
        // values, and the rest keep whatever the recycled row showed before.
        try{
            GroupInfo.GroupBuy groupBuy = data.get(position);
            holder.teamNewPrice.setText("¥ " + CommonUtil.showPrice(Double.valueOf(groupBuy.getPrice())));
            // ORs in the strike-through bit so other paint flags stay set; on a recycled row the
            // bit is simply set again.
            holder.teamOldPrice.getPaint().setFlags(holder.teamOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.teamName.setText(TextUtils.isEmpty(groupBuy.getTitle()) ? "" : groupBuy.getTitle());
            holder.teamOldPrice.setText("¥ " + CommonUtil.showPrice(Double.valueOf(groupBuy.getOldPrice())));
        /* 判断是否过期 */
            long end = groupBuy.getEndTime() != null ? groupBuy.getEndTime().getTime()/(ONE_DAY) : now;
            // Example: end day 19000 and today 19001 give 1 > 0, so the deal expires. On the end
            // day itself the difference is 0 and the status is left alone.
            if(now - end > 0){
                // This writes into the list item, so the expiry persists across binds and the
                // buy-button check below also sees OVER_TIME.
                groupBuy.setStatus(GroupStatus.OVER_TIME);
            }

            // ALL, ON_LINE and any unknown code all show the buy label; only OUT_LINE and
            // OVER_TIME get the invalid or expired labels.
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
            // The icon is a relative path joined to the shared base URL held on BaseActivity.
            ShowImageUtil.showImage(context, BaseActivity.groupImageUrl + groupBuy.getGroupIcon(), holder.groupImage);

            // Every bind sets new listeners, replacing those from the row's previous item. The
            // position checks guard against the list having shrunk since this bind.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onClick(v, position);
                    }
                }
            });

            // Taps on the image frame go to onImageClick, which is separate from the whole-row
            // tap.
            holder.groupBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onImageClick(v, position);
                    }
                }
            });

            holder.buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is read at tap time, so a deal marked OVER_TIME during binding,
                    // or changed later in the list, never reaches onBuy.
                    if (listener != null && data != null && position < data.size() && data.get(position) != null &&
                            data.get(position).getStatus() == GroupStatus.ON_LINE) {
                        listener.onBuy(v, position);
                    }
                }
            });
        }catch (Exception e){
            LogUtil.log("teamorderAdapter", "   出错啦   ");
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than failing.
        return data != null ? data.size() : 0;
    }

    /**
     * One listener serves all rows; because each handler checks it for null first, setting null
     * silently drops callbacks.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Callbacks receive the tapped view and the position captured at bind time, not a recomputed
     * one.
     */
    public interface OnItemClickListener{
        void onClick(View v, int pos);
        void onImageClick(View v, int pos);
        void onBuy(View v, int pos);
    }

    /**
     * ButterKnife.bind in the constructor fills these fields, so they are ready before
     * onBindViewHolder runs.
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
}
