/*
 * Wires the five view fields of an exchange row holder to its row layout and clears them again.
 * bind finds each required id in source and casts it to the field's type, failing with the quoted
 * field name if an id is missing. unbind sets the same five fields back to null.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

public class ExchangeListAdapter$ListViewHolder$$ViewBinder<T extends ExchangeListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A failed lookup stops the method, so the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");

    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");

    view = finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.date_tv, "field 'dateTv'");

    view = finder.findRequiredView(source, R.id.number_tv, "field 'numberTv'");
    target.numberTv = finder.castView(view, R.id.number_tv, "field 'numberTv'");

    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.nameTv = null;
    target.dateTv = null;
    target.numberTv = null;
    target.root = null;
  }
}
