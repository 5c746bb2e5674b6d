/*
 * Main screen of the app: a four-page ViewPager driven by an AlphaIndicator tab bar. On creation
 * it binds views, starts an auto-update check, and runs init. init settles a usable location
 * (intent extra, then saved location, then current location, then a fixed default), builds the
 * page fragments once, and wires the pager. It then reports the logged-in user to the server and,
 * if a push carried a business id, fetches that store and opens its dish selection. The back key
 * asks for confirmation and then ends the process.
 */
package com.seldato.mykitchen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.listener.AlphaIndicator;
import com.seldato.mykitchen.support.update.MyCPCheckUpdateCallback;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.AlphaView;
import com.seldato.mykitchen.ui.activity.shopping.SelectDishesActivity;
import com.seldato.mykitchen.ui.fragment.main.HomeFragment;
import com.seldato.mykitchen.ui.fragment.main.NearbyFragment;
import com.seldato.mykitchen.ui.fragment.main.StoreControlFragment;
import com.seldato.mykitchen.ui.fragment.main.VideoFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements the page-change listener so the selected page is tracked in curItem across repeated
 * init calls.
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    HomeFragment homeFragment;
    NearbyFragment nearbyFragment;
    VideoFragment videoFragment;
    StoreControlFragment storeControlFragment;
    List<Fragment> fragments;
    AlertView alterDialog = null;
    LocationInfo locationInfo;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.alphaIndicator)
    AlphaIndicator alphaIndicator;
    /**
     * Index of the page to show when init wires the pager; onPageSelected keeps it current, so a
     * later init through onNewIntent reopens the last page the user chose.
     */
    int curItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        //自动更新
        BDAutoUpdateSDK.cpUpdateCheck(this, new MyCPCheckUpdateCallback(this));
        // Passing null marks the first launch, so init later reads the push extra from getIntent()
        // instead of from a new intent.
        init(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-runs setup when the activity receives a new intent; this passed intent is the one
        // checked for a push business id.
        init(intent);
    }

    /**
     * Every step sits inside one try block, so an exception anywhere is only logged and the
     * remaining setup steps are skipped.
     */
    private void init(Intent intent) {
        try {
            PreferencesUtil preferencesUtil = new PreferencesUtil(this);
            // The location comes from the activity's current getIntent(), not from the intent
            // parameter.
            locationInfo = (LocationInfo) getIntent().getSerializableExtra("locationInfo");
            // A location counts as usable only when it is non-null and its address, latitude and
            // longitude are all non-empty; each fallback below runs only while that test still
            // fails.
            if (locationInfo == null || isStringNull(locationInfo.getAddress())
                    || isStringNull(locationInfo.getLatitude()) || isStringNull(locationInfo.getLongitude())) {
                //传入的定位不完整，取保存的定位
                locationInfo = preferencesUtil.getLoacation();
            }
            if (locationInfo == null || isStringNull(locationInfo.getAddress())
                    || isStringNull(locationInfo.getLatitude()) || isStringNull(locationInfo.getLongitude())) {
                //再没有取当前定位
                locationInfo = preferencesUtil.getCurLoacation();
            }
            // Last resort: when no source gives a complete location, a fixed Hangzhou location is
            // saved as both the current and the chosen location, so later launches find it at the
            // second step.
            if (locationInfo == null || isStringNull(locationInfo.getAddress())
                    || isStringNull(locationInfo.getLatitude()) || isStringNull(locationInfo.getLongitude())) {
                //如果还没有，开始mock
                showShortToast("无法正确定位，自动定位为杭州");
                LocationInfo location = new LocationInfo("杭州", "120.167924", "30.191313");
                preferencesUtil.setCurLocation(location);
                preferencesUtil.setLocation(location);
                locationInfo = location;
            }

            //初始化各页面fragment
            if (fragments == null || fragments.size() == 0) {
                homeFragment = HomeFragment.newInstance(locationInfo);
                nearbyFragment = NearbyFragment.newInstance(locationInfo);
                videoFragment = new VideoFragment();
                storeControlFragment = StoreControlFragment.newInstance(locationInfo);
                fragments = new ArrayList<>();
                fragments.add(homeFragment);
                fragments.add(nearbyFragment);
                fragments.add(storeControlFragment);
                fragments.add(videoFragment);
            }
            viewPager.setAdapter(new ContentAdapter(getSupportFragmentManager()));
            // A limit of 4 covers the other three pages, so all four fragments stay alive while
            // the user switches tabs.
            viewPager.setOffscreenPageLimit(4);
            // The indicator is attached only after the adapter is set, so it sees all four pages.
            alphaIndicator.setViewPager(viewPager);
            // With the boolean extra "yao", the fourth page, index 3, is selected. Its indicator
            // icon is forced fully opaque after the other icons are reset.
            if (getIntent() != null && getIntent().getBooleanExtra("yao", false)) {
                LogUtil.log(getTag(), "============收到==============");
                curItem = 3;
                alphaIndicator.resetState();
                ((AlphaView) alphaIndicator.getAlphaViews().get(curItem)).setIconAlpha(1f);
            }
            viewPager.setCurrentItem(curItem);
            // Registered after setCurrentItem, so the initial selection does not go through
            // onPageSelected.
            viewPager.addOnPageChangeListener(this);

            //有userID时，远程记录登录情况
            String userId = preferencesUtil.getUserID();
            // The login is reported only when a user id is saved; an empty or missing id skips the
            // request.
            if (!isStringNull(userId)) {
                postLogin(userId);
            }

            //来源于推送，跳转到餐馆，在此判断
            if (intent != null) {
                if (intent.getStringExtra("push_busId") != null) {
                    String busId = intent.getStringExtra("push_busId");
                    LogUtil.log(getTag(), "push_busId     " + busId);
                    getStoreInfo(busId);
                }
            } else {
                Intent intent1 = getIntent();
                if (intent1 != null && intent1.getStringExtra("push_busId") != null) {
                    String busId = intent1.getStringExtra("push_busId");
                    LogUtil.log(getTag(), "push_busId     " + busId);
                    getStoreInfo(busId);
                }
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    /**
     * 记录登录情况
     *
     * @param userId
     */
    private void postLogin(final String userId) {
        String url = "http://" + BaseActivity.IP + "/masc_kitchen/api/user/countForPhone";
        OkHttpUtils.post(url).tag(getTag()).params("userId", userId).execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {

            }
        });
    }

    /**
     * 取某商家详细信息
     */
    private void getStoreInfo(String busId) {
        showProgress(getTag());
        String url = "http://" + BaseActivity.IP + "/masc_kitchen/api/businessUser/oneForPhone";
        OkHttpUtils.post(url).tag(getTag()).params("businessId", busId).execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                try {
                    // A 301 or 302 before the final response is taken as a redirect caused by an
                    // expired login, and the user is asked to log in again instead of the body
                    // being parsed.
                    if (response.priorResponse() != null
                            && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(MainActivity.this.getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else {
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        StoreInfo businessInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                        }.getType());
                        if (businessInfo == null) {
                            LogUtil.log(MainActivity.this.getTag(), "dishesInfo null");
                            showWebErrorDialog(null);
                        } else {
                            // Only a result of "success" opens SelectDishesActivity. It passes the
                            // business record under "bus_info" and sets "isRestaurant" to true,
                            // with request code 145. Empty JSON or any other result shows the web
                            // error dialog.
                            if ("success".equals(businessInfo.getResult())) {
                                stopProgress();
                                StoreInfo.BusinessUser tempBusInfo = businessInfo.getBusinesssUser();
                                Intent intent = new Intent(MainActivity.this, SelectDishesActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bus_info", tempBusInfo);
                                bundle.putBoolean("isRestaurant", true);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 145);
                            } else {
                                showWebErrorDialog(null);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.log(MainActivity.this.getTag(), e);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Network or server failures show the generic error dialog.
                super.onError(isFromCache, call, response, e);
                showErrorDialog(null);
            }
        });
    }

    /**
     * Serves pages straight from the shared fragments list, so the page count and order follow
     * that list.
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
        public long getItemId(int position) {
            // Keeps the default id, which is the position, so each page's fragment is stored under
            // its index.
            return super.getItemId(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.e("TAG", "onPageScrolled" + position);
    }

    @Override
    public void onPageSelected(int position) {
        Log.e(getTag(), "onPageSelected" + position);
        // Saving the position lets a later init restore this page.
        curItem = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.e("TAG", "onPageScrollStateChanged" + state);
    }

    @Override
    public String getTag() {
        // The simple class name serves as the log tag and as the tag on HTTP requests.
        return this.getClass().getSimpleName();
    }

    @Override
    public void showShortToast(final int pResId) {
        showShortToast(this.getString(pResId));
    }

    @Override
    public void showLongToast(final String pMsg) {
        Toast.makeText(this, pMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showShortToast(final String pMsg) {
        // Toast failures are caught and logged, so a failed hint never crashes the screen.
        try {
            Toast.makeText(this, pMsg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LogUtil.log(getTag(), "提示出错");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isOnKeyDown = false;
        // Back is always consumed here: it shows a non-cancelable confirm dialog with a cancel
        // button and one confirm button instead of the default back navigation. Other keys go to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            {
                alterDialog = new AlertView(getResources().getString(R.string.action),
                        getResources().getString(R.string.want_quit),
                        getResources().getString(R.string.cancel), new String[]{getResources().getString(R.string.confirm)}, null, this,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Any position of 0 or higher finishes the activity and then ends the
                        // whole process with status 1.
                        if (position > -1) {
                            finish();
                            System.exit(1);
                        }
                    }
                });
                alterDialog.setCancelable(false);
                alterDialog.show();
                isOnKeyDown = true;
                return isOnKeyDown;
            }
        } else {
            isOnKeyDown = super.onKeyDown(keyCode, event);
        }
        return isOnKeyDown;
    }
}
