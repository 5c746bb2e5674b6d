/*
 * A RecyclerView subclass with only the inflation constructor. Layout manager, adapter and
 * decorations are all left to callers.
 */
package com.seldato.mykitchen.support.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 菜品列表 RecyclerView
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
