/*
 * Binds CommentDialog's views from the inflated source into its fields by id, and routes clicks on
 * both buttons to target.onClick. unbind clears the fields afterward.
 */
package com.seldato.mykitchen.support.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

public class CommentDialog$$ViewBinder<T extends CommentDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id, so the layout and the fields must stay
    // in step.
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentEdit'");
    target.contentEdit = finder.castView(view, R.id.content_tv, "field 'contentEdit'");
    view = finder.findRequiredView(source, R.id.btnPositive, "field 'btnPositive' and method 'onClick'");
    target.btnPositive = finder.castView(view, R.id.btnPositive, "field 'btnPositive'");
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnNegative, "field 'btnNegative' and method 'onClick'");
    target.btnNegative = finder.castView(view, R.id.btnNegative, "field 'btnNegative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the view references after the dialog's views are released.
   */
  @Override public void unbind(T target) {
    target.contentEdit = null;
    target.btnPositive = null;
    target.btnNegative = null;
  }
}
