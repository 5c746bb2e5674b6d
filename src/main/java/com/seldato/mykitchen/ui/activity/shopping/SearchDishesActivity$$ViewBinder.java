/*
 * Copies thirteen views from the activity's layout into the matching fields of a
 * SearchDishesActivity, looking each one up by resource id. It gives three of them (the back,
 * bottom-bar and submit buttons) click listeners that forward to the activity's single
 * onClick(View), which tells them apart by view id. bind has to run before the activity touches
 * any of these fields. unbind sets all thirteen fields back to null.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

public class SearchDishesActivity$$ViewBinder<T extends com.seldato.mykitchen.ui.activity.shopping.SearchDishesActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView and then cast to its field type with castView; the
   * quoted description names the field (and the method, if any) in the error raised when the view
   * is missing or has the wrong type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener drops a second tap that arrives before the first has been handled,
    // so a double tap on this button calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    target.errorTitle = finder.castView(view, R.id.error_title, "field 'errorTitle'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.search_name_tv, "field 'searchNameTv'");
    target.searchNameTv = finder.castView(view, R.id.search_name_tv, "field 'searchNameTv'");
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
    target.searchBtn = finder.castView(view, R.id.search_btn, "field 'searchBtn'");
    view = finder.findRequiredView(source, R.id.shopping_car, "field 'shoppingCar'");
    target.shoppingCar = finder.castView(view, R.id.shopping_car, "field 'shoppingCar'");
    view = finder.findRequiredView(source, R.id.select_number_tv, "field 'selectNumberTv'");
    target.selectNumberTv = finder.castView(view, R.id.select_number_tv, "field 'selectNumberTv'");
    view = finder.findRequiredView(source, R.id.select_all_price_tv, "field 'selectAllPriceTv'");
    target.selectAllPriceTv = finder.castView(view, R.id.select_all_price_tv, "field 'selectAllPriceTv'");
    view = finder.findRequiredView(source, R.id.bottom_bar_btn, "field 'bottomBarBtn' and method 'onClick'");
    target.bottomBarBtn = finder.castView(view, R.id.bottom_bar_btn, "field 'bottomBarBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.search_result_tv, "field 'searchResultTv'");
    target.searchResultTv = finder.castView(view, R.id.search_result_tv, "field 'searchResultTv'");
    view = finder.findRequiredView(source, R.id.search_result_ll, "field 'searchResultLl'");
    target.searchResultLl = finder.castView(view, R.id.search_result_ll, "field 'searchResultLl'");
  }

  /**
   * Clears the field references only; the click listeners set in bind remain on the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.errorTitle = null;
    target.recyclerView = null;
    target.searchNameTv = null;
    target.searchBtn = null;
    target.shoppingCar = null;
    target.selectNumberTv = null;
    target.selectAllPriceTv = null;
    target.bottomBarBtn = null;
    target.submitBtn = null;
    target.progress = null;
    target.searchResultTv = null;
    target.searchResultLl = null;
  }
}
