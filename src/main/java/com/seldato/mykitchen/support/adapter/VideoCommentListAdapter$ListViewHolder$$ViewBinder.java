/*
 * Connects a video comment row to its holder: bind finds the avatar, name, content and time views
 * by id and casts each into its holder field, and unbind sets all four back to null.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

public class VideoCommentListAdapter$ListViewHolder$$ViewBinder<T extends VideoCommentListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The name, content and time views are cast to ScrollForeverTextView, the type of their holder
   * fields, so the layout must use that widget for them.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_image, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.head_image, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
  }

  @Override public void unbind(T target) {
    target.headImage = null;
    target.nameTv = null;
    target.contentTv = null;
    target.timeTv = null;
  }
}
