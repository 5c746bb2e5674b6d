/*
 * Binds the views of RtspVideoPlayActivity's layout to its fields, then clears them again. bind
 * looks up each id in the source, casts the view to the field's type and stores it on the target.
 * The back button also gets a click listener that forwards to the target's onClick. unbind sets
 * the same five fields back to null, so the activity stops holding the views.
 */
package com.seldato.mykitchen.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.dinus.com.loadingdrawable.LoadingView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;
import com.symera.video.MyGLSurfaceView;

public class RtspVideoPlayActivity$$ViewBinder<T extends RtspVideoPlayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method in that failure.
    view = (View) finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // The debouncing listener filters rapid repeat taps before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.surfaceView, "field 'surfaceView'");
    target.surfaceView = (MyGLSurfaceView) finder.castView(view, R.id.surfaceView, "field 'surfaceView'");
    view = (View) finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = (RelativeLayout) finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = (View) finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBar = (LinearLayout) finder.castView(view, R.id.bottom_bar, "field 'bottomBar'");
    view = (View) finder.findRequiredView(source, R.id.collision_view, "field 'collisionView'");
    target.collisionView = (LoadingView) finder.castView(view, R.id.collision_view, "field 'collisionView'");
  }

  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.surfaceView = null;
    target.topBar = null;
    target.bottomBar = null;
    target.collisionView = null;
  }
}
