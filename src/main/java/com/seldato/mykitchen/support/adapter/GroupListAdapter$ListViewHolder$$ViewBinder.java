/*
 * Copies seven views from a group-buy row into the row holder's fields, and clears those fields
 * again. bind looks up each id in the source, casts the view to the field's declared type and
 * stores it. unbind sets the same seven fields back to null, so the holder stops referencing the
 * views.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

public class GroupListAdapter$ListViewHolder$$ViewBinder<T extends GroupListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text names the field in the error ButterKnife raises when the id is absent from the
   * layout. A missing view therefore fails here at bind rather than later as a null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_image, "field 'groupImage'");
    target.groupImage = finder.castView(view, R.id.group_image, "field 'groupImage'");
    view = finder.findRequiredView(source, R.id.group_btn, "field 'groupBtn'");
    target.groupBtn = finder.castView(view, R.id.group_btn, "field 'groupBtn'");
    view = finder.findRequiredView(source, R.id.team_name, "field 'teamName'");
    target.teamName = finder.castView(view, R.id.team_name, "field 'teamName'");
    view = finder.findRequiredView(source, R.id.team_old_price, "field 'teamOldPrice'");
    target.teamOldPrice = finder.castView(view, R.id.team_old_price, "field 'teamOldPrice'");
    view = finder.findRequiredView(source, R.id.team_new_price, "field 'teamNewPrice'");
    target.teamNewPrice = finder.castView(view, R.id.team_new_price, "field 'teamNewPrice'");
    view = finder.findRequiredView(source, R.id.buy_btn, "field 'buyBtn'");
    target.buyBtn = finder.castView(view, R.id.buy_btn, "field 'buyBtn'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  @Override public void unbind(T target) {
    target.groupImage = null;
    target.groupBtn = null;
    target.teamName = null;
    target.teamOldPrice = null;
    target.teamNewPrice = null;
    target.buyBtn = null;
    target.root = null;
  }
}
