/*
 * A prize wheel split into equal sectors, each drawn with a name and optionally a picture, and
 * rotated as a whole by the rotation field. firstStartRotate spins four turns at a steady rate.
 * When that ends, stopRotate picks prizePosition if it is in range, otherwise
 * defaultPrizePosition, and decelerates so that sector ends centred at the top. Both animations
 * write rotation through the shared update listener, which redraws. On finish, rotation is reduced
 * to 0–360, prizePosition is cleared and the listener receives the chosen index. A result set by
 * setPrizePosition counts only if it arrives before the fast spin ends.
 */
package com.seldato.mykitchen.support.widget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.seldato.mykitchen.model.bean.LuckyImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 幸运转盘：按奖品数等分扇形，画出奖品名称和图片，指针在正上方。
 * 点击开始后先匀速转几圈，再减速停在服务器抽中的奖品上（没有收到时停在默认位置），然后回调 AnimationEndListener
 */
public class RotatePan extends View {
    private static final int RUN_TIME = 2000;//匀速转动时间
    private static final int STOP_TIME = 2000;//减速停下时间

    private List<String> strs = new ArrayList<>();//奖品名称
    private List<LuckyImage> images = new ArrayList<>();//奖品图片
    private int defaultPrizePosition = 0;//没有抽中结果时停下的位置
    /**
     * -1 means no result. Any value outside 0..count−1 falls back to the default position.
     */
    private int prizePosition = -1;//服务器抽中的位置
    private float rotation = 0;//转盘当前角度
    /**
     * Stays true across both animations and blocks a second start.
     */
    private boolean isRotating = false;
    private AnimationEndListener animationEndListener;

    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rectF = new RectF();

    public RotatePan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = strs.size();
        // Nothing is drawn without names; the size of the name list decides the number of sectors.
        if (count == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float sweep = 360f / count;
        rectF.set(cx - radius, cy - radius, cx + radius, cy + radius);
        textPaint.setColor(Color.parseColor("#e84a3a"));
        canvas.save();
        // Rotating the whole canvas turns every sector, name and picture together.
        canvas.rotate(rotation, cx, cy);
        for (int i = 0; i < count; i++) {
            // 第 i 个扇形的中线在转盘角度为 0 时指向正上方偏转 i * sweep
            arcPaint.setColor(i % 2 == 0 ? Color.parseColor("#ffd35a") : Color.parseColor("#fff4c8"));
            // Sector i spans sweep degrees centred on −90 + i × sweep, which is straight up for i
            // = 0. With 6 prizes, sector 1 runs from −60° to 0°.
            canvas.drawArc(rectF, -90 - sweep / 2 + i * sweep, sweep, true, arcPaint);

            canvas.save();
            // Rotating to the sector's centre lets the name and picture be laid out as if the
            // sector pointed straight up.
            canvas.rotate(i * sweep, cx, cy);
            String name = strs.get(i);
            textPaint.setTextSize(radius / 9);
            // The limit is the sector's chord at 80% of the radius. The text size then shrinks one
            // unit at a time until the name fits or the size reaches 8.
            float maxWidth = (float) (2 * radius * 0.8 * Math.sin(Math.toRadians(sweep / 2)));
            while (textPaint.measureText(name) > maxWidth && textPaint.getTextSize() > 8) {
                textPaint.setTextSize(textPaint.getTextSize() - 1);
            }
            // The name is centred horizontally, with its baseline a quarter of the radius in from
            // the rim.
            canvas.drawText(name, cx - textPaint.measureText(name) / 2, cy - radius * 0.75f, textPaint);
            // Pictures are matched by their own index, not by list position, so the list does not
            // have to hold one picture per sector in order.
            for (LuckyImage image : images) {
                if (image.getIndex() == i && image.getBitmap() != null) {
                    float size = radius / 4;
                    // A square a quarter of the radius wide, placed just below the name.
                    RectF dst = new RectF(cx - size / 2, cy - radius * 0.65f, cx + size / 2, cy - radius * 0.65f + size);
                    canvas.drawBitmap(image.getBitmap(), null, dst, null);
                }
            }
            canvas.restore();
        }
        canvas.restore();
    }

    public void setStr(List<String> strs) {
        this.strs = strs;
        // Redraws so new names show at once. setImages does not redraw by itself; invalidateView
        // does.
        invalidate();
    }

    public void setImages(List<LuckyImage> images) {
        this.images = images;
    }

    public void setDefaultPrizePosition(int defaultPrizePosition) {
        this.defaultPrizePosition = defaultPrizePosition;
    }

    /**
     * 服务器抽中的奖品位置，转盘匀速转完后停在这里
     */
    public void setPrizePosition(int prizePosition) {
        this.prizePosition = prizePosition;
    }

    public void invalidateView() {
        invalidate();
    }

    /**
     * 开始转动：先匀速转，再减速停到抽中的位置
     */
    public void firstStartRotate() {
        // Ignored while a spin is running or when there are no sectors; stopRotate divides by the
        // sector count.
        if (isRotating || strs.size() == 0) {
            return;
        }
        isRotating = true;
        // Four full turns from the current angle, with a linear interpolator so the speed stays
        // constant.
        ValueAnimator runAnimator = ValueAnimator.ofFloat(rotation, rotation + 360 * 4);
        runAnimator.setDuration(RUN_TIME);
        runAnimator.setInterpolator(new LinearInterpolator());
        runAnimator.addUpdateListener(updateListener);
        runAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                stopRotate();
            }
        });
        runAnimator.start();
    }

    private void stopRotate() {
        // Read only now, after the fast spin, so a result set during that spin is used.
        final int position = prizePosition > -1 && prizePosition < strs.size() ? prizePosition : defaultPrizePosition;
        float sweep = 360f / strs.size();
        // 转到第 position 个扇形的中线对准正上方，再多转两圈
        float target = (360 - position * sweep) % 360;
        float current = rotation % 360;
        // Goes back to the last whole turn, then forward two turns plus the target. Rotation 1500
        // (current 60) with target 240 gives 1440 + 720 + 240 = 2400.
        float end = rotation - current + 360 * 2 + target;
        // Adds a turn when the stop would cover less than two turns. With current 300 and target 0
        // the stop would be 420°, so it becomes 780°.
        if (end - rotation < 360 * 2) {
            end += 360;
        }
        ValueAnimator stopAnimator = ValueAnimator.ofFloat(rotation, end);
        stopAnimator.setDuration(STOP_TIME);
        stopAnimator.setInterpolator(new DecelerateInterpolator());
        stopAnimator.addUpdateListener(updateListener);
        stopAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reduces the angle so it does not keep growing across spins; the wheel looks the
                // same.
                rotation = rotation % 360;
                isRotating = false;
                // Cleared so the next spin stops at the default position unless a new result
                // arrives.
                prizePosition = -1;
                if (animationEndListener != null) {
                    animationEndListener.endAnimation(position);
                }
            }
        });
        stopAnimator.start();
    }

    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Shared by both animators; each frame stores the animated angle and redraws.
            rotation = (float) animation.getAnimatedValue();
            invalidate();
        }
    };

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    public interface AnimationEndListener {
        void endAnimation(int position);
    }
}
