package com.seldato.mykitchen.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.TagCloudView;
import com.seldato.mykitchen.ui.activity.MainActivity;
import com.seldato.mykitchen.ui.activity.shopping.CityActivity;
import com.seldato.mykitchen.ui.activity.shopping.SearchStoreActivity;
import com.seldato.mykitchen.ui.activity.shopping.SelectDishesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.seldato.mykitchen.TestKitchen.app;
import static com.seldato.mykitchen.TestKitchen.idle;
import static com.seldato.mykitchen.TestKitchen.server;
import static com.seldato.mykitchen.TestKitchen.signIn;
import static com.seldato.mykitchen.TestKitchen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 找店：首页列表与轮播图、选城市、按名字搜店、附近筛选、分类浏览、热门推荐、店铺详情、导航、收藏
 */
@RunWith(RobolectricTestRunner.class)
public class FindStoresJobsTest {

    @Test
    public void homeShowsBannerAndOpenRestaurantsAndPutsDeviceStoresFirst() {
        try (ActivityController<MainActivity> main = main()) {
            View home = page(main.get(), 0).getView();
            RecyclerView list = home.findViewById(R.id.recyclerView);
            ViewPager banner = home.findViewById(R.id.pagerHeader);
            waitFor(() -> texts(list, R.id.title_tv).size() == 3 && banner.getAdapter().getCount() == 3);
            // 营业中的饭店，由近到远
            assertEquals(Arrays.asList("湖畔小厨", "老杭帮菜馆", "江南面馆"), texts(list, R.id.title_tv));
            // 轮播图每张一页，自动翻页
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
            assertEquals(1, banner.getCurrentItem());

            // 勾选“设备优先”：有明厨亮灶设备的店排前面
            home.findViewById(R.id.toggle_btn).performClick();
            waitFor(() -> texts(list, R.id.title_tv).equals(Arrays.asList("湖畔小厨", "江南面馆", "老杭帮菜馆")));
        }
    }

    @Test
    public void chosenCityBecomesTheLocationOfTheHomeList() {
        try (ActivityController<MainActivity> main = main()) {
            View home = page(main.get(), 0).getView();
            RecyclerView list = home.findViewById(R.id.recyclerView);
            waitFor(() -> texts(list, R.id.distance_tv).size() > 0);
            assertTrue(texts(list, R.id.distance_tv).get(0).endsWith(" m"));

            home.findViewById(R.id.address_btn).performClick();
            idle();
            Intent city = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(CityActivity.class.getName(), city.getComponent().getClassName());
            shadowOf(main.get()).receiveResult(city, 1021, new Intent().putExtra("city", "北屯"));

            // 北屯离杭州几千公里：列表按新位置重新计算距离
            waitFor(() -> texts(list, R.id.distance_tv).size() > 0 && texts(list, R.id.distance_tv).get(0).endsWith(" km"));
            assertTrue(Double.parseDouble(texts(list, R.id.distance_tv).get(0).replace(" km", "")) > 1000);
            assertEquals("北屯", ((TextView) home.findViewById(R.id.address_tv)).getText().toString());
            LocationInfo saved = new PreferencesUtil(app()).getLoacation();
            assertEquals("87.806742999999997", saved.getLongitude());
            assertEquals("47.361308000000001", saved.getLatitude());
        }
    }

    @Test
    public void searchByNameOpensTheStoreAndKeepsItAsHistory() {
        MainActivity main = main().get();
        page(main, 0).getView().findViewById(R.id.search_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        signIn();
        assertEquals(SearchStoreActivity.class.getName(), intent.getComponent().getClassName());
        SearchStoreActivity search = Robolectric.buildActivity(SearchStoreActivity.class, intent).setup().windowFocusChanged(true).get();
        assertEquals("请输入要查找的信息", ((TextView) search.findViewById(R.id.search_result_tv)).getText().toString());

        ((EditText) search.findViewById(R.id.name_edit)).setText("面馆");
        search.findViewById(R.id.search_btn).performClick();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("江南面馆"), texts(list, R.id.name_tv));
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

    /** 以启动器 Intent 打开首页 */
    private static ActivityController<MainActivity> main() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** 首页的第 i 个标签页 */
    private static Fragment page(MainActivity main, int i) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    /** 列表第 i 行：由列表的适配器新建并绑定 */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
        adapter.onBindViewHolder(holder, i);
        return holder.itemView;
    }

    /** 列表各行（不含头部）中某个文字视图的文字 */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) >= 0) {
                texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
            }
        }
        return texts;
    }
}
