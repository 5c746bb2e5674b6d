// Small replacement for the SlantedTextView library: a View that draws a slanted band with a text label across its top-right corner (text and colours from android:text, android:textColor, android:textSize), written from the app's calls.
package com.haozhang.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SlantedTextView extends View {

    private String text = "";
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The band colour is fixed and only the top-right corner is drawn, while the
        // SlantedTextView library lets the band colour, its length and the corner be set.
        bandPaint.setColor(Color.rgb(0xe5, 0x39, 0x35));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text});
            textPaint.setTextSize(a.getDimension(0, textPaint.getTextSize()));
            textPaint.setColor(a.getColor(1, Color.WHITE));
            CharSequence t = a.getText(2);
            text = t == null ? "" : t.toString();
            a.recycle();
        }
    }

    public void setText(int resId) {
        text = getResources().getString(resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float s = Math.min(getWidth(), getHeight());
        float left = getWidth() - s;
        float a = s / 4;
        float d = s / 3;
        // 平行于右上角对角线的斜带：x - y 在 a 与 a + d 之间
        path.reset();
        path.moveTo(left + a, 0);
        path.lineTo(left + a + d, 0);
        path.lineTo(left + s, s - a - d);
        path.lineTo(left + s, s - a);
        path.close();
        canvas.drawPath(path, bandPaint);
        float cx = left + (a + d / 2 + s) / 2;
        float cy = (s - a - d / 2) / 2;
        canvas.save();
        canvas.rotate(45, cx, cy);
        canvas.drawText(text, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        canvas.restore();
    }
}
