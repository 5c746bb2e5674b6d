/*
 * Fills the name, price and count text fields of a PopSearchDishesListAdapter row holder from its
 * row view, and nulls them on unbind. ButterKnife.bind in the holder's constructor finds this
 * class by its name and passes the row view as the source.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

public class PopSearchDishesListAdapter$ListViewHolder$$ViewBinder<T extends PopSearchDishesListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name when an id is missing from the row layout.
   * castView fails when the view is the wrong type for the field.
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

  @Override public void unbind(T target) {
    target.dishesNameTv = null;
    target.dishesPriceTv = null;
    target.dishesNumberTv = null;
  }
}
