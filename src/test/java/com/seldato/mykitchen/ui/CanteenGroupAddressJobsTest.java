/*
 * Robolectric UI tests for joining, using and leaving canteens, viewing, collecting and buying
 * group deals, and managing delivery addresses. Each test signs in, builds activities from intents
 * captured through Robolectric shadows, waits for asynchronous requests with waitFor, and asserts
 * against rows in the test server's tables. Approval steps are done by writing status fields
 * straight onto server records, after which a fresh activity is built so the list reloads. The
 * static helpers at the end look up rows in server.data() by user id and find dialogs, pages and
 * list rows by their visible text. One test appends rows to the shared stores table under a lock
 * and removes them in a finally block.
 */
package com.seldato.mykitchen.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.ui.activity.MainActivity;
import com.seldato.mykitchen.model.bean.AddressInfo;
import com.seldato.mykitchen.model.bean.GroupInfo;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.SimpleGroupInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.ui.activity.hall.HallActivity;
import com.seldato.mykitchen.ui.activity.shopping.AddPersonInfoActivity;
import com.seldato.mykitchen.ui.activity.shopping.ConfirmGroupActivity;
import com.seldato.mykitchen.ui.activity.shopping.ConfirmOrderActivity;
import com.seldato.mykitchen.ui.activity.shopping.LocationActivity;
import com.seldato.mykitchen.ui.activity.shopping.LookGroupActivity;
import com.seldato.mykitchen.ui.activity.shopping.PayOrderActivity;
import com.seldato.mykitchen.ui.activity.shopping.PersonInfoActivity;
import com.seldato.mykitchen.ui.activity.shopping.SelectDishesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.seldato.mykitchen.TestKitchen.settle;
import static com.seldato.mykitchen.TestKitchen.find;
import static com.seldato.mykitchen.TestKitchen.app;
import static com.seldato.mykitchen.TestKitchen.idle;
import static com.seldato.mykitchen.TestKitchen.pullDown;
import static com.seldato.mykitchen.TestKitchen.post;
import static com.seldato.mykitchen.TestKitchen.server;
import static com.seldato.mykitchen.TestKitchen.signIn;
import static com.seldato.mykitchen.TestKitchen.visibleTexts;
import static com.seldato.mykitchen.TestKitchen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 食堂（加入、退出、在我的食堂点餐）、团购（查看、收藏、购买）、收货地址管理
 */
@RunWith(RobolectricTestRunner.class)
public class CanteenGroupAddressJobsTest {

    /** ButterKnife 的防连点在主线程复位：测试结束前让它复位，免得下一个测试的第一次点击被吞掉 */
    @After
    public void idleClicks() {
        idle();
    }

