/*
 * Binds the fragment's error title and refreshable list to their layout views by id, failing with
 * the field name when a view is missing. The views must be bound before use, and unbinding clears
 * them when the fragment's view is gone.
 */
package com.seldato.mykitchen.ui.fragment.select;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

import space.sye.z.library.RefreshRecyclerView;

public class GroupFragment$$ViewBinder<T extends GroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    target.errorTitle = (TextView) finder.castView(view, R.id.error_title, "field 'errorTitle'");
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RefreshRecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Sets both view fields to null, so any later use of them in the fragment must check for null
   * first.
   */
  @Override public void unbind(T target) {
    target.errorTitle = null;
    target.recyclerView = null;
  }
}
