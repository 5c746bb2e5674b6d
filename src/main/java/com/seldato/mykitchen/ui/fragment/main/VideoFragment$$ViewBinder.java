/*
 * Looks up the three views that VideoFragment uses by resource id, casts each one to its field's
 * type and stores it on the fragment. Unbind clears the same three fields, so the fragment stops
 * holding the views.
 */
package com.seldato.mykitchen.ui.fragment.main;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.MyViewPage;

public class VideoFragment$$ViewBinder<T extends com.seldato.mykitchen.ui.fragment.main.VideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails if its id is missing from the source view, so the layout must
    // contain all three ids.
    view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    target.errorTitle = finder.castView(view, R.id.error_title, "field 'errorTitle'");
    view = finder.findRequiredView(source, R.id.tab_title, "field 'tabTitle'");
    target.tabTitle = finder.castView(view, R.id.tab_title, "field 'tabTitle'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.errorTitle = null;
    target.tabTitle = null;
    target.viewPager = null;
  }
}
