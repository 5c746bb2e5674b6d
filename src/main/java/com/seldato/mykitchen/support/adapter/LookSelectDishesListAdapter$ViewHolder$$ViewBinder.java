/*
 * Binds a dish row holder to its views: bind finds the image, name, price, sales-count and status
 * views by id in the source and casts each into the holder field of the same name, and unbind
 * clears all five fields.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.MyImageView;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

public class LookSelectDishesListAdapter$ViewHolder$$ViewBinder<T extends LookSelectDishesListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id, or a view whose type doesn't fit the field, makes the
    // finder throw with the quoted field text in its message.
    view = finder.findRequiredView(source, R.id.dishes_image, "field 'dishesImage'");
    target.dishesImage = finder.castView(view, R.id.dishes_image, "field 'dishesImage'");
    view = finder.findRequiredView(source, R.id.dishes_name, "field 'dishesName'");
    target.dishesName = finder.castView(view, R.id.dishes_name, "field 'dishesName'");
    view = finder.findRequiredView(source, R.id.dishes_price_name, "field 'dishesPriceName'");
    target.dishesPriceName = finder.castView(view, R.id.dishes_price_name, "field 'dishesPriceName'");
    view = finder.findRequiredView(source, R.id.dishes_sales_number, "field 'dishesSalesNumber'");
    target.dishesSalesNumber = finder.castView(view, R.id.dishes_sales_number, "field 'dishesSalesNumber'");
    view = finder.findRequiredView(source, R.id.dishes_status_tv, "field 'dishesStatusTv'");
    target.dishesStatusTv = finder.castView(view, R.id.dishes_status_tv, "field 'dishesStatusTv'");
  }

  /**
   * Setting the fields to null lets the holder drop its references to the row's views.
   */
  @Override public void unbind(T target) {
    target.dishesImage = null;
    target.dishesName = null;
    target.dishesPriceName = null;
    target.dishesSalesNumber = null;
    target.dishesStatusTv = null;
  }
}
