/*
 * Plays a network video with a VLC view and shows a paged, pull-to-refresh comment list below it,
 * with like and add-comment actions. onCreate binds the views and runs init. init checks the
 * stored user id and the intent extras, starts playback, holds a screen wake lock, wires up
 * gestures and the list, then schedules an automatic first refresh. getData fetches one page of
 * comments at a time into dataList, which the adapter shares, while page and maxPage track paging.
 * Landscape orientation or a double tap switches to a fullscreen layout. Leaving through the back
 * button or the back key returns the position and videoInfo with result code 111.
 */
package com.seldato.mykitchen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.VideoComment;
import com.seldato.mykitchen.model.bean.VideoCommentInfo;
import com.seldato.mykitchen.model.bean.Videos;
import com.seldato.mykitchen.support.adapter.VideoCommentListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.CommentDialog;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.videolan.vlc.VlcVideoView;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnBothRefreshListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;

/**
 * 播放网络视频界面
 */

public class HttpVideoPlayActivity extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.title_tv)
    ScrollForeverTextView titleTv;
    @Bind(R.id.wathch_number_tv)
    ScrollForeverTextView wathchNumberTv;
    @Bind(R.id.like_btn)
    ImageView likeBtn;
    @Bind(R.id.like_number_tv)
    TextView likeNumberTv;
    @Bind(R.id.add_comment_btn)
    TextView addCommentBtn;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;
    @Bind(R.id.content)
    LinearLayout content;
    @Bind(R.id.player)
    VlcVideoView player;
    @Bind(R.id.info)
    TextView info;
    @Bind(R.id.top_bar)
    RelativeLayout topBar;
    /**
     * Read from the "videos" extra in init. Its like and watch counts are updated locally and
     * handed back to the caller on exit.
     */
    Videos videoInfo;//视频信息
    int position;//点击进入视频的postion
    /**
     * Created and first acquired in init. onResume re-acquires it and onPause and onDestroy
     * release it, each guarded by isHeld so acquire and release stay paired.
     */
    PowerManager.WakeLock wakeLock;
    /**
     * Read from preferences in init and sent with likes and comments. When it is empty, the screen
     * closes before anything else is set up.
     */
    String userId;
    VideoCommentListAdapter videoCommentListAdapter;
    /**
     * Backing list handed to the adapter. getData appends to it and onPullDown clears it, and each
     * change is followed by a notify call on the adapter.
     */
    List<VideoComment> dataList = new ArrayList<>();
    /**
     * Scratch list for the page just fetched. It is cleared at the start of every getData call.
     */
    List<VideoComment> addDataList = new ArrayList<>();
    /**
     * 1-based number of the last requested comment page. onLoadMore increments it before the
     * request, and a failed load-more steps it back.
     */
    int page = 1;//网络请求页数
    /**
     * Only an initial cap. Every successful response replaces it with the server's total page
     * count.
     */
    int maxPage = 10;//网络请求最大页数
    GestureDetectorCompat mDetector;//手势识别

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, because binding looks the views up in
        // the inflated layout. init then relies on the bound fields.
        setContentView(R.layout.activity_http_video_play);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Any exception during setup is caught at the end and only logged. The activity then stays
        // open with whatever had been set up so far.
        try {
            PreferencesUtil preferencesUtil = new PreferencesUtil(this);
            userId = preferencesUtil.getUserID();
            if (isStringNull(userId)) {
                showShortToast(R.string.login_again);
                finish();
            } else {
                // Expects a Serializable Videos under "videos" and an int under "position". A null
                // video shows a toast and closes the screen.
                Bundle bundle = getIntent().getExtras();
                videoInfo = (Videos) bundle.getSerializable("videos");
                position = bundle.getInt("position");
                if (videoInfo == null) {
                    showShortToast(R.string.info_transmission_fail);
                    finish();
                } else {
                    titleTv.setText(isStringNull(videoInfo.getContent()) ? "" : videoInfo.getContent());
                    // The label shows the count that was passed in. addWatchNumber later changes
                    // only the stored object, not this text.
                    wathchNumberTv.setText(videoInfo.getWatchNumber() + " 人观看");
                    likeNumberTv.setText(videoInfo.getPointsNumber() + "");
                    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "liveTAG");
                    wakeLock.acquire();
                    player.setMediaListenerEvent(new MediaControl(player, info));
                    // Playback starts as soon as the activity opens. The wake lock above keeps the
                    // screen bright while it plays and is released when the screen pauses.
                    player.startPlay(BaseActivity.videoUrl + videoInfo.getAddress());
                    // Only a video whose status is 2 has its watch count incremented on the
                    // server; any other status just plays.
                    if (videoInfo.getStatus() == 2) {
                        addWatchNumber();
                    }
                    mDetector = new GestureDetectorCompat(this, new GestureListener());
                    // Every touch on the player goes to the gesture detector, and its return value
                    // decides whether the touch is consumed.
                    player.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return mDetector.onTouchEvent(event);
                        }
                    });
                    videoCommentListAdapter = new VideoCommentListAdapter(this, dataList);
                    // Both item callbacks are empty, so tapping or long-pressing a comment does
                    // nothing.
                    videoCommentListAdapter.setOnItemClickListener(new VideoCommentListAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(View itemView, int position) {

                        }

                        @Override
                        public void onLongClick(View itemView, int position) {

                        }
                    });
                    // BOTH mode enables pull-down refresh and pull-up load-more on the same list,
                    // both routed to the listener below.
                    RecyclerViewManager.with(videoCommentListAdapter, new LinearLayoutManager(this))
                            .setMode(RecyclerMode.BOTH)
                            .setOnBothRefreshListener(new OnBothRefreshListener() {
                                @Override
                                public void onPullDown() {
                                    // Refresh restarts at page 1 and empties the list first. This
                                    // way the state-0 response, which appends rows, does not
                                    // duplicate earlier pages.
                                    page = 1;
                                    if (dataList != null && dataList.size() > 0) {
                                        dataList.clear();
                                        videoCommentListAdapter.notifyDataSetChanged();
                                    }
                                    getData(page, 0);
                                }

                                @Override
                                public void onLoadMore() {
                                    // Example: a response reported 3 total pages and page is
                                    // already 3. No request is made and the load-more indicator is
                                    // simply stopped.
                                    if (page < maxPage) {
                                        page++;
                                        getData(page, 1);
                                    } else {
                                        recyclerView.onRefreshCompleted();
                                    }
                                }
                            })
                            .into(recyclerView, this);
                    if (recyclerView != null) {
                        // The first comment page is requested only through this autoRefresh after
                        // 150 ms, since nothing else in init calls getData. The inner null check
                        // runs again because the delay may outlast the view.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView != null) {
                                    recyclerView.autoRefresh(true);
                                }
                            }
                        }, 150);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    /**
     * 获取数据
     *
     * @param page
     * @param state 0：下拉刷新  1：上拉加载
     */
    private void getData(int page, final int state) {
        if (addDataList != null) {
            addDataList.clear();
        }
        // The server expects videoId plus a map string holding pageNo, a fixed pageSize of 15, and
        // descending order by createTime.
        String dataUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/square/allCommentForPhone";
        OkHttpUtils.post(dataUrl)//
                .tag(getTag())
                .params("videoId", videoInfo.getId() + "")
                .params("map", "{order:\"desc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            // A 301 or 302 ahead of the final response is treated as an expired
                            // login. The timeout dialog is shown and the list is left unchanged.
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                // The parsed result picks the branch: a null parse, "success",
                                // "error", or any other value.
                                VideoCommentInfo tempInfo = gson.fromJson(s, new TypeToken<VideoCommentInfo>() {
                                }.getType());
                                if (tempInfo == null) {
                                    // For a load-more (state 1), page is stepped back so the next
                                    // pull-up asks for the same page again. Example: onLoadMore
                                    // moves page from 2 to 3, the request fails, and page returns
                                    // to 2.
                                    if (state == 1) HttpVideoPlayActivity.this.page--;
                                    recyclerView.onRefreshCompleted();
                                } else if ("success".equals(tempInfo.getResult())) {
                                    // addDataList holds only the page from this response, because
                                    // it is cleared here before the page is added.
                                    addDataList.clear();
                                    addDataList.addAll(tempInfo.getVideoComments());
                                    maxPage = tempInfo.getTotalPage();
                                    switch (state) {
                                        case 0:
                                            // For state 0, the list was just cleared by
                                            // onPullDown, so appending and then a full
                                            // notifyDataSetChanged redraws the fresh first page.
                                            dataList.addAll(addDataList);
                                            recyclerView.onRefreshCompleted();
                                            videoCommentListAdapter.notifyDataSetChanged();
                                            break;
                                        case 1:
                                            // Example: 15 rows are already shown and 15 arrive.
                                            // Items 15 to 29 are announced one by one with
                                            // notifyItemInserted, which leaves the existing rows
                                            // in place.
                                            int start_position = dataList.size();
                                            dataList.addAll(addDataList);
                                            for (int i = start_position; i < addDataList.size() + start_position; i++) {
                                                videoCommentListAdapter.notifyItemInserted(i);
                                            }
                                            recyclerView.onRefreshCompleted();
                                            break;
                                    }
                                    stopProgress();
                                    LogUtil.log(getTag(), "页数：" + maxPage);
                                } else if ("error".equals(tempInfo.getResult())) {
                                    if (state == 1) HttpVideoPlayActivity.this.page--;
                                    // A server result of "error" shows the web-error dialog; any
                                    // other unknown result falls to the generic dialog below.
                                    showWebErrorDialog(null);
                                    recyclerView.onRefreshCompleted();
                                } else {
                                    if (state == 1) HttpVideoPlayActivity.this.page--;
                                    showOtherErrorDialog(null);
                                    recyclerView.onRefreshCompleted();
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures and exceptions from the branches above end here, with
                            // the same page rollback and indicator stop as other failures.
                            LogUtil.log(getTag(), e);
                            if (state == 1) HttpVideoPlayActivity.this.page--;
                            showErrorDialog(null);
                            recyclerView.onRefreshCompleted();
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // On a network failure the page is rolled back first. The dialog and the
                        // indicator stop come next, and any exception from them is only logged.
                        if (state == 1) HttpVideoPlayActivity.this.page--;
                        try {
                            showErrorDialog(null);
                            recyclerView.onRefreshCompleted();
                        } catch (Exception e1) {
                            LogUtil.log(getTag(), "出错了");
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause released the lock, so it is taken again when the screen returns. The isHeld
        // check keeps it from being acquired twice.
        if (wakeLock != null && !wakeLock.isHeld())
            wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause has normally released the lock already, hence the guard. The VLC player is then
        // torn down through player.onDestory.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        player.onDestory();
    }

    /**
     * Set only by setFullScreen and read by the double-tap handler to decide which way to toggle.
     */
    boolean isFullscreen = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.log(getTag(), newConfig.orientation + "");
        // 2 and 1 are Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT. Any other
        // value leaves the layout unchanged.
        if (newConfig.orientation == 2) {//横向 全屏
            setFullScreen(true);
        } else if (newConfig.orientation == 1) {//纵向
            setFullScreen(false);
        }
    }

    /**
     * 是否全屏样式
     *
     * @param fullScreen 是否
     */
    private void setFullScreen(boolean fullScreen) {
        // Fullscreen sets the window flag that hides the status bar and collapses the top bar and
        // comment area so the player fills the space. Leaving fullscreen restores all three.
        if (fullScreen) {
            isFullscreen = true;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            topBar.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            isFullscreen = false;
            topBar.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.back_btn, R.id.like_btn, R.id.add_comment_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // Gives the same result as the back key: code 111, carrying the position received
                // and the current videoInfo, whose counts may have changed on this screen.
                Intent intent = new Intent();
                intent.putExtra("position", position);
                intent.putExtra("videoInfo", videoInfo);
                setResult(111, intent);
                finish();
                break;
            case R.id.like_btn:
                addLike();
                break;
            case R.id.add_comment_btn:
                CommentDialog commentDialog = new CommentDialog(this);
                commentDialog.setListener(new CommentDialog.CommentListener() {
                    @Override
                    public void commentListener(View v, String content) {
                        // Closes the soft keyboard tied to the dialog's view, then posts the
                        // entered text through sendInfo.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        sendInfo(content);
                    }
                });
                commentDialog.show();
                break;
        }
    }

    /**
     * 评论
     */
    private void sendInfo(String comment) {
        // The server answers with a bare string. "success" shows a success dialog, "error" a
        // web-error toast, and anything else a generic error toast. The comment list is not
        // reloaded here.
        String likeUrl = "http://" + IP + "/masc_kitchen/api/square/addCommentForPhone";
        OkHttpUtils.post(likeUrl)//
                .tag(getTag())
                .params("userId", userId)
                .params("videoId", videoInfo.getId() + "")
                .params("content", isStringNull(comment) ? "" : comment)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else if ("success".equals(s)) {
                                showSuccessDialog(getResources().getString(R.string.comment_success));
                            } else if ("error".equals(s)) {
                                showShortToast(R.string.web_error);
                            } else {
                                showShortToast(R.string.error);
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                            showShortToast(R.string.error);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        showShortToast(R.string.error);
                    }
                });
    }


    /**
     * 点赞
     */
    private void addLike() {
        // The server answers with a bare string. "success" counts the like, "exist" means this
        // user already liked the video, and anything else shows an error toast.
        String likeUrl = "http://" + IP + "/masc_kitchen/api/square/pointForPhone";
        OkHttpUtils.post(likeUrl)//
                .tag(getTag())
                .params("userId", userId)
                .params("videoId", videoInfo.getId() + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else if ("success".equals(s)) {
                                // The count changes only after the server confirms it, and the
                                // label is refreshed at the same time. Example: 12 becomes 13.
                                videoInfo.setPointsNumber(videoInfo.getPointsNumber() + 1);
                                likeNumberTv.setText(videoInfo.getPointsNumber() + "");
                            } else if ("exist".equals(s)) {
                                showShortToast(R.string.liked);
                            } else {
                                showShortToast(R.string.error);
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                            showShortToast(R.string.error);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        showShortToast(R.string.error);
                    }
                });
    }

    /**
     * 观看次数加1
     */
    private void addWatchNumber() {
        // Any response, whatever its body, adds one to the local watch count. onError is not
        // overridden, so failures take StringCallback's default handling.
        String likeUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/square/watchNumberForPhone";
        OkHttpUtils.post(likeUrl)//
                .tag(getTag())
                .params("videoId", videoInfo.getId() + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            // The label set in init is not refreshed, so the new count reaches
                            // only the caller, through the result intent.
                            videoInfo.setWatchNumber(videoInfo.getWatchNumber() + 1);
                        } catch (Exception e) {

                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is handled here so it returns the same result as back_btn. Every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("videoInfo", videoInfo);
            setResult(111, intent);
            finish();
            result = true;
        } else
            result = super.onKeyDown(keyCode, event);

        return result;
    }

    //手势识别
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap toggles the fullscreen layout without changing orientation. A later
            // rotation sets it again to match the new orientation.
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
