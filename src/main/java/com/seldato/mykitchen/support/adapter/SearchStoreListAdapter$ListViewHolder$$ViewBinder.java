/*
 * Connects the name, address and root views of a store search row to a
 * SearchStoreListAdapter.ListViewHolder through ButterKnife. unbind clears all three fields.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

public class SearchStoreListAdapter$ListViewHolder$$ViewBinder<T extends SearchStoreListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required: a missing id or a view of the wrong type stops binding with an error
    // naming the field.
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.address_tv, "field 'addressTv'");
    target.addressTv = finder.castView(view, R.id.address_tv, "field 'addressTv'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  @Override public void unbind(T target) {
    target.nameTv = null;
    target.addressTv = null;
    target.root = null;
  }
}
