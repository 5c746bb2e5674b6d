/*
 * ButterKnife binder for MySearchBottomDialog: bind looks up the required shopping_recyclerView in
 * the source and stores it in recyclerView, and unbind sets that field back to null.
 */
package com.seldato.mykitchen.support.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

public class MySearchBottomDialog$$ViewBinder<T extends MySearchBottomDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shopping_recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.shopping_recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
