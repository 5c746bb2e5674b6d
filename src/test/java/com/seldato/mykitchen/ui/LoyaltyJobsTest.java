/*
 * Robolectric tests for the loyalty screens: daily sign-in, points history, the points store, the
 * lucky wheel and messages. Each test opens a screen the way a user would. It usually clicks a
 * button on the "me" fragment, takes the intent that click started and builds the next activity
 * from it. The test then checks both what the screen shows and the rows held by the in-process
 * test server behind `server.data()`. Server tables and the latest dialog are shared state, so
 * tests reach them through the `rows` and `dialogTexts` helpers. Each test also idles the main
 * thread before the next click.
 */
package com.seldato.mykitchen.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.OrderInfo;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.ui.activity.MainActivity;
import com.seldato.mykitchen.ui.activity.integralstore.IntegralStoreActivity;
import com.seldato.mykitchen.ui.activity.integralstore.LookIntegralActivity;
import com.seldato.mykitchen.ui.activity.integralstore.ShowExchangActivity;
import com.seldato.mykitchen.ui.activity.myintegral.ShowMyIntegralActivity;
import com.seldato.mykitchen.ui.activity.mymessage.ShowMyMessageActivity;
import com.seldato.mykitchen.ui.activity.myorder.LookWaimaiOrderActivity;
import com.seldato.mykitchen.ui.activity.mysignin.ShowMySignInActivity;
import com.seldato.mykitchen.ui.activity.shopping.LuckyActivity;
import com.seldato.mykitchen.ui.activity.shopping.ShowMyLuckyActivity;
import com.seldato.mykitchen.ui.fragment.main.HomeFragment;
import com.seldato.mykitchen.ui.fragment.main.StoreControlFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;

