// Stand-in for the VLC video view: no player engine here, so startPlay reports opening and then an error.
package org.videolan.vlc;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import org.videolan.vlc.listener.MediaListenerEvent;

public class VlcVideoView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaListenerEvent mediaListenerEvent;

    public VlcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setMediaListenerEvent(MediaListenerEvent mediaListenerEvent) {
        this.mediaListenerEvent = mediaListenerEvent;
    }

    /**
     * The url is ignored here, whereas the library's view opens and plays it.
     */
    public void startPlay(String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaListenerEvent != null) {
                    mediaListenerEvent.onBuffering(0);
                    mediaListenerEvent.onError("没有视频播放器，无法播放");
                }
            }
        });
    }

    public void onDestory() {
        handler.removeCallbacksAndMessages(null);
        mediaListenerEvent = null;
    }
}
