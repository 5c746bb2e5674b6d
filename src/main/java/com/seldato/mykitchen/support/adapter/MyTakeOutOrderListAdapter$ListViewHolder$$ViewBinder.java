/*
 * Wires the views of one take-out order row to the holder's fields and releases them again. bind
 * looks up each required view in the source by its resource id, casts it to the field's declared
 * type and stores it on the target holder. unbind clears the same fields in the same order. bind
 * has to run before the holder's fields are read, and unbind only undoes what bind set.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

public class MyTakeOutOrderListAdapter$ListViewHolder$$ViewBinder<T extends MyTakeOutOrderListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the row
    // layout, so every one of these views must exist in the inflated item.
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    // castView converts the found View to whatever type the holder field declares, for example a
    // LinearLayout for root or a ScrollForeverTextView for dishesNameTv.
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.store_image, "field 'storeImage'");
    target.storeImage = finder.castView(view, R.id.store_image, "field 'storeImage'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.status_tv, "field 'statusTv'");
    target.statusTv = finder.castView(view, R.id.status_tv, "field 'statusTv'");
    view = finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.date_tv, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.dishes_name_tv, "field 'dishesNameTv'");
    target.dishesNameTv = finder.castView(view, R.id.dishes_name_tv, "field 'dishesNameTv'");
    view = finder.findRequiredView(source, R.id.price_tv, "field 'priceTv'");
    target.priceTv = finder.castView(view, R.id.price_tv, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.comment_btn, "field 'commentBtn'");
    target.commentBtn = finder.castView(view, R.id.comment_btn, "field 'commentBtn'");
    view = finder.findRequiredView(source, R.id.delet_btn, "field 'deletBtn'");
    target.deletBtn = finder.castView(view, R.id.delet_btn, "field 'deletBtn'");
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn'");
    target.payBtn = finder.castView(view, R.id.pay_btn, "field 'payBtn'");
    view = finder.findRequiredView(source, R.id.again_btn, "field 'againBtn'");
    target.againBtn = finder.castView(view, R.id.again_btn, "field 'againBtn'");
    view = finder.findRequiredView(source, R.id.quit_btn, "field 'quitBtn'");
    target.quitBtn = finder.castView(view, R.id.quit_btn, "field 'quitBtn'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the holder's references to the row's views; after this, reading
    // any of them gives null until bind runs again.
    target.root = null;
    target.storeImage = null;
    target.nameTv = null;
    target.statusTv = null;
    target.dateTv = null;
    target.dishesNameTv = null;
    target.priceTv = null;
    target.commentBtn = null;
    target.deletBtn = null;
    target.payBtn = null;
    target.againBtn = null;
    target.quitBtn = null;
  }
}
