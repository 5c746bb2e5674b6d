/*
 * Drives the app's store-finding screens under Robolectric and checks what they show and which
 * screen each tap opens. Store data comes from the server exposed by TestKitchen. Most tests build
 * MainActivity, read a tab fragment through page(), and tap a button. They then capture the Intent
 * the tap queued with getNextStartedActivity and build the next screen from it by hand. Lists are
 * read through row() and texts(), which bind fresh view holders from the list's adapter instead of
 * reading laid-out children. Because results arrive later, assertions on list contents are wrapped
 * in waitFor conditions. signIn() is called before building any screen that needs a logged-in
 * user.
 */
package com.seldato.mykitchen.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.GroupInfo;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.TagCloudView;
import com.seldato.mykitchen.ui.activity.MainActivity;
import com.seldato.mykitchen.ui.activity.ShowImageActivity;
import com.seldato.mykitchen.ui.activity.mycollection.ShowMyCollectionActivity;
import com.seldato.mykitchen.ui.activity.shopping.CityActivity;
import com.seldato.mykitchen.ui.activity.shopping.ConfirmGroupActivity;
import com.seldato.mykitchen.ui.activity.shopping.HotStoreActivity;
import com.seldato.mykitchen.ui.activity.shopping.HotelActivity;
import com.seldato.mykitchen.ui.activity.shopping.LookGroupActivity;
import com.seldato.mykitchen.ui.activity.shopping.RestaurantActivity;
import com.seldato.mykitchen.ui.activity.shopping.RoutePlanActivity;
import com.seldato.mykitchen.ui.activity.shopping.SearchStoreActivity;
import com.seldato.mykitchen.ui.activity.shopping.SelectDishesActivity;
import com.seldato.mykitchen.ui.activity.shopping.TourActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.seldato.mykitchen.TestKitchen.app;
import static com.seldato.mykitchen.TestKitchen.idle;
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
 * 找店：首页列表与轮播图、选城市、按名字搜店、附近筛选、分类浏览、热门推荐、店铺详情、导航、收藏
 */
@RunWith(RobolectricTestRunner.class)
public class FindStoresJobsTest {

    /** ButterKnife 的防连点在主线程复位：测试结束前让它复位 */
    @After
    public void idleClicks() {
        idle();
    }

    @Test
    public void homeShowsBannerAndOpenRestaurantsAndPutsDeviceStoresFirst() {
        // The controller sits in try-with-resources, so it is closed when the block ends.
        try (ActivityController<MainActivity> main = main()) {
            // getView() is non-null here only because main() already ran setup(), which created
            // the tab fragments.
            View home = page(main.get(), 0).getView();
            RecyclerView list = home.findViewById(R.id.recyclerView);
            ViewPager banner = home.findViewById(R.id.pagerHeader);
            // Both the three rows and the three banner pages are required before asserting, so a
            // half-loaded screen cannot pass or fail the order check early.
            waitFor(() -> texts(list, R.id.title_tv).size() == 3 && banner.getAdapter().getCount() == 3);
            // 营业中的饭店，由近到远
            assertEquals(Arrays.asList("湖畔小厨", "老杭帮菜馆", "江南面馆"), texts(list, R.id.title_tv));
            // 轮播图每张一页，自动翻页
            waitFor(() -> banner.getCurrentItem() == 1);

            // 勾选“设备优先”：有明厨亮灶设备的店排前面
            home.findViewById(R.id.toggle_btn).performClick();
            // With the toggle on, 江南面馆 moves ahead of 老杭帮菜馆 while 湖畔小厨 stays first, so the device
            // sort changes the order rather than the set.
            waitFor(() -> texts(list, R.id.title_tv).equals(Arrays.asList("湖畔小厨", "江南面馆", "老杭帮菜馆")));
        }
    }

