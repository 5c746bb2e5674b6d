package com.seldato.mykitchen.ui;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.ui.activity.myorder.LookWaimaiOrderActivity;
import com.seldato.mykitchen.ui.activity.myorder.MyOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
 * 下单之后：我的订单、订单详情、退单、确认送达、删除、再来一单、团购券二维码、评价订单
 */
@RunWith(RobolectricTestRunner.class)
public class AfterOrderJobsTest {

    @Test
    public void myOrdersListTakeOutOrderAndOpenItsDetails() {
        String userId = signIn();
        JsonObject order = order(userId, "2", 2);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        View row = row(activity, 0);
        assertTrue(visibleTexts(row).contains("湖畔小厨"));
        assertTrue(visibleTexts(row).contains("已接单待处理"));

        row.findViewById(R.id.root).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LookWaimaiOrderActivity.class.getName(), next.getComponent().getClassName());
        LookWaimaiOrderActivity look = Robolectric.buildActivity(LookWaimaiOrderActivity.class, next).setup().get();
        idle();
        java.util.List<String> texts = visibleTexts(look.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(order.get("orderCode").getAsString()));
        assertTrue(texts.toString(), texts.contains("西湖醋鱼"));
    }

    /** 用户下一单（orderType 2 外卖 / 3 堂食），再如商家那样把它设到某个状态 */
    private JsonObject order(String userId, String orderType, int status) {
        String id = post("order/addForPhone", "userId=" + userId + "&busId=1&orderType=" + orderType + "&price=53&map={\"1\":1}&address=复兴路20号&addressName=小厨&phoneNumber=13800000001");
        JsonObject order = server.data().find("orders", Long.parseLong(id));
        order.addProperty("status", status);
        return order;
    }

    /** 订单页第 tab 个列表等到有数据后的第一行 */
    private View row(MyOrderActivity activity, int tab) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(tab);
        idle();
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            View page = ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter()).getItem(tab).getView();
            list[0] = page == null ? null : page.findViewById(R.id.recyclerView);
            return list[0] != null && list[0].getAdapter().getItemCount() > 0 && list[0].getChildCount() > 0;
        });
        return list[0].getChildAt(0);
    }
}
