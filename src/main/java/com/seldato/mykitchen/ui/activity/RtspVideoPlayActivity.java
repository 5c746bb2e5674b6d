/*
 * Plays the video of one channel passed in the intent and, once playback starts, may upload a
 * fresh snapshot of it. init reads the channel, takes a wake lock, builds the renderer and player,
 * shows the loading view and asks the server for the stream URL. A good reply leads to initData,
 * which starts playback and listens for play and stop. Those callbacks go through markPlayHandle,
 * which hides the loading view, enables double-tap full screen and schedules the snapshot. The
 * snapshot is uploaded as a JPEG, and the server's reply is then posted with the channel id.
 */
package com.seldato.mykitchen.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.dinus.com.loadingdrawable.LoadingView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.DeviceInfo;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PathUtil;
import com.symera.FrameInfo;
import com.symera.video.MyGLRenderer;
import com.symera.video.MyGLSurfaceView;
import com.symera.video.MyVideoView;
import com.symera.video.VideoPlayStateListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RtspVideoPlayActivity extends BaseActivity {


    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.surfaceView)
    MyGLSurfaceView surfaceView;
    @Bind(R.id.top_bar)
    RelativeLayout topBar;
    @Bind(R.id.bottom_bar)
    LinearLayout bottomBar;
    @Bind(R.id.collision_view)
    LoadingView collisionView;

    /**
     * Both are created in init; the renderer is handed to surfaceView and to myVideoView, which
     * plays into it.
     */
    MyGLRenderer myGLRenderer;
    MyVideoView myVideoView;

    /**
     * Turns touches on the surface into gestures; it is attached only when PLAY arrives, so
     * double-tap does nothing before playback starts.
     */
    GestureDetectorCompat mDetector;

    /**
     * Channel record from the intent extra "video"; when it is null, init shows a toast and
     * finishes without creating anything else.
     */
    DeviceInfo.VideoManager video;

    PowerManager.WakeLock wakeLock;
    /**
     * Holds the current mode so a double-tap can flip it; only setFullScreen changes it.
     */
    boolean isFullscreen = false;

    /**
     * Message codes for markPlayHandle: PLAY and STOP come from the player callbacks, and SNAP is
     * posted by PLAY with a delay.
     */
    private static final int PLAY = 1;
    private static final int STOP = 2;
    private static final int SNAP = 3;

    /**
     * Both stay null until the URL request succeeds; channelId decides whether the bottom bar is
     * shown.
     */
    String channelId;
    String url;

    /**
     * Static counter raised in each onCreate and passed to MyVideoView, so each new instance gives
     * the player a new number, e.g. 2 for the first activity and 3 for the second.
     */
    private static int ID = 1;
    public static final long THREE_YEARS = 1000L * 60 * 60 * 24 * 365 * 3;// 三年
    public static final long TEN_YEARS = 1000L * 60 * 60 * 24 * 365 * 10;// 十年

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_rtsp);
        ButterKnife.bind(this);
        ID++;
        init();
    }

    private void init() {
        try {
            // A missing extra yields null here; the other fields then stay unset, which later null
            // checks rely on.
            video = (DeviceInfo.VideoManager) getIntent().getSerializableExtra("video");
            if (video == null) {
                showShortToast("信息传递有误，请重新打开");
                finish();
            } else {

                // Keeps the screen bright while watching. onPause releases it and onResume takes
                // it again if it is not held.
                wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "liveTAG");
                wakeLock.acquire();

                mDetector = new GestureDetectorCompat(this, new GestureListener());

                myGLRenderer = new MyGLRenderer(surfaceView);
                myVideoView = new MyVideoView(RtspVideoPlayActivity.this,ID,myGLRenderer,true);

                surfaceView.setEGLContextClientVersion(2);
                surfaceView.setRenderer(myGLRenderer);

                // The request is asynchronous; playback begins only in its response, through
                // initData.
                getVideoUrl();

                // The loading view stays visible until a PLAY or STOP message hides it, and its
                // visibility also gates those messages.
                collisionView.setVisibility(View.VISIBLE);

            }
        } catch (Exception ex) {
            // A failure during setup is only logged; the activity stays open.
            LogUtil.log(getTag(), ex);
        }

    }


    private void initData() {
        try {
            // The bottom bar needs a channel id; setFullScreen applies the same rule when leaving
            // full screen.
            if (isStringNull(channelId)) {
                bottomBar.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
            }

            myVideoView.onPlay(url);

            // Callbacks only post messages; the handler was created on the main thread along with
            // the activity, so the view changes run there.
            myVideoView.setVideoPlayStateListener(new VideoPlayStateListener() {
                @Override
                public void onInit(FrameInfo frameInfo, boolean b) {

                }

                @Override
                public void onReadyToReceive(boolean b) {

                }

                @Override
                public void onPlay(boolean b) {
                    // Once the handler has hidden collisionView, later play or stop callbacks send
                    // nothing, so the loading reaction and SNAP scheduling happen for the first
                    // state change.
                    if (collisionView.getVisibility() == View.VISIBLE) {
                        markPlayHandle.sendEmptyMessage(PLAY);
                    }
                }

                @Override
                public void onMapping(boolean b) {

                }

                @Override
                public void onStop(boolean b) {
                    if (collisionView.getVisibility() == View.VISIBLE) {
                        markPlayHandle.sendEmptyMessage(STOP);
                    }
                }
            });
        } catch (Exception ex) {

        }

    }

    @OnClick({R.id.back_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    /**
     * Runs the UI side of the player callbacks and the delayed snapshot on the main looper.
     */
    Handler markPlayHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PLAY:
                    // SNAP fires 2 * 1000 = 2000 ms after playback starts; onDestroy removes it if
                    // the activity closes first.
                    markPlayHandle.sendEmptyMessageDelayed(SNAP, 2 * 1000);
                    if (collisionView != null)
                        collisionView.setVisibility(View.GONE);
                    // The null checks cover a view or detector that was never set.
                    if (surfaceView != null && mDetector != null) {
                        surfaceView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return mDetector.onTouchEvent(event);
                            }
                        });
                    }
                    break;
                case STOP:
                    // STOP only hides the loading view: it attaches no gestures and schedules no
                    // snapshot.
                    if (collisionView != null)
                        collisionView.setVisibility(View.GONE);
                    break;
                case SNAP:
                    uploadSnapshotIfStale();
                    break;
            }
        }
    };


    private void getVideoUrl() {
        // The channel id is sent as a form parameter; the reply body is expected to be the stream
        // URL itself.
        String getVideoUrl = "http://" + IP + "/masc_kitchen/api/userVedio/urlForPhone";
        OkHttpUtils.post(getVideoUrl)
                .tag(getTag())
                .params("channelId", video.getChannelId() + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            // A 301 or 302 before the final response means the request was
                            // redirected, which this code treats as an expired login.
                            if (response.priorResponse() != null &&
                                    (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                // A body of "error" in any letter case is a server error; a body
                                // over 200 characters, e.g. a 250-character page, is taken as not
                                // being a URL.
                                if ("error".equalsIgnoreCase(s)) {
                                    showWebErrorDialog(null);
                                } else {
                                    if (s.length() > 200) {
                                        showOtherErrorDialog(null);
                                    } else {
                                        // Only a short, non-error body is kept as the URL;
                                        // channelId is copied from video here, before initData
                                        // reads it.
                                        stopProgress();
                                        url = s;
                                        channelId = video.getChannelId();
                                        initData();
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // An exception while handling the reply shows a generic error dialog.
                            LogUtil.log(getTag(), ex);
                            showErrorDialog(null);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // On a request failure no URL is set and initData is never called.
                        showErrorDialog(null);
                    }
                });
    }

    // Captures and uploads a snapshot when the stored frame is missing or older than an hour
    private void uploadSnapshotIfStale() {
        // The limit is 1 * 60 * 60 * 1000 = 3,600,000 ms: a frame stored 90 minutes ago (5,400,000
        // ms) triggers a capture and one stored 30 minutes ago does not; a null frame time also
        // triggers it.
        if (video != null && (video.getFrameAddressTime() == null || System.currentTimeMillis() - (video.getFrameAddressTime().getTime()) > 1 * 60 * 60 * 1000)) {
            try {

                // OnCapture is given a snapshot folder on external storage and its result is cast
                // to Bitmap; a null result skips the upload, and the folder is removed in the
                // upload callbacks.
                Bitmap b = (Bitmap) (myVideoView.OnCapture(RtspVideoPlayActivity.this, Environment.getExternalStorageDirectory() + File.separator + "snapshot", 1));
                if (b != null) {
                    uploadImage(b);
                }
            } catch (Exception ex) {
                LogUtil.log(getTag(), ex);
            }
        }
    }

    private void uploadImage(Bitmap bitmap) {
        File file = null;
        try {
            // The JPEG goes to a temp file named with the current time; deleteOnExit backs up the
            // explicit deletes that follow.
            file = File.createTempFile(System.currentTimeMillis() + "Cache", ".jpg");
            file.deleteOnExit();
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                // 100 is the top JPEG quality; the inner finally closes the stream even when
                // compress or flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On any write failure the partial file is deleted and nothing is uploaded.
            if (file != null) {
                file.delete();
            }
            return;
        }
        // A final copy lets the anonymous callback delete the file.
        final File uploadFile = file;

        String uploadUrl = "http://" + RtspVideoPlayActivity.this.IP + "/masc_kitchen/api/channel/channelImageForPhone";
        // Timeouts are in milliseconds: connect 7,200,000 (2 h), write 3,600,000 (1 h), read
        // 36,000,000 (10 h).
        OkHttpUtils.post(uploadUrl)
                .tag("afds")
                .connTimeOut(7200000L)
                .writeTimeOut(3600000L)
                .readTimeOut(36000000L)
                .params("channelImage", file)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            LogUtil.log(getTag(), "-----------上传成功-----------");
                            // The upload's response body is passed on as the image address to
                            // register.
                            addImage(s);
                        } catch (Exception ex) {
                            LogUtil.log(getTag(), ex);
                        }
                    }

                    @Override
                    public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onAfter(isFromCache, s, call, response, e);
                        // onAfter removes the temp file and the snapshot folder once the request
                        // ends.
                        uploadFile.delete();
                        try {
                            Boolean b = PathUtil.deleteDirectory(Environment.getExternalStorageDirectory() + File.separator + "snapshot");
                            if (b) {
                                LogUtil.log(getTag(), "-----------删除成功-----------");
                            } else {
                                LogUtil.log(getTag(), "-----------删除失败-----------");
                            }
                        } catch (Exception ex) {
                            LogUtil.log(getTag(), ex);
                        }
                    }
                });


    }

    private void addImage(String s) {
        // Links the uploaded image to the channel: the previous reply goes up as channelIdAddress
        // together with the channel id.
        String uploadUrl = "http://" + IP + "/masc_kitchen/api/channel/addForPhone";
        OkHttpUtils.post(uploadUrl)
                .tag("sdf")
                .params("channelIdAddress", s)
                .params("channelId", video.getChannelId() + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        LogUtil.log(getTag(), "-----------添加成功-----------");
                    }

                    @Override
                    public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onAfter(isFromCache, s, call, response, e);
                        try {
                            // Repeats the snapshot-folder cleanup done after the upload.
                            Boolean b = PathUtil.deleteDirectory(Environment.getExternalStorageDirectory() + File.separator + "snapshot");
                            if (b) {
                                LogUtil.log(getTag(), "-----------删除成功-----------");
                            } else {
                                LogUtil.log(getTag(), "-----------删除失败-----------");
                            }
                        } catch (Exception ex) {
                            LogUtil.log(getTag(), ex);
                        }
                    }
                });


    }


    private void clearStatus() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.log(getTag(), newConfig.orientation + "");
        // Only landscape and portrait change the mode; any other orientation value leaves it as it
        // is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullScreen(false);
        }
    }

    /**
     * Sets isFullscreen and the window flag together, so rotation and double-tap agree; the bars
     * hide in full screen and come back otherwise, the bottom one only when channelId is set.
     */
    private void setFullScreen(boolean isTrue) {
        if (isTrue) {
            isFullscreen = true;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            isFullscreen = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(isStringNull(channelId) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Wake locks are reference counted by default, so the isHeld checks keep acquire and
            // release paired; releasing a lock that is not held throws.
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy() {
        // Pending SNAP is removed first, so no capture or upload starts after the activity is
        // gone.
        markPlayHandle.removeMessages(SNAP);
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            // Inside the try, a failure here, such as a player never created because init returned
            // early, still lets super.onDestroy run.
            myVideoView.onStop();
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    /**
     * Handles only double-tap and returns true to consume it; it sees events only after PLAY
     * attaches the touch listener.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (isFullscreen) {
                setFullScreen(false);
            } else {
                setFullScreen(true);
            }
            LogUtil.log(getTag(), "----双击-----");
            return true;
        }
    }
}
