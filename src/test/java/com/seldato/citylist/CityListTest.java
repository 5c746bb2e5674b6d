/*
 * Robolectric test of the city picker. It checks that the list holds a hot-cities row, an
 * all-cities header and 54 cities sorted by pinyin initial. It then taps a city's name view and
 * checks that the activity finishes with result code 1021 and the city name in the "city" extra.
 */
package com.seldato.citylist;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldato.citylist.entity.City;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.ui.activity.shopping.CityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 城市选择：列表来自随应用发布的城市表，点击城市后以 1021 返回城市名
 */
@RunWith(RobolectricTestRunner.class)
public class CityListTest {

    @Test
    public void listShowsShippedCitiesAndReturnsPickedCity() {
        ActivityController<CityActivity> controller = Robolectric.buildActivity(CityActivity.class).setup();
        CityActivity activity = controller.get();
        // Lets posted main-thread work, such as filling the list, finish before the adapter is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView listView = (ListView) activity.findViewById(R.id.city_container);
        ListAdapter adapter = listView.getAdapter();

        // 第 0 行热门城市，第 1 行“全部城市”，之后是城市表中的全部城市，按拼音首字母排序
        assertEquals(2 + 54, adapter.getCount());
        Map<String, String> cities = new HashMap<>();
        String lastLetter = "";
        // Starts at 2 to skip both header rows. Only the first pinyin letter must not decrease, so
        // cities sharing an initial may appear in any order.
        for (int i = 2; i < adapter.getCount(); i++) {
            City city = (City) adapter.getItem(i);
            cities.put(city.getName(), city.getPinyin());
            String letter = city.getPinyin().substring(0, 1);
            // The empty string compares as smaller than any letter, so the first city always
            // passes.
            assertTrue(lastLetter.compareTo(letter) <= 0);
            lastLetter = letter;
        }
        assertEquals("beitun", cities.get("北屯"));
        assertEquals("chongqing", cities.get("重庆"));

        // 点击全部城市中的一项
        int position = -1;
        // Keeps the last matching row. If none matches, position stays -1 and getView below fails.
        for (int i = 2; i < adapter.getCount(); i++) {
            if ("杭州".equals(((City) adapter.getItem(i)).getName())) {
                position = i;
            }
        }
        // Builds the row directly from the adapter, because the ListView need not have laid out
        // that far down.
        LinearLayout row = (LinearLayout) adapter.getView(position, null, listView);
        // Child 1 of the row is the name TextView; it is the view that carries the click handler
        // tested here.
        TextView nameTv = (TextView) row.getChildAt(1);
        assertEquals("杭州", nameTv.getText().toString());
        nameTv.performClick();
        // Runs the click's queued work before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(1021, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("杭州", result.getStringExtra("city"));
    }
}
