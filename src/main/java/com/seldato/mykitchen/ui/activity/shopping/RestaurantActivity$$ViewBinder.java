/*
 * Binds the four views the restaurant screen uses from the layout into the target activity's
 * fields and routes back-button clicks to the activity's onClick. unbind clears the same four
 * fields.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

public class RestaurantActivity$$ViewBinder<T extends com.seldato.mykitchen.ui.activity.shopping.RestaurantActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when an id is absent, so every id used
    // here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // The debouncing listener forwards back-button clicks to target.onClick, which closes the
    // activity.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    target.errorTitle = finder.castView(view, R.id.error_title, "field 'errorTitle'");
    view = finder.findRequiredView(source, R.id.drop_down_menu, "field 'dropDownMenu'");
    target.dropDownMenu = finder.castView(view, R.id.drop_down_menu, "field 'dropDownMenu'");
  }

  @Override public void unbind(T target) {
    target.backBtn = null;
    target.titleTv = null;
    target.errorTitle = null;
    target.dropDownMenu = null;
  }
}
