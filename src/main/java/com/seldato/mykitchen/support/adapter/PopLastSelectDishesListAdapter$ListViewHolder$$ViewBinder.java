/*
 * Fills the three text fields of a PopLastSelectDishesListAdapter row holder from its row view,
 * and clears them again on unbind. ButterKnife.bind in the holder's constructor finds this class
 * by its name and calls bind with the row view as the source.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

public class PopLastSelectDishesListAdapter$ListViewHolder$$ViewBinder<T extends PopLastSelectDishesListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in the row layout. findRequiredView fails with the quoted field name if one
   * is missing, and castView fails if the view does not match the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dishes_name_tv, "field 'dishesNameTv'");
    target.dishesNameTv = finder.castView(view, R.id.dishes_name_tv, "field 'dishesNameTv'");
    view = finder.findRequiredView(source, R.id.dishes_price_tv, "field 'dishesPriceTv'");
    target.dishesPriceTv = finder.castView(view, R.id.dishes_price_tv, "field 'dishesPriceTv'");
    view = finder.findRequiredView(source, R.id.dishes_number_tv, "field 'dishesNumberTv'");
    target.dishesNumberTv = finder.castView(view, R.id.dishes_number_tv, "field 'dishesNumberTv'");
  }

  /**
   * Nulling the fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.dishesNameTv = null;
    target.dishesPriceTv = null;
    target.dishesNumberTv = null;
  }
}
