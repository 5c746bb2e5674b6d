/*
 * Shows a city picker. The list starts with two header rows, followed by every city from a local
 * SQLite table sorted by first pinyin letter, and the same adapter also gets a fixed hot-city
 * list. Tapping a hot city or a list row returns its name under the extra "city" with result code
 * 1021 and closes the screen. onCreate builds allCities and hotCities before setupView, because
 * the adapter receives those lists. Scroll callbacks only track whether the user is scrolling.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.citylist.adapter.CityListAdapter;
import com.seldato.citylist.db.DBHelper;
import com.seldato.citylist.db.DatabaseHelper;
import com.seldato.citylist.entity.City;
import com.seldato.citylist.utils.PingYinUtil;
import com.seldato.citylist.view.LetterListView;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class CityActivity extends BaseActivity implements LetterListView.OnTouchingLetterChangedListener, AbsListView.OnScrollListener {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.city_container)
    ListView cityContainer;
    @Bind(R.id.letter_container)
    LetterListView letterContainer;

    /**
     * Indexes 0 and 1 hold the two header entries, so positions from onListClick and onScroll
     * count them.
     */
    List<City> allCities = new ArrayList<City>();
    List<City> citiesData;
    List<City> hotCities = new ArrayList<City>();


    DatabaseHelper databaseHelper;
    /**
     * Handed to the adapter; this class itself never writes to it.
     */
    Map<String, Integer> letterIndex = new HashMap<String, Integer>();
    Handler handler;
    CityListAdapter cityListAdapter;
    /**
     * Set by touch scrolls and flings, and cleared when the letter bar is touched.
     */
    boolean isScroll;
    boolean isOverlayReady;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        ButterKnife.bind(this);

        databaseHelper = new DatabaseHelper(this);
        handler = new Handler();

        initCity();
        initHotCity();
        setupView();
        initOverlay();
    }

    @OnClick(R.id.back_btn)
    public void onClick() {
        finish();
    }

    private void initCity() {
        // Header rows are added first so they stay above the sorted cities.
        City city = new City("热门", "0");
        allCities.add(city);

        city = new City("全部", "1");
        allCities.add(city);

        citiesData = getCityList();

        // Database cities follow the headers, already sorted by getCityList.
        allCities.addAll(citiesData);
    }

    public void initHotCity() {
        City city = new City("北屯", "0");
        hotCities.add(city);

        city = new City("上海", "0");
        hotCities.add(city);

        city = new City("广州", "0");
        hotCities.add(city);

        city = new City("深圳", "0");
        hotCities.add(city);

        city = new City("武汉", "0");
        hotCities.add(city);

        city = new City("天津", "0");
        hotCities.add(city);

        city = new City("西安", "0");
        hotCities.add(city);

        city = new City("南京", "0");
        hotCities.add(city);

        city = new City("杭州", "0");
        hotCities.add(city);

        city = new City("成都", "0");
        hotCities.add(city);

        city = new City("重庆", "0");
        hotCities.add(city);
    }

    /**
     * createDataBase runs first, then every row of the city table is read, with columns 1 and 2
     * passed as the City's two constructor arguments. An IOException from that setup is printed
     * and the method returns an empty list. Either way the list is sorted before it is returned.
     */
    private ArrayList<City> getCityList() {
        DBHelper dbHelper = new DBHelper(this);
        ArrayList<City> list = new ArrayList<City>();
        try {
            dbHelper.createDataBase();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            City city;
            Cursor cursor = db.rawQuery("select * from city", null);
            while (cursor.moveToNext()) {
                city = new City(cursor.getString(1), cursor.getString(2));
                list.add(city);
            }
            cursor.close();
            db.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Collections.sort(list, comparator);
        return list;
    }

    /**
     * Orders by the first pinyin character only; when the letters match, 0 is returned either way.
     * Collections.sort is stable, so cities sharing a letter keep their database row order. For
     * example, "beijing" against "baoding" compares "b" with "b" and gives 0. An empty pinyin
     * throws from substring.
     */
    Comparator comparator = new Comparator<City>() {
        @Override
        public int compare(City lhs, City rhs) {
            String l = lhs.getPinyin().substring(0, 1);
            String r = rhs.getPinyin().substring(0, 1);
            int flag = l.compareTo(r);
            if (flag == 0) {
                return l.compareTo(r);
            } else {
                return flag;
            }
        }
    };

    private void setupView() {
        cityContainer.setOnScrollListener(this);
        letterContainer.setOnTouchingLetterChangedListener(this);

        // The adapter gets these list instances, so they must be filled before this runs, which
        // onCreate's call order ensures.
        cityListAdapter = new CityListAdapter(this, allCities, hotCities, letterIndex);
        cityContainer.setAdapter(cityListAdapter);
        cityListAdapter.setOnItemClickListener(new CityListAdapter.OnItemClickListener() {
            @Override
            public void onHotClick(View itemView, int position) {
                Intent intent = new Intent();
                // Here position indexes hotCities directly.
                intent.putExtra("city", hotCities.get(position).getName());
                setResult(1021, intent);
                finish();
            }

            @Override
            public void onListClick(View itemView, int position) {
                Intent intent = new Intent();
                // Here position indexes allCities, so it counts the two header rows; position 2 is
                // the first database city.
                intent.putExtra("city", allCities.get(position).getName());
                setResult(1021, intent);
                finish();
            }
        });

    }

    private void initOverlay() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The idle state does not clear the flag; only onTouchingLetterChanged does.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
            isScroll = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Runs its body only while both flags are true; isScroll comes from onScrollStateChanged.
        if (isScroll && isOverlayReady) {
            allCities.get(firstVisibleItem).getName();
            String pinyin = allCities.get(firstVisibleItem).getPinyin();
            if (firstVisibleItem >= 4) {
                PingYinUtil.converterToFirstSpell(pinyin).substring(0, 1).toUpperCase();
            }
            Pattern.compile("^[A-Za-z]+$");
        }
    }

    @Override
    public void onTouchingLetterChanged(final String s) {
        // Touching the letter bar marks later scrolling as not user-driven, so onScroll's guarded
        // block is skipped until the next touch scroll or fling.
        isScroll = false;
    }
}