    @Test
    public void chosenCityBecomesTheLocationOfTheHomeList() {
        try (ActivityController<MainActivity> main = main()) {
            View home = page(main.get(), 0).getView();
            RecyclerView list = home.findViewById(R.id.recyclerView);
            waitFor(() -> texts(list, R.id.distance_tv).size() > 0);
            // Before any city is chosen the nearest store is under a kilometre away, so its
            // distance is shown with a " m" suffix.
            assertTrue(texts(list, R.id.distance_tv).get(0).endsWith(" m"));

            home.findViewById(R.id.address_btn).performClick();
            // Taking the Intent also removes it from the queue. CityActivity is never built here;
            // its result is injected directly.
            Intent city = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(CityActivity.class.getName(), city.getComponent().getClassName());
            // The test depends on the home screen acting on request code 1021 with a "city" extra.
            shadowOf(main.get()).receiveResult(city, 1021, new Intent().putExtra("city", "北屯"));

            // 北屯离杭州几千公里：列表按新位置重新计算距离
            waitFor(() -> texts(list, R.id.distance_tv).size() > 0 && texts(list, R.id.distance_tv).get(0).endsWith(" km"));
            // A value such as "3200.5 km" becomes 3200.5 after stripping the suffix, which passes
            // the > 1000 check.
            assertTrue(Double.parseDouble(texts(list, R.id.distance_tv).get(0).replace(" km", "")) > 1000);
            assertEquals("北屯", ((TextView) home.findViewById(R.id.address_tv)).getText().toString());
            LocationInfo saved = new PreferencesUtil(app()).getLoacation();
            // These are plain string comparisons, so the saved coordinates must keep every digit
            // exactly as shown.
            assertEquals("87.806742999999997", saved.getLongitude());
            assertEquals("47.361308000000001", saved.getLatitude());
        }
    }

