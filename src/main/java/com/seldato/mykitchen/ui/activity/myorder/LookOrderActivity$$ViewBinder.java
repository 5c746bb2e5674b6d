/*
 * Wires the fields of a LookOrderActivity to views found in the given source, and clears them
 * again. bind looks up each of the 23 ids with findRequiredView, casts each view to the field's
 * declared type with castView and stores it on the target, in field declaration order. unbind sets
 * the same 23 fields back to null. The fields are written directly, so they must stay non-private
 * and in this package, and every id must exist in the bound layout.
 */
package com.seldato.mykitchen.ui.activity.myorder;

import android.view.View;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

/**
 * T is bounded by LookOrderActivity, so any target passed in has all the fields written below.
 */
public class LookOrderActivity$$ViewBinder<T extends LookOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views; the activity passes itself. Each quoted string names
   * the field and appears only in the error raised when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails fast. A missing id throws before any later field is assigned, and fields
    // bound before it stay set.
    view = finder.findRequiredView(source, R.id.price_tv, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.price_tv, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.number_tv, "field 'numberTv'");
    target.numberTv = finder.castView(view, R.id.number_tv, "field 'numberTv'");
    view = finder.findRequiredView(source, R.id.user_name_tv, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.user_name_tv, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.user_phone_tv, "field 'userPhoneTv'");
    target.userPhoneTv = finder.castView(view, R.id.user_phone_tv, "field 'userPhoneTv'");
    view = finder.findRequiredView(source, R.id.user_address_tv, "field 'userAddressTv'");
    target.userAddressTv = finder.castView(view, R.id.user_address_tv, "field 'userAddressTv'");
    view = finder.findRequiredView(source, R.id.takeout_name_tv, "field 'takeoutNameTv'");
    target.takeoutNameTv = finder.castView(view, R.id.takeout_name_tv, "field 'takeoutNameTv'");
    view = finder.findRequiredView(source, R.id.takeout_phone_tv, "field 'takeoutPhoneTv'");
    target.takeoutPhoneTv = finder.castView(view, R.id.takeout_phone_tv, "field 'takeoutPhoneTv'");
    // castView infers the target type from the field, here LinearLayout, so the view in the layout
    // must really be of that type.
    view = finder.findRequiredView(source, R.id.take_ll, "field 'takeLl'");
    target.takeLl = finder.castView(view, R.id.take_ll, "field 'takeLl'");
    view = finder.findRequiredView(source, R.id.order_code_tv, "field 'orderCodeTv'");
    target.orderCodeTv = finder.castView(view, R.id.order_code_tv, "field 'orderCodeTv'");
    view = finder.findRequiredView(source, R.id.order_status_tv, "field 'orderStatusTv'");
    target.orderStatusTv = finder.castView(view, R.id.order_status_tv, "field 'orderStatusTv'");
    view = finder.findRequiredView(source, R.id.order_type_tv, "field 'orderTypeTv'");
    target.orderTypeTv = finder.castView(view, R.id.order_type_tv, "field 'orderTypeTv'");
    view = finder.findRequiredView(source, R.id.create_time_tv, "field 'createTimeTv'");
    target.createTimeTv = finder.castView(view, R.id.create_time_tv, "field 'createTimeTv'");
    view = finder.findRequiredView(source, R.id.appointment_time_tv, "field 'appointmentTimeTv'");
    target.appointmentTimeTv = finder.castView(view, R.id.appointment_time_tv, "field 'appointmentTimeTv'");
    view = finder.findRequiredView(source, R.id.payment_type_tv, "field 'paymentTypeTv'");
    target.paymentTypeTv = finder.castView(view, R.id.payment_type_tv, "field 'paymentTypeTv'");
    view = finder.findRequiredView(source, R.id.payment_status_tv, "field 'paymentStatusTv'");
    target.paymentStatusTv = finder.castView(view, R.id.payment_status_tv, "field 'paymentStatusTv'");
    view = finder.findRequiredView(source, R.id.info_tv, "field 'infoTv'");
    target.infoTv = finder.castView(view, R.id.info_tv, "field 'infoTv'");
    // dishesLv is the custom MyListView, so the layout must declare that class for the cast to
    // succeed.
    view = finder.findRequiredView(source, R.id.dishes_lv, "field 'dishesLv'");
    target.dishesLv = finder.castView(view, R.id.dishes_lv, "field 'dishesLv'");
    view = finder.findRequiredView(source, R.id.select_dishes_root, "field 'selectDishesRoot'");
    target.selectDishesRoot = finder.castView(view, R.id.select_dishes_root, "field 'selectDishesRoot'");
    view = finder.findRequiredView(source, R.id.group_code_tv, "field 'groupCodeTv'");
    target.groupCodeTv = finder.castView(view, R.id.group_code_tv, "field 'groupCodeTv'");
    view = finder.findRequiredView(source, R.id.group_code_ll, "field 'groupCodeLl'");
    target.groupCodeLl = finder.castView(view, R.id.group_code_ll, "field 'groupCodeLl'");
    view = finder.findRequiredView(source, R.id.reason_tv, "field 'reasonTv'");
    target.reasonTv = finder.castView(view, R.id.reason_tv, "field 'reasonTv'");
    view = finder.findRequiredView(source, R.id.reason_title_tv, "field 'reasonTitleTv'");
    target.reasonTitleTv = finder.castView(view, R.id.reason_title_tv, "field 'reasonTitleTv'");
    // Last lookup. Adding a @Bind field in the activity needs a matching pair here and a matching
    // null line in unbind.
    view = finder.findRequiredView(source, R.id.reason_ll, "field 'reasonLl'");
    target.reasonLl = finder.castView(view, R.id.reason_ll, "field 'reasonLl'");
  }

  /**
   * Drops the references so the activity no longer holds its views after unbinding; the views
   * themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.priceTv = null;
    target.numberTv = null;
    target.userNameTv = null;
    target.userPhoneTv = null;
    target.userAddressTv = null;
    target.takeoutNameTv = null;
    target.takeoutPhoneTv = null;
    target.takeLl = null;
    target.orderCodeTv = null;
    target.orderStatusTv = null;
    target.orderTypeTv = null;
    target.createTimeTv = null;
    target.appointmentTimeTv = null;
    target.paymentTypeTv = null;
    target.paymentStatusTv = null;
    target.infoTv = null;
    target.dishesLv = null;
    target.selectDishesRoot = null;
    target.groupCodeTv = null;
    target.groupCodeLl = null;
    target.reasonTv = null;
    target.reasonTitleTv = null;
    target.reasonLl = null;
  }
}
