/*
 * Shows the stores near a given location in a paged, pull-to-refresh list, filtered through a
 * three-column drop-down menu. onCreate reads the location from the intent and requests the store
 * types. Only when that answer succeeds with a non-empty list does init build the menu, the list
 * and their listeners and start the first refresh. Each pull-down or load-more calls getData with
 * the current filters, which posts a search and replaces or extends dataList, the list the adapter
 * shows. page, maxPage and the select fields are shared by the menu, the refresh listener and the
 * responses, and loadSeq discards answers to superseded requests.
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
 * 饭店页面
 */
public class RestaurantActivity extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.drop_down_menu)
    DropDownMenu dropDownMenu;
    /**
     * Created in init from an inflated layout rather than bound, so it is null until the store
     * types have arrived.
     */
    RefreshRecyclerView recyclerView;
    StoreListAdapter storeListAdapter;
    /**
     * The adapter is built on this same instance, so the list is changed in place and never
     * reassigned.
     */
    List<StoreInfo.BusinessUser> dataList = new ArrayList<>();
    /**
     * Holds the rows of one response. It is cleared at the start of each getData and copied into
     * dataList on success.
     */
    List<StoreInfo.BusinessUser> addDataList = new ArrayList<>();
    /**
     * Store types in menu order: a position in the first menu column indexes this list to pick the
     * smallType id that is sent.
     */
    List<StoreInfo.BusinessTypes> storeTypeList = new ArrayList<>();
    LocationInfo locationInfo;
    /**
     * The three column headers. initViewData pairs them by index with storeType, storeStatus and
     * storeOnLine.
     */
    String[] headers = {"饭店", "选择条件", "营业状态"};
    String[] storeType;
    String[] storeStatus = {"距离最近", "热度最高", "好评最多"};
    String[] storeOnLine = {"全部状态", "营业中"};
    int[] types = {1, 1, 1};
    /**
     * page is the last requested page and starts at 1. maxPage caps load-more and is replaced by
     * each successful response's total page count.
     */
    int page = 1;
    int maxPage = 10;
    /**
     * selectStatus and selectOnline are 1-based menu positions sent to the server, while
     * selectType is a 0-based index into storeTypeList.
     */
    int selectStatus = 1;
    int selectType = 0;
    int selectOnline = 1;
    /**
     * Increased for every list request; only the response of the latest request is applied.
     */
    int loadSeq = 0;

    /**
     * The list is not built here: init runs only after the store-type request succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant);
        ButterKnife.bind(this);
        titleTv.setText(R.string.restaurant);
        try {
            Intent intent = getIntent();
            // If the intent carries no extras, the exception is only logged, and neither finish
            // nor the type request runs.
            locationInfo = (LocationInfo) intent.getExtras().getSerializable("locationInfo");
            if (locationInfo == null) {
                showShortToast("请先定位");
                finish();
            } else {
                getSmallStoreType();
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    @OnClick(R.id.back_btn)
    public void onClick() {
        finish();
    }

    /**
     * Must run only after storeType is filled, because initViewData places it in the first menu
     * column. It is called from the type response.
     */
    private void init() {
        // The inflated list layout becomes the menu's content area below the headers.
        View contentView = LayoutInflater.from(this).inflate(R.layout.recyclerview, null, false);
        this.recyclerView = contentView.findViewById(R.id.recyclerView);
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), initViewData(), contentView);
        dropDownMenu.addMenuSelectListener(new DropDownMenu.OnDefultMenuSelectListener() {
            @Override
            public void onSelectDefaultMenu(int index, int pos, String clickstr) {
                // Ends any refresh in progress before the changed filter starts a new one.
                RestaurantActivity.this.recyclerView.onRefreshCompleted();
                LogUtil.log(getTag(), index + "         " + pos);
                // Column 0 stores the raw position, the others position plus one. For example,
                // picking the first entry of the second column gives selectStatus 1, and picking
                // the third store type gives selectType 2.
                if (index == 0) {
                    selectType = pos;
                } else if (index == 1) {
                    selectStatus = pos + 1;
                } else {
                    selectOnline = pos + 1;
                }
                // The refresh is delayed by 150 ms and posted on the list view so it runs on the
                // UI thread after the menu handles the selection.
                RestaurantActivity.this.recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RestaurantActivity.this.recyclerView.autoRefresh(true);
                    }
                }, 150);
            }
        });
        storeListAdapter = new StoreListAdapter(this, dataList);
        RecyclerViewManager.with(storeListAdapter, new LinearLayoutManager(this))
                .setMode(RecyclerMode.BOTH)
                .setOnBothRefreshListener(new OnBothRefreshListener() {
                    @Override
                    public void onPullDown() {
                        // A pull-down restarts at page 1 and empties the list first, so a state 0
                        // response only has to append to an empty list.
                        page = 1;
                        if (dataList != null && dataList.size() > 0) {
                            dataList.clear();
                            storeListAdapter.notifyDataSetChanged();
                        }
                        getData(page, 0, selectStatus, selectType);
                    }

                    @Override
                    public void onLoadMore() {
                        // With page 3 and maxPage 10, page becomes 4 and page 4 is requested in
                        // append mode. With page 10, nothing is requested and only the refresh
                        // indicator is stopped.
                        if (page < maxPage) {
                            page++;
                            getData(page, 1, selectStatus, selectType);
                        } else {
                            RestaurantActivity.this.recyclerView.onRefreshCompleted();
                        }
                    }
                }).into(this.recyclerView, this);
        // Each callback's position indexes dataList, which is the list the adapter displays.
        storeListAdapter.setOnItemClickListener(new StoreListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                Intent intent = new Intent(getApplication(), SelectDishesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bus_info", dataList.get(position));
                // The dish screen gets the selected store and a flag that it came from the
                // restaurant list.
                bundle.putBoolean("isRestaurant", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View itemView, int position) {

            }

            @Override
            public void onDirectClick(View itemView, int position) {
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
            // Starts the first load once the menu, adapter and listeners are in place.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RestaurantActivity.this.recyclerView.autoRefresh(true);
                }
            }, 150);
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    /**
     * 获取商铺类型
     */
    private void getSmallStoreType() {
        // The progress shown here is stopped when a response arrives, before it is parsed.
        showProgress(getTag());
        String smallStoreTypeUrl = "http://" + IP + "/masc_kitchen/api/busType/allForPhone";
        OkHttpUtils.post(smallStoreTypeUrl)
                .tag(getTag())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        stopProgress();
                        try {
                            // A 301 or 302 before the final response is treated as an expired
                            // login, and the body is not parsed.
                            if ((response.priorResponse() != null) && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                StoreInfo tempStoreInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                                }.getType());
                                // When the type list is missing or empty, nothing else happens:
                                // init never runs and no menu or list is built.
                                if (tempStoreInfo != null && !(tempStoreInfo.getBusinessTypes() == null || tempStoreInfo.getBusinessTypes().isEmpty())) {
                                    if ("success".equals(tempStoreInfo.getResult())) {
                                        storeTypeList.clear();
                                        storeTypeList.addAll(tempStoreInfo.getBusinessTypes());
                                        List<String> tempTypeNameList = new ArrayList<>();
                                        for (StoreInfo.BusinessTypes type : storeTypeList) {
                                            tempTypeNameList.add(type.getName());
                                        }
                                        // The names keep storeTypeList's order, so menu position i
                                        // maps to storeTypeList.get(i).
                                        storeType = tempTypeNameList.toArray(new String[tempTypeNameList.size()]);
                                        init();
                                    } else {
                                        showWebErrorDialog(null);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        showErrorDialog(null);
                    }
                });
    }

    /**
     * state 0 fills the cleared list after a pull-down, and state 1 appends a further page. The
     * status argument hides the field of the same name, while the online filter and the type index
     * are read from the fields.
     */
    private void getData(int page, final int state, int selectStatus, int type) {
        if (addDataList != null) {
            addDataList.clear();
        }
        // Every call takes a new number, even when no request is sent, so an older request still
        // in flight is ignored.
        final int seq = ++loadSeq;
        // Without a location, only the error text is shown and no request is made.
        if (locationInfo == null) {
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.location_fail);
        } else {
            String dataUrl = "http://" + IP + "/masc_kitchen/api/businessUser/searchForPhone";
            OkHttpUtils.post(dataUrl)
                    .tag(getTag())
                    .params("longitude", locationInfo.getLongitude())
                    .params("latitude", locationInfo.getLatitude())
                    .params("status", selectStatus + "")
                    .params("type", "1")
                    .params("searchType", selectOnline + "")
                    .params("smallType", storeTypeList.get(selectType).getId() + "")
                    .params("map", "{order:\"asc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:" + 15 + "}")
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            // Drops answers to older requests. For example, if a filter change
                            // starts a refresh while a load-more is pending, the load-more result
                            // must not be appended to the new list.
                            if (seq != loadSeq) {
                                return;
                            }
                            try {
                                if ((response.priorResponse() != null) && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                    LogUtil.log(getTag(), "----重定向-----");
                                    showErrorDialog("登录超时，请重新登录");
                                    recyclerView.onRefreshCompleted();
                                } else {
                                    GsonBuilder gb = new GsonBuilder();
                                    Gson gson = gb.create();
                                    StoreInfo tempInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                                    }.getType());
                                    // A missing body or store list ends the refresh quietly,
                                    // without an error text.
                                    if (tempInfo == null || tempInfo.getBusinessUsers() == null) {
                                        recyclerView.onRefreshCompleted();
                                    } else if ("success".equals(tempInfo.getResult())) {
                                        errorTitle.setVisibility(View.GONE);
                                        List<StoreInfo.BusinessUser> tempList = tempInfo.getBusinessUsers();
                                        addDataList.addAll(tempList);
                                        // The server's total page count bounds later load-more
                                        // calls.
                                        maxPage = tempInfo.getTotalPage();
                                        switch (state) {
                                            case 0:
                                                dataList.addAll(addDataList);
                                                recyclerView.onRefreshCompleted();
                                                storeListAdapter.notifyDataSetChanged();
                                                break;
                                            case 1:
                                                // If the list held 15 rows and 15 arrive, rows 15 to
                                                // 29 are reported as inserted, so the adapter
                                                // animates only the new rows.
                                                int start_position = dataList.size();
                                                dataList.addAll(addDataList);
                                                for (int i = start_position; i < addDataList.size() + start_position; i++) {
                                                    storeListAdapter.notifyItemInserted(i);
                                                }
                                                recyclerView.onRefreshCompleted();
                                                break;
                                        }
                                        // Progress is stopped only on success. The other branches
                                        // just end the list refresh.
                                        stopProgress();
                                        LogUtil.log(getTag(), "页数：" + maxPage);
                                    } else if ("error".equals(tempInfo.getResult())) {
                                        // A failed load-more gives back its page number: page 4
                                        // returns to 3, so the next load-more asks for page 4
                                        // again.
                                        if (state == 1) {
                                            RestaurantActivity.this.page--;
                                        }
                                        errorTitle.setVisibility(View.VISIBLE);
                                        errorTitle.setText(R.string.web_error);
                                        recyclerView.onRefreshCompleted();
                                    } else {
                                        errorTitle.setVisibility(View.VISIBLE);
                                        errorTitle.setText(R.string.other_error);
                                        recyclerView.onRefreshCompleted();
                                    }
                                }
                            } catch (Exception e) {
                                LogUtil.log(getTag(), e);
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.other_error);
                                recyclerView.onRefreshCompleted();
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            // Only the current request rolls back the page, so a superseded
                            // load-more cannot change the page counter of a newer pull-down.
                            if (state == 1 && seq == loadSeq) {
                                RestaurantActivity.this.page--;
                            }
                            try {
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.error);
                                recyclerView.onRefreshCompleted();
                            } catch (Exception e1) {
                                LogUtil.log(getTag(), "出错了");
                            }
                        }
                    });
        }
    }

    /**
     * Builds one map per header, holding its column type, its entries and an initial selected
     * position of 0. The column index chooses which array is attached.
     */
    private List<HashMap<String, Object>> initViewData() {
        List<HashMap<String, Object>> viewDatas = new ArrayList<>();
        for (int i = 0; i < headers.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type_key", types[i]);
            switch (i) {
                case 0:
                    map.put("type_value", storeType);
                    map.put("type_position", 0);
                    break;
                case 1:
                    map.put("type_value", storeStatus);
                    map.put("type_position", 0);
                    break;
                case 2:
                    map.put("type_value", storeOnLine);
                    map.put("type_position", 0);
                    break;

            }
            viewDatas.add(map);
        }
        return viewDatas;
    }

    /**
     * Stops the refresh indicator and closes an open menu when the screen leaves view. Exceptions
     * are ignored, for example when the list was never created because the types did not arrive.
     */
    @Override
    public void onStop() {
        try {
            recyclerView.onRefreshCompleted();
            if (dropDownMenu != null && dropDownMenu.isShown()) {
                dropDownMenu.closeMenu();
            }
        } catch (Exception e) {
        }
        super.onStop();
    }
}
