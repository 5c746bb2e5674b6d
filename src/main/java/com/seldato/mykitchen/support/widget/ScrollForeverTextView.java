/*
 * A TextView that keeps its marquee running by always reporting itself as focused.
 */
package com.seldato.mykitchen.support.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯 TextView：一直处于获得焦点状态，单行放不下的文字循环滚动
 */
public class ScrollForeverTextView extends TextView {

    public ScrollForeverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 行数由布局决定，单行时才会滚动
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // A marquee scrolls only while its view counts as focused, so answering true here keeps it
        // moving without real focus.
        return true;
    }
}
