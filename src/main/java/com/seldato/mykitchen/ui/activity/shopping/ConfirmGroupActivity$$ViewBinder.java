/*
 * Looks up each required view of a ConfirmGroupActivity by its resource id, casts it into the
 * matching field, and wires the back and submit views to the activity's single onClick handler.
 * unbind clears those same fields. bind has to run before the activity reads any of these fields,
 * as init does right after the layout is set.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;
import com.seldato.mykitchen.support.widget.SnappingStepper;

public class ConfirmGroupActivity$$ViewBinder<T extends ConfirmGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so a layout missing
    // any of these views stops binding here. The description string names the field and method for
    // that error.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // The debouncing listener drops a click that arrives while another is still being handled, so
    // rapid taps do not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_tv, "field 'payTv'");
    target.payTv = finder.castView(view, R.id.pay_tv, "field 'payTv'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.group_select_number_tv, "field 'groupSelectNumberTv'");
    target.groupSelectNumberTv = finder.castView(view, R.id.group_select_number_tv, "field 'groupSelectNumberTv'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.price_tv, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.price_tv, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.select_number, "field 'selectNumber'");
    target.selectNumber = finder.castView(view, R.id.select_number, "field 'selectNumber'");
  }

  /**
   * Sets every field filled in bind back to null, so the target keeps no references to its old
   * views.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.payTv = null;
    target.submitBtn = null;
    target.groupSelectNumberTv = null;
    target.nameTv = null;
    target.priceTv = null;
    target.selectNumber = null;
  }
}
