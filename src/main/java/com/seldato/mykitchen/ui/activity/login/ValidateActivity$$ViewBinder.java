/*
 * Wires ValidateActivity's views to its fields: bind looks up each required view by id in the
 * source and casts it into the matching field. For the four clickable views (back, get-code,
 * next-step, disclaimer) it also attaches a debouncing listener that forwards to the activity's
 * single onClick. unbind later clears all six fields so the activity no longer references the
 * views.
 */
package com.seldato.mykitchen.ui.activity.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

public class ValidateActivity$$ViewBinder<T extends com.seldato.mykitchen.ui.activity.login.ValidateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the source, so
    // every id bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two edit fields only get their field bound; no listener is attached to them.
    view = finder.findRequiredView(source, R.id.phone_edit, "field 'phoneEdit'");
    target.phoneEdit = finder.castView(view, R.id.phone_edit, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.validate_edit, "field 'validateEdit'");
    target.validateEdit = finder.castView(view, R.id.validate_edit, "field 'validateEdit'");
    view = finder.findRequiredView(source, R.id.get_validate_btn, "field 'getValidateBtn' and method 'onClick'");
    target.getValidateBtn = finder.castView(view, R.id.get_validate_btn, "field 'getValidateBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next_step_btn, "field 'nextStepBtn' and method 'onClick'");
    target.nextStepBtn = finder.castView(view, R.id.next_step_btn, "field 'nextStepBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.disclaimer_tv, "field 'disclaimerTv' and method 'onClick'");
    target.disclaimerTv = finder.castView(view, R.id.disclaimer_tv, "field 'disclaimerTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners remain set on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.phoneEdit = null;
    target.validateEdit = null;
    target.getValidateBtn = null;
    target.nextStepBtn = null;
    target.disclaimerTv = null;
  }
}
