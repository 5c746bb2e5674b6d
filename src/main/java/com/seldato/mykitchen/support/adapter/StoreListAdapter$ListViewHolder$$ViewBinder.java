/*
 * Connects a store row to its holder: bind looks up eleven required views by id in the source and
 * casts each into the holder field it is named for, and unbind nulls the same eleven fields.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

public class StoreListAdapter$ListViewHolder$$ViewBinder<T extends StoreListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the layout given to the holder must contain each of these ids;
   * the quoted text names the field being bound.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_image, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.head_image, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.video_image, "field 'videoImage'");
    target.videoImage = finder.castView(view, R.id.video_image, "field 'videoImage'");
    // castView yields the type of the holder field, so this view must be a SlantedTextView, and
    // the ratingbar view below must be the app's own RatingBar rather than Android's.
    view = finder.findRequiredView(source, R.id.sleep_logo, "field 'sleep_logo'");
    target.sleep_logo = finder.castView(view, R.id.sleep_logo, "field 'sleep_logo'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'ratingbar'");
    target.ratingbar = finder.castView(view, R.id.ratingbar, "field 'ratingbar'");
    view = finder.findRequiredView(source, R.id.month_sale_tv, "field 'monthSaleTv'");
    target.monthSaleTv = finder.castView(view, R.id.month_sale_tv, "field 'monthSaleTv'");
    view = finder.findRequiredView(source, R.id.distance_tv, "field 'distanceTv'");
    target.distanceTv = finder.castView(view, R.id.distance_tv, "field 'distanceTv'");
    view = finder.findRequiredView(source, R.id.direct_btn, "field 'directBtn'");
    target.directBtn = finder.castView(view, R.id.direct_btn, "field 'directBtn'");
    view = finder.findRequiredView(source, R.id.video_btn, "field 'videoBtn'");
    target.videoBtn = finder.castView(view, R.id.video_btn, "field 'videoBtn'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.rank_tv, "field 'rankTv'");
    target.rankTv = finder.castView(view, R.id.rank_tv, "field 'rankTv'");
  }

  /**
   * Nulling touches only these fields, in the same order as binding; nothing here removes the
   * click handlers that the adapter set on these views.
   */
  @Override public void unbind(T target) {
    target.headImage = null;
    target.videoImage = null;
    target.sleep_logo = null;
    target.titleTv = null;
    target.ratingbar = null;
    target.monthSaleTv = null;
    target.distanceTv = null;
    target.directBtn = null;
    target.videoBtn = null;
    target.root = null;
    target.rankTv = null;
  }
}
