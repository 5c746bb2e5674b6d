/*
 * A popup that wraps a caller's view in a white rounded frame and shows it next to an anchor view.
 * setBubbleView must be called before show, because show measures that frame. It then places the
 * bubble either to the left of the anchor, or below it aligned to the anchor's right edge.
 */
package com.seldato.mykitchen.support.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * 气泡弹窗：内容放在白色圆角气泡里，显示在锚点控件的一侧
 */
public class BubblePopupWindow extends PopupWindow {
    private Context context;
    private FrameLayout bubbleLayout;

    public BubblePopupWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // With focus, outside touches enabled and a background drawable set (transparent here), a
        // tap outside the popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setBubbleView(View view) {
        bubbleLayout = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // 8dp corner radius in pixels. The 1px stroke is not scaled by density.
        background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        background.setStroke(1, Color.parseColor("#dddddd"));
        bubbleLayout.setBackground(background);
        bubbleLayout.addView(view);
        setContentView(bubbleLayout);
    }

    /**
     * Gravity.LEFT 时显示在锚点控件左侧，其他时显示在下方并右对齐
     */
    public void show(View parent, int gravity) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // Measuring with UNSPECIFIED on both axes gives the bubble's natural width before it is
        // shown, and show needs that width to position it.
        bubbleLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = bubbleLayout.getMeasuredWidth();
        int x;
        int y;
        switch (gravity) {
            case Gravity.LEFT:
                // Left placement: the bubble's right edge meets the anchor's left edge, with the
                // tops aligned.
                x = location[0] - width;
                y = location[1];
                break;
            default:
                // Default placement: the bubble's right edge lines up with the anchor's right
                // edge, just below the anchor. For an anchor at x 500 and 100 wide, a 300-wide
                // bubble gets x 300.
                x = location[0] + parent.getWidth() - width;
                y = location[1] + parent.getHeight();
                break;
        }
        // Negative coordinates are clamped to 0, so the bubble never starts past the screen's left
        // or top edge.
        showAtLocation(parent, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }
}
