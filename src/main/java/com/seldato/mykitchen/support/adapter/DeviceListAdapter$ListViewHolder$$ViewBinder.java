/*
 * Binds the three views of a device row to its holder's fields by id using required lookups;
 * unbind releases them by setting each field to null.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

public class DeviceListAdapter$ListViewHolder$$ViewBinder<T extends DeviceListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here with an error naming the field.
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
