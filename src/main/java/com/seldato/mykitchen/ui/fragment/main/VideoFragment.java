/*
 * Shows a tabbed video screen whose tabs come from a list of video types fetched from a server.
 * onCreateView binds the views and calls init, which either requests the types or, once at least
 * three are held, rebuilds the pager directly. A tap on the error label retries in the same way. A
 * successful response goes through setVideoTypesList, which refills the shared titles and
 * fragments lists together, bumps listGeneration and calls initFragment to attach a new adapter.
 * The adapter reads those lists and builds item ids from listGeneration, while the tab listener
 * records curHeadPosition so a rebuild reopens the selected page.
 */
package com.seldato.mykitchen.ui.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.BaseFragment;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.VideoTypeInfo;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.widget.MyViewPage;
import com.seldato.mykitchen.ui.fragment.videoground.HttpVideoFragment;
import com.seldato.mykitchen.ui.fragment.videoground.RtspVideoFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 视频
 */
public class VideoFragment extends BaseFragment {

    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.tab_title)
    TabLayout tabTitle;
    @Bind(R.id.viewPager)
    MyViewPage viewPager;


    /**
     * Holds the types from the last successful response; init and the retry click treat fewer than
     * three as not loaded and request again.
     */
    List<VideoTypeInfo.VideoTypes> videoTypesList = new ArrayList<>();

    /**
     * Pager pages, index-aligned with titles, so titles.get(i) labels fragments.get(i); both are
     * cleared and refilled together in setVideoTypesList.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        ButterKnife.bind(this, view);

        init();
        return view;
    }

    private void init() {
        // Hidden until a request fails; the click listener then lets the visible label act as a
        // retry.
        errorTitle.setVisibility(View.GONE);
        errorTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == videoTypesList || videoTypesList.size() < 3) {
                    getVideoType();
                } else {
                    initFragment();
                }
            }
        });

        // When the view is created again on the same fragment, these fields still hold the earlier
        // lists, so three or more types skip the network.
        if (null == videoTypesList || videoTypesList.size() < 3) {
            getVideoType();
        } else {
            initFragment();
        }
    }

    /**
     * 从服务器获取所有视频类型
     */
    private void getVideoType() {
        // Rebuilt on each call from BaseActivity.IP, so a changed address is used by the next
        // request.
        String getVideoTypeUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/square/allTypeForPhone";
        PostRequest postRequest = OkHttpUtils.post(getVideoTypeUrl).tag(getTag());
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // A 301 or 302 prior response means the request was redirected, which is treated
                // as an expired login instead of parsing the body; any exception here, such as
                // malformed JSON from Gson, falls to the catch and shows the web error text.
                try {
                    //解析
                    if (null != response.priorResponse() &&
                            (response.priorResponse().code() == HttpURLConnection.HTTP_MOVED_TEMP
                                    || response.priorResponse().code() == HttpURLConnection.HTTP_MOVED_PERM)) {
                        //重定向-登录超时
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else {
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        VideoTypeInfo tempDishesInfo = gson.fromJson(s, new TypeToken<VideoTypeInfo>() {
                        }.getType());

                        // An empty type list still builds the fixed pages on success.
                        if (null != tempDishesInfo) {
                            // Only the exact result "success" rebuilds the pages; any other value
                            // shows the error text and leaves the current pages in place.
                            if (tempDishesInfo.getResult().equals("success")) {
                                errorTitle.setVisibility(View.GONE);
                                setVideoTypesList(tempDishesInfo.getVideoTypes());
                            } else {
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.web_error);
                            }
                        } else {
                            LogUtil.log(getTag(), "dishesInfo null");
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.web_error);
                        }
                    }

                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                    // Swallows failures from the label update, such as when the views were already
                    // unbound after onDestroyView.
                    try {
                        errorTitle.setVisibility(View.VISIBLE);
                        errorTitle.setText(R.string.web_error);
                    } catch (Exception e1) {
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                try {
                    errorTitle.setVisibility(View.VISIBLE);
                    // Uses R.string.error to tell a failed request apart from the web_error text
                    // shown for a bad response.
                    errorTitle.setText(R.string.error);
                } catch (Exception e1) {
                }
            }
        });
    }

    /**
     * 设置所有视频类型
     */
    public void setVideoTypesList(List<VideoTypeInfo.VideoTypes> videoType) {
        // Recreates any list left null so the clear and refill below can run.
        if (null == videoTypesList) {
            videoTypesList = new ArrayList<>();
        }
        if (null == titles) {
            titles = new ArrayList<>();
        }
        if (null == fragments) {
            fragments = new ArrayList<>();
        }
        //先清空
        videoTypesList.clear();
        titles.clear();
        fragments.clear();
        // Incremented before the new adapter exists, so getItemId returns ids the FragmentManager
        // has not seen and getItem supplies the new fragments.
        listGeneration++;
        if (null != videoType && videoType.size() > 0) {
            videoTypesList.addAll(videoType);
        }
        titles.add("全部");
        // First fixed page with an empty type id, the same id given to types whose id is below 1.
        // Example: types with ids 4 and 0 give ids "", "4", "" and then the live page, four pages
        // in all.
        Fragment baseFragment = HttpVideoFragment.newInstance("");
        fragments.add(baseFragment);

        if (videoTypesList.size() > 0) {
            for (VideoTypeInfo.VideoTypes videotype : videoTypesList) {
                titles.add(videotype.getName());
                baseFragment = HttpVideoFragment.newInstance(videotype.getId() < 1 ? "" : (videotype.getId() + ""));
                fragments.add(baseFragment);
            }
        }
        //实时视频
        titles.add("明厨亮灶");
        // The live page is always last, so the page count equals the type count plus two.
        fragments.add(new RtspVideoFragment());

        initFragment();
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        // A new adapter on every call; getCount and getPageTitle read the shared lists, so those
        // must be filled before this runs.
        viewPager.setAdapter(new ContentAdapter(getChildFragmentManager()));
        // Keeps five pages on each side alive; with six pages or fewer, every page stays created
        // whichever one is shown.
        viewPager.setOffscreenPageLimit(5);
        tabTitle.setupWithViewPager(viewPager);
        tabTitle.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Recorded so that a later rebuild in initFragment reopens this tab.
                curHeadPosition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Reopens the last chosen tab instead of leaving the new adapter on the first page.
        viewPager.setCurrentItem(curHeadPosition);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null, so late network callbacks reach the catch blocks in
        // getVideoType.
        ButterKnife.unbind(this);
    }

    int curHeadPosition = 0;

    int listGeneration = 0;

    private class ContentAdapter extends FragmentPagerAdapter {

        public ContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The FragmentManager only calls this when it holds no fragment for this position's
            // id. Each rebuilt list gets new ids, so fragments from an earlier list are not reused.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // The id combines the list generation and the position.
            return ((long) listGeneration << 32) | position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same index as getItem, relying on titles and fragments having equal length.
            return titles.get(position);
        }

    }
}
