/*
 * A ViewPager that moves to the next page every four seconds while attached to a window, wrapping
 * from the last page to the first. Attaching schedules a task that reschedules itself; detaching
 * removes it.
 */
package com.seldato.mykitchen.support.widget.loop;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页轮播图：每隔几秒翻到下一页，最后一页之后回到第一页
 */
public class LoopViewPager extends ViewPager {
    private static final int LOOP_TIME = 4000;

    private Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // The modulo wraps the index: with 3 pages, page 2 moves to 0. With zero or one
                // page nothing moves, but the task keeps rescheduling itself.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, LOOP_TIME);
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing any pending run first keeps at most one scheduled copy of the task.
        removeCallbacks(loopRunnable);
        postDelayed(loopRunnable, LOOP_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }
}
