/*
 * Connects a StoreControlFragment to its inflated layout. bind looks up sixteen views by id and
 * casts each into the matching field of the fragment. Thirteen of those views also get a click
 * listener that forwards to the fragment's single onClick, which switches on the view id. unbind
 * clears the same sixteen fields, so the fragment must not touch them afterwards until bind runs
 * again on a new view.
 */
package com.seldato.mykitchen.ui.fragment.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

/**
 * The type bound lets this binder serve StoreControlFragment or a subclass. It writes the
 * fragment's fields directly from another class, so those fields cannot be private.
 */
public class StoreControlFragment$$ViewBinder<T extends StoreControlFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view handed to ButterKnife.bind(this, view). target is final because the
   * anonymous listeners below capture it. An id missing from the layout makes findRequiredView
   * throw, with the field named in the message. A view of the wrong type makes castView throw.
   * Binding therefore stops at the first failure, with the earlier fields already assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The first three views get a field but no listener. contentSv is the view the fragment's
    // refresh check tests for being scrolled to its top.
    view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    target.errorTitle = finder.castView(view, R.id.error_title, "field 'errorTitle'");
    view = finder.findRequiredView(source, R.id.refresh_head_frame, "field 'refreshHeadFrame'");
    target.refreshHeadFrame = finder.castView(view, R.id.refresh_head_frame, "field 'refreshHeadFrame'");
    view = finder.findRequiredView(source, R.id.content, "field 'contentSv'");
    target.contentSv = finder.castView(view, R.id.content, "field 'contentSv'");
    // The description names both the field and the method, so a missing view reports both uses.
    // The local view is reused for every lookup; each listener receives the clicked view as its
    // own parameter instead.
    view = finder.findRequiredView(source, R.id.user_head, "field 'userHead' and method 'onClick'");
    target.userHead = finder.castView(view, R.id.user_head, "field 'userHead'");
    // DebouncingOnClickListener ignores a click that arrives before it has re-enabled itself on
    // the main thread after the previous one. A fast double tap therefore reaches onClick once
    // rather than opening a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.login_tv, "field 'loginTv' and method 'onClick'");
    target.loginTv = finder.castView(view, R.id.login_tv, "field 'loginTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv' and method 'onClick'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.my_vouchered_number_tv, "field 'myVoucheredNumberTv' and method 'onClick'");
    target.myVoucheredNumberTv = finder.castView(view, R.id.my_vouchered_number_tv, "field 'myVoucheredNumberTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.my_numerical_number_tv, "field 'myNumericalNumberTv' and method 'onClick'");
    target.myNumericalNumberTv = finder.castView(view, R.id.my_numerical_number_tv, "field 'myNumericalNumberTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.sign_btn, "field 'signBtn' and method 'onClick'");
    target.signBtn = finder.castView(view, R.id.sign_btn, "field 'signBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.my_order_btn, "field 'myOrderBtn' and method 'onClick'");
    target.myOrderBtn = finder.castView(view, R.id.my_order_btn, "field 'myOrderBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.my_save_btn, "field 'mySaveBtn' and method 'onClick'");
    target.mySaveBtn = finder.castView(view, R.id.my_save_btn, "field 'mySaveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.my_numerical_btn, "field 'myNumericalBtn' and method 'onClick'");
    target.myNumericalBtn = finder.castView(view, R.id.my_numerical_btn, "field 'myNumericalBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.my_address_btn, "field 'myAddressBtn' and method 'onClick'");
    target.myAddressBtn = finder.castView(view, R.id.my_address_btn, "field 'myAddressBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.my_message_btn, "field 'myMessageBtn' and method 'onClick'");
    target.myMessageBtn = finder.castView(view, R.id.my_message_btn, "field 'myMessageBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.my_service_btn, "field 'myServiceBtn' and method 'onClick'");
    target.myServiceBtn = finder.castView(view, R.id.my_service_btn, "field 'myServiceBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.my_setting_btn, "field 'mySettingBtn' and method 'onClick'");
    target.mySettingBtn = finder.castView(view, R.id.my_setting_btn, "field 'mySettingBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView. It nulls every field set
   * in bind so the fragment stops holding the destroyed view tree. Any code that reads these
   * fields afterwards, such as a late network callback, sees null.
   */
  @Override public void unbind(T target) {
    target.errorTitle = null;
    target.refreshHeadFrame = null;
    target.contentSv = null;
    target.userHead = null;
    target.loginTv = null;
    target.nameTv = null;
    target.myVoucheredNumberTv = null;
    target.myNumericalNumberTv = null;
    target.signBtn = null;
    target.myOrderBtn = null;
    target.mySaveBtn = null;
    target.myNumericalBtn = null;
    target.myAddressBtn = null;
    target.myMessageBtn = null;
    target.myServiceBtn = null;
    target.mySettingBtn = null;
  }
}
