/*
 * Reports video player buffering progress and errors in one TextView. The view shows a percentage
 * while buffering, hides once buffering reaches 100, and shows the message, or a default text, on
 * error.
 */
package com.seldato.mykitchen.ui.activity;

import android.view.View;
import android.widget.TextView;

import org.videolan.vlc.VlcVideoView;
import org.videolan.vlc.listener.MediaListenerEvent;

/**
 * 播放器状态监听，把播放状态写到 info 上
 */
public class MediaControl implements MediaListenerEvent {
    TextView info;

    /**
     * Only the TextView is kept, so every status update goes to that one view.
     */
    public MediaControl(VlcVideoView player, TextView info) {
        this.info = info;
    }

    @Override
    public void onBuffering(float percent) {
        info.setVisibility(View.VISIBLE);
        if (percent >= 100) {
            //缓冲完成，隐藏提示
            info.setVisibility(View.GONE);
        } else {
            // The cast drops the fraction, so 99.9 percent shows as 99%.
            info.setText("正在缓冲 " + (int) percent + "%");
        }
    }

    @Override
    public void onError(String message) {
        info.setVisibility(View.VISIBLE);
        info.setText(message == null ? "播放出错" : message);
    }
}
