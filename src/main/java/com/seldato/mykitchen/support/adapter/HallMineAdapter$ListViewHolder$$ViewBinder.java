/*
 * Copies each view the HallMineAdapter row holder needs out of an inflated item layout into the
 * holder's package-visible fields, and clears those fields again. ButterKnife.bind(holder,
 * itemView) in the holder constructor reaches bind here, with the item view as the source. unbind
 * is the reverse step and must name the same fields. The description strings appear only in the
 * error ButterKnife raises when a view is missing or has the wrong type.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.RatingBar;
import com.haozhang.lib.SlantedTextView;

public class HallMineAdapter$ListViewHolder$$ViewBinder<T extends HallMineAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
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
    view = finder.findRequiredView(source, R.id.rank_tv, "field 'rankTv'");
    target.rankTv = finder.castView(view, R.id.rank_tv, "field 'rankTv'");
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn'");
    target.deleteBtn = finder.castView(view, R.id.delete_btn, "field 'deleteBtn'");
    view = finder.findRequiredView(source, R.id.rank, "field 'rank'");
    target.rank = finder.castView(view, R.id.rank, "field 'rank'");
    // root is the row container that receives the row click and long-click listeners in the
    // adapter.
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  /**
   * Drops every reference taken in bind so the holder no longer keeps the item views alive;
   * listeners already set on those views are left untouched.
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
    target.rankTv = null;
    target.deleteBtn = null;
    target.rank = null;
    target.root = null;
  }
}
