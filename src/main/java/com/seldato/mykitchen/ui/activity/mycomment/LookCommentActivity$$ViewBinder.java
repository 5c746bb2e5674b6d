/*
 * Wires the store comment screen's views into an activity's fields and routes their clicks. bind
 * looks up each required view by its resource id in source, casts it to the field's type and
 * stores it on the target. For the five clickable views, it also attaches a listener that forwards
 * to the target's single onClick, which then switches on the view id. unbind clears the same
 * fourteen fields, so after it runs they are all null.
 */
package com.seldato.mykitchen.ui.activity.mycomment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

public class LookCommentActivity$$ViewBinder<T extends com.seldato.mykitchen.ui.activity.mycomment.LookCommentActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The finder resolves every id against source. If an id is missing from the layout,
     * findRequiredView throws with the description string, which names the field (and method)
     * involved. So the layout must contain every id listed here, or the screen fails while
     * binding.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each new assignment replaces the previous view
        // only after that view has been stored in its field and, where needed, given a listener.
        View view;
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
        // castView converts the found view to the field's declared type. A view of an incompatible
        // class also makes bind fail, with the field name in the message.
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            // The debouncing base class drops clicks that arrive before it re-enables, so a fast
            // double tap runs onClick once. Each listener passes the clicked view through so
            // onClick can tell the buttons apart by id.
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.store_head_image, "field 'storeHeadImage'");
        target.storeHeadImage = finder.castView(view, R.id.store_head_image, "field 'storeHeadImage'");
        view = finder.findRequiredView(source, R.id.store_name_tv, "field 'storeNameTv'");
        target.storeNameTv = finder.castView(view, R.id.store_name_tv, "field 'storeNameTv'");
        view = finder.findRequiredView(source, R.id.store_notice_tv, "field 'storeNoticeTv'");
        target.storeNoticeTv = finder.castView(view, R.id.store_notice_tv, "field 'storeNoticeTv'");
        view = finder.findRequiredView(source, R.id.ratingbar, "field 'ratingbar'");
        target.ratingbar = finder.castView(view, R.id.ratingbar, "field 'ratingbar'");
        view = finder.findRequiredView(source, R.id.tab_title, "field 'tabTitle'");
        target.tabTitle = finder.castView(view, R.id.tab_title, "field 'tabTitle'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.collection_btn, "field 'collectionBtn' and method 'onClick'");
        target.collectionBtn = finder.castView(view, R.id.collection_btn, "field 'collectionBtn'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.more_btn, "field 'moreBtn' and method 'onClick'");
        target.moreBtn = finder.castView(view, R.id.more_btn, "field 'moreBtn'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rank_tv, "field 'rankTv'");
        target.rankTv = finder.castView(view, R.id.rank_tv, "field 'rankTv'");
        view = finder.findRequiredView(source, R.id.address_tv, "field 'addressTv'");
        target.addressTv = finder.castView(view, R.id.address_tv, "field 'addressTv'");
        view = finder.findRequiredView(source, R.id.call_btn, "field 'callBtn' and method 'onClick'");
        target.callBtn = finder.castView(view, R.id.call_btn, "field 'callBtn'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.action_bar, "field 'actionBar'");
        target.actionBar = finder.castView(view, R.id.action_bar, "field 'actionBar'");
        view = finder.findRequiredView(source, R.id.write_comment_btn, "field 'writeCommentBtn' and method 'onClick'");
        target.writeCommentBtn = finder.castView(view, R.id.write_comment_btn, "field 'writeCommentBtn'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls every field set in bind so the activity no longer holds its views. The click listeners
     * stay attached to the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.backBtn = null;
        target.storeHeadImage = null;
        target.storeNameTv = null;
        target.storeNoticeTv = null;
        target.ratingbar = null;
        target.tabTitle = null;
        target.viewPager = null;
        target.collectionBtn = null;
        target.moreBtn = null;
        target.rankTv = null;
        target.addressTv = null;
        target.callBtn = null;
        target.actionBar = null;
        target.writeCommentBtn = null;
    }
}
