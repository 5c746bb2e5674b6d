/*
 * Robolectric UI tests for what a user does after placing an order: list and open orders, refund,
 * confirm delivery, delete, reorder, show a group voucher QR code, and comment. Each test signs
 * in, then calls order() to create an order on the test server and set its status directly. It
 * then builds MyOrderActivity and drives rows and dialogs through list() and row(), asserting both
 * the visible texts and fields of the returned JsonObject. The tests rely on that JsonObject being
 * the record the app reads and updates, so a status the test writes reaches the app and a status
 * the app changes can be polled with waitFor. Activities are never launched by Robolectric, so
 * each test captures the started intent from the shadow and builds the next activity from it.
 */
package com.seldato.mykitchen.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.ui.activity.myorder.LookGroupOrderActivity;
import com.seldato.mykitchen.ui.activity.myorder.LookWaimaiOrderActivity;
import com.seldato.mykitchen.ui.activity.myorder.MyOrderActivity;
import com.seldato.mykitchen.ui.activity.myorder.ShowTwoCodeActivity;
import com.seldato.mykitchen.ui.activity.shopping.CommentOrderActivity;
import com.seldato.mykitchen.ui.activity.shopping.SelectDishesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;

import static com.seldato.mykitchen.TestKitchen.answered;
import static com.seldato.mykitchen.TestKitchen.paid;
import static com.seldato.mykitchen.TestKitchen.find;
import static com.seldato.mykitchen.TestKitchen.clickText;
import static com.seldato.mykitchen.TestKitchen.pickPicture;
import static com.seldato.mykitchen.TestKitchen.idle;
import static com.seldato.mykitchen.TestKitchen.pullDown;
import static com.seldato.mykitchen.TestKitchen.post;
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
 * 下单之后：我的订单、订单详情、退单、确认送达、删除、再来一单、团购券二维码、评价订单
 */
@RunWith(RobolectricTestRunner.class)
public class AfterOrderJobsTest {
    /**
     * Form fragment appended to the order request by order(): orderType 2 with a menu map giving
     * menu id 1 a count of 1; most tests use it.
     */
    private static final String TAKE_OUT = "orderType=2&map={\"1\":1}";

    /** ButterKnife 的防连点在主线程复位：测试结束前让它复位，免得下一个测试的第一次点击被吞掉 */
    @After
    public void idleClicks() {
        idle();
    }

    @Test
    public void myOrdersListTakeOutOrderAndOpenItsDetails() {
        String userId = signIn();
        JsonObject order = order(userId, TAKE_OUT, 2);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        View row = row(activity, 0);
        assertTrue(visibleTexts(row).contains("湖畔小厨"));
        assertTrue(visibleTexts(row).contains("已接单待处理"));

        row.findViewById(R.id.root).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so it is read once
        // and kept; the detail activity is then built by hand from it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LookWaimaiOrderActivity.class.getName(), next.getComponent().getClassName());
        LookWaimaiOrderActivity look = Robolectric.buildActivity(LookWaimaiOrderActivity.class, next).setup().get();
        List<String> texts = visibleTexts(look.getWindow().getDecorView());
        assertTrue(texts.contains(order.get("orderCode").getAsString()));
        assertTrue(texts.contains("西湖醋鱼"));
    }

