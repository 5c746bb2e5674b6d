/*
 * Binds PasswordSettingActivity's back button, three password fields and submit button, and sends
 * clicks on back and submit to the same onClick(View), which tells them apart by view id. unbind
 * nulls all five fields again. bind must run after setContentView, since findRequiredView fails
 * when an id is missing from the hierarchy.
 */
package com.seldato.mykitchen.ui.activity.mysetting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

public class PasswordSettingActivity$$ViewBinder<T extends PasswordSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three edit fields get no listeners here; the activity adds its focus listener and text
    // watchers itself in init.
    view = finder.findRequiredView(source, R.id.old_password_edit, "field 'oldPasswordEdit'");
    target.oldPasswordEdit = finder.castView(view, R.id.old_password_edit, "field 'oldPasswordEdit'");
    view = finder.findRequiredView(source, R.id.new_password_edit, "field 'newPasswordEdit'");
    target.newPasswordEdit = finder.castView(view, R.id.new_password_edit, "field 'newPasswordEdit'");
    view = finder.findRequiredView(source, R.id.confirm_password_edit, "field 'confirmPasswordEdit'");
    target.confirmPasswordEdit = finder.castView(view, R.id.confirm_password_edit, "field 'confirmPasswordEdit'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    // Debounced like the back button, so a quick double tap on submit is filtered rather than
    // sending two update requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.backBtn = null;
    target.oldPasswordEdit = null;
    target.newPasswordEdit = null;
    target.confirmPasswordEdit = null;
    target.submitBtn = null;
  }
}
