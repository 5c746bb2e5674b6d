/*
 * A round check indicator drawn entirely in onDraw. When checked it shows a filled circle with a
 * white tick; otherwise it shows an outlined circle. It handles no touches, so its state changes
 * only through setChecked, which redraws.
 */
package com.seldato.mykitchen.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形单选框：选中为实心圆加白色对勾，未选中为灰色圆圈。点击由外层布局处理
 */
public class SmoothCheckBox extends View {
    private boolean isChecked = false;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path tickPath = new Path();

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 20dp square by default, adjusted to the parent's constraints.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the smaller side so the circle fits a non-square view. The stroke is a tenth of
        // that side; for example, 60px gives a 6px stroke.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = size / 10;
        if (isChecked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#3399ff"));
            canvas.drawCircle(cx, cy, size / 2, paint);
            // 对勾
            tickPath.reset();
            // The tick points are fractions of the size measured from the centre, so the tick
            // scales with the view.
            tickPath.moveTo(cx - size * 0.25f, cy);
            tickPath.lineTo(cx - size * 0.05f, cy + size * 0.2f);
            tickPath.lineTo(cx + size * 0.27f, cy - size * 0.17f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(Color.WHITE);
            canvas.drawPath(tickPath, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(Color.parseColor("#bbbbbb"));
            // Reducing the radius by half the stroke keeps the whole ring inside the view bounds.
            canvas.drawCircle(cx, cy, size / 2 - stroke / 2, paint);
        }
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        invalidate();
    }
}
