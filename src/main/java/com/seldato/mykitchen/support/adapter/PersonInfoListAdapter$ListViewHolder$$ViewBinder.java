/*
 * Fills the eleven view fields of a PersonInfoListAdapter.ListViewHolder from an inflated address
 * row, and later clears them. bind looks up each id through ButterKnife's Finder and casts the
 * found view to the type declared on the holder field. unbind sets each of those fields back to
 * null. The ids and field names here have to stay in step with the @Bind annotations on the
 * holder.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

public class PersonInfoListAdapter$ListViewHolder$$ViewBinder<T extends PersonInfoListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required. A row layout missing any of these ids, or holding a view of a
   * different class under one, fails when the holder is created, and the message carries the
   * quoted field name.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.sex_image, "field 'sexImage'");
    target.sexImage = finder.castView(view, R.id.sex_image, "field 'sexImage'");
    view = finder.findRequiredView(source, R.id.default_address_tv, "field 'defaultAddressTv'");
    target.defaultAddressTv = finder.castView(view, R.id.default_address_tv, "field 'defaultAddressTv'");
    view = finder.findRequiredView(source, R.id.phone_tv, "field 'phoneTv'");
    target.phoneTv = finder.castView(view, R.id.phone_tv, "field 'phoneTv'");
    view = finder.findRequiredView(source, R.id.address_tv, "field 'addressTv'");
    target.addressTv = finder.castView(view, R.id.address_tv, "field 'addressTv'");
    view = finder.findRequiredView(source, R.id.label_tv, "field 'labelTv'");
    target.labelTv = finder.castView(view, R.id.label_tv, "field 'labelTv'");
    view = finder.findRequiredView(source, R.id.checkbox_image, "field 'checkboxImage'");
    target.checkboxImage = finder.castView(view, R.id.checkbox_image, "field 'checkboxImage'");
    view = finder.findRequiredView(source, R.id.set_default_tv, "field 'setDefaultTv'");
    target.setDefaultTv = finder.castView(view, R.id.set_default_tv, "field 'setDefaultTv'");
    view = finder.findRequiredView(source, R.id.set_default_btn, "field 'setDefaultBtn'");
    target.setDefaultBtn = finder.castView(view, R.id.set_default_btn, "field 'setDefaultBtn'");
    view = finder.findRequiredView(source, R.id.delet_btn, "field 'deletBtn'");
    target.deletBtn = finder.castView(view, R.id.delet_btn, "field 'deletBtn'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  /**
   * After this, all of the holder's view fields are null, so code that touches them must not run
   * once the holder is unbound.
   */
  @Override public void unbind(T target) {
    target.nameTv = null;
    target.sexImage = null;
    target.defaultAddressTv = null;
    target.phoneTv = null;
    target.addressTv = null;
    target.labelTv = null;
    target.checkboxImage = null;
    target.setDefaultTv = null;
    target.setDefaultBtn = null;
    target.deletBtn = null;
    target.root = null;
  }
}
