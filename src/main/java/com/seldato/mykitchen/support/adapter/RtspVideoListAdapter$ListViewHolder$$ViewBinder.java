/*
 * Connects the three views of a video list row to a RtspVideoListAdapter.ListViewHolder through
 * ButterKnife. bind looks up each required view by id inside source and casts it into the matching
 * holder field. unbind clears the same three fields so the holder no longer holds the row's views.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;
import com.haozhang.lib.SlantedTextView;

public class RtspVideoListAdapter$ListViewHolder$$ViewBinder<T extends RtspVideoListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the field if the id is absent, and castView
    // fails the same way if the view is not the field's type.
    view = finder.findRequiredView(source, R.id.thumb_image, "field 'thumbImage'");
    target.thumbImage = finder.castView(view, R.id.thumb_image, "field 'thumbImage'");
    view = finder.findRequiredView(source, R.id.offline_logo, "field 'offlineLogo'");
    target.offlineLogo = finder.castView(view, R.id.offline_logo, "field 'offlineLogo'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
  }

  @Override public void unbind(T target) {
    target.thumbImage = null;
    target.offlineLogo = null;
    target.titleTv = null;
  }
}
