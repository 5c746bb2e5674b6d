/*
 * Connects a SelectDishesActivity's views to its fields and routes three button clicks to its
 * onClick. bind looks up nine views by id in source and casts each into the matching field on
 * target. It gives the back, collection and search buttons a debouncing listener that forwards the
 * clicked view to target.onClick. unbind sets the same nine fields back to null, so any field used
 * after unbind and before the next bind is null.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

public class SelectDishesActivity$$ViewBinder<T extends SelectDishesActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required, so the layout must contain all nine ids. A missing one makes
   * the lookup throw, and the third argument names the field and method in that error. Each view
   * is cast to the declared type of its field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // The debouncing listener drops rapid repeat clicks and passes one through to target.onClick.
    // onClick then tells the three buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_head_image, "field 'storeHeadImage'");
    target.storeHeadImage = finder.castView(view, R.id.store_head_image, "field 'storeHeadImage'");
    view = finder.findRequiredView(source, R.id.store_name_tv, "field 'storeNameTv'");
    target.storeNameTv = finder.castView(view, R.id.store_name_tv, "field 'storeNameTv'");
    view = finder.findRequiredView(source, R.id.store_notice_tv, "field 'storeNoticeTv'");
    target.storeNoticeTv = finder.castView(view, R.id.store_notice_tv, "field 'storeNoticeTv'");
    view = finder.findRequiredView(source, R.id.tab_title, "field 'tabTitle'");
    target.tabTitle = finder.castView(view, R.id.tab_title, "field 'tabTitle'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.collection_btn, "field 'collectionBtn' and method 'onClick'");
    target.collectionBtn = finder.castView(view, R.id.collection_btn, "field 'collectionBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onClick'");
    target.searchBtn = finder.castView(view, R.id.search_btn, "field 'searchBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_bar, "field 'actionBar'");
    target.actionBar = finder.castView(view, R.id.action_bar, "field 'actionBar'");
  }

  /**
   * Only the field references are cleared here. The click listeners set in bind stay attached to
   * the views.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.storeHeadImage = null;
    target.storeNameTv = null;
    target.storeNoticeTv = null;
    target.tabTitle = null;
    target.viewPager = null;
    target.collectionBtn = null;
    target.searchBtn = null;
    target.actionBar = null;
  }
}
