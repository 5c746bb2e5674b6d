/*
 * Shows video comments as rows of an avatar, a display name, the comment text and a date.
 * onBindViewHolder takes the name from the user name, then from a starred phone number, and
 * otherwise uses an anonymous label; missing content or time is shown blank. Taps and long presses
 * on the whole item view go to the listener for any non-null entry still in range, with no status
 * check. A failure while binding is only logged.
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
import com.seldato.mykitchen.model.bean.VideoComment;
import com.seldato.mykitchen.support.utils.DateUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.utils.StringReplaceUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

import java.util.List;

/**
 * 功能说明：视频评论-适配器 <br>
 */
public class VideoCommentListAdapter extends RecyclerView.Adapter<VideoCommentListAdapter.ListViewHolder> {
    /**
     * Data is kept by reference and may be null, which gives zero rows; presses do nothing until a
     * listener is set.
     */
    Context context;
    List<VideoComment> data;
    OnItemClickListener listener;


    public VideoCommentListAdapter(Context context, List<VideoComment> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 设置layout
        View view = View.inflate(context, R.layout.item_video_comment, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {

        try {
            final VideoComment comment = data.get(position);
            // Avatars use the userHeadImageUrl prefix rather than the store image prefix, and are
            // loaded through showUserCircleImage.
            ShowImageUtil.showUserCircleImage(context, BaseActivity.userHeadImageUrl + comment.getUserIcon(), holder.headImage);

            // TextUtils.isEmpty rejects only null and empty text, so a name made of spaces is
            // shown as it is; with no name, the phone is passed through userNameReplaceWithStar
            // before display.
            if (!TextUtils.isEmpty(comment.getUserName())) {
                holder.nameTv.setText(comment.getUserName()); // 用户名称
            }
                else if (!TextUtils.isEmpty(comment.getPhone())) {
                holder.nameTv.setText(StringReplaceUtil.userNameReplaceWithStar(comment.getPhone())); // 手机
            }
            else {
                holder.nameTv.setText("匿名");
            }

            // Content uses the stricter isStringNull test, so a null, "null" or blank comment
            // shows empty text.
            holder.contentTv.setText( isStringNull(comment.getContent()) ? "" : comment.getContent());
            // Only a null creation time is blanked; any other value is formatted by
            // DateUtil.getDate.
            holder.timeTv.setText( (comment.getCreateTime() == null) ? "" : DateUtil.getDate(comment.getCreateTime()));

            /** 监听事件 **/
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && data != null) {
                        if (position >= data.size() || data.get(position) == null) return;
                        listener.onClick(view, position);
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null && data != null) {
                        if (position >= data.size() || data.get(position) == null) return false;
                        listener.onLongClick(view, position);
                    }
                    // Returning false leaves the long press unconsumed, so a tap may follow it.
                    return false;
                }
            });

        } catch (Exception e) {
            // Nothing is reset here, unlike in the store adapters: views set before the failure
            // keep their new values, and the rest keep what this holder showed before.
            LogUtil.log("store", e);
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Uses the same test as StoreListAdapter: true for null, for the exact text "null", or for
     * text that is empty after trim.
     */
    public boolean isStringNull( String value ) {
        if(value==null || "null".equals(value) || value.trim().length() <= 0)
            return true;
        else
            return false;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.head_image)
        ImageView headImage;            // 头像
        @Bind(R.id.name_tv)
        ScrollForeverTextView nameTv; // 名字
        @Bind(R.id.content_tv)
        ScrollForeverTextView contentTv; // 评论内容
        @Bind(R.id.time_tv)
        ScrollForeverTextView timeTv;   // 时间

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position); // 点击事件

        void onLongClick(View view, int position); // 长按监听 
    }
}
