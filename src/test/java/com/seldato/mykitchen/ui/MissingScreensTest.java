/*
 * Robolectric tests for screens the app opens: my orders, my service, the route plan and the
 * disclaimer. Each test reaches a screen through a button click and the intent that click started,
 * or builds the screen's intent directly. It then checks the layout, the data handed over and that
 * the back button finishes the activity. The route test first stores a current location and uses a
 * small store object made with Gson, so the route dialog has both ends.
 */
package com.seldato.mykitchen.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.ShowRouteLineDialog;
import com.seldato.mykitchen.ui.activity.MainActivity;
import com.seldato.mykitchen.ui.activity.login.DisclaimerActivity;
import com.seldato.mykitchen.ui.activity.login.ValidateActivity;
import com.seldato.mykitchen.ui.activity.myorder.MyOrderActivity;
import com.seldato.mykitchen.ui.activity.myservice.ShowMyServiceActivity;
import com.seldato.mykitchen.ui.activity.shopping.RoutePlanActivity;
import com.seldato.mykitchen.ui.fragment.main.StoreControlFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.seldato.mykitchen.TestKitchen.idle;
import static com.seldato.mykitchen.TestKitchen.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 代码打开却缺失的界面：我的订单、我的服务、路线、免责声明（我的收藏、选择位置、微信回调见各项业务的测试）
 */
@RunWith(RobolectricTestRunner.class)
public class MissingScreensTest {

    /** ButterKnife 的防连点在主线程复位：测试结束前让它复位，免得下一个测试的第一次点击被吞掉 */
    @After
    public void idleClicks() {
        idle();
    }

    @Test
    public void mePageOpensMyOrdersForTheStoredUserAndMyService() {
        // Signs in before the main activity is built, so the "me" page starts with a stored user.
        String userId = signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment me = null;
        // Keeps the last `StoreControlFragment` found; if none is attached, `me` stays null and
        // the next click throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof StoreControlFragment) me = f;

        me.getView().findViewById(R.id.my_order_btn).performClick();
        // `setup()` runs the orders activity through create, start and resume from the intent the
        // button started.
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_title);
        // Exactly three tabs, in a fixed order: take-out, dine-in and group-buy.
        assertEquals(3, tabs.getTabCount());
        assertEquals("外卖", tabs.getTabAt(0).getText().toString());
        assertEquals("堂食", tabs.getTabAt(1).getText().toString());
        assertEquals("团购", tabs.getTabAt(2).getText().toString());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter();
        // The first page's fragment gets the signed-in user's id as its `user_id` argument, so it
        // lists that user's orders.
        assertEquals(userId, pages.getItem(0).getArguments().getSerializable("user_id"));

        // Lets the click guard reset before the second button on the same page is clicked.
        idle();
        me.getView().findViewById(R.id.my_service_btn).performClick();
        ShowMyServiceActivity service = Robolectric.buildActivity(ShowMyServiceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        service.findViewById(R.id.back_btn).performClick();
        // Runs the work the back click posted before `isFinishing` is checked.
        idle();
        assertTrue(service.isFinishing());
    }

    @Test
    public void routePlanOffersARouteFromTheCurrentPlaceToTheStore() {
        // The stored current location is the starting point of the route.
        new PreferencesUtil(RuntimeEnvironment.getApplication()).setCurLocation(new LocationInfo("人民路1号", "120.1", "30.2"));
        // A minimal store with only id, name and address is enough for the route screen.
        StoreInfo.BusinessUser store = new Gson().fromJson("{\"id\":3,\"name\":\"小馆\",\"address\":\"解放路8号\"}", StoreInfo.BusinessUser.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoutePlanActivity.class).putExtra("store", store);
        RoutePlanActivity activity = Robolectric.buildActivity(RoutePlanActivity.class, intent).setup().get();
        // Runs the main-thread work started by `setup`, which shows the route dialog.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShowRouteLineDialog && dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.transitList);
        // The dialog lists exactly one transit option for this pair of places.
        assertEquals(1, list.getAdapter().getCount());
        // The row view is made by the adapter and clicked directly, because the dialog's list is
        // never laid out here.
        list.getAdapter().getView(0, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView steps = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Choosing the option fills the step list with two steps and dismisses the dialog.
        assertEquals(2, steps.getAdapter().getItemCount());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void disclaimerOpensFromValidateAndGoesBack() {
        ValidateActivity validate = Robolectric.buildActivity(ValidateActivity.class).setup().get();
        // The disclaimer link on the validation page must start `DisclaimerActivity`.
        validate.findViewById(R.id.disclaimer_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(validate).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), next.getComponent().getClassName());

        DisclaimerActivity activity = Robolectric.buildActivity(DisclaimerActivity.class, next).setup().get();
        // Back on the disclaimer page must finish it; idling runs the posted click work first.
        activity.findViewById(R.id.back_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
