/*
 * Draws a spinning 270-degree orange arc as a loading indicator. An infinite linear ValueAnimator
 * turns the start angle once per second and redraws on each frame. onDraw fits the arc in the
 * largest centered square. startAnimator and stopAnimator control the spin, and detaching from the
 * window stops it.
 */
package com.seldato.myprogresslibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 旋转的圆弧等待动画
 */
public class MyCircle extends View {
    Paint paint;
    RectF rectF = new RectF();
    ValueAnimator animator;
    /**
     * Updated from 0 to 360 by the animator and read by onDraw on each redraw.
     */
    float startAngle = 0;//圆弧起始角度

    public MyCircle(Context context) {
        this(context, null);
    }

    public MyCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#FF6600"));
        // 4 dp in pixels. On a density-3 screen this is 12 px.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //未指定大小时取40dp
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        // resolveSize uses the 40 dp default unless the parent gives an exact size or a smaller
        // limit.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke is inset so the thick line is drawn fully inside the view instead of
        // being clipped at its edges.
        float half = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        // For a 100x60 view with an 8 px stroke: half=4, size=60, left=24, top=4, and the rect
        // runs from (24,4) to (76,56), a centered 52 px square.
        rectF.set(left, top, left + size - half * 2, top + size - half * 2);
        // 270 degrees of arc leaves a 90-degree gap, which makes the rotation visible.
        canvas.drawArc(rectF, startAngle, 270, false, paint);
    }

    /**
     * 开始旋转
     */
    public void startAnimator() {
        // Cancels any running animator first, so repeated calls never leave two animators updating
        // startAngle.
        stopAnimator();
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(1000);
        // Repeats until stopAnimator cancels it. The linear interpolator keeps the speed even
        // across each one-second turn.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (float) animation.getAnimatedValue();
                // Each new angle forces onDraw to run again with it.
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * 停止旋转
     */
    public void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animation when the view leaves the window so it does not keep running.
        stopAnimator();
        super.onDetachedFromWindow();
    }
}
