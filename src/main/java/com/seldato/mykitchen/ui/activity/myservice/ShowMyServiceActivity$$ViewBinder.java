/*
 * Binds the service screen's back button to its field and sends clicks through a debouncing
 * listener to onClick. unbind clears the field.
 */
package com.seldato.mykitchen.ui.activity.myservice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

public class ShowMyServiceActivity$$ViewBinder<T extends ShowMyServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails during bind if back_btn is missing from the layout. The text names the field and
    // method in that error.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Debouncing keeps a burst of taps from calling onClick repeatedly.
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.backBtn = null;
  }
}
