/*
 * Shows a list of video channels in a RecyclerView. Each row gets the channel name, a thumbnail
 * loaded from BaseActivity.channekUrl joined to the item's frame address, and an offline badge
 * chosen by the item's type. Taps and long presses on the thumbnail go to a single
 * OnItemClickListener, together with the row position. The adapter keeps a reference to the
 * caller's list and reads it again when a click happens.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.DeviceInfo;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;
import com.haozhang.lib.SlantedTextView;

import java.util.List;

public class RtspVideoListAdapter extends RecyclerView.Adapter<RtspVideoListAdapter.ListViewHolder> {

    Context context;
    List<DeviceInfo.VideoManager> data;

    public RtspVideoListAdapter(Context context, List<DeviceInfo.VideoManager> data) {
        this.context = context;
        this.data = data;
    }

    public interface OnItemClickListener{
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }

    /**
     * This field is read when a tap happens, not at bind time, so a listener set after rows are
     * bound still gets their events. While it is null, every tap is ignored.
     */
    OnItemClickListener listener;

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = View.inflate(context,R.layout.item_video_control,null);
        ListViewHolder holder = new ListViewHolder(contentView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        try {
            final DeviceInfo.VideoManager video = data.get(position);
            // A null or empty name becomes blank text, so a recycled row does not keep the
            // previous item's title.
            holder.titleTv.setText(TextUtils.isEmpty(video.getChannelName()) ? "" : video.getChannelName());

            ShowImageUtil.showThumbnail(context, BaseActivity.channekUrl + video.getFrameAddress(), holder.thumbImage);

            // Only type 0 shows the badge. Type 1, type 2 and any other value hide it.
            holder.offlineLogo.setVisibility(video.getType() == 0 ? View.VISIBLE:View.GONE);

            holder.thumbImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position and video are fixed when the row is bound, and these checks keep a
                    // stale position from indexing past a list that has since shrunk. Only type 1
                    // is forwarded, so a row that shows the badge (type 0) ignores taps.
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        if (video.getType() == 1) {
                            listener.onClick(v, position);
                        }
                    }
                }
            });

            holder.thumbImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(listener != null){
                        listener.onLongClick(v, position);
                    }
                    // Returning false leaves the long press unconsumed, so the thumbnail's click
                    // listener can still run when the finger lifts.
                    return false;
                }
            });
        } catch (Exception e) {
            // If binding fails, the error is logged and the remaining steps are skipped, so the
            // row may keep views or listeners from its previous item.
            LogUtil.log(this.getClass().getSimpleName(), e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so with no data onBindViewHolder is never called.
        return data != null ? data.size():0;
    }

    class ListViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.thumb_image)
        ImageView thumbImage;

        @Bind(R.id.offline_logo)
        SlantedTextView offlineLogo;

        @Bind(R.id.title_tv)
        ScrollForeverTextView titleTv;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

}
