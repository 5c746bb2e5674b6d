/*
 * Fills the six view fields of a ShowMessagelListAdapter row holder from the row view, and clears
 * them again on unbind. ButterKnife.bind in the holder's constructor looks this class up for the
 * holder type.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

public class ShowMessagelListAdapter$ListViewHolder$$ViewBinder<T extends ShowMessagelListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each findRequiredView throws when the id is not in the row, and the quoted text names the
    // field in that error. castView converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.number_tv, "field 'numberTv'");
    target.numberTv = finder.castView(view, R.id.number_tv, "field 'numberTv'");
    view = finder.findRequiredView(source, R.id.logo_tv, "field 'logoTv'");
    // logoTv is declared as a plain View, so the found view is stored without a cast.
    target.logoTv = view;
    view = finder.findRequiredView(source, R.id.type_tv, "field 'typeTv'");
    target.typeTv = finder.castView(view, R.id.type_tv, "field 'typeTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.delet_btn, "field 'deletBtn'");
    target.deletBtn = finder.castView(view, R.id.delet_btn, "field 'deletBtn'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  @Override public void unbind(T target) {
    // Nulling every field drops the holder's references to the row's views.
    target.numberTv = null;
    target.logoTv = null;
    target.typeTv = null;
    target.timeTv = null;
    target.deletBtn = null;
    target.root = null;
  }
}
