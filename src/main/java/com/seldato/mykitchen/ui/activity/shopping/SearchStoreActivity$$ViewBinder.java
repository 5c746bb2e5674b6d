/*
 * Connects the search-store screen's layout views to the fields of its activity and detaches them
 * again. bind looks up each required view in the source by resource id, casts it to the field's
 * declared type and stores it on the target. The back button also gets a debounced click listener
 * that calls the target's onClick. unbind sets every field that bind assigned back to null, so
 * bind must run before the activity touches these views.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.TagCloudView;
import com.seldato.myprogresslibrary.MyCircle;

import space.sye.z.library.RefreshRecyclerView;

public class SearchStoreActivity$$ViewBinder<T extends SearchStoreActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; with ButterKnife, findRequiredView throws when the
        // id is absent, and the description string names the field in that error, so a layout
        // missing any of these ids stops binding at that point.
        View view;
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        // The debouncing listener keeps rapid repeated taps on the back button from all reaching
        // onClick, which finishes the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
        target.errorTitle = finder.castView(view, R.id.error_title, "field 'errorTitle'");
        view = finder.findRequiredView(source, R.id.name_edit, "field 'nameEdit'");
        target.nameEdit = finder.castView(view, R.id.name_edit, "field 'nameEdit'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.tag_cloud, "field 'tagCloudView'");
        target.tagCloudView = finder.castView(view, R.id.tag_cloud, "field 'tagCloudView'");
        view = finder.findRequiredView(source, R.id.history_ll, "field 'historyLl'");
        target.historyLl = finder.castView(view, R.id.history_ll, "field 'historyLl'");
        view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
        target.searchBtn = finder.castView(view, R.id.search_btn, "field 'searchBtn'");
        view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
        target.progress = finder.castView(view, R.id.progress, "field 'progress'");
        view = finder.findRequiredView(source, R.id.search_result_tv, "field 'searchResultTv'");
        target.searchResultTv = finder.castView(view, R.id.search_result_tv, "field 'searchResultTv'");
        view = finder.findRequiredView(source, R.id.search_result_ll, "field 'searchResultLl'");
        target.searchResultLl = finder.castView(view, R.id.search_result_ll, "field 'searchResultLl'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same ten fields bind set, so after this the target's view fields are all
        // null.
        target.backBtn = null;
        target.errorTitle = null;
        target.nameEdit = null;
        target.recyclerView = null;
        target.tagCloudView = null;
        target.historyLl = null;
        target.searchBtn = null;
        target.progress = null;
        target.searchResultTv = null;
        target.searchResultLl = null;
    }
}
