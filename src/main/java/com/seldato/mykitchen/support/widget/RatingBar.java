/*
 * Draws a row of five stars and fills them up to a possibly fractional rating. It can also let the
 * user pick a whole-star rating by touch. onMeasure derives the star size from the height, and the
 * total width from the star size. onDraw rebuilds one shared star path per slot, paints a grey
 * base, then paints a coloured fill clipped to the lit fraction. Touches map the x position to a
 * star count, store it through setStar, and notify the listener only when the value changes.
 * Registering a listener also makes the view clickable, and touch input works only while the view
 * is clickable.
 */
package com.seldato.mykitchen.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分：一排五颗星，可显示半星。可点击时（设置了监听或布局中 clickable）手指按到第几颗就是几星
 */
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;

    private float ratingCount = 0;//当前星级
    private OnRatingChangeListener onRatingChangeListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path starPath = new Path();
    private float starSize;
    private float starPadding;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认星星 16dp，布局给了确定高度时按高度
        float density = getResources().getDisplayMetrics().density;
        // An exact height is used as given. Otherwise the height is a 16dp star plus vertical
        // padding. Since the width is derived from the height, the stars stay square.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (16 * density) + getPaddingTop() + getPaddingBottom();
        starSize = height - getPaddingTop() - getPaddingBottom();
        // The gap is a quarter of a star. For example, a 48px star gives 12px gaps and a content
        // width of 5×48 + 4×12 = 288px.
        starPadding = starSize / 4;
        int width = (int) (starSize * STAR_COUNT + starPadding * (STAR_COUNT - 1)) + getPaddingLeft() + getPaddingRight();
        // resolveSize may shrink the width to the parent's limit; the height is used as computed.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starPadding);
            buildStar(left, getPaddingTop());
            paint.setColor(Color.parseColor("#dddddd"));
            canvas.drawPath(starPath, paint);
            // 已点亮部分，半星时只画左边一截
            float fill = Math.min(1f, Math.max(0f, ratingCount - i));
            if (fill > 0) {
                canvas.save();
                // Clipping the width to starSize × fill paints only the left part of the same star
                // path.
                canvas.clipRect(left, getPaddingTop(), left + starSize * fill, getPaddingTop() + starSize);
                paint.setColor(Color.parseColor("#ffb400"));
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    /**
     * 五角星路径
     */
    private void buildStar(float left, float top) {
        // One path object is reused for every star, so it must be reset before each build.
        starPath.reset();
        float cx = left + starSize / 2;
        float cy = top + starSize / 2;
        float outer = starSize / 2;
        float inner = outer * 0.4f;
        // Ten points alternate between the outer and inner radius every 36°. They start at −90° so
        // the first tip points straight up.
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-clickable bar consumes no touches, so the events go to its parents.
        if (!isClickable()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Each slot is starSize + starPadding wide, and ceil turns the position into a
                // 1-based star. A touch 1.2 slots past the left padding gives star 2.
                int star = (int) Math.ceil((event.getX() - getPaddingLeft()) / (starSize + starPadding));
                // The star is clamped to 1..5. A touch left of the first star still gives one
                // star, and a drag past the end gives five.
                star = Math.max(1, Math.min(STAR_COUNT, star));
                // Comparing with the stored rating means the listener fires once per change, not
                // on every move event.
                if (star != ratingCount) {
                    setStar(star);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(ratingCount);
                    }
                }
                break;
        }
        return true;
    }

    public void setStar(float star) {
        // The value is clamped to 0..5 but fractions are kept, which is how half stars get drawn.
        ratingCount = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public float getRatingCount() {
        return ratingCount;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
        // Setting a listener also turns on touch rating.
        setClickable(true);
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }
}
