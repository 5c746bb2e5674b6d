/*
 * A layout that paints a red disc with a ring of 18 lights behind its children and animates the
 * lights. startLuckLight begins a task that increments step and redraws every delayTime ms. onDraw
 * chooses the lit lights from step and isStart. setIsStart and setDelayTime only change fields, so
 * they take effect on the next tick.
 */
package com.seldato.mykitchen.support.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 转盘外圈：红色圆环和一圈彩灯。抽奖中彩灯依次跑动，停下后两组彩灯交替闪烁
 */
public class LuckPanLayout extends RelativeLayout {
    private static final int LIGHT_COUNT = 18;

    private boolean isStart = false;//是否正在抽奖
    private int delayTime = 500;//彩灯变化间隔
    private boolean isLightRunning = false;
    private int step = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Runnable lightRunnable = new Runnable() {
        @Override
        public void run() {
            step++;
            invalidate();
            postDelayed(this, delayTime);
        }
    };

    public LuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layouts skip onDraw by default; this turns it on.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // The ring is 28dp wide. The lights sit at its middle, with a radius of one fifth of its
        // width.
        float ringWidth = 28 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.parseColor("#e84a3a"));
        canvas.drawCircle(cx, cy, radius, paint);
        // 彩灯画在圆环中间
        float lightRadius = ringWidth / 5;
        float r = radius - ringWidth / 2;
        for (int i = 0; i < LIGHT_COUNT; i++) {
            // While started, every third light is lit and the lit set shifts by one each step, so
            // the lights appear to run. Otherwise even and odd lights swap each step, giving a
            // blink. For example, step 4 while started lights i = 1, 4, 7 and so on.
            boolean isLight = isStart ? (i % 3 == step % 3) : ((i + step) % 2 == 0);
            paint.setColor(isLight ? Color.parseColor("#ffe000") : Color.WHITE);
            // The lights are 20° apart, starting at the right (0°) and going clockwise on screen.
            double angle = Math.toRadians(360f / LIGHT_COUNT * i);
            canvas.drawCircle(cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), lightRadius, paint);
        }
    }

    public void setIsStart(boolean isStart) {
        this.isStart = isStart;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * 开始彩灯变化，之后一直按 delayTime 变化
     */
    public void startLuckLight() {
        // This guard keeps only one chain of callbacks running.
        if (isLightRunning) {
            return;
        }
        isLightRunning = true;
        postDelayed(lightRunnable, delayTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain and clears the flag, so a later startLuckLight can start it again.
        removeCallbacks(lightRunnable);
        isLightRunning = false;
        super.onDetachedFromWindow();
    }
}
