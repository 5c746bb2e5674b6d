/*
 * Connects the thirteen views of a dish row to a SearchDishesListAdapter.ListViewHolder through
 * ButterKnife. bind looks up each view by id inside source, in the order listed, and casts it to
 * the type of the matching holder field. That covers the image, status label, name, sale count,
 * price, quantity controls and several layout containers. unbind sets every one of those fields
 * back to null, so a holder kept after its row is gone no longer points at the row's views.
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

public class SearchDishesListAdapter$ListViewHolder$$ViewBinder<T extends SearchDishesListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a layout without this id, or with a view of another type, stops
    // binding with an error naming the field. Views after it stay unassigned.
    view = finder.findRequiredView(source, R.id.dishes_image, "field 'dishesImage'");
    target.dishesImage = finder.castView(view, R.id.dishes_image, "field 'dishesImage'");
    view = finder.findRequiredView(source, R.id.dishes_status_tv, "field 'dishesStatusTv'");
    target.dishesStatusTv = finder.castView(view, R.id.dishes_status_tv, "field 'dishesStatusTv'");
    view = finder.findRequiredView(source, R.id.dishes_btn, "field 'dishesBtn'");
    target.dishesBtn = finder.castView(view, R.id.dishes_btn, "field 'dishesBtn'");
    view = finder.findRequiredView(source, R.id.dishes_name_tv, "field 'dishesNameTv'");
    target.dishesNameTv = finder.castView(view, R.id.dishes_name_tv, "field 'dishesNameTv'");
    view = finder.findRequiredView(source, R.id.dishes_sale_tv, "field 'dishesSaleTv'");
    target.dishesSaleTv = finder.castView(view, R.id.dishes_sale_tv, "field 'dishesSaleTv'");
    view = finder.findRequiredView(source, R.id.lay, "field 'lay'");
    target.lay = finder.castView(view, R.id.lay, "field 'lay'");
    view = finder.findRequiredView(source, R.id.item_menu_content_prices, "field 'itemMenuContentPrices'");
    target.itemMenuContentPrices = finder.castView(view, R.id.item_menu_content_prices, "field 'itemMenuContentPrices'");
    view = finder.findRequiredView(source, R.id.dishes_price_tv, "field 'dishesPriceTv'");
    target.dishesPriceTv = finder.castView(view, R.id.dishes_price_tv, "field 'dishesPriceTv'");
    view = finder.findRequiredView(source, R.id.lay_two, "field 'layTwo'");
    target.layTwo = finder.castView(view, R.id.lay_two, "field 'layTwo'");
    view = finder.findRequiredView(source, R.id.dishes_minus_btn, "field 'dishesMinusBtn'");
    target.dishesMinusBtn = finder.castView(view, R.id.dishes_minus_btn, "field 'dishesMinusBtn'");
    view = finder.findRequiredView(source, R.id.dishes_number_tv, "field 'dishesNumberTv'");
    target.dishesNumberTv = finder.castView(view, R.id.dishes_number_tv, "field 'dishesNumberTv'");
    view = finder.findRequiredView(source, R.id.dishes_plus_btn, "field 'dishesPlusBtn'");
    target.dishesPlusBtn = finder.castView(view, R.id.dishes_plus_btn, "field 'dishesPlusBtn'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  /**
   * Clears exactly the fields that bind set, so the two lists must change together when a view is
   * added or removed.
   */
  @Override public void unbind(T target) {
    target.dishesImage = null;
    target.dishesStatusTv = null;
    target.dishesBtn = null;
    target.dishesNameTv = null;
    target.dishesSaleTv = null;
    target.lay = null;
    target.itemMenuContentPrices = null;
    target.dishesPriceTv = null;
    target.layTwo = null;
    target.dishesMinusBtn = null;
    target.dishesNumberTv = null;
    target.dishesPlusBtn = null;
    target.root = null;
  }
}
