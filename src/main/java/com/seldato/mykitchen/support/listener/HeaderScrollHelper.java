/*
 * Declares only a nested interface through which a page exposes its scrollable view.
 */
package com.seldato.mykitchen.support.listener;

import android.view.View;

/**
 * 头部滚动帮助类
 */
public class HeaderScrollHelper {

    /**
     * ViewPager 中的页面提供其可滚动的控件
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }
}
