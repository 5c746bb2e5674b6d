/*
 * Wires the fragment's two views from an inflated layout: bind finds each required view by id and
 * casts it into its field, and unbind clears both fields.
 */
package com.seldato.mykitchen.ui.fragment.hotstore;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seldato.mykitchen.R;

import space.sye.z.library.RefreshRecyclerView;

public class HotStoreFragment$$ViewBinder<T extends HotStoreFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.error_title, "field 'errorTitle'");
        target.errorTitle = finder.castView(view, R.id.error_title, "field 'errorTitle'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling these fields is why the fragment's callbacks check recyclerView before using it.
        target.errorTitle = null;
        target.recyclerView = null;
    }
}
