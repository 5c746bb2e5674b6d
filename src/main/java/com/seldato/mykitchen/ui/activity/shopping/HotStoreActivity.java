/*
 * Shows popular stores and group deals as two swipeable tabs for the location passed in by the
 * caller. onCreate reads the location, then builds a title list and a fragment list in matching
 * order. It hands the fragments to a pager adapter that the tab bar mirrors. Missing or unreadable
 * extras close the screen with a toast.
 */
package com.seldato.mykitchen.ui.activity.shopping;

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
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.ui.fragment.hotstore.HotGroupFragment;
import com.seldato.mykitchen.ui.fragment.hotstore.HotStoreFragment;

import java.util.ArrayList;
import java.util.List;

public class HotStoreActivity extends BaseActivity {

	/**
	 * Kept in the same order as titles: index 0 is the store list and index 1 the group list. The
	 * adapter reads both lists by the same position.
	 */
	List<Fragment> fragments;

	@Bind(R.id.back_btn)
	ImageView backBtn;
	@Bind(R.id.tab_title)
	TabLayout tabTitle;
	@Bind(R.id.viewPager)
	ViewPager viewPager;
	StoreInfo.BusinessUser busInfo;
	LocationInfo locationInfo;
	List<String> titles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_store);
		ButterKnife.bind(this);
		// Any exception here, such as absent extras making getExtras return null, shows the
		// transfer-failure toast and closes the screen instead of leaving empty tabs.
		try {
			Intent intent = getIntent();
			Bundle b = intent.getExtras();
			locationInfo = (LocationInfo) b.getSerializable("locationInfo");
			if (locationInfo == null) {
				showShortToast(R.string.info_transmission_fail);
				finish();
				return;
			}
			titles = new ArrayList<>();
			titles.add("商家");
			titles.add("团购");
			fragments = new ArrayList<>();
			fragments.add(HotStoreFragment.newInstance(locationInfo));
			fragments.add(HotGroupFragment.newInstance(locationInfo));
			viewPager.setAdapter(new ContentAdapter(getSupportFragmentManager()));
			viewPager.setCurrentItem(0);
			// setupWithViewPager builds the tabs from the adapter's page titles, so it must come
			// after setAdapter.
			tabTitle.setupWithViewPager(viewPager);
			// Tapping a tab moves the pager to the same position. The other two callbacks do
			// nothing.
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
	 * getItem returns the fragment instances built in onCreate instead of creating new ones.
	 * getCount and getPageTitle assume fragments and titles have the same length.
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
		public long getItemId(int position) {
			return super.getItemId(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}
}
