/*
 * Copies the row views of the adapter's holder into its fields: bind finds each required child by
 * id in the source view and casts it to the field's type, and unbind sets both fields back to null
 * so the holder no longer keeps those views.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

public class VideoControlListAdapter$ListViewHolder$$ViewBinder<T extends VideoControlListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only feeds the error message ButterKnife throws when the id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.thumb_image, "field 'thumbImage'");
    target.thumbImage = finder.castView(view, R.id.thumb_image, "field 'thumbImage'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
  }

  @Override public void unbind(T target) {
    target.thumbImage = null;
    target.titleTv = null;
  }
}
