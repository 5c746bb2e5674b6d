/*
 * Binds a menu category row holder: bind finds the left border, name and selection-count views by
 * id and stores them in the holder, and unbind clears the three fields.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

public class MenuListAdapter$ListViewHolder$$ViewBinder<T extends MenuListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_left_border, "field 'menuLeftBorder'");
    // No cast is needed here because the field is declared as a plain View.
    target.menuLeftBorder = view;
    view = finder.findRequiredView(source, R.id.menu_name_tv, "field 'menuNameTv'");
    target.menuNameTv = finder.castView(view, R.id.menu_name_tv, "field 'menuNameTv'");
    view = finder.findRequiredView(source, R.id.select_number_tv, "field 'selectNumberTv'");
    target.selectNumberTv = finder.castView(view, R.id.select_number_tv, "field 'selectNumberTv'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.menuLeftBorder = null;
    target.menuNameTv = null;
    target.selectNumberTv = null;
  }
}
