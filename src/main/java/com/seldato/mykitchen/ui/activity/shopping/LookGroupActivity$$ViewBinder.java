/*
 * Connects LookGroupActivity's fifteen view fields to the views with matching ids, and releases
 * them again. ButterKnife.bind calls bind, which looks up each id with findRequiredView and casts
 * the view to the field's declared type with castView. unbind sets every one of those fields back
 * to null. Both methods cover the same fields, so a field added to one must be added to the other.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.view.View;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

/**
 * The bound T extends LookGroupActivity lets the same binder serve subclasses. Because it writes
 * straight into the target's fields, those fields cannot be private.
 */
public class LookGroupActivity$$ViewBinder<T extends LookGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and its message includes the
    // quoted field description. So every listed view must exist when binding happens. castView
    // likewise fails if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.start_time_tv, "field 'startTimeTv'");
    target.startTimeTv = finder.castView(view, R.id.start_time_tv, "field 'startTimeTv'");
    view = finder.findRequiredView(source, R.id.stop_time_tv, "field 'stopTimeTv'");
    target.stopTimeTv = finder.castView(view, R.id.stop_time_tv, "field 'stopTimeTv'");
    view = finder.findRequiredView(source, R.id.old_price_tv, "field 'oldPriceTv'");
    target.oldPriceTv = finder.castView(view, R.id.old_price_tv, "field 'oldPriceTv'");
    view = finder.findRequiredView(source, R.id.new_price_tv, "field 'newPriceTv'");
    target.newPriceTv = finder.castView(view, R.id.new_price_tv, "field 'newPriceTv'");
    view = finder.findRequiredView(source, R.id.number_tv, "field 'numberTv'");
    target.numberTv = finder.castView(view, R.id.number_tv, "field 'numberTv'");
    view = finder.findRequiredView(source, R.id.sale_number_tv, "field 'saleNumberTv'");
    target.saleNumberTv = finder.castView(view, R.id.sale_number_tv, "field 'saleNumberTv'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.rule_tv, "field 'ruleTv'");
    target.ruleTv = finder.castView(view, R.id.rule_tv, "field 'ruleTv'");
    view = finder.findRequiredView(source, R.id.plan_start_time_tv, "field 'planStartTimeTv'");
    target.planStartTimeTv = finder.castView(view, R.id.plan_start_time_tv, "field 'planStartTimeTv'");
    view = finder.findRequiredView(source, R.id.plan_stop_time_tv, "field 'planStopTimeTv'");
    target.planStopTimeTv = finder.castView(view, R.id.plan_stop_time_tv, "field 'planStopTimeTv'");
    view = finder.findRequiredView(source, R.id.dishes_lv, "field 'dishesLv'");
    target.dishesLv = finder.castView(view, R.id.dishes_lv, "field 'dishesLv'");
    view = finder.findRequiredView(source, R.id.select_dishes_root, "field 'selectDishesRoot'");
    target.selectDishesRoot = finder.castView(view, R.id.select_dishes_root, "field 'selectDishesRoot'");
    view = finder.findRequiredView(source, R.id.collection_btn, "field 'collectionBtn'");
    target.collectionBtn = finder.castView(view, R.id.collection_btn, "field 'collectionBtn'");
    view = finder.findRequiredView(source, R.id.buy_btn, "field 'buyBtn'");
    target.buyBtn = finder.castView(view, R.id.buy_btn, "field 'buyBtn'");
  }

  @Override
  public void unbind(T target) {
    target.titleTv = null;
    target.startTimeTv = null;
    target.stopTimeTv = null;
    target.oldPriceTv = null;
    target.newPriceTv = null;
    target.numberTv = null;
    target.saleNumberTv = null;
    target.contentTv = null;
    target.ruleTv = null;
    target.planStartTimeTv = null;
    target.planStopTimeTv = null;
    target.dishesLv = null;
    target.selectDishesRoot = null;
    target.collectionBtn = null;
    target.buyBtn = null;
  }
}
