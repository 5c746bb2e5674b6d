/*
 * Shows a paged, pull-to-refresh list of recommended stores near a given location. newInstance
 * puts the location in the arguments, onCreate reads it back, and onCreateView binds the views and
 * calls init, which sets up the adapter, the refresh listener and item clicks, and can schedule an
 * automatic first refresh. Pull-down and load-more both go through getData, which posts the
 * location and page to the server and, on success, either refills the cleared list or appends to
 * it. dataList is shared by the adapter and the click handlers, so items are looked up by adapter
 * position.
 */
package com.seldato.mykitchen.ui.fragment.hotstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.HeaderViewPagerFragment;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.HotInfo;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.adapter.StoreListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.ui.activity.shopping.RoutePlanActivity;
import com.seldato.mykitchen.ui.activity.shopping.SelectDishesActivity;
import com.seldato.mykitchen.ui.activity.shopping.ShowVideoActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnBothRefreshListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;

/**
 * 热门 的
 * 热门餐饮
 */

public class HotStoreFragment extends HeaderViewPagerFragment {
    public static final int RESULT_CODE = 15;
    /**
     * Request code for the dish-selection screen; onActivityResult matches it to trigger a reload.
     */
    public static final int REQUEST_CODE = 18;
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;
    StoreListAdapter storeListAdapter;
    /**
     * Backing list handed to the adapter; it is changed in place and never reassigned, so the
     * adapter always sees this same instance.
     */
    List<StoreInfo.BusinessUser> dataList = new ArrayList<>();//数据列表
    /**
     * Scratch list for one page of results; getData clears it before each request and copies it
     * into dataList on success.
     */
    List<StoreInfo.BusinessUser> addDataList = new ArrayList<>();//数据列表
    /**
     * Last page requested: reset to 1 by pull-down, raised by load-more, and stepped back if that
     * load fails.
     */
    int page = 1;
    /**
     * Upper bound for load-more; starts at 10 and is replaced by the server's total page count
     * after each successful response.
     */
    int maxPage = 10;
    LocationInfo locationInfo;//当前位置

