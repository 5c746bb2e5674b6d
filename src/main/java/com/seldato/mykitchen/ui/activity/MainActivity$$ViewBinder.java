/*
 * Generated ButterKnife binder for MainActivity: bind looks up the view pager and alpha indicator
 * by id in the given source, fails if either is absent, and casts each into the target's field.
 * unbind clears both fields again.
 */
package com.seldato.mykitchen.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.listener.AlphaIndicator;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.alphaIndicator, "field 'alphaIndicator'");
        target.alphaIndicator = finder.castView(view, R.id.alphaIndicator, "field 'alphaIndicator'");
    }

    /**
     * Dropping both references after unbind keeps the target from holding views that belong to a
     * torn-down layout.
     */
    @Override
    public void unbind(T target) {
        target.viewPager = null;
        target.alphaIndicator = null;
    }
}
