package com.seldato.mykitchen.support.widget;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * 列表项的增删动画
 */
public class RecyclerViewItemAnimator extends DefaultItemAnimator {
}
