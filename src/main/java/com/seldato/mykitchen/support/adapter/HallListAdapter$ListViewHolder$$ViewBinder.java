/*
 * Copies fifteen views from a store row into the hall row holder's fields, and clears them again.
 * bind looks up each id in the source and casts the view to the field's declared type for all but
 * one field. unbind nulls the same fifteen fields so the holder stops referencing the views.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

public class HallListAdapter$ListViewHolder$$ViewBinder<T extends HallListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. The quoted text names the field in the error ButterKnife raises when
   * an id is missing, so binding throws at the first absent view and the fields after it stay
   * unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_image, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.head_image, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.sleep_logo, "field 'sleepLogo'");
    target.sleepLogo = finder.castView(view, R.id.sleep_logo, "field 'sleepLogo'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'ratingbar'");
    target.ratingbar = finder.castView(view, R.id.ratingbar, "field 'ratingbar'");
    view = finder.findRequiredView(source, R.id.distance_tv, "field 'distanceTv'");
    target.distanceTv = finder.castView(view, R.id.distance_tv, "field 'distanceTv'");
    view = finder.findRequiredView(source, R.id.direct_image, "field 'directImage'");
    target.directImage = finder.castView(view, R.id.direct_image, "field 'directImage'");
    view = finder.findRequiredView(source, R.id.direct_btn, "field 'directBtn'");
    target.directBtn = finder.castView(view, R.id.direct_btn, "field 'directBtn'");
    view = finder.findRequiredView(source, R.id.middle, "field 'middle'");
    target.middle = finder.castView(view, R.id.middle, "field 'middle'");
    // The line field is a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.left, "field 'left'");
    target.left = finder.castView(view, R.id.left, "field 'left'");
    view = finder.findRequiredView(source, R.id.rank_tv, "field 'rankTv'");
    target.rankTv = finder.castView(view, R.id.rank_tv, "field 'rankTv'");
    view = finder.findRequiredView(source, R.id.join_btn, "field 'joinBtn'");
    target.joinBtn = finder.castView(view, R.id.join_btn, "field 'joinBtn'");
    view = finder.findRequiredView(source, R.id.rank, "field 'rank'");
    target.rank = finder.castView(view, R.id.rank, "field 'rank'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  /**
   * Clears exactly the fields bind fills. A holder used after this sees null in every view field.
   */
  @Override public void unbind(T target) {
    target.headImage = null;
    target.sleepLogo = null;
    target.titleTv = null;
    target.top = null;
    target.ratingbar = null;
    target.distanceTv = null;
    target.directImage = null;
    target.directBtn = null;
    target.middle = null;
    target.line = null;
    target.left = null;
    target.rankTv = null;
    target.joinBtn = null;
    target.rank = null;
    target.root = null;
  }
}
