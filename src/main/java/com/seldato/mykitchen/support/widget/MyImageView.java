/*
 * An ImageView subclass with only the inflation constructor and no added behaviour.
 */
package com.seldato.mykitchen.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 菜品图片
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
