/*
 * Binds AppSettingActivity's back button and its four SlideSwitch controls to the matching fields,
 * and gives only the back button a click handler. The click is forwarded to the no-argument
 * onClick(), since that method takes no view. unbind nulls all five fields so the activity no
 * longer holds the views.
 */
package com.seldato.mykitchen.ui.activity.mysetting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

public class AppSettingActivity$$ViewBinder<T extends AppSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The switches are only looked up and cast here; the activity attaches their change listeners
    // itself in onCreate.
    view = finder.findRequiredView(source, R.id.sound, "field 'sound'");
    target.sound = finder.castView(view, R.id.sound, "field 'sound'");
    view = finder.findRequiredView(source, R.id.vibrate, "field 'vibrate'");
    target.vibrate = finder.castView(view, R.id.vibrate, "field 'vibrate'");
    view = finder.findRequiredView(source, R.id.light, "field 'light'");
    target.light = finder.castView(view, R.id.light, "field 'light'");
    view = finder.findRequiredView(source, R.id.password_switch, "field 'passwordSwitch'");
    target.passwordSwitch = finder.castView(view, R.id.password_switch, "field 'passwordSwitch'");
  }

  @Override public void unbind(T target) {
    target.backBtn = null;
    target.sound = null;
    target.vibrate = null;
    target.light = null;
    target.passwordSwitch = null;
  }
}
