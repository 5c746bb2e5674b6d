/*
 * Wires ShowIntegralListAdapter.ListViewHolder to the number, type and time text views of its row.
 * Each view is found by id and cast to the field type, and unbind clears the three fields.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

public class ShowIntegralListAdapter$ListViewHolder$$ViewBinder<T extends ShowIntegralListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id makes findRequiredView throw with the quoted field name, which stops the
        // bind.
        view = finder.findRequiredView(source, R.id.number_tv, "field 'numberTv'");
        target.numberTv = finder.castView(view, R.id.number_tv, "field 'numberTv'");
        view = finder.findRequiredView(source, R.id.type_tv, "field 'typeTv'");
        target.typeTv = finder.castView(view, R.id.type_tv, "field 'typeTv'");
        view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
        target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    }

    @Override
    public void unbind(T target) {
        target.numberTv = null;
        target.typeTv = null;
        target.timeTv = null;
    }

}
