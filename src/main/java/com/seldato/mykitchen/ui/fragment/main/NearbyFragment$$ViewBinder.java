/*
 * Binds the fragment's error text and drop-down menu to their views found in the given source, and
 * on unbind clears both references so the fragment no longer holds them.
 */
package com.seldato.mykitchen.ui.fragment.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.zxl.library.DropDownMenu;

public class NearbyFragment$$ViewBinder<T extends com.seldato.mykitchen.ui.fragment.main.NearbyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so a layout missing
    // either view shows up at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    target.errorTitle = finder.castView(view, R.id.error_title, "field 'errorTitle'");
    view = finder.findRequiredView(source, R.id.drop_down_menu, "field 'dropDownMenu'");
    target.dropDownMenu = finder.castView(view, R.id.drop_down_menu, "field 'dropDownMenu'");
  }

  @Override
  public void unbind(T target) {
    target.errorTitle = null;
    target.dropDownMenu = null;
  }
}
