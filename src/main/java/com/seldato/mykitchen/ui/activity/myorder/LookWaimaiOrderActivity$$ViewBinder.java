/*
 * Connects each view in the order detail layout to its field on the activity, and routes clicks
 * from four of those views to the activity's single onClick method. bind looks up every view by
 * resource id inside the given source, casts it to the field's type and stores it on the target.
 * unbind later clears the same fields. bind must run after the layout is in place, because every
 * lookup is required and fails when its id is absent.
 */
package com.seldato.mykitchen.ui.activity.myorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baoyachi.stepview.HorizontalStepView;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.MyRecyclerView;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

/**
 * Typed on T so that subclasses of the activity can use the same binder. The fields it writes have
 * no access modifier and this class sits in the same package, so it assigns them directly.
 */
public class LookWaimaiOrderActivity$$ViewBinder<T extends LookWaimaiOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in a fixed sequence and reuses one local view variable. The text passed with
   * each lookup is only the description used in the error raised when the id is missing or the
   * view has another type. A layout lacking any of these ids stops binding at that lookup with an
   * exception.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a fast double tap
    // on back reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        // The view is handed on so that onClick can tell the buttons apart by id; all four
        // listeners call this same method.
        target.onClick(p0);
      }
    });
    // Views bound without a listener are only stored here; the activity fills in their content
    // afterwards.
    view = finder.findRequiredView(source, R.id.order_status_tv, "field 'orderStatusTv'");
    target.orderStatusTv = finder.castView(view, R.id.order_status_tv, "field 'orderStatusTv'");
    view = finder.findRequiredView(source, R.id.stepview, "field 'stepview'");
    target.stepview = finder.castView(view, R.id.stepview, "field 'stepview'");
    view = finder.findRequiredView(source, R.id.store_name_tv, "field 'storeNameTv'");
    target.storeNameTv = finder.castView(view, R.id.store_name_tv, "field 'storeNameTv'");
    view = finder.findRequiredView(source, R.id.dishes_lv, "field 'dishesLv'");
    target.dishesLv = finder.castView(view, R.id.dishes_lv, "field 'dishesLv'");
    view = finder.findRequiredView(source, R.id.take_price_tv, "field 'takePriceTv'");
    target.takePriceTv = finder.castView(view, R.id.take_price_tv, "field 'takePriceTv'");
    view = finder.findRequiredView(source, R.id.vouchered_price_tv, "field 'voucheredPriceTv'");
    target.voucheredPriceTv = finder.castView(view, R.id.vouchered_price_tv, "field 'voucheredPriceTv'");
    view = finder.findRequiredView(source, R.id.again_btn, "field 'againBtn' and method 'onClick'");
    target.againBtn = finder.castView(view, R.id.again_btn, "field 'againBtn'");
    // Forwards clicks the same way as the back button does; what this id does is decided only by
    // the switch in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.price_tv, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.price_tv, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.select_dishes_root, "field 'selectDishesRoot'");
    target.selectDishesRoot = finder.castView(view, R.id.select_dishes_root, "field 'selectDishesRoot'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.store_head_image, "field 'storeHeadImage'");
    target.storeHeadImage = finder.castView(view, R.id.store_head_image, "field 'storeHeadImage'");
    view = finder.findRequiredView(source, R.id.phone_tv, "field 'phoneTv'");
    target.phoneTv = finder.castView(view, R.id.phone_tv, "field 'phoneTv'");
    view = finder.findRequiredView(source, R.id.address_tv, "field 'addressTv'");
    target.addressTv = finder.castView(view, R.id.address_tv, "field 'addressTv'");
    view = finder.findRequiredView(source, R.id.take_name_tv, "field 'takeNameTv'");
    target.takeNameTv = finder.castView(view, R.id.take_name_tv, "field 'takeNameTv'");
    view = finder.findRequiredView(source, R.id.take_phone_tv, "field 'takePhoneTv'");
    target.takePhoneTv = finder.castView(view, R.id.take_phone_tv, "field 'takePhoneTv'");
    view = finder.findRequiredView(source, R.id.take_bar, "field 'takeBar'");
    target.takeBar = finder.castView(view, R.id.take_bar, "field 'takeBar'");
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
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.order_type_tv, "field 'orderTypeTv'");
    target.orderTypeTv = finder.castView(view, R.id.order_type_tv, "field 'orderTypeTv'");
    view = finder.findRequiredView(source, R.id.order_bar, "field 'orderBar'");
    target.orderBar = finder.castView(view, R.id.order_bar, "field 'orderBar'");
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.quit_btn, "field 'quitBtn' and method 'onClick'");
    target.quitBtn = finder.castView(view, R.id.quit_btn, "field 'quitBtn'");
    // Same forwarding to the shared onClick method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'onClick'");
    target.payBtn = finder.castView(view, R.id.pay_btn, "field 'payBtn'");
    // Same forwarding to the shared onClick method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    // This is the last lookup. onCreate calls init only after bind returns, so every field is set
    // before init reads it.
    view = finder.findRequiredView(source, R.id.reason_type_tv, "field 'reasonTypeTv'");
    target.reasonTypeTv = finder.castView(view, R.id.reason_type_tv, "field 'reasonTypeTv'");
  }

  /**
   * Clears each field that bind set, dropping the activity's references to the views. The click
   * listeners stay on the views, and any field read after this call is null.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.orderStatusTv = null;
    target.stepview = null;
    target.storeNameTv = null;
    target.dishesLv = null;
    target.takePriceTv = null;
    target.voucheredPriceTv = null;
    target.againBtn = null;
    target.priceTv = null;
    target.selectDishesRoot = null;
    target.timeTv = null;
    target.nameTv = null;
    target.storeHeadImage = null;
    target.phoneTv = null;
    target.addressTv = null;
    target.takeNameTv = null;
    target.takePhoneTv = null;
    target.takeBar = null;
    target.orderCodeTv = null;
    target.createTimeTv = null;
    target.paymentTypeTv = null;
    target.paymentStatusTv = null;
    target.reasonTv = null;
    target.reasonLl = null;
    target.contentTv = null;
    target.orderTypeTv = null;
    target.orderBar = null;
    target.topBar = null;
    target.quitBtn = null;
    target.payBtn = null;
    target.reasonTypeTv = null;
  }
}
