/*
 * Binds the views of MyBottomDialog by id into the target's fields and wires the clear button, as
 * ButterKnife does for @Bind and @OnClick. bind looks up each required view in the source, casts
 * it to the field's declared type and stores it. unbind sets the same four fields back to null.
 */
package com.seldato.mykitchen.support.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

public class MyBottomDialog$$ViewBinder<T extends MyBottomDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.clear_btn, "field 'clearBtn' and method 'onClick'");
    target.clearBtn = finder.castView(view, R.id.clear_btn, "field 'clearBtn'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so
    // target.onClick runs once for a burst of rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.shopping_recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.shopping_recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shopName'");
    target.shopName = finder.castView(view, R.id.shop_name, "field 'shopName'");
    view = finder.findRequiredView(source, R.id.shopping_head_recyclerView, "field 'shoppingHeadRecyclerView'");
    target.shoppingHeadRecyclerView = finder.castView(view, R.id.shopping_head_recyclerView, "field 'shoppingHeadRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.clearBtn = null;
    target.recyclerView = null;
    target.shopName = null;
    target.shoppingHeadRecyclerView = null;
  }
}
