/*
 * Binds each of the seven SettingActivity widgets by finding its id in the given source, casting
 * it into the matching field, and attaching a debounced click listener that forwards to the
 * activity's single onClick handler. bind has to run after the layout is inflated, because every
 * lookup is required. unbind clears the same seven fields so the activity stops holding those
 * views.
 */
package com.seldato.mykitchen.ui.activity.mysetting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView takes a description string, which it uses in the error it reports when the id
   * is missing. Each block reuses the one local view for both the field assignment and the
   * listener, so each block handles one id end to end.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener hands clicks on to doClick. Every listener here calls the same
    // target.onClick, which then chooses the action by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.check_update_btn, "field 'checkUpdateBtn' and method 'onClick'");
    target.checkUpdateBtn = finder.castView(view, R.id.check_update_btn, "field 'checkUpdateBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_btn, "field 'settingBtn' and method 'onClick'");
    target.settingBtn = finder.castView(view, R.id.setting_btn, "field 'settingBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clear_btn, "field 'clearBtn' and method 'onClick'");
    target.clearBtn = finder.castView(view, R.id.clear_btn, "field 'clearBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.connection_btn, "field 'connectionBtn' and method 'onClick'");
    target.connectionBtn = finder.castView(view, R.id.connection_btn, "field 'connectionBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bundle_wx_btn, "field 'bundleWXBtn' and method 'onClick'");
    target.bundleWXBtn = finder.castView(view, R.id.bundle_wx_btn, "field 'bundleWXBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.update_password_btn, "field 'updatePasswordBtn' and method 'onClick'");
    target.updatePasswordBtn = finder.castView(view, R.id.update_password_btn, "field 'updatePasswordBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.checkUpdateBtn = null;
    target.settingBtn = null;
    target.clearBtn = null;
    target.connectionBtn = null;
    target.bundleWXBtn = null;
    target.updatePasswordBtn = null;
  }
}
