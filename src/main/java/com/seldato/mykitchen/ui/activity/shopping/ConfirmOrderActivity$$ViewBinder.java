/*
 * Connects the fields and click handling of ConfirmOrderActivity to the views of its inflated
 * layout, and later disconnects them. bind looks up each required view by id in the source, casts
 * it into the matching target field, and gives each of the seven clickable views a debouncing
 * listener that sends every click to the one target.onClick, which then branches on the view id.
 * unbind nulls the same 23 fields so the activity stops holding its views. bind needs the content
 * view to be set already, because every lookup here is required.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

public class ConfirmOrderActivity$$ViewBinder<T extends ConfirmOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for each lookup, so a listener can be attached to the view just
    // found before the next id is resolved.
    View view;
    // findRequiredView throws when the id is missing, and the message uses this description
    // string, so every id in this method must exist in the layout.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    // castView turns the found View into the declared type of the field, so changing a view's
    // class in the layout without changing the field fails here, at bind time.
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still being
    // handled. A fast double tap on back or submit therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_bar_btn, "field 'topBarBtn' and method 'onClick'");
    target.topBarBtn = finder.castView(view, R.id.top_bar_btn, "field 'topBarBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound only as fields, with no listener: the activity shows, hides or rewrites them but
    // never handles their clicks.
    view = finder.findRequiredView(source, R.id.voucher_ll, "field 'voucherLl'");
    target.voucherLl = finder.castView(view, R.id.voucher_ll, "field 'voucherLl'");
    view = finder.findRequiredView(source, R.id.pay_ll, "field 'payLl'");
    target.payLl = finder.castView(view, R.id.pay_ll, "field 'payLl'");
    view = finder.findRequiredView(source, R.id.second_bar, "field 'secondBar' and method 'onClick'");
    target.secondBar = finder.castView(view, R.id.second_bar, "field 'secondBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.sex_tv, "field 'sexTv'");
    target.sexTv = finder.castView(view, R.id.sex_tv, "field 'sexTv'");
    view = finder.findRequiredView(source, R.id.phone_tv, "field 'phoneTv'");
    target.phoneTv = finder.castView(view, R.id.phone_tv, "field 'phoneTv'");
    view = finder.findRequiredView(source, R.id.label_tv, "field 'labelTv'");
    target.labelTv = finder.castView(view, R.id.label_tv, "field 'labelTv'");
    view = finder.findRequiredView(source, R.id.address_tv, "field 'addressTv'");
    target.addressTv = finder.castView(view, R.id.address_tv, "field 'addressTv'");
    view = finder.findRequiredView(source, R.id.pay_style_tv, "field 'payStyleTv'");
    target.payStyleTv = finder.castView(view, R.id.pay_style_tv, "field 'payStyleTv'");
    view = finder.findRequiredView(source, R.id.voucher_tv, "field 'voucherTv'");
    target.voucherTv = finder.castView(view, R.id.voucher_tv, "field 'voucherTv'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'arriveTimeTv'");
    target.arriveTimeTv = finder.castView(view, R.id.arrive_time, "field 'arriveTimeTv'");
    view = finder.findRequiredView(source, R.id.appoint_tv, "field 'appointTv'");
    target.appointTv = finder.castView(view, R.id.appoint_tv, "field 'appointTv'");
    // The booking-time row is clickable, while appointLl, its container, is bound below only for
    // changing its visibility.
    view = finder.findRequiredView(source, R.id.appoint_btn, "field 'appointBtn' and method 'onClick'");
    target.appointBtn = finder.castView(view, R.id.appoint_btn, "field 'appointBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.appoint_ll, "field 'appointLl'");
    target.appointLl = finder.castView(view, R.id.appoint_ll, "field 'appointLl'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.remark_tv, "field 'remarkTv'");
    target.remarkTv = finder.castView(view, R.id.remark_tv, "field 'remarkTv'");
    view = finder.findRequiredView(source, R.id.take_price_tv, "field 'takePriceTv'");
    target.takePriceTv = finder.castView(view, R.id.take_price_tv, "field 'takePriceTv'");
    view = finder.findRequiredView(source, R.id.pay_tv, "field 'payTv'");
    target.payTv = finder.castView(view, R.id.pay_tv, "field 'payTv'");
    // Submit goes through the same single onClick as every other button, and that method decides
    // between posting a new order and adding to an existing one.
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_style_btn, "field 'payStyleBtn' and method 'onClick'");
    target.payStyleBtn = finder.castView(view, R.id.pay_style_btn, "field 'payStyleBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.voucher_btn, "field 'voucherBtn' and method 'onClick'");
    target.voucherBtn = finder.castView(view, R.id.voucher_btn, "field 'voucherBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the fields assigned in bind, in the same order. A field added to bind needs a
   * matching null here, or the activity keeps a reference to the view after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.topBarBtn = null;
    target.voucherLl = null;
    target.payLl = null;
    target.secondBar = null;
    target.nameTv = null;
    target.sexTv = null;
    target.phoneTv = null;
    target.labelTv = null;
    target.addressTv = null;
    target.payStyleTv = null;
    target.voucherTv = null;
    target.arriveTimeTv = null;
    target.appointTv = null;
    target.appointBtn = null;
    target.appointLl = null;
    target.recyclerView = null;
    target.remarkTv = null;
    target.takePriceTv = null;
    target.payTv = null;
    target.submitBtn = null;
    target.payStyleBtn = null;
    target.voucherBtn = null;
  }
}
