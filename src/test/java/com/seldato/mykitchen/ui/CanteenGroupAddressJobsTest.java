package com.seldato.mykitchen.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.ui.activity.MainActivity;
import com.seldato.mykitchen.ui.activity.hall.HallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.seldato.mykitchen.TestKitchen.app;
import static com.seldato.mykitchen.TestKitchen.idle;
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

    @Test
    public void joinCanteenThenLeaveItAfterApproval() {
        // 首页“食堂”按钮带着位置打开食堂页（未登录时打开首页：登录后“我的”页的下拉刷新在测试时钟下不会停）
        Activity main = Robolectric.buildActivity(MainActivity.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup().get();
        waitFor(() -> main.getWindow().getDecorView().findViewById(R.id.hall_btn) != null);
        main.getWindow().getDecorView().findViewById(R.id.hall_btn).performClick();
        Intent hall = shadowOf(main).getNextStartedActivity();
        assertEquals(HallActivity.class.getName(), hall.getComponent().getClassName());
        long userId = Long.parseLong(signIn());

        // 食堂列表：申请加入市民中心食堂
        HallActivity activity = Robolectric.buildActivity(HallActivity.class, hall).setup().get();
        View all = page(activity, 0);
        waitFor(() -> visibleTexts(all).contains("市民中心食堂"));
        row(all, "市民中心食堂").findViewById(R.id.join_btn).performClick();
        waitFor(() -> membership(userId, 8) != null);
        assertEquals(0, membership(userId, 8).get("status").getAsInt());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("申请成功，等待工作人员审核"));

        // 工作人员审核通过后，重新打开，我的食堂里有它；删除即退出
        membership(userId, 8).addProperty("status", 1);
        activity = Robolectric.buildActivity(HallActivity.class, hall).setup().get();
        View mine = page(activity, 1);
        waitFor(() -> visibleTexts(mine).contains("市民中心食堂"));
        row(mine, "市民中心食堂").findViewById(R.id.delete_btn).performClick();
        waitFor(() -> membership(userId, 8) == null);
        waitFor(() -> !visibleTexts(mine).contains("市民中心食堂"));
    }

    /** 页签中第 position 页的视图 */
    private static View page(HallActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** 列表中含有该文字的一行 */
    private static View row(View root, String text) {
        View view = find(root, text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static JsonObject membership(long userId, long businessId) {
        for (JsonObject m : server.data().table("departments")) {
            if (m.get("userId").getAsLong() == userId && m.get("businessId").getAsLong() == businessId) return m;
        }
        return null;
    }
}
