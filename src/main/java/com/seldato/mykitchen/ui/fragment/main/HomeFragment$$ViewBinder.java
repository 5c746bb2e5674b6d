/*
 * Connects HomeFragment to its inflated layout: bind looks up six views by id, throwing if the
 * layout lacks any of them, and casts each one into the matching target field. Clicks on the
 * search, address and pop buttons all go to the single target.onClick, which tells them apart by
 * view id. unbind is the reverse of bind and clears the same six fields.
 */
package com.seldato.mykitchen.ui.fragment.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address_tv, "field 'addressTv'");
    target.addressTv = finder.castView(view, R.id.address_tv, "field 'addressTv'");
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onClick'");
    target.searchBtn = finder.castView(view, R.id.search_btn, "field 'searchBtn'");
    // A debouncing listener ignores a second click, on any button using one, that arrives before
    // the main thread has run again after the first, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.address_btn, "field 'addressBtn' and method 'onClick'");
    target.addressBtn = finder.castView(view, R.id.address_btn, "field 'addressBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    target.errorTitle = finder.castView(view, R.id.error_title, "field 'errorTitle'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.pop_btn, "field 'popBtn' and method 'onClick'");
    target.popBtn = finder.castView(view, R.id.pop_btn, "field 'popBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the old view tree be collected while the fragment lives on; after
    // this the fragment must not touch these views until the next bind.
    target.addressTv = null;
    target.searchBtn = null;
    target.addressBtn = null;
    target.errorTitle = null;
    target.recyclerView = null;
    target.popBtn = null;
  }
}
