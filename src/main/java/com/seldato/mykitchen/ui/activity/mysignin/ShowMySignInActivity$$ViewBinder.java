/*
 * Connects the sign-in screen's views to an activity instance and undoes that link later. bind
 * looks up each required view by id inside source through the finder, casts it and stores it in
 * the matching field of target. The back button and the sign button also get a click listener that
 * forwards to target.onClick. unbind clears the same eight fields, so it only makes sense after
 * bind has run on that target.
 */
package com.seldato.mykitchen.ui.activity.mysignin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

public class ShowMySignInActivity$$ViewBinder<T extends com.seldato.mykitchen.ui.activity.mysignin.ShowMySignInActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field (and method, where one is wired), which the
   * finder can use to report a view that is missing or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener passes a click on to doClick only when no other click is being
    // handled, so rapid repeated taps on the button reach onClick once instead of several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.datepicker, "field 'datepicker'");
    target.datepicker = finder.castView(view, R.id.datepicker, "field 'datepicker'");
    view = finder.findRequiredView(source, R.id.spinner_year, "field 'spinnerYear'");
    target.spinnerYear = finder.castView(view, R.id.spinner_year, "field 'spinnerYear'");
    view = finder.findRequiredView(source, R.id.spinner_month, "field 'spinnerMonth'");
    target.spinnerMonth = finder.castView(view, R.id.spinner_month, "field 'spinnerMonth'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.date_tv, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.week_tv, "field 'weekTv'");
    target.weekTv = finder.castView(view, R.id.week_tv, "field 'weekTv'");
    view = finder.findRequiredView(source, R.id.sign_btn, "field 'signBtn' and method 'onClick'");
    target.signBtn = finder.castView(view, R.id.sign_btn, "field 'signBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets every bound field back to null so the activity holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.datepicker = null;
    target.spinnerYear = null;
    target.spinnerMonth = null;
    target.timeTv = null;
    target.dateTv = null;
    target.weekTv = null;
    target.signBtn = null;
  }
}
