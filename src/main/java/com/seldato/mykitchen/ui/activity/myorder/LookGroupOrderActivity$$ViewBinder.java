/*
 * Connects the group-order screen's fields to its views and detaches them again. bind looks up
 * each view by resource id in source through the ButterKnife finder, casts it to the field's
 * declared type and stores it on target. The back, again, quit and pay views also get a click
 * listener that forwards to target.onClick. unbind undoes only the field assignments, setting each
 * one back to null, so it belongs after bind, once the views are no longer needed.
 */
package com.seldato.mykitchen.ui.activity.myorder;

import android.view.View;

import com.seldato.mykitchen.R;

/**
 * The type bound lets this binder serve LookGroupOrderActivity and its subclasses; because it
 * assigns fields directly, those fields must stay non-private and this class must stay in the
 * activity's package.
 */
public class LookGroupOrderActivity$$ViewBinder<T extends com.seldato.mykitchen.ui.activity.myorder.LookGroupOrderActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup pairs findRequiredView with castView: the first fails with the quoted description,
   * naming the field and any attached method, when the layout has no view with that id, and the
   * second fails when the view is not of the field's type, so a renamed id or changed widget class
   * surfaces as soon as the screen binds, not later as a null field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // The debouncing wrapper passes one click through and drops further clicks until that one has
    // been handled, so a quick double tap on back reaches onClick once; the clicked view is handed
    // on so onClick can switch on its id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // Plain fields get no listener; only ids whose description mentions method 'onClick' are wired
    // to it.
    view = finder.findRequiredView(source, R.id.order_status_tv, "field 'orderStatusTv'");
    target.orderStatusTv = finder.castView(view, R.id.order_status_tv, "field 'orderStatusTv'");
    view = finder.findRequiredView(source, R.id.stepview, "field 'stepview'");
    target.stepview = finder.castView(view, R.id.stepview, "field 'stepview'");
    view = finder.findRequiredView(source, R.id.store_name_tv, "field 'storeNameTv'");
    target.storeNameTv = finder.castView(view, R.id.store_name_tv, "field 'storeNameTv'");
    view = finder.findRequiredView(source, R.id.again_btn, "field 'againBtn' and method 'onClick'");
    target.againBtn = finder.castView(view, R.id.again_btn, "field 'againBtn'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.price_tv, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.price_tv, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.select_dishes_root, "field 'selectDishesRoot'");
    target.selectDishesRoot = finder.castView(view, R.id.select_dishes_root, "field 'selectDishesRoot'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.store_head_image, "field 'storeHeadImage'");
    target.storeHeadImage = finder.castView(view, R.id.store_head_image, "field 'storeHeadImage'");
    view = finder.findRequiredView(source, R.id.phone_tv, "field 'phoneTv'");
    target.phoneTv = finder.castView(view, R.id.phone_tv, "field 'phoneTv'");
    view = finder.findRequiredView(source, R.id.order_code_tv, "field 'orderCodeTv'");
    target.orderCodeTv = finder.castView(view, R.id.order_code_tv, "field 'orderCodeTv'");
    view = finder.findRequiredView(source, R.id.create_time_tv, "field 'createTimeTv'");
    target.createTimeTv = finder.castView(view, R.id.create_time_tv, "field 'createTimeTv'");
    view = finder.findRequiredView(source, R.id.payment_type_tv, "field 'paymentTypeTv'");
    target.paymentTypeTv = finder.castView(view, R.id.payment_type_tv, "field 'paymentTypeTv'");
    view = finder.findRequiredView(source, R.id.payment_status_tv, "field 'paymentStatusTv'");
    target.paymentStatusTv = finder.castView(view, R.id.payment_status_tv, "field 'paymentStatusTv'");
    view = finder.findRequiredView(source, R.id.reason_tv, "field 'reasonTv'");
    target.reasonTv = finder.castView(view, R.id.reason_tv, "field 'reasonTv'");
    view = finder.findRequiredView(source, R.id.reason_ll, "field 'reasonLl'");
    target.reasonLl = finder.castView(view, R.id.reason_ll, "field 'reasonLl'");
    view = finder.findRequiredView(source, R.id.order_type_tv, "field 'orderTypeTv'");
    target.orderTypeTv = finder.castView(view, R.id.order_type_tv, "field 'orderTypeTv'");
    view = finder.findRequiredView(source, R.id.order_bar, "field 'orderBar'");
    target.orderBar = finder.castView(view, R.id.order_bar, "field 'orderBar'");
    view = finder.findRequiredView(source, R.id.twocode_image, "field 'twocodeImage'");
    target.twocodeImage = finder.castView(view, R.id.twocode_image, "field 'twocodeImage'");
    view = finder.findRequiredView(source, R.id.group_code_tv, "field 'groupCodeTv'");
    target.groupCodeTv = finder.castView(view, R.id.group_code_tv, "field 'groupCodeTv'");
    view = finder.findRequiredView(source, R.id.group_name_tv, "field 'groupNameTv'");
    target.groupNameTv = finder.castView(view, R.id.group_name_tv, "field 'groupNameTv'");
    view = finder.findRequiredView(source, R.id.group_number_tv, "field 'groupNumberTv'");
    target.groupNumberTv = finder.castView(view, R.id.group_number_tv, "field 'groupNumberTv'");
    view = finder.findRequiredView(source, R.id.single_price_tv, "field 'singlePriceTv'");
    target.singlePriceTv = finder.castView(view, R.id.single_price_tv, "field 'singlePriceTv'");
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    // quit and pay go to the same onClick as back and again, which decides by view id what to do.
    view = finder.findRequiredView(source, R.id.quit_btn, "field 'quitBtn' and method 'onClick'");
    target.quitBtn = finder.castView(view, R.id.quit_btn, "field 'quitBtn'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'onClick'");
    target.payBtn = finder.castView(view, R.id.pay_btn, "field 'payBtn'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // Each of the 27 fields bound in this method has a matching null assignment in unbind, listed
    // in the same order.
    view = finder.findRequiredView(source, R.id.reason_type_tv, "field 'reasonTypeTv'");
    target.reasonTypeTv = finder.castView(view, R.id.reason_type_tv, "field 'reasonTypeTv'");
  }

  /**
   * Clears all 27 bound fields so the activity stops holding the views; the click listeners set in
   * bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.orderStatusTv = null;
    target.stepview = null;
    target.storeNameTv = null;
    target.againBtn = null;
    target.priceTv = null;
    target.selectDishesRoot = null;
    target.nameTv = null;
    target.storeHeadImage = null;
    target.phoneTv = null;
    target.orderCodeTv = null;
    target.createTimeTv = null;
    target.paymentTypeTv = null;
    target.paymentStatusTv = null;
    target.reasonTv = null;
    target.reasonLl = null;
    target.orderTypeTv = null;
    target.orderBar = null;
    target.twocodeImage = null;
    target.groupCodeTv = null;
    target.groupNameTv = null;
    target.groupNumberTv = null;
    target.singlePriceTv = null;
    target.topBar = null;
    target.quitBtn = null;
    target.payBtn = null;
    target.reasonTypeTv = null;
  }
}
