/*
 * Shows a paged, pull-to-refresh list of hotel stores near the location passed in the starting
 * Intent. onCreate reads that location and calls init. init builds the one-header filter menu,
 * attaches a RefreshRecyclerView whose pull-down and load-more callbacks call getData, and
 * schedules a first automatic refresh. getData posts the location, the chosen sort status and the
 * page number to the server; its async callback parses a StoreInfo, adds the stores to dataList
 * and notifies the adapter. page, maxPage, selectStatus and loadSeq are shared by these callbacks,
 * and loadSeq lets only the newest request's response change the list.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.adapter.StoreListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.zxl.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnBothRefreshListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;

/**
 * 旅馆显示界面
 */

public class HotelActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.drop_down_menu)
    DropDownMenu dropDownMenu;

    /**
     * The adapter is built from this list, and item clicks read the clicked store from it by
     * adapter position.
     */
    List<StoreInfo.BusinessUser> dataList = new ArrayList<>();
    /**
     * Holds only the stores of the response being handled: getData clears it at the start of each
     * call, and the callback then copies it into dataList.
     */
    List<StoreInfo.BusinessUser> addDataList = new ArrayList<>();
    List<StoreInfo.BusinessTypes> storeTypeList = new ArrayList<>();
    String[] headers = new String[]{"选择条件"}; // 菜单栏标题数组
    // 旅馆状态数组
    String[] storeStatus = new String[]{"距离最近", "热度最高", "好评最多"};
    /**
     * initViewData reads types[i] for each header, so this array needs at least headers.length
     * entries.
     */
    int[] types = new int[]{
            1
    };
    int page = 1; // 页码
    /**
     * Default limit for load-more; each successful response replaces it with the server's
     * totalPage.
     */
    int maxPage = 10; // 最大页码
    RefreshRecyclerView recyclerView; // RecycleView
    StoreListAdapter storeListAdapter;

    LocationInfo locationInfo; // 定位对象

    /**
     * Sent as the status parameter: the index of the chosen storeStatus entry plus one, so it runs
     * from 1 to 3 and starts at the first entry.
     */
    int selectStatus = 1; // 旅馆状态
    /**
     * Increased for every list request; only the response of the latest request is applied.
     */
    int loadSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant);
        ButterKnife.bind(this);
        titleTv.setText(R.string.hotel);
        try {
            // 获取定位对象信息
            Intent intent = getIntent();
            // If there are no extras, the exception skips init() and is logged. A missing
            // "locationInfo" entry instead leaves locationInfo null, and getData then shows the
            // location-failure message instead of sending a request.
            locationInfo = (LocationInfo) intent.getExtras().getSerializable("locationInfo");
            init();
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    @OnClick(R.id.back_btn)
    public void onClick() {
        finish();
    }

    /**
     * 初始化
     */
    private void init() {
        // The list layout is inflated on its own and handed to the drop-down menu as its content
        // view, so recyclerView comes from this view and not from the activity layout.
        View contentView = LayoutInflater.from(this).inflate(R.layout.recyclerview, null, false);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), initViewData(), contentView);
        dropDownMenu.addMenuSelectListener(new DropDownMenu.OnDefultMenuSelectListener() {
            @Override
            public void onSelectDefaultMenu(int index, int pos, String clickstr) {
                // Ends any refresh in progress before a new one is scheduled.
                recyclerView.onRefreshCompleted();
                LogUtil.log(getTag(), index + "         " + pos);
                // Only menu 0 is the sort menu. For example, picking pos 2 (most praised) sets
                // selectStatus to 3.
                if (index == 0) {
                    selectStatus = pos + 1;
                }
                // The refresh is posted on the list view to run 150 ms later, and it picks up the
                // updated selectStatus.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.autoRefresh(true);
                    }
                }, 150);
            }
        });
        storeListAdapter = new StoreListAdapter(HotelActivity.this, dataList);
        RecyclerViewManager.with(storeListAdapter, new LinearLayoutManager(HotelActivity.this))
                .setMode(RecyclerMode.BOTH)
                .setOnBothRefreshListener(new OnBothRefreshListener() {
                    @Override
                    public void onPullDown() {
                        // A pull-down restarts at page 1 and empties the shown list first, so
                        // getData with state 0 refills the list instead of appending to old rows.
                        page = 1;
                        if (dataList != null && dataList.size() > 0) {
                            dataList.clear();
                            storeListAdapter.notifyDataSetChanged();
                        }
                        getData(page, 0, selectStatus);
                    }

                    @Override
                    public void onLoadMore() {
                        // page is advanced before the request is sent, and getData steps it back
                        // if that request gets an error result or a network error. For example,
                        // with page 1 and maxPage 10, the request asks for page 2.
                        if (page < maxPage) {
                            page++;
                            getData(page, 1, selectStatus);
                        } else {
                            // At the last page nothing is requested; only the loading indicator is
                            // stopped.
                            recyclerView.onRefreshCompleted();
                        }
                    }
                }).into(recyclerView, HotelActivity.this);

        storeListAdapter.setOnItemClickListener(new StoreListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                // The clicked store is passed under "bus_info", with isRestaurant set to false.
                Intent intent = new Intent(getApplication(), SelectDishesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bus_info", dataList.get(position));
                bundle.putBoolean("isRestaurant", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View itemView, int position) {

            }

            @Override
            public void onDirectClick(View itemView, int position) {
                // Route planning and the video screen both receive the clicked store under the key
                // "store".
                Intent intent = new Intent(getApplication(), RoutePlanActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("store", dataList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onVideoClick(View itemView, int position) {
                Intent intent = new Intent(getApplication(), ShowVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("store", dataList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        try {
            // Initial load: the same delayed auto-refresh used after a menu change.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.autoRefresh(true);
                }
            }, 150);
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }

    }

    /**
     * 获取旅馆数据
     *
     * @param page 页码
     */
    private void getData(final int page, final int state, int selectStatus) {
        if (addDataList != null) {
            addDataList.clear();
        }
        // Each call takes a new sequence number. onResponse drops any result whose number is no
        // longer loadSeq, so an older page or filter cannot be added after a newer request has
        // started.
        final int seq = ++loadSeq;
        // Without a location no request is made: the failure message is shown and the refresh
        // indicator is stopped.
        if (locationInfo == null) {
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.location_fail);
            recyclerView.onRefreshCompleted();
        } else {
            String dataUrl = "http://" + IP + "/masc_kitchen/api/businessUser/searchForPhone";
            OkHttpUtils.post(dataUrl)
                    .tag(getTag())
                    .params("longitude", locationInfo.getLongitude())
                    .params("latitude", locationInfo.getLatitude())
                    .params("status", "" + selectStatus)
                    .params("type", "2")
                    .params("map", "{order:\"asc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}")
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            if (seq != loadSeq) {
                                return;
                            }
                            try {
                                // A 301 or 302 before the final response is treated as a lost
                                // login: a re-login dialog is shown and the body is not parsed.
                                if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                    LogUtil.log(getTag(), "----重定向-----");
                                    showErrorDialog("登录超时，请重新登录");
                                    recyclerView.onRefreshCompleted();
                                } else {
                                    GsonBuilder gb = new GsonBuilder();
                                    Gson gson = gb.create();
                                    StoreInfo tempInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                                    }.getType());
                                    // A body without a businessUsers list only stops the refresh
                                    // indicator; the list and the error label stay as they were.
                                    if (tempInfo != null && tempInfo.getBusinessUsers() != null) {
                                        if ("success".equals(tempInfo.getResult())) {
                                            errorTitle.setVisibility(View.GONE);
                                            List<StoreInfo.BusinessUser> tempList = tempInfo.getBusinessUsers();
                                            addDataList.addAll(tempList);
                                            // The server's page count bounds later load-more calls
                                            // in onLoadMore.
                                            maxPage = tempInfo.getTotalPage();
                                            // State 0 (pull-down) fills the list that onPullDown
                                            // already cleared and redraws every row. State 1 (load
                                            // more) appends the new stores and notifies only the
                                            // inserted rows.
                                            switch (state) {
                                                case 0:
                                                    dataList.addAll(addDataList);
                                                    recyclerView.onRefreshCompleted();
                                                    storeListAdapter.notifyDataSetChanged();
                                                    break;
                                                case 1:
                                                    int start_position = dataList.size();
                                                    dataList.addAll(addDataList);
                                                    // For example, with 15 rows shown and 15 received,
                                                    // rows 15 to 29 are announced as inserted.
                                                    for (int i = start_position; i < addDataList.size() + start_position; i++) {
                                                        storeListAdapter.notifyItemInserted(i);
                                                    }
                                                    recyclerView.onRefreshCompleted();
                                                    break;
                                            }
                                            stopProgress();
                                            LogUtil.log(getTag(), "页数：" + maxPage);
                                        } else if ("error".equals(tempInfo.getResult())) {
                                            // A failed load-more gives back the page it advanced,
                                            // so the next load-more asks for the same page again.
                                            if (state == 1) {
                                                HotelActivity.this.page--;
                                            }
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
                                // Any parsing or view exception is logged and shown as the general
                                // error message.
                                LogUtil.log(getTag(), e);
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.error);
                                recyclerView.onRefreshCompleted();
                            }

                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            // The page rollback happens only for the latest request, but a stale
                            // error still shows the error label and stops the refresh.
                            if (state == 1 && seq == loadSeq) {
                                HotelActivity.this.page--;
                            }
                            try {
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.error);
                                recyclerView.onRefreshCompleted();
                            } catch (Exception e2) {
                                LogUtil.log(getTag(), "出错了");
                            }

                        }
                    });
        }
    }

    /**
     * 初始化菜单栏数据
     */
    private List<HashMap<String, Object>> initViewData() {

        //准备数据
        List<HashMap<String, Object>> viewDatas = new ArrayList<>();
        // Builds one map per header. type_key holds the menu type. For header 0, type_value holds
        // the sort options and type_position 0 sets the first option as the starting position.
        for (int i = 0; i < headers.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type_key", types[i]);
            switch (i) {
                case 0:
                    map.put("type_value", storeStatus);
                    map.put("type_position", 0);
                    break;
            }
            viewDatas.add(map);
        }
        return viewDatas;
    }

    @Override
    public void onStop() {
        // Stops the refresh indicator and closes an open menu when the screen is hidden.
        // Exceptions are ignored, including a null recyclerView when init never ran, so
        // super.onStop() still runs.
        try {
            // 网络请求停止加载
            recyclerView.onRefreshCompleted();
            if (dropDownMenu != null && dropDownMenu.isShown()) {
                dropDownMenu.closeMenu();
            }
        } catch (Exception e) {
        }
        super.onStop();
    }
}
