/*
 * Binds the order screen's back button, tab strip and pager to the activity's fields, and sends
 * back-button clicks through a debouncing listener to onClick. unbind nulls all three fields.
 */
package com.seldato.mykitchen.ui.activity.myorder;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

public class MyOrderActivity$$ViewBinder<T extends MyOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // Attached to the back button view returned just above, before the view variable is reused.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // Required lookups: a layout missing tab_title or viewPager makes bind fail right away.
    view = finder.findRequiredView(source, R.id.tab_title, "field 'tabTitle'");
    target.tabTitle = finder.castView(view, R.id.tab_title, "field 'tabTitle'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  /**
   * Drops the view references so they do not outlive the unbinding.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.tabTitle = null;
    target.viewPager = null;
  }
}
