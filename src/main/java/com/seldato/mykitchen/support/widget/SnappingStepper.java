/*
 * A counter built from three text views in a row: a minus button, the value and a plus button. The
 * value starts at 0. Clicks on the buttons step it down or up, refresh the middle text and report
 * the new value to the listener. In this class, only those clicks change the value.
 */
package com.seldato.mykitchen.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldato.mykitchen.support.listener.SnappingStepperValueChangeListener;

/**
 * 数量选择：“-  数量  +”，从 0 起（0 为未选）
 */
public class SnappingStepper extends LinearLayout implements View.OnClickListener {
    private static final int MIN_VALUE = 0;

    private int value = MIN_VALUE;
    private TextView minusBtn;
    private TextView valueTv;
    private TextView plusBtn;
    private SnappingStepperValueChangeListener onValueChangeListener;

    public SnappingStepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The buttons are 36dp wide and the value cell is one and a half times that. All three
        // fill the stepper's height.
        int width = (int) (36 * getResources().getDisplayMetrics().density);
        minusBtn = createTextView(context, "-", Color.parseColor("#eeeeee"));
        valueTv = createTextView(context, String.valueOf(value), Color.WHITE);
        plusBtn = createTextView(context, "+", Color.parseColor("#eeeeee"));
        addView(minusBtn, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        addView(valueTv, new LayoutParams(width * 3 / 2, LayoutParams.MATCH_PARENT));
        addView(plusBtn, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        minusBtn.setOnClickListener(this);
        plusBtn.setOnClickListener(this);
    }

    private TextView createTextView(Context context, String text, int background) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setBackgroundColor(background);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons get this click listener, so any view other than minus is treated as
        // plus.
        if (v == minusBtn) {
            // At the minimum the click is ignored entirely: the text is not updated and no
            // callback runs.
            if (value <= MIN_VALUE) {
                return;
            }
            value--;
        } else {
            // Increments without an upper bound.
            value++;
        }
        valueTv.setText(String.valueOf(value));
        if (onValueChangeListener != null) {
            // Passes itself, so one listener can tell several steppers apart.
            onValueChangeListener.onValueChange(this, value);
        }
    }

    public int getValue() {
        return value;
    }

    public void setOnValueChangeListener(SnappingStepperValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }
}
