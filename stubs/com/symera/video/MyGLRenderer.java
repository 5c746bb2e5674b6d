// Stand-in for the RTSP SDK's YUV renderer: it draws no video, only clears the surface to black.
package com.symera.video;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyGLRenderer implements GLSurfaceView.Renderer {
    private final MyGLSurfaceView surfaceView;

    public MyGLRenderer(MyGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    // 不画视频，铺满与否没有区别
    public void setVideoFull(boolean videoFull) {
    }

    public void update(int width, int height) {
    }

    public void update(byte[] y, int ySize, byte[] u, int uSize, byte[] v, int vSize) {
        surfaceView.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
