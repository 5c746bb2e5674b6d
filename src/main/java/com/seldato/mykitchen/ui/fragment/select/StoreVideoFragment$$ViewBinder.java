/*
 * Copies two views from an inflated layout into a StoreVideoFragment by id. bind looks up the
 * error title and the refresh list, checks that each exists and casts each into the matching
 * field. unbind sets both fields back to null.
 */
package com.seldato.mykitchen.ui.fragment.select;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

import space.sye.z.library.RefreshRecyclerView;

/**
 * Each findRequiredView call passes a field description that names the field if its id is missing
 * from the layout.
 */
public class StoreVideoFragment$$ViewBinder<T extends StoreVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    target.errorTitle = finder.castView(view, R.id.error_title, "field 'errorTitle'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Called through ButterKnife.unbind in onDestroyView. After this, code that runs late must check
   * the fields for null.
   */
  @Override public void unbind(T target) {
    target.errorTitle = null;
    target.recyclerView = null;
  }
}