    @Test
    public void refundATakeOutOrderWithAReason() {
        String userId = signIn();
        JsonObject order = order(userId, TAKE_OUT, 2);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        row(activity, 0).findViewById(R.id.quit_btn).performClick();
        // Runs queued main-thread work so the refund dialog exists before getLatestDialog reads
        // it.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 未填理由不提交
        dialog.findViewById(R.id.btnPositive).performClick();
        assertEquals("请填写退单理由", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.content_tv)).setText("点错了");
        // Idling lets the click guard reset, otherwise the second press of btnPositive right after
        // the first would be ignored.
        idle();
        dialog.findViewById(R.id.btnPositive).performClick();
        // The refund request completes asynchronously, so the test polls the server record instead
        // of asserting at once.
        waitFor(() -> order.get("status").getAsInt() == 7);
        assertEquals("点错了", order.get("refundRease").getAsString());
        assertEquals(1, order.get("refundStep").getAsInt());
        waitFor(() -> visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("退单成功，等待工作人员确认"));
        assertTrue(visibleTexts(row(activity, 0)).contains("已退单"));
    }

    @Test
    public void refundOfAnOrderTheStoreClosedMeanwhileIsRefused() {
        String userId = signIn();
        JsonObject order = order(userId, TAKE_OUT, 1);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        View row = row(activity, 0);
        // 列表显示后商家关闭了订单
        order.addProperty("status", 5);
        row.findViewById(R.id.quit_btn).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.content_tv)).setText("不想要了");
        dialog.findViewById(R.id.btnPositive).performClick();
        waitFor(() -> "该订单已自动取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, order.get("status").getAsInt());
    }

    @Test
    public void lapsedUnpaidTakeOutOrderIsCancelledButTheNewerOneAboveItIsNot() {
        String userId = signIn();
        // 14 分半钟前下的外卖单还没付款，列表显示剩 1 分钟
        JsonObject lapsing = order(userId, TAKE_OUT, 0);
        // 870 seconds is 14 minutes 30 seconds, which the list must show as 1 minute left;
        // truncating to milliseconds keeps Instant.toString at no more than three fraction digits.
        lapsing.addProperty("createTime", Instant.now().minusSeconds(870).truncatedTo(ChronoUnit.MILLIS).toString());
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        assertTrue(visibleTexts(row(activity, 0)).contains("支付剩余时间1分钟"));
        // 又下一单，下拉刷新：新单排到第一行
        JsonObject fresh = order(userId, TAKE_OUT, 0);
        // The second order exists only on the server until the pull-down refresh reloads the list,
        // after which two rows are expected.
        pullDown(list(activity, 0));
        waitFor(() -> list(activity, 0).getChildCount() == 2);
        // 过了一分钟：只有超时的那单被取消
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> lapsing.get("status").getAsInt() == 10);
        answered();
        // The newer order still at status 0 shows the cancellation hit only the lapsed order, not
        // the row now at position 0.
        assertEquals(0, fresh.get("status").getAsInt());
    }

    @Test
    public void confirmDeliveryOfADeliveredOrder() {
        String userId = signIn();
        JsonObject order = order(userId, TAKE_OUT, 4);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        TextView confirm = row(activity, 0).findViewById(R.id.comment_btn);
        assertEquals("确认送达", confirm.getText().toString());
        confirm.performClick();
        waitFor(() -> "确认成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, order.get("status").getAsInt());
        assertTrue(visibleTexts(row(activity, 0)).contains("已确认送达"));
    }

    @Test
    public void deleteACompletedOrderAfterConfirming() {
        String userId = signIn();
        JsonObject order = order(userId, TAKE_OUT, 11);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        View delete = row(activity, 0).findViewById(R.id.delet_btn);
        // 取消则不删
        delete.performClick();
        idle();
        click(ShadowDialog.getLatestDialog(), "取消");
        idle();
        // userDeleted is absent until a delete request succeeds, so has() is checked rather than
        // the value.
        assertTrue(!order.has("userDeleted"));
        delete.performClick();
        idle();
        click(ShadowDialog.getLatestDialog(), "确定");
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(order.get("userDeleted").getAsBoolean());
        // Lets the list rebuild after the deletion before the adapter count is read.
        idle();
        assertEquals(0, list(activity, 0).getAdapter().getItemCount());
    }

    @Test
    public void reorderADineInOrderOrOpenItsStore() {
        String userId = signIn();
        order(userId, "orderType=3&map={\"1\":1,\"2\":2}", 11);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        View row = row(activity, 1);
        row.findViewById(R.id.again_btn).performClick();
        // Both buttons start their activity only after store information is fetched, so the intent
        // is polled for instead of read at once.
        Intent again = waitForNextActivity(activity);
        assertEquals(SelectDishesActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getBooleanExtra("isRestaurant", false));
        // 菜单按原订单预先点好：西湖醋鱼 1 份、东坡肉 2 份
        SelectDishesActivity select = Robolectric.buildActivity(SelectDishesActivity.class, again).setup().get();
        TextView number = select.findViewById(R.id.select_number_tv);
        waitFor(() -> "3".equals(number.getText().toString()));
        assertEquals("¥124.0", ((TextView) select.findViewById(R.id.select_all_price_tv)).getText().toString());

        row.findViewById(R.id.store_image).performClick();
        Intent store = waitForNextActivity(activity);
        assertEquals("湖畔小厨", ((StoreInfo.BusinessUser) store.getSerializableExtra("bus_info")).getName());
        assertNull(store.getSerializableExtra("order"));
    }

    @Test
    public void showAndSaveTheGroupVoucherQrCode() {
        String userId = signIn();
        JsonObject order = order(userId, "orderType=1&groupId=2&groupCount=1", 0);
        paid(order.get("id").getAsLong());
        // twoCode is read only after paid(), and the test expects the record to carry it by then.
        String code = order.get("twoCode").getAsString();
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        View row = row(activity, 2);
        row.findViewById(R.id.twocode_image).performClick();
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(code, show.getSerializableExtra("twoCode"));
        // 订单详情里的二维码也打开同一券码
        row.findViewById(R.id.root).performClick();
        LookGroupOrderActivity look = Robolectric.buildActivity(LookGroupOrderActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(visibleTexts(look.getWindow().getDecorView()).contains(code));
        look.findViewById(R.id.twocode_image).performClick();
        assertEquals(code, shadowOf(look).getNextStartedActivity().getSerializableExtra("twoCode"));

        ShowTwoCodeActivity qr = Robolectric.buildActivity(ShowTwoCodeActivity.class, show).setup().get();
        qr.findViewById(R.id.save_btn).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(qr.getApplication()).getBroadcastIntents();
        // The last broadcast must be the media scanner request; its data URI path gives the saved
        // file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertTrue(saved.getName().endsWith(".png") && saved.length() > 0);
    }

    @Test
    public void commentACompletedOrderWithAPicture() throws IOException {
        String userId = signIn();
        JsonObject order = order(userId, TAKE_OUT, 11);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        TextView commentBtn = row(activity, 0).findViewById(R.id.comment_btn);
        assertEquals("评价得积分", commentBtn.getText().toString());
        commentBtn.performClick();
        CommentOrderActivity comment = Robolectric.buildActivity(CommentOrderActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // 打五星，选标签“送餐快”，给西湖醋鱼好评，写评语
        View stars = comment.findViewById(R.id.ratingbar);
        // MotionEvent.obtain(downTime, eventTime, action, x, y, metaState): a lone ACTION_UP one
        // pixel from the rating bar's right edge selects the top rating, which must be saved as
        // level 5.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stars.getWidth() - 1, 1, 0));
        clickText(comment.findViewById(R.id.tag_cloud), "送餐快");
        ((RecyclerView) comment.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.good_assess_btn).performClick();
        ((EditText) comment.findViewById(R.id.all_assess_edit)).setText("很好吃");
        // The bytes returned are compared with the file the server stores under commentImage/ plus
        // the image address.
        byte[] picture = pickPicture(comment);
        idle();
        comment.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> order.get("isComment").getAsInt() == 1);

        // Takes the first comment whose orderId matches; get() throws if the app saved none.
        JsonObject saved = server.data().comments().stream().filter(c -> c.get("orderId").getAsLong() == order.get("id").getAsLong()).findFirst().get();
        assertEquals(5, saved.get("level").getAsInt());
        // content is stored as a JSON string, so it is parsed before reading busComment and
        // menuComment, the latter keyed by menu id "1".
        JsonObject content = JsonParser.parseString(saved.get("content").getAsString()).getAsJsonObject();
        assertEquals("送餐快", content.getAsJsonObject("busComment").get("speed").getAsString());
        assertEquals("很好吃", content.getAsJsonObject("busComment").get("main").getAsString());
        assertEquals("好评", content.getAsJsonObject("menuComment").get("1").getAsString());
        String image = saved.getAsJsonArray("images").get(0).getAsJsonObject().get("imageAddress").getAsString();
        assertArrayEquals(picture, server.data().files.get("commentImage/" + image));
        waitFor(() -> visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("评价成功，等待后台审核"));
        click(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(comment.isFinishing());
    }

    /** 用户在湖畔小厨下一单，再如商家那样把它设到某个状态 */
    private JsonObject order(String userId, String form, int status) {
        // Posts a fixed order for store 1 at price 53 plus the given form; the response body is
        // the new order id, used to look up the stored record.
        String id = post("order/addForPhone", "userId=" + userId + "&busId=1&price=53&address=复兴路20号&addressName=小厨&phoneNumber=13800000001&" + form);
        JsonObject order = server.data().find("orders", Long.parseLong(id));
        // The status is written straight onto the record, skipping whatever app steps would
        // normally move the order there.
        order.addProperty("status", status);
        return order;
    }

    /** 订单页第 tab 个列表 */
    private RecyclerView list(MyOrderActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Switching to the tab and idling gives the fragment time to create its view before its
        // RecyclerView is looked up.
        pager.setCurrentItem(tab);
        idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recyclerView);
    }

    /** 订单页第 tab 个列表等到有数据后的第一行 */
    private View row(MyOrderActivity activity, int tab) {
        RecyclerView list = list(activity, tab);
        // Waits until at least one row is laid out and returns child 0, the top row.
        waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    /** 等商家信息取回后打开的下一个界面 */
    private Intent waitForNextActivity(MyOrderActivity activity) {
        // A one-element array lets the polling lambda store the intent, since a lambda can only
        // capture effectively final locals and getNextStartedActivity removes the intent once
        // read.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** 点对话框里写着 text 的按钮 */
    private void click(Dialog dialog, String text) {
        clickText(dialog.getWindow().getDecorView(), text);
    }
}
