// Stand-in for the RTSP SDK's video surface: a plain GLSurfaceView that MyGLRenderer draws into.
package com.symera.video;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class MyGLSurfaceView extends GLSurfaceView {

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
