/*
 * Robolectric tests for ordering and paying: take-out, dine-in, table codes, dish search, dish
 * pages, payment and coupons. Most tests open a store page from a `bus_info` bundle, add dishes
 * with the plus buttons and submit. They pick the order type in the dialog, then build the confirm
 * and pay activities from the intents each step started. Results from child screens are fed back
 * with `receiveResult`, as Android would on return. Outcomes are checked on screen and in the test
 * server's orders, carts, coupons and menus tables. Helpers add addresses through server requests
 * and add coupons, tables and dishes straight into server tables.
 */
package com.seldato.mykitchen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bestpay.app.PaymentActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.DishesInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.model.bean.Temp;
import com.seldato.mykitchen.support.listener.AlphaIndicator;
import com.seldato.mykitchen.ui.activity.MainActivity;
import com.seldato.mykitchen.ui.activity.ShowImageActivity;
import com.seldato.mykitchen.ui.activity.myintegral.ShowMyVoucheredActivity;
import com.seldato.mykitchen.ui.activity.shopping.ConfirmOrderActivity;
import com.seldato.mykitchen.ui.activity.shopping.LookDishesActivity;
import com.seldato.mykitchen.ui.activity.shopping.PayOrderActivity;
import com.seldato.mykitchen.ui.activity.shopping.PersonInfoActivity;
import com.seldato.mykitchen.ui.activity.shopping.SearchDishesActivity;
import com.seldato.mykitchen.ui.activity.shopping.SelectDishesActivity;
import com.seldato.mykitchen.ui.fragment.select.OrderFragment;

