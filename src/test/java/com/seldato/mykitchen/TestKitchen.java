/*
 * Shared helpers for the Robolectric tests. They provide an in-process HTTP server when the app's
 * IP setting points at the local port, direct form posts to that server, ways to run the main
 * looper until network callbacks have landed, and view-tree searches and clicks. A test usually
 * seeds data with signIn or post, drives an activity, then calls waitFor or answered. These step
 * the simulated clock and sleep in real time so the server and OkHttp threads can progress.
 * Conditions given to waitFor are checked under the server's data lock.
 */
package com.seldato.mykitchen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okhttputils.OkHttpUtils;
import com.seldato.mykitchen.support.utils.PreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kitchen.server.KitchenServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试公用：本机的服务器替身（应用的 IP 设置指向它）、主线程空转与等待、登录用户
 */
public class TestKitchen {
    /** 同一进程内启动的服务器替身，在 Maven 给的空闲端口上；-Dkitchen.ip 指向外部服务器时为 null */
    public static final KitchenServer server;

    static {
        String port = System.getProperty("kitchen.port");
        server = ("127.0.0.1:" + port).equals(BaseActivity.IP) ? KitchenServer.start(Integer.parseInt(port)) : null;
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        // Runs every task already due on the main looper without advancing the clock, so delayed
        // posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 手指在列表顶上往下拉再松开 */
    public static void pullDown(View list) {
        // Both events carry time 0 and no MOVE comes between them, so the list sees a jump
        // straight from y=10 to y=600.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
        idle();
    }

    /** 等所有网络请求答完，并执行其回调 */
    public static void answered() {
        // Network calls run on OkHttp's dispatcher threads; once none is running, the trailing
        // idle runs the callbacks they posted to the main looper.
        waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
    }

    /** 空转主线程（时钟随之前进）直到条件成立（网络回调在主线程执行） */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 30 s of real time. Each round advances the simulated clock by 50 ms, so
        // a condition that needs 3000 ms of simulated time takes about 60 rounds.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // With no local server there is no data to guard, so the class object serves as the
            // lock.
            synchronized (server == null ? TestKitchen.class : server.data()) {// 服务器改数据时也持这把锁
                if (condition.getAsBoolean()) return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The real-time sleep lets the server and network threads run between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Counter mixed into signIn phone numbers so sign-ins close together still get different
     * numbers.
     */
    private static int users;

    /** 让主线程走上一秒、等半秒：延后的刷新发出，它的答复也到了 */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** 在服务器上注册一个新用户并登录（保存用户id，如同登录页），返回用户id */
    public static String signIn() {
        // Example: users becomes 1 and nanoTime % 1000000 is 123456, so 12345600 + 1 = 12345601
        // and the phone is "13912345601".
        String phone = String.format("139%08d", ++users + System.nanoTime() % 1000000 * 100);
        // Registers first, then logs in with the same password; the login response body is kept as
        // the user id exactly as returned.
        post("user/addForPhone", "phone=" + phone + "&password=123456&type=1");
        String userId = post("user/login", "phone=" + phone + "&password=123456");
        // Only the id is saved, not the phone or password.
        new PreferencesUtil(app()).setUserId(userId);
        return userId;
    }

    /**
     * 支付平台确认在线付款（应用的微信支付替身只会答“取消”，付款只在测试里这样记下）：
     * 团购给出券码，外卖待接单，堂食完成
     */
    public static JsonObject paid(long orderId) {
        // Edits the order object held in server data in place, so later requests see the payment;
        // this needs the in-process server.
        JsonObject order = server.data().find("orders", orderId);
        order.addProperty("isPayment", 1);
        int type = order.get("orderType").getAsInt();
        order.addProperty("status", type == 1 ? 9 : type == 2 ? 1 : 11);
        // Example: order 42 gets twoCode "000000000042".
        if (type == 1) order.addProperty("twoCode", String.format("%012d", orderId));
        return order;
    }

    /** 直接向服务器替身发一个表单请求，返回应答正文 */
    public static String post(String api, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + BaseActivity.IP + "/masc_kitchen/api/" + api).openConnection();
            // setDoOutput makes this a POST whose body is the form.
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            // Reading the response sends the request; an error status makes getInputStream throw,
            // which reaches the caller as UncheckedIOException.
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** 点选图片：图片选择器如它那样返回一张手机里的小图片，返回图片内容 */
    public static byte[] pickPicture(Activity activity) throws IOException {
        activity.findViewById(R.id.select_image).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // Fails unless the click launched the image picker's grid activity.
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        File file = new File(activity.getCacheDir(), "photo.jpg");
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 1, 2, 3, 4, (byte) 0xff, (byte) 0xd9};
        // A real file in the cache dir lets the activity read the picture from item.path.
        Files.write(file.toPath(), bytes);
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Delivers the picker result as if the grid activity returned one selected item; the bytes
        // are returned so a test can compare them with what the server stored.
        shadowOf(activity).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        return bytes;
    }

    /** 点界面里写着 text 的文字 */
    public static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the string, ignoring case, so the first
        // match in tree order is clicked even if its text is longer; with no match, get(0) throws.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** 视图树里文字正是 text 的视图 */
    public static View find(View view, String text) {
        // Depth-first: the first view whose whole text equals text is returned, or null if none
        // does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** 界面上看得见的文字，按视图树顺序 */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views with empty text add nothing to the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