import static com.seldato.mykitchen.TestKitchen.answered;
import static com.seldato.mykitchen.TestKitchen.settle;
import static com.seldato.mykitchen.TestKitchen.app;
import static com.seldato.mykitchen.TestKitchen.idle;
import static com.seldato.mykitchen.TestKitchen.post;
import static com.seldato.mykitchen.TestKitchen.server;
import static com.seldato.mykitchen.TestKitchen.signIn;
import static com.seldato.mykitchen.TestKitchen.visibleTexts;
import static com.seldato.mykitchen.TestKitchen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 签到、积分明细、积分兑换、抽奖、我的消息
 */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyJobsTest {

    /** ButterKnife 的防连点在主线程复位：测试结束前让它复位，免得下一个测试的第一次点击被吞掉 */
    @After
    public void idleClicks() {
        idle();
    }

    @Test
    public void dailySignInEarnsPointsOnceADay() {
        MainActivity main = openMain();
        String userId = signIn();
        // `fromMine` consumes the intent the sign button started, and `setup()` runs the new
        // activity through create, start and resume before the test touches its views.
        ShowMySignInActivity sign = Robolectric.buildActivity(ShowMySignInActivity.class, fromMine(main, R.id.sign_btn)).setup().get();
        answered();// 签到记录先答复（它的答复关掉等待框，连带取消同一标识的签到请求）
        sign.findViewById(R.id.sign_btn).performClick();
        // The success text in the latest dialog is the only sign that the server answered the sign
        // request; nothing else is read before it.
        waitFor(() -> dialogTexts().contains("签到成功，获得积分奖励"));
        // `get(0)` throws if the server stored no sign row, so the test fails here, not at a later
        // null.
        JsonObject row = rows("signs", "userId", userId).get(0);
        // The sign row must carry the location kept in preferences; both coordinates are compared
        // as strings, exactly as stored.
        LocationInfo location = new PreferencesUtil(app()).getCurLoacation();
        assertEquals(location.getLongitude(), row.get("longitude").getAsString());
        assertEquals(location.getLatitude(), row.get("latitude").getAsString());
        // One successful sign-in leaves the user's server total at 5 points.
        assertEquals(5, server.data().find("users", Long.parseLong(userId)).get("totalIntergral").getAsInt());
        // 日历上标出今天
        LocalDate today = LocalDate.now();
        // The calendar key is year-month-day with no zero padding, so a single-digit month or day
        // stays one digit; a padded key would never be found.
        waitFor(() -> DPCManager.getInstance().isDecorTR(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth()));

        // 同一天再签到：服务器拒绝，不再加分
        idle();
        sign.findViewById(R.id.sign_btn).performClick();
        waitFor(() -> dialogTexts().contains("今日已签到"));
        // Still exactly one row: the refused second sign-in added nothing on the server.
        assertEquals(1, rows("signs", "userId", userId).size());
    }

    @Test
    public void pointsHistoryListsGainsAndSpending() {
        MainActivity main = openMain();
        String userId = signIn();
        // Signs in through a direct server request instead of the UI, which gives the history a "+
        // 5" entry.
        post("sign/signForPhone", "userId=" + userId + "&longitude=120.1&latitude=30.2");
        // Sets the total to 60 so the 50-point exchange of goods 1 that follows is affordable and
        // appears as "- 50".
        server.data().find("users", Long.parseLong(userId)).addProperty("totalIntergral", 60);
        post("user/exchangeForPhone", "userId=" + userId + "&goodsId=1");
        Intent open = fromMine(main, R.id.my_numerical_number_tv);
        // The points number on the "me" page is what opens the history screen.
        assertEquals(ShowMyIntegralActivity.class.getName(), open.getComponent().getClassName());
        ShowMyIntegralActivity history = Robolectric.buildActivity(ShowMyIntegralActivity.class, open).setup().get();
        RecyclerView list = list(history);
        // `row` returns null until a laid-out child holds the text, so this waits for the history
        // to load and bind.
        waitFor(() -> row(list, "签到得积分") != null);
        assertTrue(visibleTexts(row(list, "签到得积分")).contains("+ 5"));
        // Checked with no wait of its own: the exchange row must already be a visible child once
        // the sign-in row is.
        assertTrue(visibleTexts(row(list, "兑换5元代金券")).contains("- 50"));
    }

    @Test
    public void pointsBuyAVoucherOnlyWhenEnoughAndShowInMyExchanges() {
        MainActivity main = openMain();
        String userId = signIn();
        // The test later reads this same object, so it sees the changes the server makes to this
        // user.
        JsonObject user = server.data().find("users", Long.parseLong(userId));
        user.addProperty("totalIntergral", 60);
        Intent open = fromMine(main, R.id.my_numerical_btn);
        IntegralStoreActivity store = Robolectric.buildActivity(IntegralStoreActivity.class, open).setup().get();
        // The store header shows the server's total; waiting for "60" confirms the page read the
        // value set above.
        waitFor(() -> "60".equals(((TextView) store.findViewById(R.id.integral_tv)).getText().toString()));
        RecyclerView goods = list(store);
        waitFor(() -> row(goods, "10元代金券") != null);

        // 积分不够：10元券要100分
        exchange(store, row(goods, "10元代金券"), "您的积分不够");
        assertEquals(60, user.get("totalIntergral").getAsInt());
        idle();
        // The 5-yuan voucher costs 50 points: 60 − 50 leaves 10.
        exchange(store, row(goods, "5元代金券"), "兑换成功");
        assertEquals(10, user.get("totalIntergral").getAsInt());
        // The new coupon's `count` is the voucher's face value, 5.
        assertEquals(5, rows("coupons", "userId", userId).get(0).get("count").getAsInt());

        idle();
        store.findViewById(R.id.my_exchange_btn).performClick();
        // The intent started by the "my exchanges" button must open `ShowExchangActivity`.
        Intent mine = shadowOf(store).getNextStartedActivity();
        assertEquals(ShowExchangActivity.class.getName(), mine.getComponent().getClassName());
        RecyclerView exchanged = list(Robolectric.buildActivity(ShowExchangActivity.class, mine).setup().get());
        waitFor(() -> row(exchanged, "5元代金券") != null);
        // Only one exchange is listed, because the refused 10-yuan attempt left no record.
        assertEquals(1, exchanged.getAdapter().getItemCount());
    }

    @Test
    public void mePageShowsNewPointsAndCouponsWhenTheAppComesBack() {
        // A controller is kept, not just the activity, so the test can pause and resume it later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        waitFor(() -> visibleTexts(controller.get().getWindow().getDecorView()).contains("湖畔小厨"));
        String userId = signIn();
        // 离开应用期间得了 60 积分，用 50 分兑了一张 5 元券
        server.data().find("users", Long.parseLong(userId)).addProperty("totalIntergral", 60);
        post("user/exchangeForPhone", "userId=" + userId + "&goodsId=1");
        // Pausing and resuming must make the "me" page reload, so it shows 60 − 50 = 10 points and
        // one coupon.
        controller.pause().resume();
        TextView points = controller.get().findViewById(R.id.my_numerical_number_tv);
        waitFor(() -> "积分数：10".equals(points.getText().toString()));
        assertEquals("优惠券数：1", ((TextView) controller.get().findViewById(R.id.my_vouchered_number_tv)).getText().toString());
    }

    @Test
    public void luckyWheelStopsOnThePrizeTheServerDrew() throws InterruptedException {
        // The controller is kept so the main activity can be torn down before the wheel runs.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        MainActivity main = mainController.get();
        // 首页列表和轮播图都答复了再点（首页的答复会关掉等待框，连带取消同一标识的请求）
        waitFor(() -> visibleTexts(main.getWindow().getDecorView()).contains("湖畔小厨")
                && ((ViewPager) main.findViewById(R.id.pagerHeader)).getAdapter().getCount() > 0);
        settle();
        String userId = signIn();
        HomeFragment home = fragment(main, HomeFragment.class);
        // The lucky button sits on the home fragment, not on the "me" page.
        home.getView().findViewById(R.id.lucky_btn).performClick();
        // The activity is started only after asynchronous work, so the test waits rather than
        // reading the intent at once.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(LuckyActivity.class.getName(), open.getComponent().getClassName());
        // The launch extras grant the right to draw and exactly one draw.
        assertTrue(open.getBooleanExtra("isGetPrizeAble", false));
        assertEquals(1, open.getIntExtra("prizeNumber", 0));
        mainController.pause().stop().destroy();// 只留抽奖页在跑

        ValueAnimator.setDurationScale(1f);// 动画开着（宿主的动画倍率可能被设为 0）：转盘要转满时间
        ShadowChoreographer.setPaused(true);// 帧不自行推进时钟：转盘只随测试推进的时钟转，如同手机上按真实时间转
        LuckyActivity lucky = Robolectric.buildActivity(LuckyActivity.class, open).setup().get();
        // Starts the spin; the draw request goes to the server while the wheel turns.
        lucky.findViewById(R.id.go).performClick();
        // 服务器在转盘匀速转的时间里答复（时钟先不走），转盘再停到抽中的位置
        TextView count = lucky.findViewById(R.id.prize_number_tv);
        // Loops until the remaining-draws text reads "0" or 30 seconds of real time pass; if the
        // count never drops, the loop ends and the final count check fails.
        for (long end = System.currentTimeMillis() + 30000; !"0".contentEquals(count.getText()) && System.currentTimeMillis() < end; ) {
            idle();
            // The real sleep gives the server thread time to answer while the main looper is idled
            // step by step.
            Thread.sleep(20);
        }
        waitFor(() -> dialogTexts().contains("抽奖结果"));
        // No prize row means the draw won nothing, and the dialog must then show the "thanks for
        // taking part" text.
        List<JsonObject> won = rows("userPrizes", "userId", userId);
        String prize = won.isEmpty() ? "谢谢参与" : server.data().find("prizes", won.get(0).get("prizeId").getAsLong()).get("prizeName").getAsString();
        // The failure message carries the dialog texts, the expected prize and the server rows, so
        // a mismatch can be traced.
        assertTrue(dialogTexts() + " / " + prize + " / " + won, dialogTexts().contains(prize));
        assertEquals("0", count.getText().toString());

        // 次数用完不能再抽
        idle();
        lucky.findViewById(R.id.go).performClick();
        // Checked with no wait: with zero draws left, the refusal dialog appears during the click
        // itself.
        assertTrue(dialogTexts().contains("您暂时没有抽奖资格"));

        // 我的奖品与服务器记录一致
        idle();
        lucky.findViewById(R.id.look_btn).performClick();
        // The look button opens "my prizes"; its intent is taken straight from the wheel activity.
        RecyclerView prizes = list(Robolectric.buildActivity(ShowMyLuckyActivity.class, shadowOf(lucky).getNextStartedActivity()).setup().get());
        idle();
        // The list must hold as many entries as the server has prize rows for this user, either 0
        // or 1 here.
        waitFor(() -> prizes.getAdapter().getItemCount() == won.size());
    }

    @Test
    public void messagesAreReadDeletedClearedAndOpenTheirOrder() {
        MainActivity main = openMain();
        String userId = signIn();
        // Each placed order gives the user one message, so two orders give two rows; `post`
        // returns the new order id as text.
        String first = post("order/addForPhone", "userId=" + userId + "&orderType=2&busId=1&price=2&map={\"4\":1}");
        post("order/addForPhone", "userId=" + userId + "&orderType=2&busId=1&price=12&map={\"5\":1}");
        // The message rows show the order code, not the id, so the code is looked up on the
        // server.
        String firstCode = server.data().find("orders", Long.parseLong(first)).get("orderCode").getAsString();
        Intent open = fromMine(main, R.id.my_message_btn);
        ShowMyMessageActivity messages = Robolectric.buildActivity(ShowMyMessageActivity.class, open).setup().get();
        RecyclerView list = list(messages);
        // Waits for both messages and for the first order's row to be laid out, since `row` only
        // sees attached children.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && row(list, "订单号：" + firstCode) != null);

        // 点一条：标为已读，并打开它说的订单
        row(list, "订单号：" + firstCode).findViewById(R.id.root).performClick();
        waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
        Intent order = shadowOf(messages).getNextStartedActivity();
        assertEquals(LookWaimaiOrderActivity.class.getName(), order.getComponent().getClassName());
        // The opened order page gets the order as a serialized extra whose id must match the first
        // order.
        assertEquals(Long.parseLong(first), ((OrderInfo.Order) order.getSerializableExtra("order")).getId());
        // Marking the message as read happens on the server, so the test waits for `isRead` to
        // become 1.
        waitFor(() -> rows("messages", "orderId", first).get(0).get("isRead").getAsInt() == 1);

        // 删除这一条，再清空
        idle();
        // The delete button inside the row removes only this message, on screen and on the server.
        row(list, "订单号：" + firstCode).findViewById(R.id.delet_btn).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(rows("messages", "orderId", first).isEmpty());
        // Messages are keyed to the user through `userBusId`; one row remains after the delete.
        assertEquals(1, rows("messages", "userBusId", userId).size());
        idle();
        messages.findViewById(R.id.clear_btn).performClick();
        // Clearing asks for confirmation first, so the confirm button in the latest dialog is
        // clicked.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The confirmed clear removes every remaining message row for this user.
        assertTrue(rows("messages", "userBusId", userId).isEmpty());
    }

    /** 在积分商城点一件商品，在详情页兑换，等出现提示 */
    private static void exchange(Activity store, View goods, String result) {
        // The row click opens the detail page, which is built from the intent the store started.
        goods.findViewById(R.id.root).performClick();
        Intent look = shadowOf(store).getNextStartedActivity();
        LookIntegralActivity activity = Robolectric.buildActivity(LookIntegralActivity.class, look).setup().get();
        activity.findViewById(R.id.submit_btn).performClick();
        // Success and refusal both appear as text in a dialog, so one helper serves both cases.
        waitFor(() -> dialogTexts().contains(result));
    }

    /** 打开首页，等首页列表到了再操作（如同用户）；先开主页再登录：“我的”页带用户时会自动下拉刷新 */
    private static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
        waitFor(() -> visibleTexts(main.getWindow().getDecorView()).contains("湖畔小厨"));
        return main;
    }

    /** 点“我的”页上的按钮，返回它打开的界面 */
    private static Intent fromMine(MainActivity main, int button) {
        // The "me" page is the `StoreControlFragment`; `getNextStartedActivity` consumes the
        // intent, so the next call sees the following one.
        fragment(main, StoreControlFragment.class).getView().findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Returns the first fragment of the given type; if none is attached it fails with an
     * `AssertionError` naming that type.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Each screen tested here uses the same `recyclerView` id for its list.
     */
    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    /** 列表中显示该文字的一行 */
    private static View row(RecyclerView list, String text) {
        // Scans only the attached children, so rows not yet laid out count as absent. The first
        // child whose visible texts include the text is returned.
        for (int k = 0; k < list.getChildCount(); k++) {
            if (visibleTexts(list.getChildAt(k)).contains(text)) return list.getChildAt(k);
        }
        return null;
    }

    private static List<String> dialogTexts() {
        // Gives an empty list when no dialog has been shown yet, so conditions passed to `waitFor`
        // can poll before a dialog exists.
        return ShadowDialog.getLatestDialog() == null ? new ArrayList<>() : visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and clicks every text view whose text equals `text`, not
     * just the first one. Nothing happens and nothing fails when none matches.
     */
    private static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) click(((ViewGroup) root).getChildAt(k), text);
        }
    }

    /** 服务器表中 key 等于 value 的行 */
    private static List<JsonObject> rows(String table, String key, String value) {
        // The scan holds the server data's monitor, so it does not interleave with other code that
        // locks the same object.
        List<JsonObject> list = new ArrayList<>();
        synchronized (server.data()) {
            // Values are compared as strings, so a numeric id 12 matches "12". Rows without the
            // key are skipped.
            for (JsonObject o : server.data().table(table)) if (o.has(key) && o.get(key).getAsString().equals(value)) list.add(o);
        }
        return list;
    }
}
