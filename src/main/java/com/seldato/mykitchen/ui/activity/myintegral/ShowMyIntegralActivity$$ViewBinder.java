/*
 * Wires the integral screen's views into its fields once the layout is set. bind looks up the back
 * button, the error text and the refresh list by id, casts each one to its field type and sends
 * back-button clicks to the activity's onClick. unbind clears all three fields.
 */
package com.seldato.mykitchen.ui.activity.myintegral;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

import space.sye.z.library.RefreshRecyclerView;

public class ShowMyIntegralActivity$$ViewBinder<T extends ShowMyIntegralActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails during bind if the id is not in the layout, so a missing view shows
    // up as soon as the screen opens.
    view = (View) finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
    target.errorTitle = (TextView) finder.castView(view, R.id.error_title, "field 'errorTitle'");
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RefreshRecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    // After this the fields are null, so code that runs later must check them, as the activity's
    // delayed refresh and onStop do.
    target.backBtn = null;
    target.errorTitle = null;
    target.recyclerView = null;
  }
}
