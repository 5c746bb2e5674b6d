/*
 * Lists the replies under a comment, one grey TextView with 4dp padding per row, each reading
 * "name：content".
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldato.mykitchen.model.bean.CommentInfo;
import com.seldato.mykitchen.support.utils.CommonUtil;

import java.util.List;

/**
 * 评论下的回复列表
 */
public class ReplyListAdapter extends BaseAdapter {
    List<CommentInfo.Comment> replies;
    Context context;

    public ReplyListAdapter(List<CommentInfo.Comment> replies, Context context) {
        this.replies = replies;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null reply list gives zero rows.
        return replies == null ? 0 : replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view can be cast to TextView since this adapter only creates TextViews.
        TextView replyTv = (TextView) convertView;
        if (replyTv == null) {
            replyTv = new TextView(context);
            int padding = CommonUtil.dip2px(context, 4);
            replyTv.setPadding(padding, padding, padding, padding);
            replyTv.setTextColor(Color.parseColor("#666666"));
        }
        // A null or empty user name shows the merchant-reply label and null or empty content shows
        // nothing, e.g. no name with content "ok" reads "商家回复：ok".
        CommentInfo.Comment reply = replies.get(position);
        //回复人：内容
        replyTv.setText((TextUtils.isEmpty(reply.getUserName()) ? "商家回复" : reply.getUserName()) + "："
                + (TextUtils.isEmpty(reply.getContent()) ? "" : reply.getContent()));
        return replyTv;
    }
}
