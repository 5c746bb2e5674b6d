/*
 * Binds a SelectDishesListAdapter.ViewHolder to its row views for ButterKnife, which finds this
 * class by its name when the holder calls ButterKnife.bind. bind looks up each of the five ids in
 * the source view and stores the cast view in the matching holder field. unbind clears those
 * fields again.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

public class SelectDishesListAdapter$ViewHolder$$ViewBinder<T extends SelectDishesListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with an error naming the quoted field when the id is missing
        // from the row, so a layout lacking any of these ids cannot bind. castView then casts the
        // view to the field's declared type.
        view = finder.findRequiredView(source, R.id.dishes_image, "field 'dishesImage'");
        target.dishesImage = finder.castView(view, R.id.dishes_image, "field 'dishesImage'");
        view = finder.findRequiredView(source, R.id.dishes_name, "field 'dishesName'");
        target.dishesName = finder.castView(view, R.id.dishes_name, "field 'dishesName'");
        view = finder.findRequiredView(source, R.id.dishes_price_name, "field 'dishesPriceName'");
        target.dishesPriceName = finder.castView(view, R.id.dishes_price_name, "field 'dishesPriceName'");
        view = finder.findRequiredView(source, R.id.dishes_sales_number, "field 'dishesSalesNumber'");
        target.dishesSalesNumber = finder.castView(view, R.id.dishes_sales_number, "field 'dishesSalesNumber'");
        view = finder.findRequiredView(source, R.id.dishes_status_tv, "field 'dishesStatusTv'");
        target.dishesStatusTv = finder.castView(view, R.id.dishes_status_tv, "field 'dishesStatusTv'");
    }

    @Override
    public void unbind(T target) {
        // Setting the fields to null drops the holder's references to views it no longer uses.
        target.dishesImage = null;
        target.dishesName = null;
        target.dishesPriceName = null;
        target.dishesSalesNumber = null;
        target.dishesStatusTv = null;
    }

}
