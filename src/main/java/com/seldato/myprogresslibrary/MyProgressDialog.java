/*
 * A loading dialog that shows only a MyCircle on a transparent, untitled window. The spinner
 * starts when the dialog starts and stops when it stops, so it animates only while shown.
 */
package com.seldato.myprogresslibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 等待框：透明背景上的一个小圆弧动画
 */
public class MyProgressDialog extends Dialog {
    MyCircle circle;

    public MyProgressDialog(Context context) {
        super(context);
        // Must come before setContentView, or the window feature can no longer be changed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        circle = new MyCircle(context);
        setContentView(circle);
        if (getWindow() != null) {
            // Clears the default dialog background so only the arc is visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the spin each time the dialog is shown; startAnimator replaces any previous
        // animator.
        circle.startAnimator();
    }

    @Override
    protected void onStop() {
        // Cancels the animator so it stops when the dialog is dismissed.
        circle.stopAnimator();
        super.onStop();
    }
}
