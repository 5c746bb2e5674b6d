/*
 * Binds the views of PayOrderActivity's layout to its fields and click handler. bind looks up each
 * of the ten ids in the given source, casts the view into the matching activity field and, for
 * back_btn, yi_pay_btn, wx_pay_btn and submit_btn, attaches a listener that forwards the click to
 * the activity's single onClick. unbind clears the same fields.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

public class PayOrderActivity$$ViewBinder<T extends com.seldato.mykitchen.ui.activity.shopping.PayOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes this description string when the id is
    // absent from the source, so every id listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
    // reaches onClick once; the final target is captured so the listener writes to the bound
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Text views only get their field set; no listener is attached to them.
    view = finder.findRequiredView(source, R.id.order_name_tv, "field 'orderNameTv'");
    target.orderNameTv = finder.castView(view, R.id.order_name_tv, "field 'orderNameTv'");
    view = finder.findRequiredView(source, R.id.pay_time_tv, "field 'payTimeTv'");
    target.payTimeTv = finder.castView(view, R.id.pay_time_tv, "field 'payTimeTv'");
    view = finder.findRequiredView(source, R.id.order_detail_tv, "field 'orderDetailTv'");
    target.orderDetailTv = finder.castView(view, R.id.order_detail_tv, "field 'orderDetailTv'");
    view = finder.findRequiredView(source, R.id.pay_tv, "field 'payTv'");
    target.payTv = finder.castView(view, R.id.pay_tv, "field 'payTv'");
    view = finder.findRequiredView(source, R.id.yi_pay_btn, "field 'yiPayBtn' and method 'onClick'");
    target.yiPayBtn = finder.castView(view, R.id.yi_pay_btn, "field 'yiPayBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wx_pay_btn, "field 'wxPayBtn' and method 'onClick'");
    target.wxPayBtn = finder.castView(view, R.id.wx_pay_btn, "field 'wxPayBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.yi_image, "field 'yiImage'");
    target.yiImage = finder.castView(view, R.id.yi_image, "field 'yiImage'");
    view = finder.findRequiredView(source, R.id.wx_image, "field 'wxImage'");
    target.wxImage = finder.castView(view, R.id.wx_image, "field 'wxImage'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the ten fields set in bind, so the activity must not read its views after
    // unbinding.
    target.backBtn = null;
    target.orderNameTv = null;
    target.payTimeTv = null;
    target.orderDetailTv = null;
    target.payTv = null;
    target.yiPayBtn = null;
    target.wxPayBtn = null;
    target.yiImage = null;
    target.wxImage = null;
    target.submitBtn = null;
  }
}