    @Test
    public void joinCanteenThenLeaveItAfterApproval() {
        long userId = Long.parseLong(signIn());
        // 首页“食堂”按钮带着位置打开食堂页
        Activity main = Robolectric.buildActivity(MainActivity.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup().get();
        // Polls because hall_btn is not yet in the decor view right after setup.
        waitFor(() -> main.getWindow().getDecorView().findViewById(R.id.hall_btn) != null);
        main.getWindow().getDecorView().findViewById(R.id.hall_btn).performClick();
        Intent hall = shadowOf(main).getNextStartedActivity();
        assertEquals(HallActivity.class.getName(), hall.getComponent().getClassName());

        // 食堂列表：申请加入市民中心食堂
        HallActivity activity = Robolectric.buildActivity(HallActivity.class, hall).setup().get();
        View all = page(activity, 0);
        waitFor(() -> visibleTexts(all).contains("市民中心食堂"));
        row(all, "市民中心食堂").findViewById(R.id.join_btn).performClick();
        waitFor(() -> membership(userId, 8) != null);
        assertEquals(0, membership(userId, 8).get("status").getAsInt());
        waitFor(() -> dialogShows("申请成功，等待工作人员审核"));

        // 工作人员审核通过后，重新打开，我的食堂里有它；删除即退出
        membership(userId, 8).addProperty("status", 1);
        activity = Robolectric.buildActivity(HallActivity.class, hall).setup().get();
        View mine = page(activity, 1);
        waitFor(() -> visibleTexts(mine).contains("市民中心食堂"));
        // 路线按钮带上这个食堂
        row(mine, "市民中心食堂").findViewById(R.id.direct_btn).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals("市民中心食堂", ((StoreInfo.BusinessUser) route.getSerializableExtra("store")).getName());
        // Lets the click guard reset between the route click and the delete click on the same row.
        idle();
        row(mine, "市民中心食堂").findViewById(R.id.delete_btn).performClick();
        // The membership row must vanish from the server before the list is checked for the row's
        // removal.
        waitFor(() -> membership(userId, 8) == null);
        waitFor(() -> !visibleTexts(mine).contains("市民中心食堂"));
    }

    @Test
    public void myCanteensLoadTheNextPageOnScroll() {
        long userId = Long.parseLong(signIn());
        // 加入了 16 个食堂：一页 15 个，滚到底再取第二页
        List<JsonObject> stores = server.data().table("stores");
        List<JsonObject> canteens = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            // Copies of store 6 get ids 900 to 915; deepCopy keeps the id change from altering the
            // original row.
            JsonObject canteen = stores.get(6).deepCopy();
            canteen.addProperty("id", 900 + i);
            canteens.add(canteen);
        }
        // The shared table is changed while holding the lock on server.data(), so the change
        // cannot interleave with other code synchronizing on that object.
        synchronized (server.data()) {
            stores.addAll(canteens);
        }
        // The finally block removes the added canteens even when an assertion fails, so later
        // tests see the table as it was.
        try {
            for (int i = 0; i < 16; i++) {
                post("department/addForPhone", "userId=" + userId + "&businessId=" + (900 + i));
                membership(userId, 900 + i).addProperty("status", 1);
            }
            Intent intent = new Intent(app(), HallActivity.class).putExtra("locationInfo", new LocationInfo("滨江区", "120.17", "30.19"));
            HallActivity hall = Robolectric.buildActivity(HallActivity.class, intent).setup().get();
            RecyclerView list = page(hall, 1).findViewById(R.id.recyclerView);
            waitFor(() -> list.getAdapter().getItemCount() == 15);
            // Scrolling far past the end reaches the last row, which is what must trigger the next
            // page load.
            list.scrollBy(0, 100000);
            waitFor(() -> list.getAdapter().getItemCount() > 15);
            // Settling first makes the exact count of 16 prove that no further page is appended.
            settle();
            assertEquals(16, list.getAdapter().getItemCount());
        } finally {
            synchronized (server.data()) {
                stores.removeAll(canteens);
            }
        }
    }

