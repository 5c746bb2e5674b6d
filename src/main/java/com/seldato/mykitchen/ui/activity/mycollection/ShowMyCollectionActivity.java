/*
 * Shows the user's collections on two swipeable tabs, stores and group buys, each backed by its
 * own fragment. onCreate fills the parallel titles and fragments lists, hands them to a pager
 * adapter, then links the tab strip to the pager. The back button closes the screen.
 */
package com.seldato.mykitchen.ui.activity.mycollection;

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
import com.seldato.mykitchen.ui.fragment.mycollection.CollectionGroupFragment;
import com.seldato.mykitchen.ui.fragment.mycollection.CollectionStoreFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：商家、团购
 */
public class ShowMyCollectionActivity extends BaseActivity {

    /**
     * Pager pages in tab order; index i here matches titles index i.
     */
    List<Fragment> fragments;

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.tab_title)
    TabLayout tabTitle;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Tab labels, kept the same length and order as fragments, because getPageTitle indexes it by
     * the pager position.
     */
    List<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_collection);
        ButterKnife.bind(this);
        // Both lists must be filled before the adapter is set, since the pager asks getCount and
        // getItem as soon as it has an adapter.
        titles = new ArrayList<>();
        titles.add("商家");
        titles.add("团购");
        fragments = new ArrayList<>();
        fragments.add(CollectionStoreFragment.newInstance());
        fragments.add(CollectionGroupFragment.newInstance());
        viewPager.setAdapter(new ContentAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        // Called after setAdapter so the tab strip can build one tab per page, taking each label
        // from getPageTitle.
        tabTitle.setupWithViewPager(viewPager);
    }

    @OnClick(R.id.back_btn)
    public void onClick() {
        finish();
    }

    /**
     * Serves pages and titles straight from the activity's two lists, so its count is
     * fragments.size(), which is 2 here.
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
