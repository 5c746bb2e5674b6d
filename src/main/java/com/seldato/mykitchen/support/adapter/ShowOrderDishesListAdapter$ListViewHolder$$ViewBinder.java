/*
 * Looks up the three text views of a ShowOrderDishesListAdapter row by id, stores them on its
 * holder, and clears them on unbind.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

public class ShowOrderDishesListAdapter$ListViewHolder$$ViewBinder<T extends ShowOrderDishesListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, naming the quoted field. castView returns
    // the declared type, which is ScrollForeverTextView for the name and price fields.
    view = finder.findRequiredView(source, R.id.dishes_name_tv, "field 'dishesNameTv'");
    target.dishesNameTv = finder.castView(view, R.id.dishes_name_tv, "field 'dishesNameTv'");
    view = finder.findRequiredView(source, R.id.dishes_price_tv, "field 'dishesPriceTv'");
    target.dishesPriceTv = finder.castView(view, R.id.dishes_price_tv, "field 'dishesPriceTv'");
    view = finder.findRequiredView(source, R.id.dishes_number_tv, "field 'dishesNumberTv'");
    target.dishesNumberTv = finder.castView(view, R.id.dishes_number_tv, "field 'dishesNumberTv'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields releases the holder's references to the row views.
    target.dishesNameTv = null;
    target.dishesPriceTv = null;
    target.dishesNumberTv = null;
  }
}
