/*
 * Finds the error title and the refreshable list by id in the given source and casts them into the
 * fragment's fields. unbind sets both fields back to null, which is why the fragment's delayed
 * refresh tasks test recyclerView for null before using it.
 */
package com.seldato.mykitchen.ui.fragment.select;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

import space.sye.z.library.RefreshRecyclerView;

public class StoreDetailFragment$$ViewBinder<T extends com.seldato.mykitchen.ui.fragment.select.StoreDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView takes a field description, which ButterKnife uses in its error when the id
    // is not found in the source.
    view = (View) finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    target.errorTitle = (TextView) finder.castView(view, R.id.error_title, "field 'errorTitle'");
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RefreshRecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.errorTitle = null;
    target.recyclerView = null;
  }
}
