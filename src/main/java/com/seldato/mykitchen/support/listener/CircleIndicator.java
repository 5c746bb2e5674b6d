/*
 * Draws one small dot per ViewPager page, centred horizontally, with the current page white and
 * the others translucent white; nothing is drawn for zero or one page. The page count is read only
 * in setViewPager, so it must be called again after the adapter or its size changes.
 */
package com.seldato.mykitchen.support.listener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点指示器
 */
public class CircleIndicator extends View {
    ViewPager viewPager;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float radius;//圆点半径
    float space;//圆点间距
    int count = 0;
    int current = 0;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The modulo maps positions beyond the page count back into range, e.g. position 7
            // with 3 pages selects dot 1; the zero check avoids dividing by zero.
            current = count > 0 ? position % count : 0;
            invalidate();
        }
    };

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        space = 8 * density;
    }

    /**
     * 绑定 ViewPager，每次更换适配器后重新调用
     */
    public void setViewPager(ViewPager viewPager) {
        // Detaching from a previously bound pager stops its page changes from moving this
        // indicator.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        current = count > 0 ? viewPager.getCurrentItem() % count : 0;
        viewPager.addOnPageChangeListener(pageChangeListener);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 1) {
            return;
        }
        // Example: radius 3dp and spacing 8dp with 4 dots give 4×6+3×8=48dp of total width, and x
        // starts at the first dot's centre.
        float width = count * radius * 2 + (count - 1) * space;
        float x = (getWidth() - width) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            canvas.drawCircle(x + i * (radius * 2 + space), y, radius, paint);
        }
    }
}
