/*
 * Binds the views of ReportStoreActivity by id and wires its click handling. bind looks up eleven
 * views through the finder and stores each one in the matching field of the activity. It routes
 * clicks on the back, select-image and submit views to the activity's single onClick method.
 * unbind clears the same eleven fields.
 */
package com.seldato.mykitchen.ui.activity.mycomment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

public class ReportStoreActivity$$ViewBinder<T extends com.seldato.mykitchen.ui.activity.mycomment.ReportStoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener collapses rapid repeat taps, so a double tap on these buttons
    // reaches onClick once. The three listeners are identical and rely on onClick switching on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // These views only receive fields and no listener, so taps on them never reach onClick.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.store_name_tv, "field 'storeNameTv'");
    target.storeNameTv = finder.castView(view, R.id.store_name_tv, "field 'storeNameTv'");
    view = finder.findRequiredView(source, R.id.show_one_image, "field 'showOneImage'");
    target.showOneImage = finder.castView(view, R.id.show_one_image, "field 'showOneImage'");
    view = finder.findRequiredView(source, R.id.show_two_image, "field 'showTwoImage'");
    target.showTwoImage = finder.castView(view, R.id.show_two_image, "field 'showTwoImage'");
    view = finder.findRequiredView(source, R.id.show_three_image, "field 'showThreeImage'");
    target.showThreeImage = finder.castView(view, R.id.show_three_image, "field 'showThreeImage'");
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'ratingbar'");
    target.ratingbar = finder.castView(view, R.id.ratingbar, "field 'ratingbar'");
  }

  /**
   * Clears every field set in bind so the activity no longer holds references to the inflated
   * views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.allAssessEdit = null;
    target.selectImage = null;
    target.textNumberTv = null;
    target.submitBtn = null;
    target.titleTv = null;
    target.storeNameTv = null;
    target.showOneImage = null;
    target.showTwoImage = null;
    target.showThreeImage = null;
    target.ratingbar = null;
  }
}
