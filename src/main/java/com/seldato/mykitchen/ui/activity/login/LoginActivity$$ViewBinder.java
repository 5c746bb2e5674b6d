/*
 * Wires a LoginActivity's view fields and click handling to the views of its layout. bind looks up
 * each view by id in source through the Finder and casts it into the matching field. For the
 * login, forget, sign and back views it installs a listener that forwards the click to
 * target.onClick, so one method on the activity handles all four. unbind clears only the five
 * fields; the back view has no field and the listeners stay attached.
 */
package com.seldato.mykitchen.ui.activity.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.MyClearEditText;
import com.seldato.mykitchen.support.widget.MyPasswordEditText;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the failure message if the layout has no view
        // with this id, so a renamed or missing id fails here at bind time.
        view = finder.findRequiredView(source, R.id.phone_edit, "field 'phoneEdit'");
        target.phoneEdit = finder.castView(view, R.id.phone_edit, "field 'phoneEdit'");
        view = finder.findRequiredView(source, R.id.password_edit, "field 'passwordEdit'");
        target.passwordEdit = finder.castView(view, R.id.password_edit, "field 'passwordEdit'");
        view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
        target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
        // The debouncing listener ignores a second tap that arrives before the previous click has
        // been handled, so a double tap on login sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.forget_btn, "field 'forgetBtn' and method 'onClick'");
        target.forgetBtn = finder.castView(view, R.id.forget_btn, "field 'forgetBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sign_btn, "field 'signBtn' and method 'onClick'");
        target.signBtn = finder.castView(view, R.id.sign_btn, "field 'signBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        // The back view is looked up only to attach the click listener; no field receives it.
        view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.phoneEdit = null;
        target.passwordEdit = null;
        target.loginBtn = null;
        target.forgetBtn = null;
        target.signBtn = null;
    }
}
