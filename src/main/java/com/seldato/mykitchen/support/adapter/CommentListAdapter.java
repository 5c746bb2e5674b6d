/*
 * Lays out user comments in a RecyclerView; each row shows an avatar, display name, star rating,
 * date, text, a grid of attached images and a nested list of replies. The display name falls back
 * from the user name to a star-masked phone number, and then to a fixed anonymous label. Each
 * image address may hold several comma-separated paths; all of them are flattened into one list
 * for a GridAdapter. Row clicks, long clicks and image taps all go to a single
 * OnItemClickListener.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bm.library.Info;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.CommentInfo;
import com.seldato.mykitchen.support.utils.DateUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.utils.StringReplaceUtil;
import com.seldato.mykitchen.support.widget.MyGridView;
import com.seldato.mykitchen.support.widget.MyListView;
import com.seldato.mykitchen.support.widget.RatingBar;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.ListViewHolder> {
    Context context;
    List<CommentInfo.Comment> data;
    OnItemClickListener listener;

    public CommentListAdapter(Context context, List<CommentInfo.Comment> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_comment, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        // This fetch sits outside the try, so an index error here is not caught by the handler
        // below.
        final CommentInfo.Comment comment = data.get(position);
        try {
            // The avatar is a relative path joined to BaseActivity's user head image base URL.
            ShowImageUtil.showUserCircleImage(context, BaseActivity.userHeadImageUrl + comment.getCommentUserImgAddr(),
                    holder.headImage);
            // Example: an empty name with a phone number set shows the masked phone; if both are
            // empty, the anonymous label is shown.
            if(!TextUtils.isEmpty(comment.getUserName())){
                holder.nameTv.setText(comment.getUserName());
            }else if(!TextUtils.isEmpty(comment.getUserPhone())){
                holder.nameTv.setText(StringReplaceUtil.userNameReplaceWithStar(comment.getUserPhone()));
            }else{
                holder.nameTv.setText("匿名");
            }
            holder.contentTv.setText(TextUtils.isEmpty(comment.getContent()) ? "" : comment.getContent());
            holder.ratingbar.setStar(comment.getLevel());
            holder.timeTv.setText(DateUtil.getDate(comment.getCreateTime()));
            // Grid and replies are shown or hidden explicitly on every bind, because a recycled
            // row may still display the previous comment's state.
            if(comment.getImages() != null && comment.getImages().size() > 0){
                holder.gridView.setVisibility(View.VISIBLE);
                List<String> imagePathList = new ArrayList<>();
                for (int i = 0; i < comment.getImages().size(); i++){
                    // Example: two image records with addresses "a,b" and "c" give the path list
                    // [a, b, c]. A null address throws and falls to the catch.
                    String []imags = comment.getImages().get(i).getImageAddress().split(",");
                    for (int j = 0; j < imags.length; j++){
                        imagePathList.add(imags[j]);
                    }
                }
                // A fresh GridAdapter on each bind replaces any adapter left from the row's
                // earlier comment.
                GridAdapter gridAdapter = new GridAdapter(context, imagePathList, 1);
                holder.gridView.setAdapter(gridAdapter);
                // Image taps are forwarded with the path and the Info object supplied by
                // GridAdapter. The position checks only confirm that the row still exists in the
                // list.
                gridAdapter.setListener(new GridAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(String image_path, Info info) {
                        if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                            listener.onImageClick(image_path, info);
                        }
                    }
                });

            }else{
                holder.gridView.setVisibility(View.GONE);
            }

            if(comment.getComments() != null && comment.getComments().size() > 0){
                holder.replyLv.setVisibility(View.VISIBLE);
                // Replies come straight from the comment's own list. ReplyListAdapter takes the
                // list before the context, the reverse of this class's constructor.
                ReplyListAdapter replyListAdapter = new ReplyListAdapter(comment.getComments(), context);
                holder.replyLv.setAdapter(replyListAdapter);
            }else{
                holder.replyLv.setVisibility(View.GONE);
            }

            // The handlers capture this bind's position and holder; if items move without a
            // rebind, the callback still receives the old index.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onClick(holder.itemView, position);
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(listener != null && data != null && position < data.size() && data.get(position) != null){
                        listener.onLongClick(holder.itemView, position);
                    }
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });

        } catch (Exception e) {
            // The grid, replies and click handlers are cleared so the row keeps none of them from an earlier bind.
            holder.gridView.setVisibility(View.GONE);
            holder.replyLv.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
            LogUtil.log("comment", e);
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return data != null ? data.size() : 0;
    }

    /**
     * One listener serves every row; each handler checks it for null before calling it.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * onImageClick carries an image path and Info object instead of a position.
     */
    public interface OnItemClickListener{
        void onClick(View v, int pos);
        void onLongClick(View v, int pos);
        void onImageClick(String image_path,Info info);
    }

    /**
     * ButterKnife.bind in the constructor fills these fields before any bind call.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.head_image)
        ImageView headImage;
        @Bind(R.id.name_tv)
        TextView nameTv;
        @Bind(R.id.ratingbar)
        RatingBar ratingbar;
        @Bind(R.id.time_tv)
        TextView timeTv;
        @Bind(R.id.content_tv)
        TextView contentTv;
        @Bind(R.id.gridView)
        MyGridView gridView;
        @Bind(R.id.reply_lv)
        MyListView replyLv;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
