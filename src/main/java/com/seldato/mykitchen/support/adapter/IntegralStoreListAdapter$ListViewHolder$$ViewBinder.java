/*
 * Connects an integral store row's holder to its layout: bind looks up the root, thumbnail, title
 * and number views by id in the source view and stores each one in the matching holder field, and
 * unbind sets those four fields back to null.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

public class IntegralStoreListAdapter$ListViewHolder$$ViewBinder<T extends IntegralStoreListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: if the id is absent the finder throws with the quoted field
    // description in its message, and castView fails the same way when the view's type doesn't fit
    // the field.
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.thumb_image, "field 'thumbImage'");
    target.thumbImage = finder.castView(view, R.id.thumb_image, "field 'thumbImage'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.number_tv, "field 'numberTv'");
    target.numberTv = finder.castView(view, R.id.number_tv, "field 'numberTv'");
  }

  @Override public void unbind(T target) {
    target.root = null;
    target.thumbImage = null;
    target.titleTv = null;
    target.numberTv = null;
  }
}
