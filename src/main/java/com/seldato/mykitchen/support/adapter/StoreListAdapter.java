/*
 * Shows stores as rows with a name, a distance, a capped star rating, a sales-and-minimum-price
 * line for type 1 stores or a greeting for others, a rank badge, a live-video icon, a closed
 * banner and a circular picture. onBindViewHolder fills all of these from one BusinessUser and
 * then installs four handlers that check the listener and the list at press time. The direct
 * button forwards every press. The video button, the row tap and the row long press forward only
 * when the bound store's status equals ON_LINE, and otherwise show a not-open toast. Any exception
 * during binding drops into one catch that resets part of the row.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.utils.CommonUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.utils.ToastUtil;
import com.seldato.mykitchen.support.widget.RatingBar;
import com.haozhang.lib.SlantedTextView;

import java.util.List;

/**
 * 功能说明：商家的列表-适配器 <br>
 */
public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.ListViewHolder> {
    /**
     * Data is held by reference and may be null, which gives zero rows; while listener is null,
     * every press does nothing.
     */
    Context context;
    List<StoreInfo.BusinessUser> data;
    OnItemClickListener listener;

    /**
     * This means the store is open. The click handlers below compare against it too.
     */
    private static final int ON_LINE = 3; //在线

    public StoreListAdapter(Context context, List<StoreInfo.BusinessUser> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 设置layout
        View view = View.inflate(context, R.layout.item_store, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {

        try {
            final StoreInfo.BusinessUser  businessUser = data.get(position);

            // isStringNull also treats the text "null" and blank names as missing, so those stores
            // show the placeholder title.
            holder.titleTv.setText( isStringNull( businessUser.getName())? "未命名" : businessUser.getName());

            /** 距离个门店的距离 **/
            String tempDistance = businessUser.getDistance() > 1000.0? (businessUser.getDistance() / 1000.0 + " km") : (businessUser.getDistance() + " m");
            // tempDistance switches to kilometres only above 1000: a distance of 1500 gives "1.5
            // km", while exactly 1000 stays in metres.
            holder.distanceTv.setText(tempDistance);
            // Stars are capped at 5, so a level of 8 passes 5 to setStar; lower values, negatives
            // included, pass through unchanged.
            holder.ratingbar.setStar(businessUser.getStars_level() > 5 ? 5 : (float) businessUser.getStars_level());

            /** 起送价，月销量 **/
            if (businessUser.getType() == 1)
                holder.monthSaleTv.setText("销量：" + businessUser.getNumber() + " 份   起送价： ¥ " + CommonUtil.showPrice(Double.valueOf(businessUser.getSendPrice())));
            else
                holder.monthSaleTv.setText("欢迎光临");

            /** 等级 **/
            holder.rankTv.setText(context.getResources().getStringArray(R.array.Rank)[businessUser.getHealth_level() > 4 ? 0: businessUser.getHealth_level()]);

            // The rank text above maps any level over 4 to entry 0 of R.array.Rank, but this style
            // test uses the raw level. Level 7 therefore shows entry 0's text in white on the
            // circle badge, while a real level 0 gets green text with no background.
            if(businessUser.getHealth_level() == 0){
                holder.rankTv.setBackgroundColor(Color.TRANSPARENT);
                holder.rankTv.setTextColor(context.getResources().getColor(R.color.store_green));
            }
            else{
                holder.rankTv.setBackgroundResource(R.drawable.bg_circle);
                holder.rankTv.setTextColor(Color.WHITE);
            }

            /** 直播 **/
            if (businessUser.getDeviceStatus()==1)
                holder.videoImage.setImageResource(R.mipmap.ic_realtime_watch_green);
            else
                holder.videoImage.setImageResource(R.mipmap.ic_realtime_watch);

            /** 标志 **/
            holder.sleep_logo.setVisibility(businessUser.getStatus() == ON_LINE ? View.GONE : View.VISIBLE);


            /** 加载店铺图片 **/
            ShowImageUtil.showBusCircleImage(context,BaseActivity.headImageUrl + businessUser.getBusinessInfoAddress(),holder.headImage);

            // The direct button forwards presses whatever the store's status is, and it never
            // shows the toast.
            holder.directBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(listener!= null && data != null ) {
                        if (position >= data.size() || data.get(position) == null) return;

                        listener.onDirectClick(view, position);
                    }

                }
            });


            // The status comes from the businessUser captured at bind time, while the bounds check
            // re-reads data; a closed store gets a toast instead of the callback.
            holder.videoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && data != null) {
                        if (position >= data.size() || data.get(position) == null) return;

                        if (businessUser.getStatus()==ON_LINE){
                            listener.onVideoClick(view, position);
                        }else {
                            ToastUtil.showToast(context,"抱歉,该店不在营业中");
                        }
                    }
                }
            });

            // Row taps follow the same open-only rule as the video button.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && data != null ){

                        if (position >= data.size() || data.get(position) == null) return ;

                        if (businessUser.getStatus()==ON_LINE){

                            listener.onClick(view, position);
                        }else {
                            ToastUtil.showToast(context,"抱歉,该店不在营业中");
                        }
                    }
                }
            });

            holder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null && data != null){

                        // An out-of-range position or a null entry returns false here, which
                        // leaves the press unconsumed; every other path returns true.
                        if (position >= data.size() || data.get(position) == null) return false;

                        if (businessUser.getStatus()==ON_LINE){
                            listener.onLongClick(view, position);
                        }else {
                            ToastUtil.showToast(context,"抱歉,该店不在营业中");
                        }
                    }
                    // The long press is reported as handled, so no normal click follows it.
                    return true;
                }
            });

        } catch (Exception e) {
            // An exception anywhere in binding, such as an index outside R.array.Rank, is logged.
            // The row's texts, image and click handlers are then cleared.
            LogUtil.log("store", e);
            // Views not reset below, such as the rating bar, the video icon, the closed banner and
            // the rank badge style, keep whatever they showed before the failure.
            holder.titleTv.setText("");
            holder.distanceTv.setText("");
            holder.monthSaleTv.setText("");
            holder.rankTv.setText("");
            holder.headImage.setImageDrawable(null);
            holder.directBtn.setOnClickListener(null);
            holder.videoBtn.setOnClickListener(null);
            holder.root.setOnClickListener(null);
            holder.root.setOnLongClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Returns true for null, for the exact text "null", and for any string that is empty after
     * trim. So "  " counts as null, but " null " does not, because the "null" test runs on the
     * untrimmed value.
     */
    public boolean isStringNull( String value ) {
        if(value==null || "null".equals(value) || value.trim().length() <= 0)
            return true;
        else
            return false;
    }

    /**
     * Holds one row's views; ButterKnife.bind in the constructor fills each annotated field from
     * the item view through the view binder.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.root)
        LinearLayout root;

        @Bind(R.id.head_image)
        ImageView headImage;

        @Bind(R.id.video_image)
        ImageView videoImage;

        @Bind(R.id.sleep_logo)
        SlantedTextView sleep_logo;

        @Bind(R.id.title_tv)
        TextView titleTv;               // 店铺标题

        @Bind(R.id.ratingbar)
        RatingBar ratingbar;            // 星级

        @Bind(R.id.month_sale_tv)
        TextView monthSaleTv;           // 起送价、月销量

        @Bind(R.id.distance_tv)
        TextView distanceTv;           // 距离

        @Bind(R.id.direct_btn)
        TextView directBtn;            // 导航了解信息

        @Bind(R.id.video_btn)
        TextView videoBtn;             // 观看视频

        @Bind(R.id.rank_tv)              // 等级
                TextView rankTv;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Replaces any earlier listener; handlers already installed use the new one on their next
     * press, because they read the field at that moment.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * onDirectClick is forwarded for every store, and the other three only for stores whose status
     * equals ON_LINE.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position); // 点击事件

        void onLongClick(View view, int position); // 长按监听

        void onDirectClick(View view, int position); // 导航了解信息事件

        void onVideoClick(View view, int position); // 视频监控
    }
}
