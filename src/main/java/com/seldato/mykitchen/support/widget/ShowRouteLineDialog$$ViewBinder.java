/*
 * ButterKnife binder for ShowRouteLineDialog: bind stores the required transitList ListView from
 * the source in the target's field, and unbind sets it back to null.
 */
package com.seldato.mykitchen.support.widget;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

public class ShowRouteLineDialog$$ViewBinder<T extends ShowRouteLineDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.transitList, "field 'transitList'");
    target.transitList = finder.castView(view, R.id.transitList, "field 'transitList'");
  }

  @Override public void unbind(T target) {
    target.transitList = null;
  }
}
