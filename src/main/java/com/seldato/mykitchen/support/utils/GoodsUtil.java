/*
 * Plays an add-to-cart effect: a red 16dp dot is added to the window's decor view over the centre
 * of the start view, flies along a curve to the centre of the target view, is then removed, and
 * the listener is told. Both views must already be laid out, since their window positions and
 * sizes set the path.
 */
package com.seldato.mykitchen.support.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * 加入购物车动画：一个小圆点从加号飞到购物车
 */
public class GoodsUtil {
    Activity activity;
    OnEndAnimListener onEndAnimListener;

    public GoodsUtil(Activity activity) {
        this.activity = activity;
    }

    public void setOnEndAnimListener(OnEndAnimListener onEndAnimListener) {
        this.onEndAnimListener = onEndAnimListener;
    }

    /**
     * 开始动画
     *
     * @param from 起点控件
     * @param to   终点控件(购物车)
     */
    public void setAnim(View from, View to) {
        // The decor view receives FrameLayout params with margins, so the dot is placed at the
        // window coordinates computed below.
        final ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        int size = CommonUtil.dip2px(activity, 16);

        //起点和终点在窗口中的位置
        int[] start = new int[2];
        from.getLocationInWindow(start);
        int[] end = new int[2];
        to.getLocationInWindow(end);
        // Subtracting half the dot size centres it, e.g. a 100px-wide view at x 300 with a 48px
        // dot gives startX 300+50-24=326.
        int startX = start[0] + from.getWidth() / 2 - size / 2;
        int startY = start[1] + from.getHeight() / 2 - size / 2;
        int endX = end[0] + to.getWidth() / 2 - size / 2;
        int endY = end[1] + to.getHeight() / 2 - size / 2;

        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        final View ball = new View(activity);
        ball.setBackground(dot);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.leftMargin = startX;
        lp.topMargin = startY;
        rootView.addView(ball, lp);

        //横向匀速、纵向加速，形成抛物线
        TranslateAnimation translateX = new TranslateAnimation(0, endX - startX, 0, 0);
        translateX.setInterpolator(new LinearInterpolator());
        TranslateAnimation translateY = new TranslateAnimation(0, 0, 0, endY - startY);
        translateY.setInterpolator(new AccelerateInterpolator());
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(translateX);
        set.addAnimation(translateY);
        set.setDuration(500);
        set.setFillAfter(false);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted to run after the current frame, since changing the view tree
                // inside an animation callback that runs during drawing can fail.
                ball.post(new Runnable() {
                    @Override
                    public void run() {
                        rootView.removeView(ball);
                    }
                });
                if (onEndAnimListener != null) {
                    onEndAnimListener.onEndAnim();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ball.startAnimation(set);
    }

    /**
     * 动画结束监听
     */
    public interface OnEndAnimListener {
        void onEndAnim();
    }
}
