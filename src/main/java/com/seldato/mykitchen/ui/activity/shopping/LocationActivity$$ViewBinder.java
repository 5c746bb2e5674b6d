/*
 * Binds the location screen's back button, address field and confirm button. Both buttons get
 * debouncing listeners that call the same onClick(View) with the tapped view, so the activity can
 * tell them apart by ID.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

public class LocationActivity$$ViewBinder<T extends LocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onClick can switch on its ID.
        target.onClick(p0);
      }
    });
    // addressEdit gets no listener; only its reference is bound.
    view = finder.findRequiredView(source, R.id.address_edit, "field 'addressEdit'");
    target.addressEdit = finder.castView(view, R.id.address_edit, "field 'addressEdit'");
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same handler as the back button; the view's ID decides the action.
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls all three fields so the activity stops referencing the views.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.addressEdit = null;
    target.confirmBtn = null;
  }
}
