/*
 * Tints a tab's text and its compound drawables with one colour blended between a fixed unselected
 * colour and a fixed selected colour. The constructor starts the tab at the unselected end.
 * Callers pass a fraction to setIconAlpha to move the tab between the two colours.
 */
package com.seldato.mykitchen.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 底部导航的一个标签：图标(drawableTop)和文字(text)由布局给出，
 * 透明度 0 为未选中的灰色，1 为选中的颜色，滑动时两者渐变
 */
public class AlphaView extends TextView {
    static final int NORMAL_COLOR = Color.parseColor("#999999");//未选中颜色
    static final int SELECT_COLOR = Color.parseColor("#FF6600");//选中颜色

    public AlphaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts at the unselected end, so the tab shows the grey colour until a caller raises the
        // fraction.
        setIconAlpha(0f);
    }

    /**
     * 设置选中程度
     */
    public void setIconAlpha(float alpha) {
        // Each channel is blended linearly as start + (end − start) × alpha, then truncated to
        // int. For example, a channel that goes from 100 to 200 gives 125 at alpha 0.25. Alpha is
        // expected to lie in 0..1.
        int color = Color.rgb(
                (int) (Color.red(NORMAL_COLOR) + (Color.red(SELECT_COLOR) - Color.red(NORMAL_COLOR)) * alpha),
                (int) (Color.green(NORMAL_COLOR) + (Color.green(SELECT_COLOR) - Color.green(NORMAL_COLOR)) * alpha),
                (int) (Color.blue(NORMAL_COLOR) + (Color.blue(SELECT_COLOR) - Color.blue(NORMAL_COLOR)) * alpha));
        setTextColor(color);
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                // mutate() gives this view its own drawable state, so the filter does not reach
                // other views that share the drawable. SRC_IN keeps the icon's shape and replaces
                // its colour.
                drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
        invalidate();
    }
}
