/*
 * Exercises the kitchen-camera and video-square flows through Robolectric against the test server.
 * Tests start MainActivity, find a fragment by type in its support fragment manager, locate list
 * rows by their visible text, click them, and build the next activity from the intent Robolectric
 * captured. Checks read the launched intent's extras, the server's stored rows (watch and like
 * counters, comments) and the finished activity's result. One test empties the server's video-type
 * table under the server data's lock and restores it in finally, so later tests see the original
 * types.
 */
package com.seldato.mykitchen.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.DeviceInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.model.bean.Videos;
import com.seldato.mykitchen.support.listener.AlphaIndicator;
import com.seldato.mykitchen.ui.activity.HttpVideoPlayActivity;
import com.seldato.mykitchen.ui.activity.MainActivity;
import com.seldato.mykitchen.ui.activity.RtspVideoPlayActivity;
import com.seldato.mykitchen.ui.activity.shopping.ShowVideoActivity;
import com.seldato.mykitchen.ui.fragment.main.HomeFragment;
import com.seldato.mykitchen.ui.fragment.main.VideoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.seldato.mykitchen.TestKitchen.answered;
import static com.seldato.mykitchen.TestKitchen.app;
import static com.seldato.mykitchen.TestKitchen.idle;
import static com.seldato.mykitchen.TestKitchen.server;
import static com.seldato.mykitchen.TestKitchen.signIn;
import static com.seldato.mykitchen.TestKitchen.visibleTexts;
import static com.seldato.mykitchen.TestKitchen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 明厨亮灶、视频广场
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    /** ButterKnife 的防连点在主线程复位：测试结束前让它复位，免得下一个测试的第一次点击被吞掉 */
    @After
    public void idleClicks() {
        idle();
    }

    @Test
    public void kitchenCameraOfAStoreOpensTheLivePlayerWithThatChannel() {
        // 首页商家行的“观看视频” → 该店的监控列表
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
        // The store list is the recyclerView inside the HomeFragment found in the main activity.
        RecyclerView stores = list(fragment(main, HomeFragment.class).getView());
        waitFor(() -> row(stores, "湖畔小厨") != null);
        row(stores, "湖畔小厨").findViewById(R.id.video_btn).performClick();
        Intent showVideo = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowVideoActivity.class.getName(), showVideo.getComponent().getClassName());
        // The channel screen receives the whole store as a Serializable extra; store 1 is the one
        // named above.
        assertEquals(1, ((StoreInfo.BusinessUser) showVideo.getSerializableExtra("store")).getId());

        ShowVideoActivity channels = Robolectric.buildActivity(ShowVideoActivity.class, showVideo).setup().get();
        RecyclerView list = list(channels.getWindow().getDecorView());
        // Channel rows appear after the channel list loads, so this polls for them.
        waitFor(() -> row(list, "后厨2号") != null);
        // 离线的频道点了不打开
        View offline = row(list, "后厨2号");
        // The visible offline logo marks this channel; clicking its thumbnail must start nothing.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.offline_logo).getVisibility());
        offline.findViewById(R.id.thumb_image).performClick();
        assertNull(shadowOf(channels).getNextStartedActivity());
        row(list, "后厨1号").findViewById(R.id.thumb_image).performClick();
        Intent play = shadowOf(channels).getNextStartedActivity();
        assertEquals(RtspVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The first camera's channel id travels inside the serialized video record.
        assertEquals("1001", ((DeviceInfo.VideoManager) play.getSerializableExtra("video")).getChannelId());

        // 取到流地址后交给解码器；解码器替身连不上，画面停在加载中，不报错、不退出，可正常关闭
        ActivityController<RtspVideoPlayActivity> player = Robolectric.buildActivity(RtspVideoPlayActivity.class, play).setup();
        answered();
        // The loading view staying visible, with no error dialog and no finishing, is how the
        // unreachable decoder is shown to fail quietly.
        assertEquals(View.VISIBLE, player.get().findViewById(R.id.collision_view).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(player.get().isFinishing());
        // Driving the controller through pause, stop and destroy checks that the player closes
        // without throwing.
        player.pause().stop().destroy();
    }

    @Test
    public void videoSquareListsByTypeAndTakesLikesAndComments() {
        // 先开主页再登录：“我的”页带用户时会自动下拉刷新，其滚动在停住的时钟下不会结束
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
        String userId = signIn();
        ((AlphaIndicator) main.findViewById(R.id.alphaIndicator)).getChildAt(3).performClick();
        Fragment square = fragment(main, VideoFragment.class);
        TabLayout tabs = (TabLayout) square.getView().findViewById(R.id.tab_title);
        // 全部、三个类型、明厨亮灶；按类型“探店”只列出该类视频
        waitFor(() -> tabs.getTabCount() == 5);
        assertEquals("探店", tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        idle();
        Fragment page = null;
        // The shown tab page is the child fragment whose user-visible hint is set; if none is,
        // page stays null and the next line fails.
        for (Fragment f : square.getChildFragmentManager().getFragments()) if (f.getUserVisibleHint()) page = f;
        RecyclerView videos = list(page.getView());
        waitFor(() -> row(videos, "湖畔小厨探店") != null);
        // One adapter item means the type tab filtered out every other video.
        assertEquals(1, videos.getAdapter().getItemCount());

        row(videos, "湖畔小厨探店").findViewById(R.id.thumb_image).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        Videos video = (Videos) open.getSerializableExtra("videos");
        // The like count is taken from the intent's copy before liking, as the base for the checks
        // below.
        int likes = video.getPointsNumber();
        JsonObject stored = server.data().find("videos", video.getId());
        int watched = stored.get("watchNumber").getAsInt();
        HttpVideoPlayActivity play = Robolectric.buildActivity(HttpVideoPlayActivity.class, open).setup().get();
        // The lambda rereads stored on each poll, so it sees the server raising watchNumber by
        // exactly one when the player opens.
        waitFor(() -> stored.get("watchNumber").getAsInt() == watched + 1);

        // 点赞：服务器记下，数字加一；再点提示已点赞
        play.findViewById(R.id.like_btn).performClick();
        // likes + 1 + "" adds first and then turns the sum into text, so 7 likes must show as "8".
        waitFor(() -> ((TextView) play.findViewById(R.id.like_number_tv)).getText().toString().equals(likes + 1 + ""));
        assertEquals(likes + 1, stored.get("pointsNumber").getAsInt());
        idle();
        play.findViewById(R.id.like_btn).performClick();
        waitFor(() -> "已点赞".equals(ShadowToast.getTextOfLatestToast()));

        // 评论：空内容不提交，写了内容存到服务器
        idle();
        play.findViewById(R.id.add_comment_btn).performClick();
        idle();
        // The same dialog is used for both attempts, since the empty attempt only toasts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnPositive).performClick();
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
        idle();
        ((EditText) dialog.findViewById(R.id.content_tv)).setText("火候真好");
        dialog.findViewById(R.id.btnPositive).performClick();
        waitFor(() -> visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("评论成功"));
        // The newest comment is taken as the last row of videoComments.
        JsonObject comment = server.data().table("videoComments").get(server.data().table("videoComments").size() - 1);
        assertEquals("火候真好", comment.get("content").getAsString());
        // signIn returns the id as a string while the server stores it as a number, hence the
        // parse.
        assertEquals(Long.parseLong(userId), comment.get("userId").getAsLong());

        // 返回列表时带回新的点赞数
        play.findViewById(R.id.back_btn).performClick();
        idle();// ButterKnife 的防连点在主线程复位，免得后面测试的点击被吞掉
        // The player returns result code 111 with the updated video under videoInfo, so the list
        // can refresh its count.
        assertEquals(111, shadowOf(play).getResultCode());
        assertEquals(likes + 1, ((Videos) shadowOf(play).getResultIntent().getSerializableExtra("videoInfo")).getPointsNumber());
    }

    @Test
    public void videoSquareWithoutTypesStillHasTheAllAndKitchenPages() {
        // 平台还没设视频类型
        List<JsonObject> types = server.data().table("videoTypes");
        // types is the server's live list, so a copy is kept to restore it afterwards.
        List<JsonObject> saved = new ArrayList<>(types);
        // Both the clear and the restore lock the same server data object.
        synchronized (server.data()) {
            types.clear();
        }
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
            ((AlphaIndicator) main.findViewById(R.id.alphaIndicator)).getChildAt(3).performClick();
            TabLayout tabs = (TabLayout) fragment(main, VideoFragment.class).getView().findViewById(R.id.tab_title);
            // With no types, only the fixed all and kitchen tabs remain.
            waitFor(() -> tabs.getTabCount() == 2);
            assertEquals("全部", tabs.getTabAt(0).getText().toString());
            assertEquals("明厨亮灶", tabs.getTabAt(1).getText().toString());
        } finally {
            synchronized (server.data()) {
                types.addAll(saved);
            }
        }
    }

    private static Fragment fragment(Activity activity, Class<?> type) {
        // Returns the first fragment of the given type; the activity must be a MainActivity, and
        // an AssertionError names the type when none is found.
        for (Fragment f : ((MainActivity) activity).getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError(type.getSimpleName());
    }

    private static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.recyclerView);
    }

    /** 列表中显示该文字的一行 */
    private static View row(RecyclerView list, String text) {
        // Scans only laid-out children and needs one visible text equal to the given text, unlike
        // shows in the review tests, which matches substrings.
        for (int k = 0; k < list.getChildCount(); k++) {
            if (visibleTexts(list.getChildAt(k)).contains(text)) return list.getChildAt(k);
        }
        return null;
    }
}
