/*
 * Shows a list of stores in a RecyclerView and forwards taps to one listener. onBindViewHolder
 * fills each row from the matching list entry: name, distance, star rating, a health rank label
 * from a string array, a closed logo, a join button and the head image. Row taps and long presses
 * only reach the listener when the store's status equals ON_LINE; otherwise a toast is shown. Each
 * callback receives the position captured when the row was bound.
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

public class HallListAdapter extends RecyclerView.Adapter<HallListAdapter
        .ListViewHolder> {
    OnItemClickListener listener;
    Context context;
    List<StoreInfo.BusinessUser> data;
    /**
     * Status value treated as open. Rows with any other status show the sleep logo and refuse row
     * taps.
     */
    private static final int ON_LINE = 3;

    public HallListAdapter(Context context, List<StoreInfo.BusinessUser> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_hall, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {

        try {
            final StoreInfo.BusinessUser business = data.get(position);

            // isStringNull also rejects the literal text "null" and blank names, so those rows
            // show the fallback name.
            holder.titleTv.setText(isStringNull(business.getName()) ? "未命名" : business
                    .getName
                            ());

            // Distances above 1000 are divided by 1000 and shown in km, e.g. 2500 becomes 2.5 km.
            // Exactly 1000 or less stays in m.
            holder.distanceTv.setText(business.getDistance() > 1000.0 ? business
                    .getDistance() / 1000.0 + " km" : business.getDistance()
                    + " m");

            // Levels above 5 are clamped to 5; lower values pass through unchanged.
            holder.ratingbar.setStar(business.getStars_level() > 5 ? 5.0f :
                    (float) business.getStars_level());

            // Health levels above 4 fall back to index 0 of the Rank array, so level 7 shows the
            // same text as level 0. A negative level throws and is caught below, leaving the rest
            // of the row unbound.
            holder.rankTv.setText(context.getResources().getStringArray(R.array.Rank)[
                    business
                            .getHealth_level() > 4 ? 0 : business.getHealth_level()]);

            // The plain style is chosen only for level 0, so a level above 4 shows entry 0's text
            // on the circle background.
            if (business.getHealth_level() == 0) {
                holder.rankTv.setBackgroundColor(Color.TRANSPARENT);
                holder.rankTv.setTextColor(context.getResources().getColor(R.color.store_green));
            } else {
                holder.rankTv.setBackgroundResource(R.drawable.bg_circle);
                holder.rankTv.setTextColor(Color.WHITE);
            }

            holder.sleepLogo.setVisibility(business.getStatus() == ON_LINE ? View.GONE : View
                    .VISIBLE);
            ShowImageUtil.showBusCircleImage(context, BaseActivity.headImageUrl + business
                    .getBusinessInfoAddress(), holder.headImage);

            holder.directBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data
                            .get(position) != null) {
                        listener.onDirectClick(v, position);
                    }
                }
            });

            // Stores already joined hide the join button.
            holder.joinBtn.setVisibility(business.isJoin() ? View.GONE : View.VISIBLE);
            holder.joinBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data
                            .get(position) != null) {
                        listener.onJoinClick(v, position);
                    }
                }
            });

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard reads the list at the bound position, but the status test uses the
                    // store captured at bind time.
                    if (listener != null && data != null && position < data.size() && data
                            .get(position)
                            != null) {
                        if (business.getStatus() == ON_LINE) {
                            listener.onClick(v, position);
                        } else {
                            ToastUtil.showToast(context, "抱歉,该店不在营业中");
                        }
                    }
                }
            });

            holder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null && data != null && position < data.size() && data
                            .get(position) != null) {
                        if (business.getStatus() == ON_LINE) {
                            listener.onLongClick(v, position);
                        } else {
                            ToastUtil.showToast(context, "抱歉,该店不在营业中");
                        }
                    }
                    // Returning true consumes the long press, so the click listener does not
                    // also run on release.
                    return true;
                }
            });
        } catch (Exception e) {
            // Any failure during binding is logged with the exception. The recycled row keeps what
            // it showed before in the fields not yet set.
            LogUtil.log("store", e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data != null ? data.size() : 0;
    }

    /**
     * True for null, for the literal text "null", or for a string that is empty after trimming.
     */
    public boolean isStringNull(String str) {
        return str == null || "null".equals(str) || str.trim().length() <= 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds one store row's views. ButterKnife.bind in the constructor fills each annotated field
     * from the row by id.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.head_image)
        ImageView headImage;
        @Bind(R.id.sleep_logo)
        SlantedTextView sleepLogo;
        @Bind(R.id.title_tv)
        TextView titleTv;
        @Bind(R.id.ratingbar)
        RatingBar ratingbar;
        @Bind(R.id.distance_tv)
        TextView distanceTv;
        @Bind(R.id.direct_image)
        ImageView directImage;
        @Bind(R.id.direct_btn)
        TextView directBtn;
        @Bind(R.id.left)
        TextView left;
        @Bind(R.id.rank_tv)
        TextView rankTv;
        @Bind(R.id.middle)
        RelativeLayout middle;
        @Bind(R.id.line)
        View line;
        @Bind(R.id.join_btn)
        TextView joinBtn;
        @Bind(R.id.top)
        RelativeLayout top;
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
     * onClick and onLongClick fire only for open stores. onJoinClick and onDirectClick fire for
     * any store whose row is still in range.
     */
    public interface OnItemClickListener {

        void onClick(View view, int position);

        void onLongClick(View view, int position);

        void onJoinClick(View view, int position);

        void onDirectClick(View view, int position);

    }
}
