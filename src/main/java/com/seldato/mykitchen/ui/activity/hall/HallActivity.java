/*
 * Shows two tabbed pages of halls for the user saved in preferences and a location handed in by
 * the caller. onCreate reads the user id from preferences and the LocationInfo from the intent
 * extras. It then builds parallel title and fragment lists and feeds them to a pager adapter that
 * the tab strip follows. Any exception during this setup shows a toast and closes the screen.
 */
package com.seldato.mykitchen.ui.activity.hall;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.ui.fragment.hall.AllHallFragment;
import com.seldato.mykitchen.ui.fragment.hall.MyHallFragment;

import java.util.ArrayList;
import java.util.List;

public class HallActivity extends BaseActivity {


    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.tab_title)
    TabLayout tabTitle;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Titles and fragments are parallel lists: index i of titles labels the page built from index
     * i of fragments, so both must stay the same length.
     */
    List<String> titles;
    List<Fragment> fragments;

    LocationInfo locationInfo;


    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall);
        ButterKnife.bind(this);
        try {
            PreferencesUtil preferencesUtil = new PreferencesUtil(HallActivity.this);
            userId = preferencesUtil.getUserID();
            try {
                Intent intent = this.getIntent();
                // getExtras() returns null when the intent carries no extras; the exception that
                // follows is caught by the handler below, which toasts and finishes.
                locationInfo = (LocationInfo) intent.getExtras().getSerializable("locationInfo");
                if (locationInfo == null) {
                    showShortToast("请先定位");
                    finish();
                }
            } catch (Exception e) {
                showShortToast(R.string.info_transmission_fail);
                finish();
            }
            titles = new ArrayList<>();
            titles.add("食堂列表");
            titles.add("我的食堂");

            fragments = new ArrayList<>();

            // Both pages receive the same user id and location; index 0 pairs with the first title
            // and index 1 with the second.
            fragments.add(AllHallFragment.newInstance(userId, locationInfo));
            fragments.add(MyHallFragment.newInstance(userId, locationInfo));

            viewPager.setAdapter(new ContentAdapter(getSupportFragmentManager()));
            //设置默认加载哪一个
            viewPager.setCurrentItem(0);
            // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter
            // must already be set; the listener below then moves the pager to whichever tab is
            // tapped.
            tabTitle.setupWithViewPager(viewPager);
            tabTitle.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } catch (Exception e) {
            showShortToast(R.string.info_transmission_fail);
            finish();
        }
    }

    @OnClick(R.id.back_btn)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Serves pages straight from the activity's fragments and titles lists, so the page count
     * equals fragments.size() and each position must also exist in titles.
     */
    private class ContentAdapter extends FragmentPagerAdapter {

        public ContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }
    }


}
