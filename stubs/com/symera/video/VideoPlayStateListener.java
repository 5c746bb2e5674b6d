// Stand-in for the RTSP SDK's play state listener, called by MyVideoView.
package com.symera.video;

import com.symera.FrameInfo;

public interface VideoPlayStateListener {
    void onInit(FrameInfo frameInfo, boolean success);

    void onReadyToReceive(boolean success);

    void onPlay(boolean success);

    void onMapping(boolean success);

    void onStop(boolean success);
}
