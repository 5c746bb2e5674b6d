/*
 * Wires the views of UpdatePersonInfoActivity's layout into its fields and sends their clicks to
 * its single onClick handler. bind looks up each of ten views by id on the source, casts it to the
 * field's declared type and stores it on the target. The six clickable views get a listener that
 * passes the clicked view to target.onClick, which then switches on the view id. unbind clears the
 * same ten fields so the target stops holding the views.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

public class UpdatePersonInfoActivity$$ViewBinder<T extends UpdatePersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached right after its own
    // findRequiredView and before the next lookup overwrites view.
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every view
    // listed here must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.name_edit, "field 'nameEdit'");
    target.nameEdit = finder.castView(view, R.id.name_edit, "field 'nameEdit'");
    view = finder.findRequiredView(source, R.id.male_checkbox, "field 'maleCheckbox'");
    target.maleCheckbox = finder.castView(view, R.id.male_checkbox, "field 'maleCheckbox'");
    view = finder.findRequiredView(source, R.id.female_checkbox, "field 'femaleCheckbox'");
    target.femaleCheckbox = finder.castView(view, R.id.female_checkbox, "field 'femaleCheckbox'");
    // The female and male rows are the clickable targets, while their checkboxes are only bound as
    // fields and get no listener here.
    view = finder.findRequiredView(source, R.id.female_btn, "field 'femaleBtn' and method 'onClick'");
    target.femaleBtn = finder.castView(view, R.id.female_btn, "field 'femaleBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.male_btn, "field 'maleBtn' and method 'onClick'");
    target.maleBtn = finder.castView(view, R.id.male_btn, "field 'maleBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_edit, "field 'phoneEdit'");
    target.phoneEdit = finder.castView(view, R.id.phone_edit, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.address_tv, "field 'addressTv' and method 'onClick'");
    target.addressTv = finder.castView(view, R.id.address_tv, "field 'addressTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mark_tv, "field 'markTv' and method 'onClick'");
    target.markTv = finder.castView(view, R.id.mark_tv, "field 'markTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The view with id add_btn is stored in the updateBtn field, and onClick still matches it by
    // R.id.add_btn to run the update.
    view = finder.findRequiredView(source, R.id.add_btn, "field 'updateBtn' and method 'onClick'");
    target.updateBtn = finder.castView(view, R.id.add_btn, "field 'updateBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears all ten fields that bind set; the click listeners attached to the views are not removed
   * here.
   */
  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.nameEdit = null;
    target.maleCheckbox = null;
    target.femaleCheckbox = null;
    target.femaleBtn = null;
    target.maleBtn = null;
    target.phoneEdit = null;
    target.addressTv = null;
    target.markTv = null;
    target.updateBtn = null;
  }
}
