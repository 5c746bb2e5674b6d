/*
 * Shows the signed-in user's orders on three tabs: takeout, dine-in and group buy. onCreate reads
 * the user ID once from preferences and passes it to each order fragment. It then wires the
 * parallel title and fragment lists into a pager adapter and links the tab strip to the pager. The
 * back button closes the screen.
 */
package com.seldato.mykitchen.ui.activity.myorder;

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
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.ui.fragment.myorder.MyGroupOrderFragment;
import com.seldato.mykitchen.ui.fragment.myorder.MyTakeOutOrderFragment;
import com.seldato.mykitchen.ui.fragment.myorder.MyTangShiOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：外卖、堂食、团购
 */
public class MyOrderActivity extends BaseActivity {

    /**
     * Pager pages in tab order, indexed in step with titles.
     */
    List<Fragment> fragments;

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.tab_title)
    TabLayout tabTitle;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Tab labels, parallel to fragments; getPageTitle reads it by position, so both lists need
     * three entries.
     */
    List<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        // Read once here and passed to all three fragments, so every tab queries the same user.
        String userId = new PreferencesUtil(this).getUserID();
        titles = new ArrayList<>();
        titles.add("外卖");
        titles.add("堂食");
        titles.add("团购");
        fragments = new ArrayList<>();
        fragments.add(MyTakeOutOrderFragment.newInstance(userId));
        fragments.add(MyTangShiOrderFragment.newInstance(userId));
        fragments.add(MyGroupOrderFragment.newInstance(userId));
        // The lists are complete before setAdapter, because the pager starts asking for pages as
        // soon as the adapter is set.
        viewPager.setAdapter(new ContentAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        // After setAdapter, so the tab strip builds its three tabs from the adapter's titles.
        tabTitle.setupWithViewPager(viewPager);
    }

    @OnClick(R.id.back_btn)
    public void onClick() {
        finish();
    }

    /**
     * Pages and titles come directly from the activity's lists. For example, position 1 yields the
     * dine-in fragment and its label.
     */
    private class ContentAdapter extends FragmentPagerAdapter {
        public ContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
