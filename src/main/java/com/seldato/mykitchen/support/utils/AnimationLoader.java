/*
 * Builds dialog enter and exit animations that scale about the view's centre while fading. Enter
 * grows from 0.6 to full size and fades in over 200 ms; exit shrinks to 0.6 and fades out over 150
 * ms.
 */
package com.seldato.mykitchen.support.utils;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * 对话框进出动画
 */
public class AnimationLoader {

    /**
     * 进入动画：放大并渐显
     */
    public static AnimationSet getInAnimation(Context context) {
        return getAnimation(0.6f, 1.0f, 200);
    }

    /**
     * 退出动画：缩小并渐隐
     */
    public static AnimationSet getOutAnimation(Context context) {
        return getAnimation(1.0f, 0.6f, 150);
    }

    /**
     * 从 from 缩放到 to，透明度随之变化
     */
    private static AnimationSet getAnimation(float from, float to, long duration) {
        AnimationSet set = new AnimationSet(true);
        // The fade follows the scale direction: growing fades from 0 to 1, shrinking from 1 to 0.
        set.addAnimation(new AlphaAnimation(from < to ? 0.0f : 1.0f, from < to ? 1.0f : 0.0f));
        set.addAnimation(new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.setDuration(duration);
        return set;
    }
}
