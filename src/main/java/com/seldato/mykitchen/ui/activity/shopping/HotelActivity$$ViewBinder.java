/*
 * Connects HotelActivity's layout to its fields. bind finds the back button, title, error label
 * and drop-down menu by id, casts each into the matching field of the target, and wires the back
 * button to target.onClick. unbind clears those same four fields.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;
import com.zxl.library.DropDownMenu;

public class HotelActivity$$ViewBinder<T extends HotelActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used in the error if this required view is absent, so binding
    // fails at once rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // Debouncing makes rapid repeat taps on back reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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

  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.titleTv = null;
    target.errorTitle = null;
    target.dropDownMenu = null;
  }
}
