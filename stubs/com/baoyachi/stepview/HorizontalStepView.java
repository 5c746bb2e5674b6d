// Small replacement for the StepView library: a View drawing the steps in a row (an icon per step joined by lines, the name under each), written from the app's calls.
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.baoyachi.stepview.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub is a plain View that reads nothing from attrs and draws everything in onDraw, unlike
 * the library's HorizontalStepView, which is a LinearLayout that holds an indicator view and a
 * text view for each step.
 */
public class HorizontalStepView extends View {

    private List<StepBean> steps = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int completedLineColor = Color.WHITE;
    private int unCompletedLineColor = Color.GRAY;
    private int completedTextColor = Color.WHITE;
    private int unCompletedTextColor = Color.GRAY;
    private Drawable completeIcon;
    private Drawable defaultIcon;
    private Drawable attentionIcon;

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public HorizontalStepView setStepViewTexts(List<StepBean> steps) {
        this.steps = steps;
        invalidate();
        return this;
    }

    public HorizontalStepView setTextSize(int sp) {
        textPaint.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepViewComplectedTextColor(int color) {
        completedTextColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepViewUnComplectedTextColor(int color) {
        unCompletedTextColor = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = steps.size();
        if (n == 0) {
            return;
        }
        float cell = getWidth() / (float) n;
        float radius = Math.min(cell, getHeight() / 2f) / 4;
        float cy = getHeight() / 3f;
        // 连线：后一步已开始（state 不为 -1）时用完成色
        for (int i = 0; i + 1 < n; i++) {
            linePaint.setColor(steps.get(i + 1).getState() != -1 ? completedLineColor : unCompletedLineColor);
            canvas.drawLine(cell * (i + 0.5f) + radius, cy, cell * (i + 1.5f) - radius, cy, linePaint);
        }
        for (int i = 0; i < n; i++) {
            StepBean step = steps.get(i);
            float cx = cell * (i + 0.5f);
            Drawable icon = step.getState() == 1 ? completeIcon : step.getState() == 0 ? attentionIcon : defaultIcon;
            // When an icon is not set, this stub draws a plain circle in the line colour, unlike
            // the library, which falls back to icons bundled with it.
            if (icon != null) {
                icon.setBounds((int) (cx - radius), (int) (cy - radius), (int) (cx + radius), (int) (cy + radius));
                icon.draw(canvas);
            } else {
                linePaint.setColor(step.getState() != -1 ? completedLineColor : unCompletedLineColor);
                canvas.drawCircle(cx, cy, radius, linePaint);
            }
            textPaint.setColor(step.getState() != -1 ? completedTextColor : unCompletedTextColor);
            canvas.drawText(step.getName(), cx, cy + radius + textPaint.getTextSize() * 1.2f, textPaint);
        }
    }
}
