/*
 * Shows stores as RecyclerView rows with a name, a distance in metres, a clamped star rating,
 * monthly sales, a count badge and a round head image. Each element of data is used directly as
 * the store record, and ButterKnife fills the holder's views through the matching ViewBinder. Row
 * clicks and long clicks go to the OnItemClickListener set by setOnItemClickListener, with no
 * store-status check.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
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
import com.seldato.mykitchen.support.widget.RatingBar;

import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.ListViewHolder> {
    Context context;
    List<StoreInfo.BusinessUser> data;
    OnItemClickListener listener;

    public HomeListAdapter(Context context, List<StoreInfo.BusinessUser> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates this same layout; the view type only separates the recycling
        // pools.
        View view = View.inflate(context, R.layout.item_store, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        try {
            // Distance is always printed in metres with no conversion, e.g. 2500 shows as 2500 m.
            final StoreInfo.BusinessUser businessUser = data.get(position);
            //店名
            holder.titleTv.setText(isStringNull(businessUser.getName()) ? "未命名" : businessUser.getName());
            //距离
            holder.distanceTv.setText(businessUser.getDistance() + " m");
            //评分 api 如果大于5 则为5
            holder.ratingbar.setStar(businessUser.getStars_level() > 5 ? 5 : businessUser.getStars_level());
            //月销量
            holder.monthSaleTv.setText("月销量：" + businessUser.getNumber() + " 份");
            //已选数量
            holder.selectNumberTv.setVisibility(businessUser.getSelectNumber() > 0 ? View.VISIBLE : View.GONE);
            // The count text is set even when the badge is hidden, so a reused holder always
            // carries the current value; e.g. 0 hides the badge and 2 shows "2".
            holder.selectNumberTv.setText(businessUser.getSelectNumber() + "");
            //图片
            ShowImageUtil.showBusCircleImage(context, BaseActivity.headImageUrl + businessUser.getBusinessInfoAddress(), holder.headImage);


            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position is rechecked against the current list before the
                    // callback, so taps after the data shrank are ignored.
                    if (listener != null && data != null && position < data.size() && data.get(position) != null)
                        listener.onClick(v, position);
                }
            });

            holder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null)
                        listener.onLongClick(v, position);
                    // Consuming the long press keeps the click handler from also running.
                    return true;
                }
            });
        } catch (Exception e) {
            // Exceptions are logged under the store tag, and the row keeps what the recycled
            // holder showed before the failing step.
            LogUtil.log("store", e);
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 each get their own type, and every later position shares type 3,
        // e.g. position 7 returns 3. Since onCreateViewHolder ignores the type, this only keeps
        // holders of the first three rows from being recycled into other positions.
        return position >= 3 ? 3 : position;
    }

    /**
     * True for null, the literal "null" or blank text, which makes the row show the placeholder
     * name.
     */
    public boolean isStringNull(String msg) {
        return msg == null || "null".equals(msg) || msg.trim().length() <= 0;
    }

    /**
     * Package-visible fields let the ViewBinder assign them; the constructor's ButterKnife.bind
     * fills all eight or throws.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.head_image)
        ImageView headImage;
        @Bind(R.id.title_tv)
        TextView titleTv;
        @Bind(R.id.ratingbar)
        RatingBar ratingbar;
        @Bind(R.id.month_sale_tv)
        TextView monthSaleTv;
        @Bind(R.id.middle_rl)
        RelativeLayout middleRl;
        @Bind(R.id.distance_tv)
        TextView distanceTv;
        @Bind(R.id.select_number_tv)
        TextView selectNumberTv;
        @Bind(R.id.root)
        LinearLayout root;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds one listener; null turns every tap into a no-op.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
