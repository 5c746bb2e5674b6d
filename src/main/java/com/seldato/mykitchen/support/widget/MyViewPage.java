/*
 * A ViewPager subclass with only the inflation constructor and no change to paging behaviour.
 */
package com.seldato.mykitchen.support.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 视频广场的页面切换
 */
public class MyViewPage extends ViewPager {

    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
