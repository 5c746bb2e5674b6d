/*
 * Wires CommentActivity's five view fields to the views found in the given source, and sends
 * clicks on the back and search views to onViewClicked; unbind clears the same five fields so the
 * activity stops holding those views.
 */
package com.seldato.mykitchen.ui.activity.mycomment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;
import com.zxl.library.DropDownMenu;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the description string names the field
    // and the method so the failure points at the binding that broke.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // The debouncing listener lets one click through and drops the ones that follow straight after
    // it, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_name_tv, "field 'searchNameTv'");
    target.searchNameTv = finder.castView(view, R.id.search_name_tv, "field 'searchNameTv'");
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onViewClicked'");
    target.searchBtn = finder.castView(view, R.id.search_btn, "field 'searchBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    target.errorTitle = finder.castView(view, R.id.error_title, "field 'errorTitle'");
    view = finder.findRequiredView(source, R.id.drop_down_menu, "field 'dropDownMenu'");
    target.dropDownMenu = finder.castView(view, R.id.drop_down_menu, "field 'dropDownMenu'");
  }

  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.searchNameTv = null;
    target.searchBtn = null;
    target.errorTitle = null;
    target.dropDownMenu = null;
  }
}
