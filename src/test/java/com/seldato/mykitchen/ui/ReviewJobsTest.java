/*
 * Drives the store-review screens through Robolectric against the test server: each test builds an
 * activity, acts on its views, takes the intent Robolectric captured instead of launching it, and
 * builds the next screen from that intent. Results are checked through rendered texts, toasts and
 * dialogs, or through the rows the server stored. Rows a test wrote are found by the signed-in
 * user's id, and uploaded pictures are compared byte for byte with the server's file store under a
 * per-kind folder prefix. The private helpers open the review page of a server store by id, find
 * stored rows, match visible text by substring and tap a rating star by its position.
 */
package com.seldato.mykitchen.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.ui.activity.mycomment.CommentActivity;
import com.seldato.mykitchen.ui.activity.mycomment.CommentStoreActivity;
import com.seldato.mykitchen.ui.activity.mycomment.LookCommentActivity;
import com.seldato.mykitchen.ui.activity.mycomment.ReportStoreActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.seldato.mykitchen.TestKitchen.find;
import static com.seldato.mykitchen.TestKitchen.clickText;
import static com.seldato.mykitchen.TestKitchen.pickPicture;
import static com.seldato.mykitchen.TestKitchen.app;
import static com.seldato.mykitchen.TestKitchen.idle;
import static com.seldato.mykitchen.TestKitchen.server;
import static com.seldato.mykitchen.TestKitchen.signIn;
import static com.seldato.mykitchen.TestKitchen.visibleTexts;
import static com.seldato.mykitchen.TestKitchen.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 评价区：浏览商家评价、写评价、举报商家、给商家打电话
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewJobsTest {

    /** ButterKnife 的防连点在主线程复位：测试结束前让它复位，免得下一个测试的第一次点击被吞掉 */
    @After
    public void idleClicks() {
        idle();
    }

    /**
     * The h2000dp qualifier gives a very tall screen, so the RecyclerView lays out many rows as
     * child views; only laid-out children are scanned below.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void browseAStoreReviewsAndFilterTheGoodOnes() {
        // Stored before the list activity is built, so the location is already in preferences when
        // the screen first loads; the coordinates are passed as strings.
        new PreferencesUtil(app()).setCurLocation(new LocationInfo("复兴路1号", "120.1692", "30.1925"));
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class).setup().get();
        RecyclerView stores = activity.findViewById(R.id.recyclerView);
        // The list fills after its load finishes, so this polls until at least one row exists.
        waitFor(() -> stores.getChildCount() > 0);
        View store = null;
        // If several rows contain the name, the last one wins; if none does, store stays null and
        // the click below fails with a NullPointerException.
        for (int i = 0; i < stores.getChildCount(); i++) {
            if (visibleTexts(stores.getChildAt(i)).contains("湖畔小厨")) store = stores.getChildAt(i);
        }
        store.findViewById(R.id.root).performClick();
        // Robolectric records the intent rather than starting the activity; it is then handed to
        // buildActivity to open the review page.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("isRestaurant", false));

        LookCommentActivity look = Robolectric.buildActivity(LookCommentActivity.class, next).setup().get();
        View root = look.getWindow().getDecorView();
        // shows matches substrings anywhere in the visible texts, so the store notice and both
        // reviews must be rendered before filtering.
        waitFor(() -> shows(root, "国庆期间正常营业，满100减10。") && shows(root, "今天的醋鱼偏咸") && shows(root, "东坡肉入口即化"));
        // 只看好评
        look.findViewById(R.id.good_comment_btn).performClick();
        // After the good-review filter, the complaint about the fish is gone while the praise for
        // the pork stays.
        waitFor(() -> !shows(root, "今天的醋鱼偏咸") && shows(root, "东坡肉入口即化"));
    }

    @Test
    public void writeAStoreReviewWithAPicture() throws IOException {
        // The returned id is how this test's rows are picked out of the shared server tables
        // later.
        String userId = signIn();
        LookCommentActivity look = look(2);
        look.findViewById(R.id.write_comment_btn).performClick();
        Intent next = shadowOf(look).getNextStartedActivity();
        CommentStoreActivity activity = Robolectric.buildActivity(CommentStoreActivity.class, next).setup().get();
        // Four stars; the expected level of 4 below depends on tapStar hitting the fourth star.
        tapStar(activity, 4);
        ((EditText) activity.findViewById(R.id.all_assess_edit)).setText("汤头鲜美");
        byte[] picture = pickPicture(activity);
        // Lets pending main-thread work from the picture pick run before the submit click.
        idle();
        activity.findViewById(R.id.submit_btn).performClick();
        // Submission is asynchronous, so this polls until the server holds a comments row for this
        // user.
        waitFor(() -> mine("comments", userId) != null);

        JsonObject saved = mine("comments", userId);
        assertEquals(2, saved.get("businessId").getAsInt());
        assertEquals(4, saved.get("level").getAsInt());
        // 只有对商家的评价
        JsonObject content = JsonParser.parseString(saved.get("content").getAsString()).getAsJsonObject();
        assertEquals(1, content.size());
        assertEquals("汤头鲜美", content.getAsJsonObject("busComment").get("main").getAsString());
        // The first image's address is a file name; the server keeps the file under the
        // commentImage/ prefix.
        String image = saved.getAsJsonArray("images").get(0).getAsJsonObject().get("imageAddress").getAsString();
        assertArrayEquals(picture, server.data().files.get("commentImage/" + image));
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "评价成功，等待后台审核"));
    }

    @Test
    public void reportAStoreWithAPicture() throws IOException {
        String userId = signIn();
        LookCommentActivity look = look(3);
        look.findViewById(R.id.more_btn).performClick();
        // The more button opens a dialog; idling first makes it the latest dialog before its text
        // is clicked.
        idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报商家");
        ReportStoreActivity activity = Robolectric.buildActivity(ReportStoreActivity.class, shadowOf(look).getNextStartedActivity()).setup().get();
        tapStar(activity, 2);
        ((EditText) activity.findViewById(R.id.all_assess_edit)).setText("后厨不卫生");
        byte[] picture = pickPicture(activity);
        idle();
        activity.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> mine("complaints", userId) != null);

        JsonObject saved = mine("complaints", userId);
        assertEquals(3, saved.get("businessId").getAsInt());
        // The stored content joins the typed text, two spaces and the rating, so two stars come
        // back as "评分：2.0".
        assertEquals("后厨不卫生  评分：2.0", saved.get("content").getAsString());
        // Unlike comments, images here is a plain string naming the file under complaintImage/.
        assertArrayEquals(picture, server.data().files.get("complaintImage/" + saved.get("images").getAsString()));
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我们会尽快做出处理，谢谢您的宝贵意见"));
    }

    @Test
    public void reviewAndReportNeedALogin() {
        // A null user id means signed out; each screen must then finish during setup and show the
        // re-login toast.
        new PreferencesUtil(app()).setUserId(null);
        // The same intent, carrying store 1 under busInfo, is reused for the report screen by only
        // changing its class.
        Intent intent = new Intent(app(), CommentStoreActivity.class).putExtra("busInfo", store(1));
        assertTrue(Robolectric.buildActivity(CommentStoreActivity.class, intent).setup().get().isFinishing());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        intent.setClass(app(), ReportStoreActivity.class);
        assertTrue(Robolectric.buildActivity(ReportStoreActivity.class, intent).setup().get().isFinishing());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callAStoreOnlyWithThePermission() {
        LookCommentActivity look = look(1);
        look.findViewById(R.id.call_btn).performClick();
        // Without CALL_PHONE granted, the click only shows a toast and starts nothing.
        assertEquals("请在软件设置中授予本软件拨打电话的权限后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(look).getNextStartedActivity());
        // Grants on the application's shadow; idle then resets the click debounce so the second
        // click is not swallowed.
        shadowOf(look.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        idle();
        look.findViewById(R.id.call_btn).performClick();
        Intent call = shadowOf(look).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number comes from store 1's server record.
        assertEquals("tel:0571-86000001", call.getDataString());
    }

    /** 商家评价页：服务器上的第 id 家商家 */
    private LookCommentActivity look(long id) {
        // The review page reads the store under bus_info, while the write screen above uses
        // busInfo.
        Intent intent = new Intent(app(), LookCommentActivity.class).putExtra("bus_info", store(id)).putExtra("isRestaurant", true);
        return Robolectric.buildActivity(LookCommentActivity.class, intent).setup().get();
    }

    private StoreInfo.BusinessUser store(long id) {
        // Maps the server's JSON row for that store id onto the app's store bean with Gson.
        return new Gson().fromJson(server.data().find("stores", id), StoreInfo.BusinessUser.class);
    }

    /** 服务器某表中该用户的那一行 */
    private JsonObject mine(String table, String userId) {
        // Returns the first row of the table whose userId equals the given id, or null, which is
        // what the waitFor loops poll for.
        return server.data().table(table).stream().filter(c -> c.get("userId").getAsString().equals(userId)).findFirst().orElse(null);
    }

    private boolean shows(View root, String part) {
        return visibleTexts(root).stream().anyMatch(t -> t.contains(part));
    }

    /** 手指点评分条的第 n 颗星 */
    private void tapStar(Activity activity, int n) {
        View stars = activity.findViewById(R.id.ratingbar);
        // Treats each star as 1.25 times the bar's height wide and aims at its centre: with height
        // 40 and n = 4, x = 3.5 × 40 × 1.25 = 175.
        float x = (n - 0.5f) * stars.getHeight() * 1.25f;
        // Only a single ACTION_UP at y = 1 with event times of 0 is dispatched.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
    }
}
