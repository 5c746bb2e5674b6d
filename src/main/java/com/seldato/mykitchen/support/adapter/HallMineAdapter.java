/*
 * Shows a list of stores as RecyclerView rows, each with a name, a distance, a clamped star
 * rating, a health rank badge, an open or resting marker and a round head image. Each element of
 * data is unwrapped with getBusUser before use, and ButterKnife fills the holder's views through
 * the matching ViewBinder. User actions go to the single OnItemClickListener set by
 * setOnItemClickListener. The row click and long click reach it only when the store status equals
 * ON_LINE; otherwise a toast is shown.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.utils.ToastUtil;
import com.seldato.mykitchen.support.widget.RatingBar;
import com.haozhang.lib.SlantedTextView;

import java.util.List;

public class HallMineAdapter extends RecyclerView.Adapter<HallMineAdapter.ListViewHolder> {

    /**
     * Status code that counts as open: it hides the resting marker and lets row clicks through.
     */
    private static final int ON_LINE = 3;
    Context context;
    /**
     * Kept as the caller's own list reference, so caller changes show after a notify call; null is
     * reported by getItemCount as zero rows.
     */
    List<StoreInfo.BusinessUser> data;
    OnItemClickListener listener;

    public HallMineAdapter(Context context, List<StoreInfo.BusinessUser> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so this call does not apply the item root's layout params
        // from the XML.
        View view = View.inflate(context, R.layout.item_hall_mine, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        try {
            // The list element wraps the store record; every displayed field comes from the
            // unwrapped getBusUser result, which the click listeners also capture.
            final StoreInfo.BusinessUser businessUser = data.get(position).getBusUser();
            //店名
            holder.titleTv.setText(isStringNull(businessUser.getName()) ? "未命名" : businessUser.getName());
            //距离
            String tempDistance;
            // Distances above 1000 switch to kilometres with a fractional part, e.g. 2500 shows as
            // 2.5 km, while exactly 1000 stays as 1000 m.
            if (businessUser.getDistance() > 1000) {
                tempDistance = businessUser.getDistance() / 1000.0 + " km";
            } else {
                tempDistance = businessUser.getDistance() + " m";
            }
            holder.distanceTv.setText(tempDistance);
            //评分 api 如果大于5 则为5
            holder.ratingbar.setStar(businessUser.getStars_level() > 5 ? 5 : businessUser.getStars_level());
            //级别名称 如果大于4，则展示第一个
            holder.rankTv.setText(context.getResources().getStringArray(R.array.Rank)[businessUser.getHealth_level() > 4 ? 0 : businessUser.getHealth_level()]);
            // Level 0 gets plain green text with no badge, and every other level gets the
            // white-on-circle badge. That includes levels above 4, which fell back to rank entry
            // 0, so level 6 shows level 0's text but styled as a badge.
            if (businessUser.getHealth_level() == 0) {
                holder.rankTv.setBackgroundColor(Color.TRANSPARENT);
                holder.rankTv.setTextColor(context.getResources().getColor(R.color.store_green));
            } else {
                holder.rankTv.setBackgroundResource(R.drawable.bg_circle);
                holder.rankTv.setTextColor(Color.WHITE);
            }

            //不在营业时显示休息标志
            holder.sleepLogo.setVisibility(businessUser.getStatus() == ON_LINE ? View.GONE : View.VISIBLE);


            //图片
            ShowImageUtil.showBusCircleImage(context, BaseActivity.headImageUrl + businessUser.getBusinessInfoAddress(), holder.headImage);


            // Each listener captures the position passed to this bind and rechecks it against the
            // current data before calling out, so a tap after the list shrank does nothing instead
            // of indexing past the end.
            holder.directBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null)
                        listener.onDirectClick(v, position);
                }
            });

            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null)
                        listener.onDeleteClick(v, position);
                }
            });

            // Unlike the direct and delete buttons, the row checks the store status captured at
            // bind time: open stores reach listener.onClick, and others only show a toast.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        if (businessUser.getStatus() == ON_LINE)
                            listener.onClick(v, position);
                        else {
                            ToastUtil.showToast(context, "抱歉,该店不在营业中");
                        }
                    }
                }
            });

            // Same status gate as the row click, applied to long presses.
            holder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        if (businessUser.getStatus() == ON_LINE)
                            listener.onLongClick(v, position);
                        else {
                            ToastUtil.showToast(context, "抱歉,该店不在营业中");
                        }
                    }
                    // Returning true consumes the long press, so the ordinary click handler does
                    // not also run afterwards.
                    return true;
                }
            });
        } catch (Exception e) {
            // Any exception while filling a row is logged under the store tag, and the row keeps
            // whatever the recycled holder showed before the failing step.
            LogUtil.log("store", e);
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * True for null, the literal text "null", or a string that is empty after trimming, so those
     * names get the placeholder.
     */
    public boolean isStringNull(String msg) {
        return msg == null || "null".equals(msg) || msg.trim().length() <= 0;
    }

    /**
     * Fields are package-visible so the ViewBinder in this package can assign them;
     * ButterKnife.bind in the constructor fills all of them or throws if a view id is missing.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.head_image)
        ImageView headImage;
        @Bind(R.id.sleep_logo)
        SlantedTextView sleepLogo;
        @Bind(R.id.title_tv)
        TextView titleTv;
        @Bind(R.id.top)
        RelativeLayout top;
        @Bind(R.id.ratingbar)
        RatingBar ratingbar;
        @Bind(R.id.distance_tv)
        TextView distanceTv;
        @Bind(R.id.direct_image)
        ImageView directImage;
        @Bind(R.id.direct_btn)
        TextView directBtn;
        @Bind(R.id.middle)
        RelativeLayout middle;
        @Bind(R.id.rank_tv)
        TextView rankTv;
        @Bind(R.id.delete_btn)
        TextView deleteBtn;
        @Bind(R.id.rank)
        RelativeLayout rank;
        @Bind(R.id.root)
        LinearLayout root;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Replaces any previous listener; a null listener makes every tap do nothing, including the
     * closed-store toast.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks receive the clicked view and the adapter position captured at bind time.
     */
    public interface OnItemClickListener {
        void onDirectClick(View view, int position);

        void onDeleteClick(View view, int position);

        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
