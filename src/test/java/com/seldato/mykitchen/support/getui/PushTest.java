/*
 * Drives the app's two notification paths. One is the polling service, which finds a new order
 * message and hands it to an intent service for display. The other is the push receiver, which
 * turns a "text;storeId" payload into a notification. Each test sends the notification's content
 * intent and checks which activity starts and whether a store id travels with it. Services and
 * broadcasts do not run by themselves here, so the tests build services with Robolectric and idle
 * the main looper after each broadcast.
 */
package com.seldato.mykitchen.support.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.ui.activity.MainActivity;
import com.seldato.mykitchen.ui.activity.login.LoginActivity;
import com.seldato.mykitchen.ui.activity.shopping.SelectDishesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static com.seldato.mykitchen.TestKitchen.app;
import static com.seldato.mykitchen.TestKitchen.idle;
import static com.seldato.mykitchen.TestKitchen.post;
import static com.seldato.mykitchen.TestKitchen.signIn;
import static com.seldato.mykitchen.TestKitchen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 新消息通知：轮询服务 → 通知 → 点击回到主页；个推透传 "内容;商家id" → 通知 → 点击打开该商家
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** ButterKnife 的防连点在主线程复位：测试结束前让它复位，免得下一个测试的第一次点击被吞掉 */
    @After
    public void idleClicks() {
        idle();
    }

    @Test
    public void pollingServiceNotifiesNewMessagesAndTheTapOpensTheApp() throws Exception {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        String userId = signIn();
        // Places an order for this user so the next poll has a message to show.
        post("order/addForPhone", "userId=" + userId + "&orderType=2&busId=1&price=2&map={\"4\":1}");

        // 登录页打开时启动推送服务，并按服务器设置的分钟数轮询
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Waits until the login page has set the poll interval from the server, here 60000 ms, one
        // minute.
        waitFor(() -> DemoPushService.TIME == 60000);
        Intent start = application.getNextStartedService();
        assertEquals(DemoPushService.class.getName(), start.getComponent().getClassName());
        // The started-service intent is only recorded, so the test builds and starts the service
        // itself.
        ServiceController<DemoPushService> service = Robolectric.buildService(DemoPushService.class, start).create().startCommand(0, 1);
        // Advancing the clock by one full interval lets the poll timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DemoPushService.TIME));
        waitFor(() -> application.peekNextStartedService() != null);

        Intent show = application.getNextStartedService();
        assertEquals(DemoIntentService.class.getName(), show.getComponent().getClassName());
        // onHandleIntent is called directly on the recorded intent, because the intent service is
        // not run on its own.
        Robolectric.buildService(DemoIntentService.class, show).create().get().onHandleIntent(show);
        Notification notification = notification(DemoIntentService.NOTIFICATION_ID);
        assertEquals("下单成功，请在15分钟内完成付款", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        notification.contentIntent.send();
        idle();
        Intent main = application.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A polling notification carries no store id, so the main page opens without push_busId.
        assertNull(main.getStringExtra("push_busId"));

        // 服务被杀死后由 OtherBroadcastReceiver 重新启动
        service.destroy();
        idle();
        assertEquals(DemoPushService.class.getName(), application.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void getuiPayloadWithStoreIdOpensThatStore() throws Exception {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // 个推 SDK 的透传广播（action 10001）
        receive(getuiPayload("江南面馆上新啦;2"));
        // Notifications from the push receiver are read under NOTIFICATION_ID - 1.
        Notification notification = notification(PushDemoReceiver.NOTIFICATION_ID - 1);
        assertEquals("江南面馆上新啦", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // 点击通知 → NotificationClickReceiver → MainActivity {push_busId} → 商家页
        notification.contentIntent.send();
        idle();
        Intent main = application.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The id after the semicolon arrives as a string extra.
        assertEquals("2", main.getStringExtra("push_busId"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The store page is started later, not during setup, so the test polls for it; the
        // asserted name comes from server data, not from the payload text.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectDishesActivity.class.getName(), store.getComponent().getClassName());
        StoreInfo.BusinessUser busInfo = (StoreInfo.BusinessUser) store.getSerializableExtra("bus_info");
        assertEquals(2, busInfo.getId());
        assertEquals("江南面馆", busInfo.getName());
    }

    @Test
    public void getuiPayloadWithoutNumericStoreIdOnlyOpensTheApp() throws Exception {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        receive(getuiPayload("新订单;abc"));
        Notification notification = notification(PushDemoReceiver.NOTIFICATION_ID - 1);
        assertEquals("新订单", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        notification.contentIntent.send();
        idle();
        // A non-numeric id gives a plain main-page launch.
        assertNull(application.getNextStartedActivity().getStringExtra("push_busId"));

        // 不是 "内容;id" 两段的透传原样显示
        receive(getuiPayload("a;b;c"));
        // Three parts are not split, so the whole payload becomes the text and replaces the
        // earlier notification under the same id.
        assertEquals("a;b;c", notification(PushDemoReceiver.NOTIFICATION_ID - 1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** 个推 SDK 发给 PushDemoReceiver 的广播 */
    private static void receive(Intent payload) {
        // An explicit broadcast; idle runs the receiver on the main looper.
        app().sendBroadcast(payload);
        idle();
    }

    private static Intent getuiPayload(String text) {
        // The payload is sent as UTF-8 bytes, so the receiver has to decode it to get the text
        // back.
        return new Intent(app(), PushDemoReceiver.class).putExtra("action", 10001).putExtra("payload", text.getBytes(StandardCharsets.UTF_8))
                .putExtra("taskid", "task1").putExtra("messageid", "msg1");
    }

    private static Notification notification(int id) {
        // Looks the notification up by id on the shadow NotificationManager.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }
}
