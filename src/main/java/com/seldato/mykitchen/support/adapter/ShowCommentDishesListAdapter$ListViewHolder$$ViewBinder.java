/*
 * Connects ShowCommentDishesListAdapter.ListViewHolder to its row. bind finds the name text and
 * the two rating image views by id and assigns them, cast to the field types. unbind sets the
 * three fields back to null.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

public class ShowCommentDishesListAdapter$ListViewHolder$$ViewBinder<T extends ShowCommentDishesListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with this field description when the id is absent, so the
        // holder's constructor fails instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.dishes_name_tv, "field 'dishesNameTv'");
        target.dishesNameTv = finder.castView(view, R.id.dishes_name_tv, "field 'dishesNameTv'");
        view = finder.findRequiredView(source, R.id.good_assess_btn, "field 'goodAssessBtn'");
        target.goodAssessBtn = finder.castView(view, R.id.good_assess_btn, "field 'goodAssessBtn'");
        view = finder.findRequiredView(source, R.id.bad_assess_btn, "field 'badAssessBtn'");
        target.badAssessBtn = finder.castView(view, R.id.bad_assess_btn, "field 'badAssessBtn'");
    }

    @Override
    public void unbind(T target) {
        target.dishesNameTv = null;
        target.goodAssessBtn = null;
        target.badAssessBtn = null;
    }

}
