/*
 * Shows a list of Videos as RecyclerView rows, each a thumbnail with a title, and forwards taps on
 * a thumbnail to one optional OnItemClickListener. ButterKnife fills each new holder's fields, and
 * onBindViewHolder fills them from the video at that position. The listener may be set or replaced
 * at any time, because the click handlers read the field only when the tap happens.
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
import com.seldato.mykitchen.model.bean.Videos;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

import java.util.List;

public class VideoControlListAdapter extends RecyclerView.Adapter<VideoControlListAdapter.ListViewHolder> {

    Context context;
    List<Videos> data;

    public VideoControlListAdapter(Context context, List<Videos> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout params of item_video_control are not
        // resolved against the RecyclerView.
        View view = View.inflate(context, R.layout.item_video_control, null);
        ListViewHolder holder = new ListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        Videos video = data.get(position);
        // Null or empty content becomes an empty title.
        holder.titleTv.setText(TextUtils.isEmpty(video.getContent()) ? "" : video.getContent());
        // The thumbnail URL is the shared BaseActivity.videoUrl prefix followed by the video's
        // frame address.
        ShowImageUtil.showThumbnail(context, BaseActivity.videoUrl + video.getFrameAddress(), holder.thumbImage);
        holder.thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row was bound, so the click is dropped if the list
                // has since shrunk below it or holds null there; with 3 items left, a stale tap on
                // position 4 is ignored.
                if (listener != null && data!=null && position<data.size() && data.get(position)!=null)
                    listener.onClick(v, position);
            }
        });

        holder.thumbImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.onLongClick(v, position);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data != null ? data.size() : 0;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.thumb_image)
        ImageView thumbImage;
        @Bind(R.id.title_tv)
        ScrollForeverTextView titleTv;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        /**
         * item項被click的事件
         *
         * @param view
         * @param position
         */
        public void onClick(View view, int position);

        /**
         * item項被longclick的事件
         *
         * @param view
         * @param position
         */
        public void onLongClick(View view, int position);

    }
}