    @Test
    public void cityWithoutFixedCoordinatesIsLookedUpByName() {
        try (ActivityController<MainActivity> main = main()) {
            View home = page(main.get(), 0).getView();
            RecyclerView list = home.findViewById(R.id.recyclerView);
            waitFor(() -> texts(list, R.id.distance_tv).size() > 0);

            home.findViewById(R.id.address_btn).performClick();
            Intent intent = shadowOf(main.get()).getNextStartedActivity();
            // Unlike the previous test, the city screen is really built from the captured Intent,
            // so its own list and its result are exercised.
            CityActivity city = Robolectric.buildActivity(CityActivity.class, intent).setup().get();
            ListView cities = city.findViewById(R.id.city_container);
            // Position 0 of the city list is bound fresh, and the test expects a "上海" entry inside
            // that first row.
            View hot = cities.getAdapter().getView(0, null, cities);
            ArrayList<View> found = new ArrayList<>();
            hot.findViewsWithText(found, "上海", View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
            // The city screen's real result code and Intent are forwarded, so the home screen
            // receives exactly what the city screen set.
            shadowOf(main.get()).receiveResult(intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());

            // 上海没有写定的坐标：按城市名检索坐标，列表里杭州的店在一两百公里外
            waitFor(() -> texts(list, R.id.distance_tv).size() > 0 && texts(list, R.id.distance_tv).get(0).endsWith(" km"));
            double km = Double.parseDouble(texts(list, R.id.distance_tv).get(0).replace(" km", ""));
            // The range of 100 to 300 km accepts any reasonable coordinate lookup for the city
            // without fixing a precise distance.
            assertTrue(km > 100 && km < 300);
            LocationInfo saved = new PreferencesUtil(app()).getLoacation();
            // Here the comparison is numeric with a tolerance of 1e-6, so the saved strings may
            // carry any number of digits.
            assertEquals(31.2304, Double.parseDouble(saved.getLatitude()), 1e-6);
            assertEquals(121.4737, Double.parseDouble(saved.getLongitude()), 1e-6);
        }
    }

    @Test
    public void searchByNameOpensTheStoreAndKeepsItAsHistory() {
        // Without try-with-resources, this controller is never closed.
        MainActivity main = main().get();
        page(main, 0).getView().findViewById(R.id.search_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchStoreActivity.class.getName(), intent.getComponent().getClassName());
        // Signing in happens after the Intent is captured but before the search screen is built.
        // The next test shows that building it signed out finishes it at once.
        signIn();
        // Besides setup(), this also delivers a window-focus change to the new screen.
        SearchStoreActivity search = Robolectric.buildActivity(SearchStoreActivity.class, intent).setup().windowFocusChanged(true).get();
        assertEquals("请输入要查找的信息", ((TextView) search.findViewById(R.id.search_result_tv)).getText().toString());

        ((EditText) search.findViewById(R.id.name_edit)).setText("面馆");
        search.findViewById(R.id.search_btn).performClick();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("江南面馆"), texts(list, R.id.name_tv));
        // row() binds a new holder, so the click listeners attached during binding are what run
        // here.
        row(list, 0).findViewById(R.id.root).performClick();
        Intent store = shadowOf(search).getNextStartedActivity();
        assertEquals(SelectDishesActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(2, ((StoreInfo.BusinessUser) store.getSerializableExtra("bus_info")).getId());
        assertTrue(store.getBooleanExtra("isRestaurant", false));

        // 再来搜索：点过的店成了搜索记录，点记录就按它搜索
        SearchStoreActivity again = Robolectric.buildActivity(SearchStoreActivity.class, intent).setup().windowFocusChanged(true).get();
        TagCloudView tags = again.findViewById(R.id.tag_cloud);
        assertEquals("江南面馆", ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(0).performClick();
        RecyclerView againList = again.findViewById(R.id.recyclerView);
        waitFor(() -> againList.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("江南面馆"), texts(againList, R.id.name_tv));
    }

    @Test
    public void searchNeedsALoginAndAFullLocationAndSaysWhenNothingMatches() {
        Intent intent = new Intent(app(), SearchStoreActivity.class).putExtra("locationInfo", new LocationInfo("杭州", "120.167924", "30.191313"));
        // No one is signed in yet, so the screen finishes during setup and shows the login toast.
        assertTrue(Robolectric.buildActivity(SearchStoreActivity.class, intent).setup().get().isFinishing());
        assertEquals(app().getString(R.string.login_again), ShadowToast.getTextOfLatestToast());
        signIn();
        // With a user signed in, an empty address is rejected even though both coordinates are
        // present.
        Intent noAddress = new Intent(app(), SearchStoreActivity.class).putExtra("locationInfo", new LocationInfo("", "120.167924", "30.191313"));
        assertTrue(Robolectric.buildActivity(SearchStoreActivity.class, noAddress).setup().get().isFinishing());
        assertEquals("定位信息有误，请手动选择位置信息", ShadowToast.getTextOfLatestToast());

        SearchStoreActivity search = Robolectric.buildActivity(SearchStoreActivity.class, intent).setup().windowFocusChanged(true).get();
        TextView result = search.findViewById(R.id.search_result_tv);
        search.findViewById(R.id.search_btn).performClick();
        // An empty query is answered at once, so no waitFor is needed.
        assertEquals("您没有输入任何信息", result.getText().toString());
        ((EditText) search.findViewById(R.id.name_edit)).setText("火锅");
        search.findViewById(R.id.search_btn).performClick();
        // "火锅" matches no store, so the test waits for the no-result message.
        waitFor(() -> result.getText().toString().equals("未查找到相应信息"));
    }

    @Test
    public void nearbyFiltersByKindOpenStateAndSort() {
        View nearby = page(main().get(), 1).getView();
        RecyclerView list = nearby.findViewById(R.id.recyclerView);
        // 默认：饭店，全部状态（休息中的也在），由近到远
        waitFor(() -> texts(list, R.id.title_tv).equals(Arrays.asList("湖畔小厨", "老杭帮菜馆", "江南面馆", "西湖甜品屋")));
        // choose() searches the whole tab's view tree, so the test does not need to know which
        // dropdown holds each option.
        choose(nearby, "酒店");
        waitFor(() -> texts(list, R.id.title_tv).equals(Arrays.asList("钱塘江景酒店")));
        // 营业中的饭店，设备优先
        choose(nearby, "饭店");
        choose(nearby, "营业中");
        choose(nearby, "设备优先");
        // These filters produce the same order as the home toggle in the first test.
        waitFor(() -> texts(list, R.id.title_tv).equals(Arrays.asList("湖畔小厨", "江南面馆", "老杭帮菜馆")));
    }

    @Test
    public void browseRestaurantsBySubTypeHotelsAndTouristSites() {
        MainActivity main = main().get();
        RestaurantActivity restaurants = fromHome(main, R.id.restaurant_btn, RestaurantActivity.class);
        // 第一个小类“中餐”
        waitFor(() -> shown(restaurants).equals(Arrays.asList("湖畔小厨", "老杭帮菜馆")));
        choose(restaurants.findViewById(R.id.drop_down_menu), "面食");
        waitFor(() -> shown(restaurants).equals(Arrays.asList("江南面馆")));
        // Restaurant rows carry isRestaurant true. The hotel and tour rows below must carry false.
        assertOpens(restaurants, 0, 2, true);

        HotelActivity hotels = fromHome(main, R.id.hotel_btn, HotelActivity.class);
        waitFor(() -> shown(hotels).equals(Arrays.asList("钱塘江景酒店")));
        assertOpens(hotels, 0, 5, false);
        TourActivity tours = fromHome(main, R.id.tour_btn, TourActivity.class);
        waitFor(() -> shown(tours).equals(Arrays.asList("六和塔景区")));
        assertOpens(tours, 0, 6, false);
    }

    @Test
    public void hotRecommendationsOpenAStoreAndBuyAGroupDeal() {
        HotStoreActivity hot = fromHome(main().get(), R.id.recommend_btn, HotStoreActivity.class);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) hot.findViewById(R.id.viewPager)).getAdapter();
        waitFor(() -> shown(hot).equals(Arrays.asList("湖畔小厨", "江南面馆", "钱塘江景酒店")));
        // Adapter position 2 must bind store 5 with isRestaurant false.
        assertOpens(hot, 2, 5, false);

        // The test relies on getItem(1) returning the group-deal fragment whose view is already
        // created.
        RecyclerView groups = pages.getItem(1).getView().findViewById(R.id.recyclerView);
        waitFor(() -> texts(groups, R.id.team_name).equals(Arrays.asList("双人精品套餐", "面馆双人餐")));
        row(groups, 0).findViewById(R.id.root).performClick();
        Intent look = shadowOf(hot).getNextStartedActivity();
        assertEquals(LookGroupActivity.class.getName(), look.getComponent().getClassName());
        assertEquals(1, ((GroupInfo.GroupBuy) look.getSerializableExtra("look")).getId());
        // 购买前先取商家信息
        row(groups, 1).findViewById(R.id.buy_btn).performClick();
        // Buying first fetches the merchant, so the new screen starts later.
        // peekNextStartedActivity leaves the Intent queued for the get call that follows.
        waitFor(() -> shadowOf(hot).peekNextStartedActivity() != null);
        Intent buy = shadowOf(hot).getNextStartedActivity();
        assertEquals(ConfirmGroupActivity.class.getName(), buy.getComponent().getClassName());
        // The extra keys "goup" and "busInfo" must match the ones the confirm screen reads,
        // character for character.
        assertEquals(3, ((GroupInfo.GroupBuy) buy.getSerializableExtra("goup")).getId());
        assertEquals("江南面馆", ((StoreInfo.BusinessUser) buy.getSerializableExtra("busInfo")).getName());
    }

