/*
 * Wires the views of a LookIntegralActivity to its fields. bind looks up each required view by id
 * in source, casts it to the field's type and stores it. It also gives the back and submit buttons
 * a debouncing click listener that forwards the clicked view to target.onClick. unbind sets the
 * same eleven fields back to null, so the activity stops holding references to the views.
 */
package com.seldato.mykitchen.ui.activity.integralstore;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

public class LookIntegralActivity$$ViewBinder<T extends LookIntegralActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source. The description string names both
    // the field and the method, so the failure points at the binding that needed this view.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener drops taps that arrive right after one it has just dispatched, so
    // a quick double tap on back does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.head_image, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.head_image, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.coupon_money_tv, "field 'couponMoneyTv'");
    target.couponMoneyTv = finder.castView(view, R.id.coupon_money_tv, "field 'couponMoneyTv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.start_time_tv, "field 'startTimeTv'");
    target.startTimeTv = finder.castView(view, R.id.start_time_tv, "field 'startTimeTv'");
    view = finder.findRequiredView(source, R.id.stop_time_tv, "field 'stopTimeTv'");
    target.stopTimeTv = finder.castView(view, R.id.stop_time_tv, "field 'stopTimeTv'");
    view = finder.findRequiredView(source, R.id.integral_tv, "field 'integralTv'");
    target.integralTv = finder.castView(view, R.id.integral_tv, "field 'integralTv'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.rule_tv, "field 'ruleTv'");
    target.ruleTv = finder.castView(view, R.id.rule_tv, "field 'ruleTv'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    // The submit button goes to the same onClick as back. The activity tells the two apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
  }

  /**
   * Clears every field that bind set, including the two buttons. The click listeners stay attached
   * to the views themselves; only the activity's references are dropped.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.headImage = null;
    target.couponMoneyTv = null;
    target.titleTv = null;
    target.startTimeTv = null;
    target.stopTimeTv = null;
    target.integralTv = null;
    target.contentTv = null;
    target.ruleTv = null;
    target.submitBtn = null;
    target.topBar = null;
  }
}
