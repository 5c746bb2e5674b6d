/*
 * Robolectric shadow for Scroller. Each call to computeScrollOffset moves the scroll's recorded
 * start time 16 ms earlier and then runs the real computation. Every poll therefore counts as one
 * frame of elapsed time, so scrolls such as a pull-to-refresh header springing back can finish
 * under the test's paused clock.
 */
package com.seldato.mykitchen;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * 测试的时钟不会自己走：滚动（如下拉刷新头的回弹）每取一次位置就当这次滚动过了一帧，滚动才会结束
 */
@Implements(Scroller.class)
public class ShadowFrameScroller {
    /**
     * The Scroller instance this shadow stands in for, whose private start time is read and
     * written.
     */
    @RealObject
    private Scroller realScroller;

    @Implementation
    protected boolean computeScrollOffset() {
        ScrollerReflector scroller = reflector(ScrollerReflector.class, realScroller);
        // Moving the start back 16 ms makes 16 ms more seem elapsed. A 250 ms scroll ends after
        // about 16 polls.
        scroller.setStartTime(scroller.getStartTime() - 16);
        return scroller.computeScrollOffset();
    }

    @ForType(Scroller.class)
    interface ScrollerReflector {
        /**
         * Calls Scroller's own implementation instead of looping back into this shadow method.
         */
        @Direct
        boolean computeScrollOffset();

        /**
         * Reads and writes the private mStartTime field through reflection.
         */
        @Accessor("mStartTime")
        long getStartTime();

        @Accessor("mStartTime")
        void setStartTime(long startTime);
    }
}
