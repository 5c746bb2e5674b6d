/*
 * Copies the eight views of HomeListAdapter's store row holder out of the inflated item layout
 * into its package-visible fields, and nulls them again in unbind. ButterKnife.bind in the holder
 * constructor reaches bind with the item view as the source.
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

public class HomeListAdapter$ListViewHolder$$ViewBinder<T extends HomeListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the field description when an id is absent, and castView throws
   * when the widget class differs from the field type, so the layout and the holder must change
   * together.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_image, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.head_image, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'ratingbar'");
    target.ratingbar = finder.castView(view, R.id.ratingbar, "field 'ratingbar'");
    view = finder.findRequiredView(source, R.id.month_sale_tv, "field 'monthSaleTv'");
    target.monthSaleTv = finder.castView(view, R.id.month_sale_tv, "field 'monthSaleTv'");
    view = finder.findRequiredView(source, R.id.middle_rl, "field 'middleRl'");
    target.middleRl = finder.castView(view, R.id.middle_rl, "field 'middleRl'");
    view = finder.findRequiredView(source, R.id.distance_tv, "field 'distanceTv'");
    target.distanceTv = finder.castView(view, R.id.distance_tv, "field 'distanceTv'");
    view = finder.findRequiredView(source, R.id.select_number_tv, "field 'selectNumberTv'");
    target.selectNumberTv = finder.castView(view, R.id.select_number_tv, "field 'selectNumberTv'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  /**
   * Must list every field bound above, or the holder keeps referencing the item view for any field
   * left out.
   */
  @Override public void unbind(T target) {
    target.headImage = null;
    target.titleTv = null;
    target.ratingbar = null;
    target.monthSaleTv = null;
    target.middleRl = null;
    target.distanceTv = null;
    target.selectNumberTv = null;
    target.root = null;
  }
}
