/*
 * Connects an IntegralStoreActivity to its inflated views: bind finds seven required views by id
 * and assigns them to the target's fields, attaching a debouncing click listener to three of them,
 * and unbind nulls all seven fields. Each listener passes the clicked view to the target's single
 * onClick(View), which then branches on that view's id.
 */
package com.seldato.mykitchen.ui.activity.integralstore;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

public class IntegralStoreActivity$$ViewBinder<T extends com.seldato.mykitchen.ui.activity.integralstore.IntegralStoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // The same onClick(View) handles the back, points and exchange buttons; passing p0 lets it
    // tell them apart by id, and debouncing ignores rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    target.errorTitle = finder.castView(view, R.id.error_title, "field 'errorTitle'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.integral_tv, "field 'integralTv'");
    target.integralTv = finder.castView(view, R.id.integral_tv, "field 'integralTv'");
    view = finder.findRequiredView(source, R.id.my_integral_btn, "field 'myIntegralBtn' and method 'onClick'");
    target.myIntegralBtn = finder.castView(view, R.id.my_integral_btn, "field 'myIntegralBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_exchange_btn, "field 'myExchangeBtn' and method 'onClick'");
    target.myExchangeBtn = finder.castView(view, R.id.my_exchange_btn, "field 'myExchangeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.titleTv = null;
    target.errorTitle = null;
    target.recyclerView = null;
    target.integralTv = null;
    target.myIntegralBtn = null;
    target.myExchangeBtn = null;
  }
}
