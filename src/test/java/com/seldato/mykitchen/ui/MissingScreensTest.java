package com.seldato.mykitchen.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.NeedLocationInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.ShowRouteLineDialog;
import com.seldato.mykitchen.ui.activity.login.DisclaimerActivity;
import com.seldato.mykitchen.ui.activity.login.ValidateActivity;
import com.seldato.mykitchen.ui.activity.mycollection.ShowMyCollectionActivity;
import com.seldato.mykitchen.ui.activity.myorder.MyOrderActivity;
import com.seldato.mykitchen.ui.activity.myservice.ShowMyServiceActivity;
import com.seldato.mykitchen.ui.activity.shopping.LocationActivity;
import com.seldato.mykitchen.ui.activity.shopping.RoutePlanActivity;
import com.seldato.mykitchen.wxapi.BundleWXActivity;
import com.seldato.mykitchen.wxapi.WXEntryActivity;
import com.seldato.mykitchen.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 代码打开却缺失的界面：我的订单、我的收藏、路线、选择位置、免责声明、我的服务、微信回调
 */
@RunWith(RobolectricTestRunner.class)
public class MissingScreensTest {

    @Test
    public void myOrderShowsThreeOrderTabsForTheStoredUser() {
        new PreferencesUtil(RuntimeEnvironment.getApplication()).setUserId("7");
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_title);
        assertEquals(3, tabs.getTabCount());
        assertEquals("外卖", tabs.getTabAt(0).getText().toString());
        assertEquals("堂食", tabs.getTabAt(1).getText().toString());
        assertEquals("团购", tabs.getTabAt(2).getText().toString());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter();
        assertEquals("7", pages.getItem(0).getArguments().getSerializable("user_id"));
    }

    @Test
    public void myCollectionShowsStoreAndGroupTabs() {
        ShowMyCollectionActivity activity = Robolectric.buildActivity(ShowMyCollectionActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_title);
        assertEquals(2, tabs.getTabCount());
        assertEquals("商家", tabs.getTabAt(0).getText().toString());
        assertEquals("团购", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void routePlanOffersARouteFromTheCurrentPlaceToTheStore() {
        new PreferencesUtil(RuntimeEnvironment.getApplication()).setCurLocation(new LocationInfo("人民路1号", "120.1", "30.2"));
        StoreInfo.BusinessUser store = new Gson().fromJson("{\"id\":3,\"name\":\"小馆\",\"address\":\"解放路8号\"}", StoreInfo.BusinessUser.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoutePlanActivity.class).putExtra("store", store);
        RoutePlanActivity activity = Robolectric.buildActivity(RoutePlanActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShowRouteLineDialog && dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.transitList);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView steps = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(2, steps.getAdapter().getItemCount());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void locationReturnsTheTypedAddressWithTheCurrentCoordinates() {
        new PreferencesUtil(RuntimeEnvironment.getApplication()).setCurLocation(new LocationInfo("人民路1号", "120.1", "30.2"));
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        EditText addressEdit = (EditText) activity.findViewById(R.id.address_edit);
        assertEquals("人民路1号", addressEdit.getText().toString());
        addressEdit.setText("人民路2号");
        activity.findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        NeedLocationInfo info = (NeedLocationInfo) shadowOf(activity).getResultIntent().getSerializableExtra("needLocationInfo");
        assertEquals("人民路2号", info.getAddress());
        assertEquals("120.1", info.getLongitude());
        assertEquals("30.2", info.getLatitude());
    }

    @Test
    public void disclaimerOpensFromValidateAndGoesBack() {
        ValidateActivity validate = Robolectric.buildActivity(ValidateActivity.class).setup().get();
        validate.findViewById(R.id.disclaimer_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(validate).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), next.getComponent().getClassName());

        DisclaimerActivity activity = Robolectric.buildActivity(DisclaimerActivity.class, next).setup().get();
        activity.findViewById(R.id.back_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myServiceShowsAndGoesBack() {
        ShowMyServiceActivity activity = Robolectric.buildActivity(ShowMyServiceActivity.class).setup().get();
        activity.findViewById(R.id.back_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatCallbacksWriteTheRefusalsTheAppReads() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        WXAPIFactory.createWXAPI(from, "YOUR_WECHAT_APP_ID").sendReq(new SendAuth.Req());
        Intent login = shadowOf(from).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), login.getComponent().getClassName());
        BundleWXActivity.WX_RESULT = -8520;
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, login).create().get().isFinishing());
        assertEquals(-4, BundleWXActivity.WX_RESULT);
        assertNull(BundleWXActivity.WX_CODE);

        WXAPIFactory.createWXAPI(from, "YOUR_WECHAT_APP_ID").sendReq(new PayReq());
        Intent pay = shadowOf(from).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        BaseActivity.ERROR_CODE = -10000;
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, pay).create().get().isFinishing());
        assertEquals(-2, BaseActivity.ERROR_CODE);
    }
}
