// Stand-in for the VLC player's event listener (events of VlcVideoView).
package org.videolan.vlc.listener;

public interface MediaListenerEvent {
    /**
     * 正在打开或缓冲，percent 为 0 到 100
     */
    void onBuffering(float percent);

    /**
     * 无法播放
     */
    void onError(String message);
}
