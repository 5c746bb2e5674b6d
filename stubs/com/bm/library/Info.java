// Small replacement for the PhotoView library: where a PhotoView sat on screen, handed to animaFrom, written from the app's calls.
package com.bm.library;

import android.graphics.RectF;

public class Info {

    final RectF rect;

    /** 没有位置：animaFrom 不做动画 */
    public Info() {
        this(new RectF());
    }

    Info(RectF rect) {
        this.rect = rect;
    }
}