    @Test
    public void orderAtMyCanteenWithoutPaying() {
        long userId = Long.parseLong(signIn());
        post("department/addForPhone", "userId=" + userId + "&businessId=7");
        membership(userId, 7).addProperty("status", 1);// 工作人员审核通过

        // 我的食堂 → 食堂的点餐页（堂食、食堂）
        Intent intent = new Intent(app(), HallActivity.class).putExtra("locationInfo", new LocationInfo("滨江区", "120.17", "30.19"));
        HallActivity hall = Robolectric.buildActivity(HallActivity.class, intent).setup().get();
        View mine = page(hall, 1);
        waitFor(() -> visibleTexts(mine).contains("科技园职工食堂"));
        row(mine, "科技园职工食堂").performClick();
        Intent store = shadowOf(hall).getNextStartedActivity();
        assertTrue(store.getBooleanExtra("isShiTang", false));

        // 点一份红烧肉套餐，提交 → 确认订单（堂食，食堂）
        SelectDishesActivity select = Robolectric.buildActivity(SelectDishesActivity.class, store).setup().get();
        View order = page(select, 0);
        waitFor(() -> visibleTexts(order).contains("红烧肉套餐"));
        row(order, "红烧肉套餐").findViewById(R.id.dishes_plus_btn).performClick();
        idle();
        order.findViewById(R.id.submit_btn).performClick();
        Intent confirm = shadowOf(select).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // getIntExtra defaults to 0, so only an explicit type 3 passes.
        assertEquals(3, confirm.getIntExtra("type", 0));

        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, confirm).setup().get();
        activity.findViewById(R.id.submit_btn).performClick();
        // lastOrder returns null until the submit request has saved an order for this user.
        waitFor(() -> lastOrder(userId) != null);
        JsonObject saved = lastOrder(userId);
        assertEquals(7, saved.get("busId").getAsLong());
        assertEquals(3, saved.get("orderType").getAsInt());
        assertEquals(1, saved.get("isOpen").getAsInt());
        assertEquals(15, saved.get("price").getAsDouble(), 0.001);
        assertEquals("[{\"menuId\":12,\"count\":1}]", saved.get("orderMenus").toString());
        waitFor(() -> dialogShows("请用餐后在我的订单选项中完成付款"));
    }

    @Test
    public void viewGroupDealThenCollectAndUncollectIt() {
        long userId = Long.parseLong(signIn());
        SelectDishesActivity select = openStore(1);
        View groups = page(select, 1);
        waitFor(() -> visibleTexts(groups).contains("双人精品套餐"));
        row(groups, "双人精品套餐").performClick();
        Intent look = shadowOf(select).getNextStartedActivity();
        assertEquals(LookGroupActivity.class.getName(), look.getComponent().getClassName());

        LookGroupActivity activity = Robolectric.buildActivity(LookGroupActivity.class, look).setup().get();
        List<String> texts = visibleTexts(activity.getWindow().getDecorView());
        // The collected texts are passed as the assertion message so a failure shows what was on
        // screen.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("双人精品套餐", "¥88.0", "原价126.0元", "西湖醋鱼+东坡肉+米饭2份", "每桌限用1张，不可外带")));

        // 收藏；再点一次确认后取消收藏
        activity.findViewById(R.id.collection_btn).performClick();
        waitFor(() -> groupCollected(userId, 1));
        waitFor(() -> dialogShows("收藏成功"));
        clickDialog("确定");
        activity.findViewById(R.id.collection_btn).performClick();
        // Idles so the confirmation dialog is shown before clickDialog reads the latest dialog.
        idle();
        clickDialog("确定");
        waitFor(() -> !groupCollected(userId, 1));
    }

    @Test
    public void buyGroupDealFromTheStoreGroupList() {
        long userId = Long.parseLong(signIn());
        SelectDishesActivity select = openStore(1);
        View groups = page(select, 1);
        waitFor(() -> visibleTexts(groups).contains("双人精品套餐"));
        row(groups, "双人精品套餐").findViewById(R.id.buy_btn).performClick();
        Intent confirm = shadowOf(select).getNextStartedActivity();
        assertEquals(ConfirmGroupActivity.class.getName(), confirm.getComponent().getClassName());

        // 选 1 份，提交 → 待付款的团购订单，进入付款页
        ConfirmGroupActivity activity = Robolectric.buildActivity(ConfirmGroupActivity.class, confirm).setup().get();
        ViewGroup stepper = activity.findViewById(R.id.select_number);
        // Child index 2 of the stepper is the control these tests press to raise the count; one
        // press gives a total of ¥88.0.
        stepper.getChildAt(2).performClick();
        assertEquals("¥88.0", ((TextView) activity.findViewById(R.id.pay_tv)).getText().toString());
        activity.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> lastOrder(userId) != null);
        JsonObject saved = lastOrder(userId);
        assertEquals(1, saved.get("orderType").getAsInt());
        assertEquals(1, saved.get("groupId").getAsLong());
        assertEquals(1, saved.get("groupCount").getAsInt());
        assertEquals(88, saved.get("price").getAsDouble(), 0.001);
        // The payment intent is read only after the confirm screen is finishing, when the order
        // has been created.
        waitFor(activity::isFinishing);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("type", 0));
        assertEquals(saved.get("id").getAsString(), pay.getStringExtra("orderId"));
    }

    @Test
    public void groupDealRefusesNoCountAndMoreThanLeft() {
        long userId = Long.parseLong(signIn());
        GroupInfo.GroupBuy lunch = new Gson().fromJson(post("group/getGroupBuyByIdForPhone", "id=2"), SimpleGroupInfo.class).getGroupBuy();
        Intent intent = new Intent(app(), ConfirmGroupActivity.class).putExtra("goup", lunch).putExtra("busInfo", store(1));
        ConfirmGroupActivity activity = Robolectric.buildActivity(ConfirmGroupActivity.class, intent).setup().get();

        // 未选数量
        activity.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> dialogShows("请选择商品"));
        clickDialog("确定");

        // 单人午餐只剩 2 份，要 3 份
        ViewGroup stepper = activity.findViewById(R.id.select_number);
        // Three presses ask for 3 units, one more than the comment above says is left.
        for (int i = 0; i < 3; i++) stepper.getChildAt(2).performClick();
        activity.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> dialogShows("没有足够的团购数量了"));
        // lastOrder returns null only when no order at all exists for this user, so neither
        // refused submit may have saved one.
        assertNull(lastOrder(userId));
    }

    @Test
    public void addAddressWithPickedLocation() {
        long userId = Long.parseLong(signIn());
        PersonInfoActivity list = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        list.findViewById(R.id.add_btn).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertTrue(add.getBooleanExtra("isEmpty", false));

        AddPersonInfoActivity activity = Robolectric.buildActivity(AddPersonInfoActivity.class, add).setup().get();
        ((EditText) activity.findViewById(R.id.name_edit)).setText("王小二");
        ((EditText) activity.findViewById(R.id.phone_edit)).setText("13911112222");
        ((EditText) activity.findViewById(R.id.address_detail_tv)).setText("3栋");
        // 未选位置：不能提交
        activity.findViewById(R.id.add_btn).performClick();
        assertEquals("信息不能为空", ShadowToast.getTextOfLatestToast());
        idle();

        // 选择位置
        activity.findViewById(R.id.address_tv).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
        ((EditText) location.findViewById(R.id.address_edit)).setText("人民路2号");
        location.findViewById(R.id.confirm_btn).performClick();
        // Separately built activities do not exchange results, so the location screen's result
        // code and intent are handed to the add screen by hand.
        shadowOf(activity).receiveResult(pick, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        assertEquals("人民路2号", ((TextView) activity.findViewById(R.id.address_tv)).getText().toString());
        idle();

        // 标签：公司
        activity.findViewById(R.id.mark_tv).performClick();
        waitFor(() -> dialogShows("公司"));
        clickDialog("公司");
        activity.findViewById(R.id.add_btn).performClick();
        waitFor(() -> addresses(userId).size() == 1);
        JsonObject saved = addresses(userId).get(0);
        // The saved address is the picked location followed by the detail text: 人民路2号 + 3栋.
        assertEquals("人民路2号3栋", saved.get("address").getAsString());
        // The longitude must equal the one in the stored current location, read back through
        // PreferencesUtil.
        assertEquals(new PreferencesUtil(app()).getCurLoacation().getLongitude(), saved.get("longitude").getAsString());
        assertEquals("公司", saved.get("title").getAsString());
        assertEquals(1, saved.get("status").getAsInt());
        waitFor(() -> dialogShows("添加成功"));
        clickDialog("确定");

        // 回到地址列表：刷新后可见
        shadowOf(list).receiveResult(add, 0, null);
        waitFor(() -> visibleTexts(list.getWindow().getDecorView()).contains("人民路2号3栋"));
        // 在别的手机上清空了地址，下拉刷新：列表也空了
        post("address/deleteForPhone", "userId=" + userId);
        pullDown(list.findViewById(R.id.recyclerView));
        waitFor(() -> !visibleTexts(list.getWindow().getDecorView()).contains("人民路2号3栋"));
    }

    @Test
    public void setDefaultDeleteClearAndPickAddresses() {
        long userId = Long.parseLong(signIn());
        post("address/addForPhone", "userId=" + userId + "&name=甲&phone=13900000001&address=甲地址&status=1&sex=1");
        post("address/addForPhone", "userId=" + userId + "&name=乙&phone=13900000002&address=乙地址&status=0&sex=0");

        // 下单时选地址：点一行即带回
        PersonInfoActivity pick = Robolectric.buildActivity(PersonInfoActivity.class, new Intent(app(), PersonInfoActivity.class).putExtra("isNeed", true)).setup().get();
        waitFor(() -> visibleTexts(pick.getWindow().getDecorView()).contains("乙地址"));
        row(pick.getWindow().getDecorView(), "乙地址").performClick();
        // With isNeed set, tapping a row sets PERSIONINFO_RESULT_CODE and puts the address under
        // the "persionInfo" extra.
        assertEquals(PersonInfoActivity.PERSIONINFO_RESULT_CODE, shadowOf(pick).getResultCode());
        assertEquals("乙地址", ((AddressInfo.AddressList) shadowOf(pick).getResultIntent().getSerializableExtra("persionInfo")).getAddress());

        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> visibleTexts(root).contains("乙地址"));
        // 设为默认
        row(root, "乙地址").findViewById(R.id.set_default_btn).performClick();
        waitFor(() -> dialogShows("设置成功"));
        clickDialog("确定");
        settle();// 设置后列表要刷新一次
        // Making 乙 the default must also drop 甲 to status 0, so both records are checked.
        assertEquals(1, address(userId, "乙地址").get("status").getAsInt());
        assertEquals(0, address(userId, "甲地址").get("status").getAsInt());
        // 删除一项、清空，都先确认
        row(root, "甲地址").findViewById(R.id.delet_btn).performClick();
        idle();
        clickDialog("确定");
        waitFor(() -> dialogShows("删除除成功"));
        clickDialog("确定");
        assertNull(address(userId, "甲地址"));
        activity.findViewById(R.id.clear_btn).performClick();
        idle();
        clickDialog("确定");
        waitFor(() -> dialogShows("清除成功"));
        assertTrue(addresses(userId).isEmpty());
        waitFor(() -> !visibleTexts(root).contains("乙地址"));
    }

    /** 从商家列表进入商家页（餐厅） */
    private static SelectDishesActivity openStore(long id) {
        Intent intent = new Intent(app(), SelectDishesActivity.class).putExtra("bus_info", store(id)).putExtra("isRestaurant", true);
        return Robolectric.buildActivity(SelectDishesActivity.class, intent).setup().get();
    }

    private static StoreInfo.BusinessUser store(long id) {
        // Fetches the store record from the server and parses it into StoreInfo to get the
        // BusinessUser passed as an extra.
        return new Gson().fromJson(post("businessUser/oneForPhone", "businessId=" + id), StoreInfo.class).getBusinesssUser();
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog can be null or already dismissed, so both are checked before reading
        // its texts.
        return dialog != null && dialog.isShowing() && visibleTexts(dialog.getWindow().getDecorView()).contains(text);
    }

    private static void clickDialog(String text) {
        // Idles after the click so dismissal and any follow-up work finish before the next step.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        idle();
    }

    private static JsonObject lastOrder(long userId) {
        JsonObject last = null;
        // Scans every order and keeps the last match, so it returns the most recently appended
        // order for the user, or null when there is none.
        for (JsonObject o : server.data().orders()) if (o.get("userId").getAsLong() == userId) last = o;
        return last;
    }

    private static boolean groupCollected(long userId, long groupId) {
        // A group deal counts as collected only for a collect row of type 2 with the same user and
        // group id.
        return server.data().collects().stream().anyMatch(c -> c.get("userId").getAsLong() == userId
                && c.get("type").getAsInt() == 2 && c.get("groupId").getAsLong() == groupId);
    }

    private static List<JsonObject> addresses(long userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : server.data().addresses()) if (a.get("userId").getAsLong() == userId) list.add(a);
        return list;
    }

    private static JsonObject address(long userId, String text) {
        // Matches the whole address text exactly; returns null once the row is gone, which the
        // delete check relies on.
        for (JsonObject a : addresses(userId)) if (text.equals(a.get("address").getAsString())) return a;
        return null;
    }

    /** 页签中第 position 页的视图 */
    private static View page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Unlike the ViewPager helpers in the order tests, this does not switch tabs; it returns
        // the fragment's view as it is.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** 列表中含有该文字的一行 */
    private static View row(View root, String text) {
        // Climbs from the view holding the text until its parent is the RecyclerView, giving the
        // whole row; the text must sit inside a RecyclerView row.
        View view = find(root, text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static JsonObject membership(long userId, long businessId) {
        // Membership rows live in the departments table, keyed by user id and business id; null
        // means no membership.
        for (JsonObject m : server.data().table("departments")) {
            if (m.get("userId").getAsLong() == userId && m.get("businessId").getAsLong() == businessId) return m;
        }
        return null;
    }
}
