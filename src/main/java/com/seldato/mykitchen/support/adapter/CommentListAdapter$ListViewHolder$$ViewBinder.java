/*
 * Wires a comment row's holder to its layout. bind finds each of the seven views by id in the
 * source, casts it to the field's type and assigns it; unbind sets the same seven fields to null.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

public class CommentListAdapter$ListViewHolder$$ViewBinder<T extends CommentListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is missing, so a layout
    // without one of these views fails at this point.
    view = finder.findRequiredView(source, R.id.head_image, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.head_image, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'ratingbar'");
    target.ratingbar = finder.castView(view, R.id.ratingbar, "field 'ratingbar'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.reply_lv, "field 'replyLv'");
    target.replyLv = finder.castView(view, R.id.reply_lv, "field 'replyLv'");
  }

  /**
   * This clears every field that bind sets; a field added to bind but not cleared here would keep
   * its view referenced.
   */
  @Override public void unbind(T target) {
    target.headImage = null;
    target.nameTv = null;
    target.ratingbar = null;
    target.timeTv = null;
    target.contentTv = null;
    target.gridView = null;
    target.replyLv = null;
  }
}
