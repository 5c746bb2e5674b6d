/*
 * Finds the four views of a ShowVoucheredListAdapter row by id, stores them on its holder, and
 * clears them on unbind.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

public class ShowVoucheredListAdapter$ListViewHolder$$ViewBinder<T extends ShowVoucheredListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when an id is missing, naming the quoted field. castView converts
    // each view to its declared type, which is LinearLayout for root.
    view = finder.findRequiredView(source, R.id.number_tv, "field 'numberTv'");
    target.numberTv = finder.castView(view, R.id.number_tv, "field 'numberTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.rule_tv, "field 'ruleTv'");
    target.ruleTv = finder.castView(view, R.id.rule_tv, "field 'ruleTv'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields releases the row views the holder refers to.
    target.numberTv = null;
    target.timeTv = null;
    target.ruleTv = null;
    target.root = null;
  }
}
