/*
 * Fills and clears the two fields of HeadListAdapter's row holder from its inflated item view. The
 * label is cast to TextView, and the underline is kept as a plain View, so it needs no cast. A
 * missing id makes findRequiredView fail with the field description.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

public class HeadListAdapter$ListViewHolder$$ViewBinder<T extends HeadListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_head_text_tv, "field 'myHeadTextTv'");
    target.myHeadTextTv = finder.castView(view, R.id.my_head_text_tv, "field 'myHeadTextTv'");
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.bottomLine = view;
  }

  @Override public void unbind(T target) {
    target.myHeadTextTv = null;
    target.bottomLine = null;
  }
}
