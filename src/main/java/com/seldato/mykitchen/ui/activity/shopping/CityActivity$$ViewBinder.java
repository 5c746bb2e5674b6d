/*
 * Binds CityActivity's back button, city list and letter index bar by id, and sends back-button
 * taps to the activity's no-argument onClick. unbind clears all three fields.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.citylist.view.LetterListView;
import com.seldato.mykitchen.R;

public class CityActivity$$ViewBinder<T extends CityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // The debounced listener calls onClick without passing the view, since the back button is the
    // only view wired to it here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.city_container, "field 'cityContainer'");
    target.cityContainer = finder.castView(view, R.id.city_container, "field 'cityContainer'");
    // Like the other two lookups, this throws at bind time if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.letter_container, "field 'letterContainer'");
    target.letterContainer = finder.castView(view, R.id.letter_container, "field 'letterContainer'");
  }

  /**
   * Nulls the same three fields bind assigned.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.cityContainer = null;
    target.letterContainer = null;
  }
}
