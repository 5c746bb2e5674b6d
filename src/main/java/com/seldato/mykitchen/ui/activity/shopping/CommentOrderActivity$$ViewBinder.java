/*
 * Binds the views of the order comment layout to CommentOrderActivity's fields and wires its click
 * handling, in the form ButterKnife's ViewBinder interface expects. bind looks up each view by id
 * in source through the Finder, casts it to the field's declared type and stores it on the target.
 * The back, image-select and submit views also get a debouncing click listener that forwards to
 * target.onClick. unbind clears every field that bind assigned, so the fields are usable only
 * between the two calls.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.RatingBar;
import com.seldato.mykitchen.support.widget.TagCloudView;

public class CommentOrderActivity$$ViewBinder<T extends com.seldato.mykitchen.ui.activity.shopping.CommentOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent from source, so all twelve
    // views must exist in the layout; the description names both the field and the method because
    // this view feeds both.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick once; the clicked view is passed on, and onClick tells the three buttons
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound only as fields need no listener; castView converts the found View to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'ratingbar'");
    target.ratingbar = finder.castView(view, R.id.ratingbar, "field 'ratingbar'");
    view = finder.findRequiredView(source, R.id.tag_cloud, "field 'tagCloud'");
    target.tagCloud = finder.castView(view, R.id.tag_cloud, "field 'tagCloud'");
    view = finder.findRequiredView(source, R.id.lable_ll, "field 'lableLl'");
    target.lableLl = finder.castView(view, R.id.lable_ll, "field 'lableLl'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.all_assess_edit, "field 'allAssessEdit'");
    target.allAssessEdit = finder.castView(view, R.id.all_assess_edit, "field 'allAssessEdit'");
    view = finder.findRequiredView(source, R.id.select_image, "field 'selectImage' and method 'onClick'");
    target.selectImage = finder.castView(view, R.id.select_image, "field 'selectImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_number_tv, "field 'textNumberTv'");
    target.textNumberTv = finder.castView(view, R.id.text_number_tv, "field 'textNumberTv'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.show_one_image, "field 'showOneImage'");
    target.showOneImage = finder.castView(view, R.id.show_one_image, "field 'showOneImage'");
    view = finder.findRequiredView(source, R.id.show_two_image, "field 'showTwoImage'");
    target.showTwoImage = finder.castView(view, R.id.show_two_image, "field 'showTwoImage'");
    view = finder.findRequiredView(source, R.id.show_three_image, "field 'showThreeImage'");
    target.showThreeImage = finder.castView(view, R.id.show_three_image, "field 'showThreeImage'");
  }

  @Override
  public void unbind(T target) {
    // Each field is set to null so the activity drops its references to the layout's views; any
    // use of them after unbind sees null.
    target.backBtn = null;
    target.ratingbar = null;
    target.tagCloud = null;
    target.lableLl = null;
    target.recyclerView = null;
    target.allAssessEdit = null;
    target.selectImage = null;
    target.textNumberTv = null;
    target.submitBtn = null;
    target.showOneImage = null;
    target.showTwoImage = null;
    target.showThreeImage = null;
  }
}
