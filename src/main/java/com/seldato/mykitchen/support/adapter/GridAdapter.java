/*
 * Feeds a grid of square 80dp comment thumbnails. Entries are either server file names joined to
 * BaseActivity.commentImageUrl (type 1) or local paths used as given. Each cell reuses or creates
 * an ImageView, loads the path through ShowImageUtil, and on tap hands the full path and a fresh
 * Info to the listener set via setListener.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.library.Info;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.support.utils.CommonUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;

import java.util.List;

/**
 * 评论图片九宫格
 */
public class GridAdapter extends BaseAdapter {
    Context context;
    List<String> imagePaths;
    int type;//1 为服务器上的评论图片，其他为本地路径
    OnItemClickListener listener;

    public GridAdapter(Context context, List<String> imagePaths, int type) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.type = type;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid; getItem still expects a non-null list.
        return imagePaths == null ? 0 : imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view can be cast straight to ImageView because getView only ever returns
        // ImageViews.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            int size = CommonUtil.dip2px(context, 80);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Example: with type 1 and entry "a.jpg" the path is commentImageUrl followed by "a.jpg";
        // any other type uses the entry unchanged.
        final String path = type == 1 ? BaseActivity.commentImageUrl + imagePaths.get(position) : imagePaths.get(position);
        ShowImageUtil.showImage(context, path, imageView);
        // The listener is set again on every bind, replacing the one left on a recycled view, so a
        // tap reports this position's path.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClickListener(path, new Info());
                }
            }
        });
        return imageView;
    }

    public interface OnItemClickListener {
        void onItemClickListener(String image_path, Info info);
    }
}