    @Test
    public void storePageShowsNoticeDetailsAndCommentsByLevel() throws IOException {
        byte[] picture = {1, 2, 3};
        // These bytes are stored on the test server under the comment-image path, so the final
        // download can be compared with them.
        server.data().files.put("commentImage/c1.png", picture);
        MainActivity main = main().get();
        RecyclerView home = page(main, 0).getView().findViewById(R.id.recyclerView);
        waitFor(() -> texts(home, R.id.title_tv).size() == 3);
        // row() uses raw adapter positions while texts() skips header rows, so position 2 need not
        // be the third name texts() returned.
        row(home, 2).findViewById(R.id.root).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(1, ((StoreInfo.BusinessUser) intent.getSerializableExtra("bus_info")).getId());

        SelectDishesActivity store = Robolectric.buildActivity(SelectDishesActivity.class, intent).setup().get();
        View root = store.getWindow().getDecorView();
        // 最新的公告
        waitFor(() -> visibleTexts(root).contains("国庆期间正常营业，满100减10。"));
        ((TabLayout) store.findViewById(R.id.tab_title)).getTabAt(2).select();
        // idle() lets the pending tab switch run before the detail fragment's view is read.
        idle();
        View detail = ((FragmentPagerAdapter) ((ViewPager) store.findViewById(R.id.viewPager)).getAdapter()).getItem(2).getView();
        RecyclerView comments = detail.findViewById(R.id.recyclerView);
        waitFor(() -> texts(comments, R.id.content_tv).contains("今天的醋鱼偏咸"));
        // The phone number and address may appear anywhere in the window, not only inside the
        // comment list.
        assertTrue(visibleTexts(root).containsAll(Arrays.asList("0571-86000001", "杭州市上城区复兴路12号")));
        // 差评、中评
        detail.findViewById(R.id.bad_comment_btn).performClick();
        // Under the bad-comment filter, the salty-fish comment stays and the praise comment must
        // be gone.
        waitFor(() -> texts(comments, R.id.content_tv).contains("今天的醋鱼偏咸") && !texts(comments, R.id.content_tv).contains("东坡肉入口即化 【服务好】"));
        detail.findViewById(R.id.middle_comment_btn).performClick();
        String middle = "菜品不错，就是等位时间有点长";
        waitFor(() -> texts(comments, R.id.content_tv).contains(middle) && !texts(comments, R.id.content_tv).contains("今天的醋鱼偏咸"));

        // 点评价图片看大图
        GridView images = row(comments, 1 + texts(comments, R.id.content_tv).indexOf(middle)).findViewById(R.id.gridView);
        // A fresh first grid cell is built and clicked, so its click handler opens the image
        // viewer.
        images.getAdapter().getView(0, null, images).performClick();
        Intent show = shadowOf(store).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), show.getComponent().getClassName());
        // 按图片地址的路径向服务器取图（主机由 kitchen.ip 设置给出）
        String path = new URL((String) show.getSerializableExtra("image")).getPath();
        try (InputStream in = new URL("http://" + BaseActivity.IP + path).openStream()) {
            // readAllBytes needs Java 9 or later. The match proves the viewer was given the very
            // file stored above.
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    @Test
    public void directionsGoFromAStoreRowEvenWhenTheStoreRests() {
        MainActivity main = main().get();
        RecyclerView list = page(main, 1).getView().findViewById(R.id.recyclerView);
        waitFor(() -> texts(list, R.id.title_tv).contains("西湖甜品屋"));
        // The texts() index is used as a row position, which holds only while this list has no
        // skipped header rows.
        View closed = row(list, texts(list, R.id.title_tv).indexOf("西湖甜品屋"));
        // 休息中的店进不去
        closed.findViewById(R.id.root).performClick();
        assertEquals("抱歉,该店不在营业中", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null when nothing was queued, proving the tap opened no
        // screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        // 导航照样可用
        closed.findViewById(R.id.direct_btn).performClick();
        // The route button works regardless of the store's open state and sends the whole store as
        // the "store" extra.
        Intent route = shadowOf(main).getNextStartedActivity();
        assertEquals(RoutePlanActivity.class.getName(), route.getComponent().getClassName());
        StoreInfo.BusinessUser store = (StoreInfo.BusinessUser) route.getSerializableExtra("store");
        assertEquals("西湖甜品屋", store.getName());
        assertEquals("杭州市上城区南星街道7号", store.getAddress());
    }

    @Test
    public void collectAStoreThenUncollectItAfterConfirming() {
        // storeIntent fetches store 3 straight from the server instead of going through a list
        // screen.
        Intent intent = storeIntent(3);
        ImageView heart = Robolectric.buildActivity(SelectDishesActivity.class, intent).setup().get().findViewById(R.id.collection_btn);
        // 未登录不能收藏
        heart.performClick();
        // The click's work is run on the main looper before the toast is read.
        idle();
        assertEquals("请登录后再进行此操作", ShadowToast.getTextOfLatestToast());

        // signIn returns the user id that the server-side collection checks below query with.
        String userId = signIn();
        SelectDishesActivity store = Robolectric.buildActivity(SelectDishesActivity.class, intent).setup().get();
        ImageView collect = store.findViewById(R.id.collection_btn);
        collect.performClick();
        // The drawable shadow reports which resource the heart image came from, so the wait ends
        // when the red heart is set.
        waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.mipmap.ic_heart_red);
        // The collection is also checked on the server, not only in the UI.
        assertTrue(collected(userId, 3));

        // 再进店：已收藏；取消收藏要确认
        SelectDishesActivity again = Robolectric.buildActivity(SelectDishesActivity.class, intent).setup().get();
        ImageView uncollect = again.findViewById(R.id.collection_btn);
        waitFor(() -> shadowOf(uncollect.getDrawable()).getCreatedFromResId() == R.mipmap.ic_heart_red);
        uncollect.performClick();
        // Uncollecting waits for the confirmation dialog's "确定" button.
        clickText(ShadowDialog.getLatestDialog(), "确定");
        waitFor(() -> shadowOf(uncollect.getDrawable()).getCreatedFromResId() == R.mipmap.ic_heart_empty);
        assertTrue(!collected(userId, 3));
    }

    @Test
    public void myCollectionsOpenOrDropACollectedStore() {
        MainActivity main = main().get();
        page(main, 2).getView().findViewById(R.id.my_save_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowMyCollectionActivity.class.getName(), intent.getComponent().getClassName());
        // Signing in happens after the Intent is captured. The two posts then seed one store
        // collection (type=1) and one group collection (type=2) directly on the server.
        String userId = signIn();
        post("collect/addForPhone", "userId=" + userId + "&type=1&businessId=2");
        post("collect/addForPhone", "userId=" + userId + "&type=2&groupId=3");

        ShowMyCollectionActivity mine = Robolectric.buildActivity(ShowMyCollectionActivity.class, intent).setup().get();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) mine.findViewById(R.id.viewPager)).getAdapter();
        RecyclerView stores = pages.getItem(0).getView().findViewById(R.id.recyclerView);
        RecyclerView groups = pages.getItem(1).getView().findViewById(R.id.recyclerView);
        // Both tabs must be loaded before interacting, since each list comes from its own request.
        waitFor(() -> texts(stores, R.id.title_tv).equals(Arrays.asList("江南面馆")) && texts(groups, R.id.team_name).equals(Arrays.asList("面馆双人餐")));
        // 查看详情
        row(stores, 0).findViewById(R.id.root).performClick();
        clickText(ShadowDialog.getLatestDialog(), "查看详情");
        assertEquals(2, ((StoreInfo.BusinessUser) shadowOf(mine).getNextStartedActivity().getSerializableExtra("bus_info")).getId());
        // 取消收藏
        row(stores, 0).findViewById(R.id.root).performClick();
        clickText(ShadowDialog.getLatestDialog(), "取消收藏");
        // Dropping the collection empties the list and removes it from the server.
        waitFor(() -> texts(stores, R.id.title_tv).isEmpty());
        assertTrue(!collected(userId, 2));
    }

    /** 以启动器 Intent 打开首页 */
    private static ActivityController<MainActivity> main() {
        // The launcher Intent starts the home screen as a normal app launch. setup() then drives
        // it through creation to a resumed, visible state.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** 点首页的分类按钮：下一页带着首页的位置打开 */
    private static <T extends Activity> T fromHome(MainActivity main, int button, Class<T> screen) {
        // The location check below is done on every opened screen, so each category page must
        // receive the home location.
        page(main, 0).getView().findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals("杭州", ((LocationInfo) intent.getSerializableExtra("locationInfo")).getAddress());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** 页面上商家列表的店名；列表还没建好时为空 */
    private static List<String> shown(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A missing list yields an empty list, so waitFor comparisons fail and retry instead of
        // throwing.
        return list == null ? new ArrayList<>() : texts(list, R.id.title_tv);
    }

    /** 点商家列表第 i 行，进店页 */
    private static void assertOpens(Activity activity, int i, long storeId, boolean isRestaurant) {
        row(activity.findViewById(R.id.recyclerView), i).findViewById(R.id.root).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectDishesActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(storeId, ((StoreInfo.BusinessUser) store.getSerializableExtra("bus_info")).getId());
        // The default passed is the opposite of the expected value, so a missing extra fails the
        // check in either case.
        assertEquals(isRestaurant, store.getBooleanExtra("isRestaurant", !isRestaurant));
    }

    /** 商家列表给店页的 Intent：服务器上的这家店 */
    private static Intent storeIntent(long storeId) {
        // post returns the raw reply body, which Gson maps into StoreInfo before the store part is
        // taken out.
        StoreInfo info = new Gson().fromJson(post("businessUser/oneForPhone", "businessId=" + storeId), StoreInfo.class);
        return new Intent(app(), SelectDishesActivity.class).putExtra("bus_info", info.getBusinesssUser()).putExtra("isRestaurant", true);
    }

    private static boolean collected(String userId, long storeId) {
        // Only an exact reply of "0306" counts as collected. Any other reply, including an error
        // body, counts as not collected.
        return post("collect/getForPhone", "userId=" + userId + "&type=1&businessId=" + storeId).equals("0306");
    }

    /** 在下拉菜单中选一项 */
    private static void choose(View view, String option) {
        // The search is depth-first over the view tree. Each ListView whose adapter item equals
        // the option string is clicked, so identical labels in two menus would both be chosen.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (option.equals(list.getAdapter().getItem(i))) {
                    // The clicked view is a freshly built item, and position and id are both
                    // passed as i.
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                choose(((ViewGroup) view).getChildAt(i), option);
            }
        }
    }

    /** 点对话框中写着 text 的按钮 */
    private static void clickText(Dialog dialog, String text) {
        List<View> found = new ArrayList<>();
        // found is created as an ArrayList, so the cast holds. With no match, get(0) throws and
        // the test fails.
        dialog.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /** 首页的第 i 个标签页 */
    private static Fragment page(MainActivity main, int i) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The test relies on getItem(i) returning the tab's attached fragment rather than a
        // detached one.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    /** 列表第 i 行：由列表的适配器新建并绑定 */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each call inflates and binds a new holder that is never attached to the list. Positions
        // are adapter positions, header rows included.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
        adapter.onBindViewHolder(holder, i);
        return holder.itemView;
    }

    /** 列表各行（不含头部）中某个文字视图的文字 */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows with a negative view type are skipped as headers. Each kept row must contain a
            // TextView with the given id, or the lookup fails.
            if (list.getAdapter().getItemViewType(i) >= 0) {
                texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
            }
        }
        return texts;
    }
}