import com.seldato.mykitchen.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static com.seldato.mykitchen.TestKitchen.paid;
import static com.seldato.mykitchen.TestKitchen.find;
import static com.seldato.mykitchen.TestKitchen.answered;
import static com.seldato.mykitchen.TestKitchen.app;
import static com.seldato.mykitchen.TestKitchen.idle;
import static com.seldato.mykitchen.TestKitchen.post;
import static com.seldato.mykitchen.TestKitchen.server;
import static com.seldato.mykitchen.TestKitchen.signIn;
import static com.seldato.mykitchen.TestKitchen.visibleTexts;
import static com.seldato.mykitchen.TestKitchen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 点餐与付款：外卖、堂食、扫码点餐、搜索菜品、看菜品评价、付款、优惠券（屏幕加高，菜单整页可见）
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OrderingJobsTest {

    /** ButterKnife 的防连点在主线程复位：测试结束前让它复位，免得下一个测试的第一次点击被吞掉 */
    @After
    public void idleClicks() {
        idle();
    }

    @Test
    public void takeOutOrderIsConfirmedAndOpensPayment() {
        String userId = signIn();
        // The user's default address lies within the store's delivery range, so the take-out order
        // can go through.
        address(userId, "杭州市上城区复兴路20号", "120.1680", "30.1910");
        // Store 1 is reached as from the store list, and the test waits until the menu has loaded.
        SelectDishesActivity store = openStore(1);
        plus(store, "西湖醋鱼");
        store.findViewById(R.id.submit_btn).performClick();
        // The order-type dialog decides the type sent on: take-out arrives at the confirm page as
        // type 2.
        click(dialog(), "外卖");
        Intent confirm = shadowOf(store).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(2, confirm.getIntExtra("type", 0));

        // 确认订单：默认地址和配送费显示后提交
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, confirm).setup().get();
        TextView name = activity.findViewById(R.id.name_tv);
        // The confirm page loads the default address from the server; its contact name showing is
        // the sign that it arrived.
        waitFor(() -> "小王".equals(name.getText().toString()));
        // 打开收货地址页又直接返回：仍用默认地址
        activity.findViewById(R.id.top_bar_btn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // `isNeed` true opens the address page in picking mode.
        assertTrue(pick.getBooleanExtra("isNeed", false));
        PersonInfoActivity addresses = Robolectric.buildActivity(PersonInfoActivity.class, pick).setup().get();
        addresses.findViewById(R.id.back_btn).performClick();
        // Delivers the address page's result to the confirm page, as returning to it would.
        shadowOf(activity).receiveResult(pick, PersonInfoActivity.PERSIONINFO_RESULT_CODE, shadowOf(addresses).getResultIntent());
        // Runs the posted work from the result before the submit click.
        idle();
        activity.findViewById(R.id.submit_btn).performClick();
        // The pay page is started only after the server has created the order, so the test waits
        // for it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        // The pay page receives the new order's id as a string extra; it is used to look the order
        // up on the server.
        JsonObject order = server.data().find("orders", Long.parseLong(pay.getStringExtra("orderId")));
        assertEquals(userId, order.get("userId").getAsString());
        assertEquals(2, order.get("orderType").getAsInt());
        // A new order is unpaid, status 0.
        assertEquals(0, order.get("status").getAsInt());
        // One dish at 48 plus a 5 delivery fee gives 53.
        assertEquals(53.0, order.get("price").getAsDouble(), 0.001);
        // The order lines are stored as JSON: dish 1, one portion.
        assertEquals("[{\"menuId\":1,\"count\":1}]", order.get("orderMenus").toString());
        assertEquals(53.0, Double.parseDouble(pay.getStringExtra("price")), 0.001);
    }

    /**
     * One user meets three refusals in turn: no address, below the minimum order, and out of
     * range. No order may result.
     */
    @Test
    public void takeOutIsRefusedWithoutAddressOutOfRangeOrBelowMinimum() {
        String userId = signIn();
        // 没有收货地址
        ConfirmOrderActivity activity = confirmTakeOut("东坡肉");
        activity.findViewById(R.id.submit_btn).performClick();
        // Runs the posted work that shows the prompt dialog.
        idle();
        assertTrue(visibleTexts(dialog()).contains("请选择收货地址"));
        // 菜价加配送费低于起送价（12 + 5 < 20）
        address(userId, "杭州市西湖区远处1号", "120.1000", "30.2800");
        address(userId, "杭州市上城区复兴路20号", "120.1680", "30.1910");
        // The dish costs 12, and 12 + 5 delivery = 17, below the store's minimum of 20, so the
        // toast refuses.
        submit(confirmTakeOut("葱油拌面"));
        assertEquals("您选择的菜品价格低于起送价,请重新选择", ShadowToast.getTextOfLatestToast());
        // 在收货地址页另选约 12 公里外的地址：超出派送范围
        activity = confirmTakeOut("东坡肉");
        activity.findViewById(R.id.top_bar_btn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        PersonInfoActivity addresses = Robolectric.buildActivity(PersonInfoActivity.class, pick).setup().get();
        // Waits for the address list to load before a row is looked up, since `row` fails on
        // missing text.
        waitFor(() -> find(addresses.findViewById(R.id.recyclerView), "杭州市西湖区远处1号") != null);
        row(addresses.findViewById(R.id.recyclerView), "杭州市西湖区远处1号").performClick();
        // The picked address goes back in the address page's result intent, and the confirm page
        // shows it.
        shadowOf(activity).receiveResult(pick, PersonInfoActivity.PERSIONINFO_RESULT_CODE, shadowOf(addresses).getResultIntent());
        assertEquals("杭州市西湖区远处1号", ((TextView) activity.findViewById(R.id.address_tv)).getText().toString());
        submit(activity);
        // The picked address is about 12 km away, beyond the store's delivery range.
        assertEquals("您的位置超出了该店的派送范围", ShadowToast.getTextOfLatestToast());
        // None of the three submits created an order for this user.
        assertTrue(server.data().orders().stream().noneMatch(o -> userId.equals(o.get("userId").getAsString())));
    }

    @Test
    public void dineInOrderPaidOfflineIsPlacedAndClearsTheCart() {
        String userId = signIn();
        SelectDishesActivity store = openStore(1);
        // Two plus clicks on the same dish give two portions.
        plus(store, "东坡肉");
        plus(store, "东坡肉");
        store.findViewById(R.id.submit_btn).performClick();
        click(dialog(), "堂食");
        Intent confirm = shadowOf(store).getNextStartedActivity();
        // Dine-in reaches the confirm page as type 3.
        assertEquals(3, confirm.getIntExtra("type", 0));

        // 选线下支付后提交：提示用餐后付款，不进付款页
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, confirm).setup().get();
        activity.findViewById(R.id.pay_style_btn).performClick();
        // Chooses offline payment in the payment-style dialog.
        click(dialog(), "线下支付");
        // Offline payment hides the voucher row, so no coupon can be chosen.
        assertEquals(View.GONE, activity.findViewById(R.id.voucher_ll).getVisibility());
        activity.findViewById(R.id.submit_btn).performClick();
        // Offline orders skip the pay page; a dialog tells the diner to pay later from my orders.
        waitFor(() -> find(dialog(), "请用餐后在我的订单选项中完成付款") != null);
        click(dialog(), "确定");
        // Confirming closes the page with result code 465, which the store page receives below.
        assertEquals(465, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        JsonObject order = userOrders(userId).get(0);
        assertEquals(3, order.get("orderType").getAsInt());
        // `paymentType` 1 marks the offline order.
        assertEquals(1, order.get("paymentType").getAsInt());
        // Two portions at 38 each give 76.
        assertEquals(76.0, order.get("price").getAsDouble(), 0.001);
        assertEquals("[{\"menuId\":2,\"count\":2}]", order.get("orderMenus").toString());

        // 回到店铺页：菜单重新加载，已选清空
        shadowOf(store).receiveResult(confirm, 465, null);
        TextView total = store.findViewById(R.id.select_all_price_tv);
        assertEquals("¥76.0", total.getText().toString());
        waitFor(() -> "¥0.0".equals(total.getText().toString()));
    }

    @Test
    public void scannedTableCodeOpensTheStoreAtThatTableAndOrders() {
        String userId = signIn();
        // Table number and code id are tied: the table number is 100 plus the code id.
        long codeId = newTable();
        String table = String.valueOf(100 + codeId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 码不全或不认识：只提示
        scan(main, "1$1$" + table);
        assertEquals("二维码有误，请检查", ShadowToast.getTextOfLatestToast());
        // Clears the last toast, so the next check cannot pass on the identical earlier toast.
        ShadowToast.reset();
        scan(main, "http://example.com");
        assertEquals("二维码有误，请检查", ShadowToast.getTextOfLatestToast());
        // 扫码界面交回二维码文字：1$店$桌号$码id$拼桌$...
        scan(main, "1$1$" + table + "$" + codeId + "$1$0");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent storeIntent = shadowOf(main).getNextStartedActivity();
        // The store page is started with the scanned table number as a string extra.
        assertEquals(table, storeIntent.getStringExtra("tableNumber"));

        // 桌上点餐：每次加减同步到该桌的购物车，提交后直接下堂食单
        SelectDishesActivity store = openStore(storeIntent);
        // The toast confirms table ordering on a shared table.
        assertEquals("扫码进入，该桌支持拼桌，请点餐", ShadowToast.getTextOfLatestToast());
        // 桌上点餐不能搜索菜品
        assertEquals(View.GONE, store.findViewById(R.id.search_btn).getVisibility());
        plus(store, "西湖醋鱼");
        // Each plus click is synced to the server cart row for this table code.
        waitFor(() -> server.data().table("carts").stream().anyMatch(c -> c.get("codeId").getAsLong() == codeId));
        // 同桌另一位食客点了东坡肉：轮询到后合计 2 份
        post("menu/addMenuCodeForPhone", "codeId=" + codeId + "&menuId=2&businessId=1&number=1");
        TextView count = store.findViewById(R.id.bottom_bar_btn).findViewById(R.id.select_number_tv);
        waitFor(() -> "2".contentEquals(count.getText()));
        store.findViewById(R.id.submit_btn).performClick();
        Intent confirm = shadowOf(store).getNextStartedActivity();
        // The table number travels to the confirm page as an int extra.
        assertEquals(Integer.parseInt(table), confirm.getIntExtra("tableNumber", -1));
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, confirm).setup().get();
        // Table orders are submitted from the confirm page with no order-type dialog.
        activity.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> !userOrders(userId).isEmpty());
        JsonObject order = userOrders(userId).get(0);
        assertEquals(table, order.get("tableNo").getAsString());
        assertEquals(codeId, order.get("codeId").getAsLong());
        // Placing the order empties the table's cart on the server.
        assertTrue(server.data().table("carts").stream().noneMatch(c -> c.get("codeId").getAsLong() == codeId));
    }

    @Test
    public void tableCartIsNoLongerPolledAfterTheStoreIsLeft() {
        signIn();
        long codeId = newTable();
        // Builds the extras a scan would give the store page: store, table, shared flag and code
        // id.
        Bundle bundle = new Bundle();
        bundle.putSerializable("bus_info", store(1));
        bundle.putBoolean("isRestaurant", true);
        bundle.putString("tableNumber", String.valueOf(100 + codeId));
        bundle.putString("isSpel", "1");
        bundle.putString("codeId", String.valueOf(codeId));
        ActivityController<SelectDishesActivity> controller = Robolectric.buildActivity(SelectDishesActivity.class,
                new Intent(app(), SelectDishesActivity.class).putExtras(bundle)).setup();
        TextView count = controller.get().findViewById(R.id.bottom_bar_btn).findViewById(R.id.select_number_tv);
        // Waits for the menu before the poll timing starts.
        waitFor(() -> find(controller.get().findViewById(R.id.dishes_recyclerView), "东坡肉") != null);
        answered();
        // 下一次查询该桌购物车还没答复时离开点餐页
        synchronized (server.data()) {
            // Advances the main clock one second past the poll interval, so a cart poll is due.
            // The page is then paused and stopped inside the same lock while that call is still in
            // flight.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(OrderFragment.SEARCH_TIME + 1000));
            assertTrue(OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0);
            controller.pause().stop();
        }
        answered();
        // 之后同桌有人点菜：不再查询，页面不变
        post("menu/addMenuCodeForPhone", "codeId=" + codeId + "&menuId=2&businessId=1&number=1");
        // Three more poll intervals pass, each followed by any server answers, yet the count stays
        // 0: the stopped page no longer polls.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(OrderFragment.SEARCH_TIME));
            answered();
        }
        assertEquals("0", count.getText().toString());
    }

    @Test
    public void secondDinerAtASharedTableAddsDishesToTheOpenOrder() {
        long codeId = newTable();
        String table = String.valueOf(100 + codeId);
        String first = signIn();
        // The first diner already has an open, unpaid dine-in order at this table: one dish 1 for
        // 48.0.
        String orderId = post("order/addForPhone", "orderType=3&paymentType=0&userId=" + first + "&busId=1&price=48.0&map={\"1\":\"1\"}&tableNo=" + table);
        // Signs in a second user, the diner who now scans the same table.
        signIn();
        // 第二位食客扫同一张桌的码（首页交给店铺页的参数）
        Bundle bundle = new Bundle();
        bundle.putSerializable("bus_info", store(1));
        bundle.putBoolean("isRestaurant", true);
        bundle.putString("tableNumber", table);
        bundle.putString("isSpel", "1");
        bundle.putString("codeId", String.valueOf(codeId));
        SelectDishesActivity store = openStore(new Intent(app(), SelectDishesActivity.class).putExtras(bundle));
        assertEquals("扫码进入，该桌正在拼桌，请点餐", ShadowToast.getTextOfLatestToast());
        // 已点的菜显示在购物车里
        assertTrue(visibleTexts(dialog()).contains("西湖醋鱼"));
        plus(store, "东坡肉");
        store.findViewById(R.id.submit_btn).performClick();
        Intent confirm = shadowOf(store).getNextStartedActivity();
        // The confirm page is told which open order to add to.
        assertEquals(orderId, confirm.getStringExtra("orderId"));

        // 拼桌不能改付款方式；加的菜并入原订单，线上付款进付款页
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, confirm).setup().get();
        activity.findViewById(R.id.pay_style_btn).performClick();
        // The shared-table refusal comes as a toast on the payment-style click.
        assertEquals("抱歉，拼桌不能更换支付方式", ShadowToast.getTextOfLatestToast());
        // Lets the click guard reset before the submit click.
        idle();
        activity.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderId, pay.getStringExtra("orderId"));
        assertEquals(3, pay.getIntExtra("type", 0));
        JsonObject order = server.data().find("orders", Long.parseLong(orderId));
        // The added dish is merged into the order's lines, and 48 + 38 gives the new price of 86.
        assertEquals("[{\"menuId\":1,\"count\":1},{\"menuId\":2,\"count\":1}]", order.get("orderMenus").toString());
        assertEquals(86.0, order.get("price").getAsDouble(), 0.001);
        // 付款页能为这张还未接单的堂食单下预付单、调起微信
        PayOrderActivity payment = Robolectric.buildActivity(PayOrderActivity.class, pay).setup().get();
        payment.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        // Paying the merged order starts the WeChat pay entry activity.
        assertEquals(WXPayEntryActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchedDishAddedToTheCartComesBackToTheStorePage() {
        SelectDishesActivity store = openStore(1);
        plus(store, "东坡肉");
        plus(store, "东坡肉");
        // Search opens its own page, given the current selection through the intent.
        store.findViewById(R.id.search_btn).performClick();
        Intent search = shadowOf(store).getNextStartedActivity();
        assertEquals(SearchDishesActivity.class.getName(), search.getComponent().getClassName());
        // 搜索按钮在窗口得到焦点时才接上
        SearchDishesActivity activity = Robolectric.buildActivity(SearchDishesActivity.class, search).setup().windowFocusChanged(true).get();
        // 带来的已选菜：2 份共 76 元
        assertEquals("2", ((TextView) activity.findViewById(R.id.select_number_tv)).getText().toString());
        // The two portions at 38 carried over give ¥76.0.
        assertEquals("¥76.0", ((TextView) activity.findViewById(R.id.select_all_price_tv)).getText().toString());
        TextView result = activity.findViewById(R.id.search_result_tv);
        EditText name = activity.findViewById(R.id.search_name_tv);
        // 没输入、查不到
        activity.findViewById(R.id.search_btn).performClick();
        assertEquals("您没有输入任何信息", result.getText().toString());
        name.setText("佛跳墙");
        activity.findViewById(R.id.search_btn).performClick();
        // A name with no match shows the not-found text once the server answers.
        waitFor(() -> "未查找到相应信息".equals(result.getText().toString()));

        // 按名字查到的菜加入购物车，返回时存下
        name.setText("面");
        // "面" matches the noodle dish but not the fish dish.
        activity.findViewById(R.id.search_btn).performClick();
        View list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> find(list, "葱油拌面") != null);
        assertTrue(find(list, "西湖醋鱼") == null);
        // Adds one portion from the search list; the back click below returns it in the search
        // result code.
        plus(list, "葱油拌面");
        activity.findViewById(R.id.back_btn).performClick();
        // Back sets the search result code and finishes the page.
        assertEquals(SearchDishesActivity.SEARCH_DISHES_RESULT_CODE, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // 店铺页按返回码刷新，带上搜索页加的菜
        shadowOf(store).receiveResult(search, SearchDishesActivity.SEARCH_DISHES_RESULT_CODE, null);
        TextView total = store.findViewById(R.id.select_all_price_tv);
        // The store page reloads with the dish added on the search page: 76 + 12 = 88.
        waitFor(() -> "¥88.0".equals(total.getText().toString()));
    }

    @Test
    public void dishRemovedInTheSearchListLeavesTheOtherSearchedDishInTheCart() {
        // 店 1 新上一道主食“阳春面”：搜“面”查到两道菜
        long added = insert("menus", "businessId", 1, "typeId", 2, "name", "阳春面", "price", 10, "menuIcon", "menu5.png", "count", 50, "status", 1, "info", "");
        // The test server is shared, so `finally` removes the added dish even if an assertion
        // fails.
        try {
            SelectDishesActivity store = openStore(1);
            store.findViewById(R.id.search_btn).performClick();
            Intent search = shadowOf(store).getNextStartedActivity();
            SearchDishesActivity activity = Robolectric.buildActivity(SearchDishesActivity.class, search).setup().windowFocusChanged(true).get();
            ((EditText) activity.findViewById(R.id.search_name_tv)).setText("面");
            activity.findViewById(R.id.search_btn).performClick();
            View list = activity.findViewById(R.id.recyclerView);
            // Both dishes must be listed before any row is clicked.
            waitFor(() -> find(list, "葱油拌面") != null && find(list, "阳春面") != null);
            // 两道各加一份，先加的减到 0，再加一份后加的
            plus(list, "葱油拌面");
            plus(list, "阳春面");
            // Takes the first dish back to zero; the second must stay in the cart.
            row(list, "葱油拌面").findViewById(R.id.dishes_minus_btn).performClick();
            idle();
            plus(list, "阳春面");
            activity.findViewById(R.id.back_btn).performClick();

            // 店铺页带回：只有两份阳春面
            shadowOf(store).receiveResult(search, SearchDishesActivity.SEARCH_DISHES_RESULT_CODE, null);
            TextView total = store.findViewById(R.id.select_all_price_tv);
            // Only the two portions of the 10-priced dish return: 2 × 10 = 20.
            waitFor(() -> "¥20.0".equals(total.getText().toString()));
        } finally {
            synchronized (server.data()) {
                // Removes the added dish by its id under the same lock that `insert` uses.
                server.data().table("menus").removeIf(m -> m.get("id").getAsLong() == added);
            }
        }
    }

    @Test
    public void dishPageShowsTheDishAndItsComments() {
        SelectDishesActivity store = openStore(1);
        // Clicking a dish row opens the dish page from the intent the store page started.
        row(store.findViewById(R.id.dishes_recyclerView), "西湖醋鱼").performClick();
        Intent look = shadowOf(store).getNextStartedActivity();
        assertEquals(LookDishesActivity.class.getName(), look.getComponent().getClassName());

        LookDishesActivity activity = Robolectric.buildActivity(LookDishesActivity.class, look).setup().get();
        View root = activity.getWindow().getDecorView();
        // 对这道菜的评价：菜品评价在前，整单评价在后
        waitFor(() -> visibleTexts(root).contains("不好吃，今天的醋鱼偏咸"));
        assertTrue(visibleTexts(root).containsAll(Arrays.asList("西湖醋鱼", "选用新鲜草鱼，酸甜可口")));
        // The no-comments hint is hidden once comments arrive.
        assertEquals(View.GONE, activity.findViewById(R.id.no_comment_tv).getVisibility());
        // A comment about another dish must not appear on this dish's page.
        assertTrue(find(root, "东坡肉入口即化") == null);
        // 点菜品大图看图片
        ((ViewGroup) activity.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Clicking the image row opens the image viewer.
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), image.getComponent().getClassName());
        // The image extra is the menu image prefix followed by the dish's icon file name.
        assertEquals(BaseActivity.menuImageUrl + "menu1.png", image.getStringExtra("image"));
    }

    @Test
    public void paymentCancelledInWeChatStaysUnpaidAndAConfirmedPaymentIsSeenAsPaid() {
        String userId = signIn();
        String orderId = takeOutOrder(userId);
        // A controller is kept so the pay page can be paused and resumed around the pay results.
        ActivityController<PayOrderActivity> controller = Robolectric.buildActivity(PayOrderActivity.class, payIntent(orderId)).setup();
        PayOrderActivity activity = controller.get();
        // Title and amount come from the pay intent: a take-out order for 53.
        assertEquals("湖畔小厨外卖订单", ((TextView) activity.findViewById(R.id.order_name_tv)).getText().toString());
        assertEquals("¥53.0", ((TextView) activity.findViewById(R.id.pay_tv)).getText().toString());
        // 微信支付：下预付单后调起微信，微信答用户取消
        activity.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent wx = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        // A `prepayId` on the order shows the prepay order was made on the server.
        assertTrue(server.data().find("orders", Long.parseLong(orderId)).has("prepayId"));
        // Only creates the pay entry activity with the started intent; the canceled answer comes
        // from it.
        Robolectric.buildActivity(WXPayEntryActivity.class, wx).create();
        // The pay page acts on the outcome when it resumes, as the toast check after this relies
        // on.
        controller.pause().resume();
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        // After the cancel, the order stays unpaid and the page stays open.
        assertEquals(0, server.data().find("orders", Long.parseLong(orderId)).get("isPayment").getAsInt());
        assertFalse(activity.isFinishing());

        // 支付平台确认付款，微信答成功：查单得“已付”，关闭付款页
        paid(Long.parseLong(orderId));
        // `errCode` 0 is the success answer.
        PayResp ok = new PayResp();
        ok.errCode = 0;
        // The success response is fed straight into `onResp` of a new entry activity.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(ok);
        controller.pause().resume();
        waitFor(activity::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // `BaseActivity.ERROR_CODE` is static, so its value carries over between tests; after the
        // success it reads -10001.
        assertEquals(-10001, BaseActivity.ERROR_CODE);
        // The order query after payment leaves status 1 on the server.
        assertEquals(1, server.data().find("orders", Long.parseLong(orderId)).get("status").getAsInt());
        // Destroys the pay page, which would otherwise outlive the test.
        controller.destroy();
    }

    @Test
    public void choosingBestpayPaysWithBestpay() {
        String orderId = takeOutOrder(signIn());
        PayOrderActivity activity = Robolectric.buildActivity(PayOrderActivity.class, payIntent(orderId)).setup().get();
        // Selects the other payment method, then idles so the click guard resets before submit.
        activity.findViewById(R.id.yi_pay_btn).performClick();
        idle();
        activity.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // That method starts the payment activity from the bundled pay library.
        assertEquals(PaymentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpaidTakeOutOrderPastFifteenMinutesIsCancelled() {
        String userId = signIn();
        String orderId = takeOutOrder(userId);
        // 从订单列表再次付款：下单时间已过 15 分钟
        Intent intent = payIntent(orderId).putExtra("isPay", true).putExtra("orderTime", System.currentTimeMillis() - 16 * 60 * 1000);
        // The order time is set 16 minutes back, past the 15-minute limit, so the page closes
        // itself at once.
        PayOrderActivity activity = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
        waitFor(activity::isFinishing);
        assertEquals("支付时间已过，请重新选择", ShadowToast.getTextOfLatestToast());
        // The expired order is cancelled on the server as status 10.
        waitFor(() -> server.data().find("orders", Long.parseLong(orderId)).get("status").getAsInt() == 10);
    }

    @Test
    public void myCouponsAreListedAndAUsableOneLowersATakeOutOrder() {
        String userId = signIn();
        address(userId, "杭州市上城区复兴路20号", "120.1680", "30.1910");
        // 平台发的两张未用券：满 30 减 5、满 60 减 10
        String endTime = Instant.now().plus(Duration.ofDays(20)).toString();
        // Coupon rows: `count` is the discount, `accessCount` the minimum spend and `status` 0
        // unused; `endTime` is 20 days ahead as an ISO instant.
        long usable = insert("coupons", "userId", Long.parseLong(userId), "count", 5, "accessCount", 30, "status", 0, "endTime", endTime);
        insert("coupons", "userId", Long.parseLong(userId), "count", 10, "accessCount", 60, "status", 0, "endTime", endTime);
        // “我的”页的优惠券数 → 我的优惠券
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AlphaIndicator) main.findViewById(R.id.alphaIndicator)).getChildAt(2).performClick();
        // After switching to the third tab, idling lets the click guard reset before the coupon
        // count is clicked.
        idle();
        main.findViewById(R.id.my_vouchered_number_tv).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowMyVoucheredActivity.class.getName(), open.getComponent().getClassName());
        ShowMyVoucheredActivity mine = Robolectric.buildActivity(ShowMyVoucheredActivity.class, open).setup().get();
        // Both coupons are listed with their minimum spend.
        waitFor(() -> visibleTexts(mine.getWindow().getDecorView()).containsAll(Arrays.asList("满30元可用", "满60元可用")));

        // 确认订单选优惠券（菜价 48 元）：不够门槛的不能用
        ConfirmOrderActivity activity = confirmTakeOut("西湖醋鱼");
        activity.findViewById(R.id.voucher_btn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The coupon picker gets the dish total, 48, without the delivery fee.
        assertEquals(48.0, pick.getDoubleExtra("price", 0), 0.001);
        ShowMyVoucheredActivity coupons = Robolectric.buildActivity(ShowMyVoucheredActivity.class, pick).setup().get();
        View list = coupons.findViewById(R.id.recyclerView);
        waitFor(() -> find(list, "满60元可用") != null);
        row(list, "满60元可用").performClick();
        // 48 is below 60, so that coupon is refused with a toast.
        assertEquals("没有达到使用条件", ShadowToast.getTextOfLatestToast());
        row(list, "满30元可用").performClick();
        // 48 reaches 30, so that coupon is picked and the picker closes with result code 124.
        assertEquals(124, shadowOf(coupons).getResultCode());
        shadowOf(activity).receiveResult(pick, 124, shadowOf(coupons).getResultIntent());
        assertEquals("已优惠5元", ((TextView) activity.findViewById(R.id.voucher_tv)).getText().toString());
        // 48 − 5 = 43 is shown as the amount to pay.
        assertEquals("¥ 43.0", ((TextView) activity.findViewById(R.id.pay_tv)).getText().toString());

        // 下单用掉这张券，付 43 + 配送费 5
        activity.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The pay page gets 48.0, the 43 left after the coupon plus the 5 delivery fee.
        assertEquals("48.0", shadowOf(activity).getNextStartedActivity().getStringExtra("price"));
        JsonObject order = userOrders(userId).get(0);
        // The order records the used coupon, and the coupon becomes used, status 1.
        assertEquals(usable, order.get("userCouponId").getAsLong());
        assertEquals(1, server.data().find("coupons", usable).get("status").getAsInt());
    }

    /** 用户新加的默认收货地址 */
    private static void address(String userId, String address, String longitude, String latitude) {
        // Every address is added with `status=1`.
        post("address/addForPhone", "userId=" + userId + "&name=小王&phone=13900000001&sex=1&status=1&title=家"
                + "&address=" + address + "&longitude=" + longitude + "&latitude=" + latitude);
    }

    /** 平台或商家录入的一行（取新 id），返回 id */
    private static long insert(String table, Object... keyValues) {
        // `keyValues` alternate key and value; an odd count throws when the last value is read.
        JsonObject row = new JsonObject();
        // Values go through Gson, so numbers are stored as JSON numbers, not as strings.
        for (int k = 0; k < keyValues.length; k += 2) row.add((String) keyValues[k], new Gson().toJsonTree(keyValues[k + 1]));
        synchronized (server.data()) {
            List<JsonObject> rows = server.data().table(table);
            // The new id is the table's largest id plus 1, so an empty table starts at 1. Id
            // choice and insert happen under one lock.
            row.addProperty("id", rows.stream().mapToLong(r -> r.get("id").getAsLong()).max().orElse(0) + 1);
            rows.add(row);
        }
        return row.get("id").getAsLong();
    }

    /** 服务器上一张待付款的外卖单（店 1：西湖醋鱼一份加配送费 5 元） */
    private static String takeOutOrder(String userId) {
        // A price of 53.0 is one dish 1 at 48 plus the 5 delivery fee.
        return post("order/addForPhone", "orderType=2&paymentType=0&userId=" + userId + "&busId=1&price=53.0&map={\"1\":\"1\"}"
                + "&addressName=小王&address=杭州市上城区复兴路20号&phoneNumber=13900000001&longitude=120.1680&latitude=30.1910");
    }

    /** 确认订单页交给付款页的参数 */
    private static Intent payIntent(String orderId) {
        // Builds the pay extras from store 1 and one portion of its dish 1, read from the server's
        // menu row.
        DishesInfo.Menus dish = new Gson().fromJson(server.data().find("menus", 1).toString(), DishesInfo.Menus.class);
        dish.setSelectNumber(1);
        Temp temp = new Temp();
        temp.setBusInfo(store(1));
        temp.setDishes(new ArrayList<>(Arrays.asList(dish)));
        return new Intent(app(), PayOrderActivity.class).putExtra("select", temp).putExtra("type", 2)
                .putExtra("price", "53.0").putExtra("orderId", orderId);
    }

    /** 首页右上角菜单点扫一扫，扫码界面交回 text */
    private static void scan(MainActivity main, String text) {
        // The scan button sits in the popup menu opened by this button.
        main.findViewById(R.id.pop_btn).performClick();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.scanner_btn).performClick();
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // Returns the scanned text to the main activity as the capture page's OK result.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("result", text));
    }

    /** 商家新登记的一张拼桌餐桌（店 1），返回二维码 id；桌号为 100 + id */
    private static long newTable() {
        // A shared-table QR row for store 1; the table number is filled in after, once the id is
        // known.
        long id = insert("qrcodes", "businessId", 1, "isSpel", 1);
        server.data().find("qrcodes", id).addProperty("tableNo", String.valueOf(100 + id));
        return id;
    }

    /**
     * Matches orders to the user by comparing `userId` as a string.
     */
    private static List<JsonObject> userOrders(String userId) {
        return server.data().orders().stream().filter(o -> userId.equals(o.get("userId").getAsString())).collect(Collectors.toList());
    }

    /** 选一道菜点外卖，进入确认订单页并等地址加载 */
    private static ConfirmOrderActivity confirmTakeOut(String dish) {
        SelectDishesActivity store = openStore(1);
        plus(store, dish);
        store.findViewById(R.id.submit_btn).performClick();
        click(dialog(), "外卖");
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        TextView name = activity.findViewById(R.id.name_tv);
        // A non-empty contact name shows the address has been loaded.
        waitFor(() -> name.getText().length() > 0);
        return activity;
    }

    private static void submit(ConfirmOrderActivity activity) {
        // Clears the last toast, so the wait sees a toast made by this submit.
        ShadowToast.reset();
        activity.findViewById(R.id.submit_btn).performClick();
        // Submit failures appear as toasts, so the test waits for one.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** 服务器上的一家店，如同列表交给店铺页的 bus_info */
    private static StoreInfo.BusinessUser store(long id) {
        // The server's store answer is parsed as `StoreInfo`, and its business user is passed on
        // as `bus_info`.
        return new Gson().fromJson(post("businessUser/oneForPhone", "businessId=" + id), StoreInfo.class).getBusinesssUser();
    }

    /** 从店铺列表进入店铺页，等菜单加载完 */
    private static SelectDishesActivity openStore(long id) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bus_info", store(id));
        // `isRestaurant` true is passed as from the store list.
        bundle.putBoolean("isRestaurant", true);
        return openStore(new Intent(app(), SelectDishesActivity.class).putExtras(bundle));
    }

    private static SelectDishesActivity openStore(Intent intent) {
        SelectDishesActivity activity = Robolectric.buildActivity(SelectDishesActivity.class, intent).setup().get();
        // The second dish showing in the list is taken as the sign that the menu has loaded.
        waitFor(() -> find(activity.findViewById(R.id.dishes_recyclerView), "东坡肉") != null);
        return activity;
    }

    /** 点某道菜的加号 */
    private static void plus(SelectDishesActivity activity, String dish) {
        plus(activity.findViewById(R.id.dishes_recyclerView), dish);
    }

    private static void plus(View list, String dish) {
        // Presses the plus button inside the row, then idles so the next click is not swallowed.
        row(list, dish).findViewById(R.id.dishes_plus_btn).performClick();
        idle();
    }

    /** 列表中含文字 text 的一行 */
    private static View row(View list, String text) {
        // Climbs from the matched view up to the row's root. It throws if the text is absent.
        View row = find(list, text);
        while (row.getId() != R.id.root) row = (View) row.getParent();
        return row;
    }

    private static View dialog() {
        // Throws if no dialog has been shown.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** 点文字为 text 的视图 */
    private static void click(View root, String text) {
        // Fails with the searched text as the message when nothing matches, then clicks and idles.
        View view = find(root, text);
        assertNotNull(text, view);
        view.performClick();
        idle();
    }
}
