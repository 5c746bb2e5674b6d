/*
 * Fills the name, price and count text fields and the minus and plus image fields of a
 * PopSelectDishesListAdapter row holder, and clears them on unbind. ButterKnife.bind in the
 * holder's constructor finds this class by its name and passes the row view as the source.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

public class PopSelectDishesListAdapter$ListViewHolder$$ViewBinder<T extends PopSelectDishesListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * All five ids must be in the row layout. findRequiredView fails with the quoted field name if
   * one is missing, and castView fails if a view does not match its field's type, such as a
   * TextView where an ImageView field expects one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dishes_name_tv, "field 'dishesNameTv'");
    target.dishesNameTv = finder.castView(view, R.id.dishes_name_tv, "field 'dishesNameTv'");
    view = finder.findRequiredView(source, R.id.dishes_price_tv, "field 'dishesPriceTv'");
    target.dishesPriceTv = finder.castView(view, R.id.dishes_price_tv, "field 'dishesPriceTv'");
    view = finder.findRequiredView(source, R.id.dishes_minus_btn, "field 'dishesMinusBtn'");
    target.dishesMinusBtn = finder.castView(view, R.id.dishes_minus_btn, "field 'dishesMinusBtn'");
    view = finder.findRequiredView(source, R.id.dishes_number_tv, "field 'dishesNumberTv'");
    target.dishesNumberTv = finder.castView(view, R.id.dishes_number_tv, "field 'dishesNumberTv'");
    view = finder.findRequiredView(source, R.id.dishes_plus_btn, "field 'dishesPlusBtn'");
    target.dishesPlusBtn = finder.castView(view, R.id.dishes_plus_btn, "field 'dishesPlusBtn'");
  }

  /**
   * Setting all five fields to null drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.dishesNameTv = null;
    target.dishesPriceTv = null;
    target.dishesMinusBtn = null;
    target.dishesNumberTv = null;
    target.dishesPlusBtn = null;
  }
}
