/*
 * Connects the sign-up screen's views to its fields. bind finds each required view by id and casts
 * it into the target's field. The back and sign-up buttons get debouncing listeners that call the
 * target's shared onClick, while the two password fields get none. unbind nulls all four fields so
 * the target drops its view references.
 */
package com.seldato.mykitchen.ui.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.MyPasswordEditText;

public class SignOnActivity$$ViewBinder<T extends SignOnActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field description.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Both password fields are cast to the app's MyPasswordEditText, matching the types declared
    // on the target.
    view = finder.findRequiredView(source, R.id.password_edit, "field 'passwordEdit'");
    target.passwordEdit = finder.castView(view, R.id.password_edit, "field 'passwordEdit'");
    view = finder.findRequiredView(source, R.id.second_password_edit, "field 'secondPasswordEdit'");
    target.secondPasswordEdit = finder.castView(view, R.id.second_password_edit, "field 'secondPasswordEdit'");
    view = finder.findRequiredView(source, R.id.sign_on_btn, "field 'signOnBtn' and method 'onClick'");
    target.signOnBtn = finder.castView(view, R.id.sign_on_btn, "field 'signOnBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.backBtn = null;
    target.passwordEdit = null;
    target.secondPasswordEdit = null;
    target.signOnBtn = null;
  }
}
