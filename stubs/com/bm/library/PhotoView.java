// Small replacement for the PhotoView library: an ImageView that zooms with two fingers and pans once enabled, and can animate from where another view sat, written from the app's calls.
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private boolean enabled;
    private final Matrix matrix = new Matrix();
    private float lastX;
    private float lastY;
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                toMatrix();
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** 打开缩放和拖动 */
    public void enable() {
        enabled = true;
    }

    /** 当前在屏幕上的位置 */
    public Info getInfo() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new Info(new RectF(location[0], location[1], location[0] + getWidth(), location[1] + getHeight()));
    }

    /** 从 info 记下的位置和大小动画到当前位置 */
    public void animaFrom(Info info) {
        Info now = getInfo();
        if (info == null || info.rect.width() <= 0 || info.rect.height() <= 0 || now.rect.equals(info.rect)) {
            return;
        }
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(info.rect.width() / now.rect.width(), 1f, info.rect.height() / now.rect.height(), 1f));
        set.addAnimation(new TranslateAnimation(info.rect.left - now.rect.left, 0, info.rect.top - now.rect.top, 0));
        set.setDuration(300);
        startAnimation(set);
    }

    // 第一次手势时把当前显示方式换成矩阵，画面不跳
    private void toMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        // Once enabled, only pinch zoom and one-finger panning are handled here; a double tap does
        // not zoom as it does in the PhotoView library.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    toMatrix();
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                break;
        }
        return true;
    }
}
