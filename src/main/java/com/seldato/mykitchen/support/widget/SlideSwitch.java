/*
 * A two-state switch drawn as a rounded track with a white knob at one end. A click flips the
 * state through setState, which redraws the view. The click then calls open or close on the
 * listener to match the new state. Calling setState directly changes the look without notifying
 * the listener.
 */
package com.seldato.mykitchen.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击切换开/关，并通知 SlideListener
 */
public class SlideSwitch extends View {
    private boolean isOpen = false;
    private SlideListener slideListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made clickable so that taps reach performClick.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50×28dp; resolveSize adjusts it to the parent's constraints.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        float width = getWidth();
        // 底色：开为绿色，关为灰色
        paint.setColor(isOpen ? Color.parseColor("#4cd964") : Color.parseColor("#dddddd"));
        rect.set(0, 0, width, height);
        // A corner radius of half the height gives fully round ends.
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        // 滑块：开在右，关在左
        paint.setColor(Color.WHITE);
        // The knob's radius is 2px less than half the height, leaving a rim. Its centre sits half
        // a height in from whichever end matches the state.
        float radius = height / 2 - 2;
        float cx = isOpen ? width - height / 2 : height / 2;
        canvas.drawCircle(cx, height / 2, radius, paint);
    }

    @Override
    public boolean performClick() {
        // The state is flipped before notifying, so the listener always sees the new state.
        setState(!isOpen);
        if (slideListener != null) {
            if (isOpen) {
                slideListener.open();
            } else {
                slideListener.close();
            }
        }
        // super.performClick still runs any OnClickListener after the switch listener.
        return super.performClick();
    }

    public void setState(boolean isOpen) {
        this.isOpen = isOpen;
        invalidate();
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public interface SlideListener {
        void open();

        void close();
    }
}