    /**
     * Passing the location through the arguments lets onCreate read it back when the system
     * recreates the fragment.
     */
    public static HotStoreFragment newInstance(LocationInfo locationInfo) {
        HotStoreFragment fragment = new HotStoreFragment();
        Bundle args = new Bundle();
        args.putSerializable("locationInfo", locationInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData reads the coordinates from locationInfo, so the fragment needs to be created
        // through newInstance.
        if (getArguments() != null) {
            locationInfo = (LocationInfo) getArguments().getSerializable("locationInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_store, container, false);
        // Binding must come before init, which uses recyclerView.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        storeListAdapter = new StoreListAdapter(getActivity(), dataList);
        // BOTH mode enables both pull-down refresh and load-more at the bottom, each routed to the
        // listener below.
        RecyclerViewManager recyclerViewManager = RecyclerViewManager.with(storeListAdapter, new LinearLayoutManager(getActivity()))
                .setMode(RecyclerMode.BOTH)
                .setOnBothRefreshListener(new OnBothRefreshListener() {
                    @Override
                    public void onPullDown() {
                        // Resetting the page and emptying the list first lets state 0 in getData
                        // refill it from scratch rather than append to old rows.
                        page = 1;
                        if (dataList != null && dataList.size() > 0) {
                            dataList.clear();
                            storeListAdapter.notifyDataSetChanged();
                        }
                        getData(page, 0);
                    }

                    @Override
                    public void onLoadMore() {
                        // Example: with maxPage 3 and page 3, no request is sent and only the
                        // loading indicator is stopped.
                        if (page < maxPage) {
                            page++;
                            getData(page, 1);
                        } else {
                            recyclerView.onRefreshCompleted();
                        }
                    }
                });
        recyclerViewManager.into(recyclerView, getActivity());
        storeListAdapter.setOnItemClickListener(new StoreListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                Intent intent = new Intent(getActivity(), SelectDishesActivity.class);
                Bundle bundle = new Bundle();
                // Indexing dataList by position works because the adapter was built over this same
                // list.
                bundle.putSerializable("bus_info", dataList.get(position));
                // The next screen gets isRestaurant true only when the store's type is 1.
                bundle.putBoolean("isRestaurant", dataList.get(position).getType() == 1);
                intent.putExtras(bundle);
                // Started for a result so that coming back reloads the list in onActivityResult.
                startActivityForResult(intent, REQUEST_CODE);
            }

            @Override
            public void onLongClick(View itemView, int position) {

            }

            @Override
            public void onDirectClick(View itemView, int position) {
                Intent intent = new Intent(getActivity(), RoutePlanActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("store", dataList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onVideoClick(View itemView, int position) {
                Intent intent = new Intent(getActivity(), ShowVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("store", dataList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        if (isStringNull(dataList) && recyclerView != null) {
            // The refresh runs 150 ms later on the view's queue; the runnable checks recyclerView
            // again because onDestroyView may have nulled it in between.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.autoRefresh(true);
                    }
                }
            }, 150);
        }
    }

    /**
     * 获取店铺或者餐厅信息
     */
    private void getData(final int page, final int state) {
        // Clearing first keeps rows from an earlier response from being added a second time.
        if (addDataList != null) {
            addDataList.clear();
        }
        String dataUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/hotRecommend/findHotRecommendForPhone";
        // The map parameter carries paging as text: page 2 sends pageNo:2 with pageSize 15, sorted
        // ascending by createTime.
        PostRequest postRequest = OkHttpUtils
                .post(dataUrl)
                .tag(getTag())
                .params("type", "1")
                .params("longitude", locationInfo.getLongitude())
                .params("latitude", locationInfo.getLatitude())
                .params("map", "{order:\"asc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}");

        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String json, Request request, @Nullable Response response) {
                try {
                    // A 301 or 302 before the final response is treated as an expired login, so
                    // nothing is parsed and the user is asked to log in again.
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                        recyclerView.onRefreshCompleted();
                    } else {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson = gsonBuilder.create();
                        HotInfo tempInfo = gson.fromJson(json, new TypeToken<HotInfo>() {
                        }.getType());
                        // A missing body or list only stops the loading indicator and leaves the
                        // error label as it was.
                        if (tempInfo != null && tempInfo.getListHotRecommend() != null) {
                            //为01时表示获取数据成功
                            if ("01".equals(tempInfo.getResult())) {
                                errorTitle.setVisibility(View.GONE);
                                // Each recommendation is unwrapped to its business user, the item
                                // type the adapter shows.
                                List<StoreInfo.BusinessUser> businessUsers = new ArrayList<>();
                                for (int i = 0; i < tempInfo.getListHotRecommend().size(); i++) {
                                    businessUsers.add(tempInfo.getListHotRecommend().get(i).getBusinessUser());
                                }
                                addDataList.addAll(businessUsers);//add到temp list中，方便后面操作
                                // Stored here so onLoadMore stops once page reaches the server's
                                // total.
                                maxPage = tempInfo.getTotalPage();
                                switch (state) {
                                    case 0://clear
                                        // State 0 follows a pull-down that already emptied
                                        // dataList, so adding all rows and a full notify redraws
                                        // the list.
                                        dataList.addAll(addDataList);
                                        recyclerView.onRefreshCompleted();
                                        storeListAdapter.notifyDataSetChanged();
                                        break;
                                    case 1:
                                        // Example: with 15 rows shown and 15 new ones, positions
                                        // 15 to 29 are announced one by one, so only the added
                                        // rows are inserted.
                                        int start_position = dataList.size();
                                        dataList.addAll(addDataList);
                                        for (int i = start_position; i < addDataList.size() + start_position; i++) {
                                            storeListAdapter.notifyItemInserted(i);
                                        }
                                        recyclerView.onRefreshCompleted();
                                        break;
                                }
                                stopProgress();
                                LogUtil.log(getTag(), "页数：" + maxPage);
                            } else if ("02".equals(tempInfo.getResult())) {
                                // Result codes other than 01 leave dataList unchanged and show a
                                // message in the error label instead.
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.web_error);
                                recyclerView.onRefreshCompleted();
                            } else {
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.other_error);
                                recyclerView.onRefreshCompleted();
                            }
                        } else {
                            recyclerView.onRefreshCompleted();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or updating views is logged, and the indicator
                    // is stopped only if the view still exists.
                    LogUtil.log(getTag(), e);
                    if (recyclerView != null) {
                        recyclerView.onRefreshCompleted();
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // A failed load-more undoes its page++ so the next load-more asks for the same
                // page; the check against the current page skips this if another request has since
                // changed it. Example: page went from 2 to 3, the request for 3 fails, and page
                // goes back to 2.
                if (state == 1 && HotStoreFragment.this.page == page) {
                    HotStoreFragment.this.page = page - 1;
                }
                try {
                    // Guarded because onDestroyView may have nulled the views before the error
                    // arrives.
                    errorTitle.setVisibility(View.VISIBLE);
                    errorTitle.setText(R.string.error);
                    recyclerView.onRefreshCompleted();
                } catch (Exception e1) {
                    LogUtil.log(getTag(), "出错了");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the screen started with REQUEST_CODE reloads the list after 150 ms,
        // whatever resultCode is. The runnable checks recyclerView again before refreshing.
        if (requestCode == REQUEST_CODE && recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.autoRefresh(true);
                    }
                }
            }, 150);
        }
    }

    @Override
    public View getScrollableView() {
        // Returns the refresh list as this page's scrollable content for the parent class.
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls errorTitle and recyclerView, which is why the delayed refresh and the
        // callbacks check or guard them.
        ButterKnife.unbind(this);
    }

    @Override
    public void onStop() {
        try {
            // Stops any visible loading indicator when the fragment leaves the screen; the try
            // covers a view that is already gone.
            recyclerView.onRefreshCompleted();
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("fragment", "---------------destroy------------------");
    }
}
