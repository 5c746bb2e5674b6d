/*
 * Wires the fifteen view fields of a group-order list row holder to the views in its layout, and
 * clears them again. bind looks up each id in the source through the Finder, requiring it to
 * exist, casts the view to the field's declared type and stores it on the target. unbind sets the
 * same fields back to null. bind has to run before the holder touches any of these fields, and
 * after unbind they are all null.
 */
package com.seldato.mykitchen.support.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

/**
 * Binder for any holder type T that extends the list row holder, so the fields it assigns are the
 * ones that holder declares.
 */
public class MyGroupOrderListAdapter$ListViewHolder$$ViewBinder<T extends MyGroupOrderListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error raised when the id is missing from the
    // source view, so a layout that lacks any one of these ids fails binding instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = (LinearLayout) finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.twocode_image, "field 'twoCodeImage'");
    target.twoCodeImage = (ImageView) finder.castView(view, R.id.twocode_image, "field 'twoCodeImage'");
    view = finder.findRequiredView(source, R.id.store_image, "field 'storeImage'");
    target.storeImage = (ImageView) finder.castView(view, R.id.store_image, "field 'storeImage'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.status_tv, "field 'statusTv'");
    target.statusTv = (TextView) finder.castView(view, R.id.status_tv, "field 'statusTv'");
    view = finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
    target.dateTv = (TextView) finder.castView(view, R.id.date_tv, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.dishes_name_tv, "field 'dishesNameTv'");
    // This view and the price view are both cast to the scrolling text view type, so the layout
    // must declare that widget at these ids or the cast fails.
    target.dishesNameTv = (ScrollForeverTextView) finder.castView(view, R.id.dishes_name_tv, "field 'dishesNameTv'");
    view = finder.findRequiredView(source, R.id.price_tv, "field 'priceTv'");
    target.priceTv = (ScrollForeverTextView) finder.castView(view, R.id.price_tv, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.comment_btn, "field 'commentBtn'");
    target.commentBtn = (TextView) finder.castView(view, R.id.comment_btn, "field 'commentBtn'");
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn'");
    target.payBtn = (TextView) finder.castView(view, R.id.pay_btn, "field 'payBtn'");
    view = finder.findRequiredView(source, R.id.delet_btn, "field 'deletBtn'");
    target.deletBtn = (TextView) finder.castView(view, R.id.delet_btn, "field 'deletBtn'");
    view = finder.findRequiredView(source, R.id.again_btn, "field 'againBtn'");
    target.againBtn = (TextView) finder.castView(view, R.id.again_btn, "field 'againBtn'");
    view = finder.findRequiredView(source, R.id.quit_btn, "field 'quitBtn'");
    target.quitBtn = (TextView) finder.castView(view, R.id.quit_btn, "field 'quitBtn'");
    view = finder.findRequiredView(source, R.id.dishes_number_tv, "field 'dishesNumberTv'");
    target.dishesNumberTv = (TextView) finder.castView(view, R.id.dishes_number_tv, "field 'dishesNumberTv'");
    view = finder.findRequiredView(source, R.id.all_price_tv, "field 'allPriceTv'");
    target.allPriceTv = (TextView) finder.castView(view, R.id.all_price_tv, "field 'allPriceTv'");
  }

  /**
   * Drops every reference that bind set, leaving the holder's view fields null.
   */
  @Override public void unbind(T target) {
    target.root = null;
    target.twoCodeImage = null;
    target.storeImage = null;
    target.nameTv = null;
    target.statusTv = null;
    target.dateTv = null;
    target.dishesNameTv = null;
    target.priceTv = null;
    target.commentBtn = null;
    target.payBtn = null;
    target.deletBtn = null;
    target.againBtn = null;
    target.quitBtn = null;
    target.dishesNumberTv = null;
    target.allPriceTv = null;
  }
}
