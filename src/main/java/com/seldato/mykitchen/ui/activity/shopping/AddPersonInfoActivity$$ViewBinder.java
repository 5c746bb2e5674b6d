/*
 * Connects the add-person screen's layout views to AddPersonInfoActivity fields and sends taps on
 * six of them to its single onClick handler. ButterKnife calls bind after the content view is set.
 * Each view is looked up by id, cast to the field's type and assigned. unbind later clears every
 * field that bind set, so the activity stops holding its views.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;
import com.seldato.mykitchen.support.widget.SmoothCheckBox;

/**
 * Bounded by AddPersonInfoActivity so the fields and onClick it writes to are reachable; those
 * fields are package-private, which this direct assignment needs.
 */
public class AddPersonInfoActivity$$ViewBinder<T extends AddPersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws if its id is absent from source, and the quoted text names the field and
   * method in that error. A layout missing any of these ids therefore fails at bind time rather
   * than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // The debounced listener drops further taps until the main thread re-enables it. Every wired
    // view passes itself, so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.name_edit, "field 'nameEdit'");
    target.nameEdit = finder.castView(view, R.id.name_edit, "field 'nameEdit'");
    // Neither checkbox gets a click listener; their checked state is set from the enclosing
    // femaleBtn and maleBtn rows through onClick.
    view = finder.findRequiredView(source, R.id.male_checkbox, "field 'maleCheckbox'");
    target.maleCheckbox = finder.castView(view, R.id.male_checkbox, "field 'maleCheckbox'");
    view = finder.findRequiredView(source, R.id.female_checkbox, "field 'femaleCheckbox'");
    target.femaleCheckbox = finder.castView(view, R.id.female_checkbox, "field 'femaleCheckbox'");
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
    // addressTv and markTv are text views but still take taps: onClick opens the location picker
    // and the tag picker from them.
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
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'onClick'");
    target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last binding, with no listener; its text is appended to the picked address when the record
    // is sent.
    view = finder.findRequiredView(source, R.id.address_detail_tv, "field 'addressDetailTv'");
    target.addressDetailTv = finder.castView(view, R.id.address_detail_tv, "field 'addressDetailTv'");
  }

  /**
   * Nulls exactly the eleven fields bind assigned; the click listeners are not removed from the
   * views here.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.nameEdit = null;
    target.maleCheckbox = null;
    target.femaleCheckbox = null;
    target.femaleBtn = null;
    target.maleBtn = null;
    target.phoneEdit = null;
    target.addressTv = null;
    target.markTv = null;
    target.addBtn = null;
    target.addressDetailTv = null;
  }
}
