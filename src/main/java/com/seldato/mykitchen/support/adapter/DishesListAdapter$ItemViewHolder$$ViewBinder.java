/*
 * Wires the eleven view fields of a dish row holder to the views in its row layout, and clears
 * them again. bind looks up each id in source through the finder and casts the view to the field's
 * type. unbind nulls the same fields so the holder drops its view references. bind must run before
 * any field is read, and each id here corresponds to an @Bind annotation on
 * DishesListAdapter.ItemViewHolder.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;
import com.haozhang.lib.SlantedTextView;

public class DishesListAdapter$ItemViewHolder$$ViewBinder<T extends DishesListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks one of these ids stops binding with an error
   * naming the quoted field. Lookups run in field order, so a failure leaves the later fields
   * unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dishes_image, "field 'dishesImage'");
    // castView turns the found View into the field's declared type, here ImageView; the id and
    // description are repeated only to label the error if the types do not match.
    target.dishesImage = finder.castView(view, R.id.dishes_image, "field 'dishesImage'");

    view = finder.findRequiredView(source, R.id.dishes_name_tv, "field 'dishesNameTv'");
    target.dishesNameTv = finder.castView(view, R.id.dishes_name_tv, "field 'dishesNameTv'");

    view = finder.findRequiredView(source, R.id.dishes_sale_tv, "field 'dishesSaleTv'");
    target.dishesSaleTv = finder.castView(view, R.id.dishes_sale_tv, "field 'dishesSaleTv'");

    view = finder.findRequiredView(source, R.id.item_menu_content_prices, "field 'itemMenuContentPrices'");
    target.itemMenuContentPrices = finder.castView(view, R.id.item_menu_content_prices, "field 'itemMenuContentPrices'");

    view = finder.findRequiredView(source, R.id.dishes_price_tv, "field 'dishesPriceTv'");
    target.dishesPriceTv = finder.castView(view, R.id.dishes_price_tv, "field 'dishesPriceTv'");

    view = finder.findRequiredView(source, R.id.dishes_minus_btn, "field 'dishesMinusBtn'");
    target.dishesMinusBtn = finder.castView(view, R.id.dishes_minus_btn, "field 'dishesMinusBtn'");

    view = finder.findRequiredView(source, R.id.dishes_number_tv, "field 'dishesNumberTv'");
    target.dishesNumberTv = finder.castView(view, R.id.dishes_number_tv, "field 'dishesNumberTv'");

    view = finder.findRequiredView(source, R.id.dishes_plus_btn, "field 'dishesPlusBtn'");
    target.dishesPlusBtn = finder.castView(view, R.id.dishes_plus_btn, "field 'dishesPlusBtn'");

    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");

    view = finder.findRequiredView(source, R.id.dishes_btn, "field 'dishesBtn'");
    target.dishesBtn = finder.castView(view, R.id.dishes_btn, "field 'dishesBtn'");

    view = finder.findRequiredView(source, R.id.dishes_status_tv, "field 'dishesStatusTv'");
    target.dishesStatusTv = finder.castView(view, R.id.dishes_status_tv, "field 'dishesStatusTv'");
  }

  /**
   * Clears exactly the fields that bind set, so reading them after unbind gives null until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.dishesImage = null;
    target.dishesNameTv = null;
    target.dishesSaleTv = null;
    target.itemMenuContentPrices = null;
    target.dishesPriceTv = null;
    target.dishesMinusBtn = null;
    target.dishesNumberTv = null;
    target.dishesPlusBtn = null;
    target.root = null;
    target.dishesBtn = null;
    target.dishesStatusTv = null;
  }
}
