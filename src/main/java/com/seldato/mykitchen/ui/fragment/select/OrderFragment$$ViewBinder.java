/*
 * Binds OrderFragment's views from its layout by resource id and clears them again. bind looks up
 * each required view in source, casts it into the matching field of target, and sends clicks on
 * the submit button and the bottom bar to target.onClick through a debouncing listener. unbind
 * sets the same eight fields back to null.
 */
package com.seldato.mykitchen.ui.fragment.select;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

/**
 * Typed to OrderFragment or a subclass, so bind can write straight into the fragment's
 * package-visible view fields.
 */
public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes the same two steps: findRequiredView fails with the quoted description if
    // the id is absent from source, and castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.menu_recyclerView, "field 'menuRecyclerView'");
    target.menuRecyclerView = finder.castView(view, R.id.menu_recyclerView, "field 'menuRecyclerView'");
    view = finder.findRequiredView(source, R.id.dishes_recyclerView, "field 'dishesRecyclerView'");
    target.dishesRecyclerView = finder.castView(view, R.id.dishes_recyclerView, "field 'dishesRecyclerView'");
    view = finder.findRequiredView(source, R.id.select_all_price_tv, "field 'selectAllPriceTv'");
    target.selectAllPriceTv = finder.castView(view, R.id.select_all_price_tv, "field 'selectAllPriceTv'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    // Both listeners forward to the same target.onClick, which tells the two views apart by id;
    // the debouncing base class drops clicks that follow one another too quickly.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.bottom_bar_btn, "field 'bottomBarBtn' and method 'onClick'");
    target.bottomBarBtn = finder.castView(view, R.id.bottom_bar_btn, "field 'bottomBarBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.shopping_car, "field 'shoppingCar'");
    target.shoppingCar = finder.castView(view, R.id.shopping_car, "field 'shoppingCar'");
    view = finder.findRequiredView(source, R.id.select_number_tv, "field 'selectNumberTv'");
    target.selectNumberTv = finder.castView(view, R.id.select_number_tv, "field 'selectNumberTv'");
    view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    target.errorTitle = finder.castView(view, R.id.error_title, "field 'errorTitle'");
  }

  @Override
  public void unbind(T target) {
    // Reached through ButterKnife.unbind in OrderFragment.onDestroyView, so the fragment keeps no
    // references to a destroyed view hierarchy.
    target.menuRecyclerView = null;
    target.dishesRecyclerView = null;
    target.selectAllPriceTv = null;
    target.submitBtn = null;
    target.bottomBarBtn = null;
    target.shoppingCar = null;
    target.selectNumberTv = null;
    target.errorTitle = null;
  }
}
