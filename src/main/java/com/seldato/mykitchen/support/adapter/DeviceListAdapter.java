/*
 * Shows video channels as a RecyclerView of thumbnails with titles, one row per
 * DeviceInfo.VideoManager. A channel with type 0 shows the offlineLogo badge, and a tap reaches
 * the listener only when the type is 1. Long presses are forwarded regardless of type. Errors
 * during binding are caught and logged.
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

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ListViewHolder> {

    Context context;
    List<DeviceInfo.VideoManager> data;
    OnItemClickListener listener;

    public DeviceListAdapter(Context context, List<DeviceInfo.VideoManager> data) {
        this.context = context;
        this.data = data;
    }
    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_video_control, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        try{
            final DeviceInfo.VideoManager video = data.get(position);
            // A null or empty channel name shows as blank text rather than keeping the previous
            // row's title.
            holder.titleTv.setText(TextUtils.isEmpty(video.getChannelName()) ? "" : video.getChannelName());
            // The thumbnail path is joined to the channekUrl base held on BaseActivity.
            ShowImageUtil.showThumbnail(context, BaseActivity.channekUrl + video.getFrameAddress(), holder.thumbImage);
            // Visibility is set both ways on every bind, so a recycled row never keeps the
            // previous item's badge; any type other than 0 hides it.
            holder.offlineLogo.setVisibility(video.getType() == 0 ? View.VISIBLE : View.GONE);
            holder.thumbImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: type 0 shows the badge and the tap is ignored, type 1 hides the
                    // badge and the tap is forwarded, and type 2 hides the badge and the tap is
                    // ignored.
                    if (listener != null && data != null && position < data.size() && data.get(position) != null &&
                            video.getType() == 1) {
                        listener.onClick(v, position);
                    }
                }
            });
            holder.thumbImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only the listener is checked here; the position is not rechecked against the
                    // list, unlike in the tap handler.
                    if (listener != null) {
                        listener.onLongClick(v, position);
                    }
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }catch (Exception e){
            LogUtil.log("dealorderadapter", "出错啦");
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return data != null ? data.size() : 0;
    }

    /**
     * A single listener serves every row; taps and long presses both check it for null first.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onClick(View v, int pos);
        void onLongClick(View v, int pos);
    }

    /**
     * ButterKnife.bind in the constructor fills these fields before onBindViewHolder runs.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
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
}
