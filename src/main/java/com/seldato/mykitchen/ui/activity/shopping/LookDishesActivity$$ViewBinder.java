/*
 * Connects LookDishesActivity's back button and refreshable list fields to their views. bind looks
 * each view up by id, casts it into the target's field and gives the back button a click listener
 * that calls the activity's onClick. unbind sets both fields back to null.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

import space.sye.z.library.RefreshRecyclerView;

public class LookDishesActivity$$ViewBinder<T extends LookDishesActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        // The debouncing listener drops a click that arrives right after one it has just handled,
        // so a quick double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.backBtn = null;
        target.recyclerView = null;
    }
}
