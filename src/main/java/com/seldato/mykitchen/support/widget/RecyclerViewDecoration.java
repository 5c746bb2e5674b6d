/*
 * An item decoration that draws a thin line after each item: below it in a vertical list, to its
 * right in a horizontal one. getItemOffsets reserves dividerSize pixels on that side of every
 * item. onDraw paints a rectangle into exactly that reserved gap for each child currently
 * attached.
 */
package com.seldato.mykitchen.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：竖向列表画在每项下方，横向列表画在每项右侧
 */
public class RecyclerViewDecoration extends RecyclerView.ItemDecoration {
    private boolean isVertical;
    private int dividerSize;
    private Paint paint = new Paint();

    public RecyclerViewDecoration(Context context, boolean isVertical) {
        this.isVertical = isVertical;
        // Half a dp in pixels, truncated but never below 1. At density 3 this gives 1.5, truncated
        // to 1px; at density 1 it gives 0, raised to 1px.
        this.dividerSize = Math.max(1, (int) (context.getResources().getDisplayMetrics().density * 0.5f));
        paint.setColor(Color.parseColor("#e5e5e5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isVertical) {
            // Every item, including the last, gets the extra space.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (isVertical) {
                // The line starts right after the child's bottom margin, where the reserved offset
                // begins. It spans the parent's width inside its horizontal padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerSize, paint);
            } else {
                // Same placement turned sideways: the line starts after the right margin and spans
                // the height inside the vertical padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerSize, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
