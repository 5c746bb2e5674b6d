/*
 * Connects one simple store row to its holder: bind finds each required view by id in the source
 * and casts it into the holder field of the same name, and unbind nulls those three fields again.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

public class SimpleStoreListAdapter$ListViewHolder$$ViewBinder<T extends SimpleStoreListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
  }

  /**
   * Clears exactly the fields bind filled, so the holder stops referring to the row's views.
   */
  @Override public void unbind(T target) {
    target.root = null;
    target.imageView = null;
    target.contentTv = null;
  }
}
