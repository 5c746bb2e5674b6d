/*
 * Binds the single text field of a RouteLineListAdapter row holder to content_tv in the row view,
 * and nulls it on unbind. A missing content_tv, or one that is not a TextView, makes bind fail
 * with the quoted field name.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

public class RouteLineListAdapter$ListViewHolder$$ViewBinder<T extends RouteLineListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
  }

  @Override public void unbind(T target) {
    target.contentTv = null;
  }
}
