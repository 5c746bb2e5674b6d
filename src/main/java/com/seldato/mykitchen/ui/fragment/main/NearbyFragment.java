/*
 * Shows a paged list of nearby stores, fetched from a server by location and filtered through
 * three drop-down menus. onCreateView binds the views, places the recycler view inside the
 * drop-down menu as its content, and calls init. init may swap in a stored location, wires the
 * pull-down and load-more listeners, and schedules the first refresh. Each refresh or load-more
 * calls getData, which posts the current filters, page and coordinates, then replaces or extends
 * dataList in the response callback. Menu picks and a non-null location passed to setLocationInfo
 * both end by scheduling an auto refresh, which reaches the pull-down listener.
 */
package com.seldato.mykitchen.ui.fragment.main;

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
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.adapter.StoreListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.ui.activity.shopping.RoutePlanActivity;
import com.seldato.mykitchen.ui.activity.shopping.SelectDishesActivity;
import com.seldato.mykitchen.ui.activity.shopping.ShowVideoActivity;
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

public class NearbyFragment extends HeaderViewPagerFragment {

    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.drop_down_menu)
    DropDownMenu dropDownMenu;

    LocationInfo locationInfo;

    RefreshRecyclerView recyclerView;

    /**
     * dataList holds every row shown so far and is what the click handlers index by position;
     * addDataList buffers one response page and is cleared at the start of each getData call.
     */
    List<StoreInfo.BusinessUser> dataList = new ArrayList<>();
    List<StoreInfo.BusinessUser> addDataList = new ArrayList<>();

    /**
     * The order of headers fixes the menu index used by the select listener: 0 is store type, 1
     * the condition and 2 the business status; types gives each menu its type_key.
     */
    String headers[] = {"商店类型", "选择条件", "营业状态"};
    String storeType[] = {"饭店", "酒店", "旅游"};
    String storeStatus[] = {"距离最近", "热度最高", "好评最多", "设备优先", "卫生优先"};
    String storeOnLine[] = {"全部状态", "营业中"};
    int types[] = {1, 1, 1};

    StoreListAdapter storeListAdapter;
    /**
     * page starts at 1 and maxPage at 10 until the first successful response overwrites maxPage
     * with the server's total page count.
     */
    int page = 1;
    int maxPage = 10;

    /**
     * getData reads these three when it builds its request: selectOnline goes out as searchType,
     * selectStatus as status and selectType as type.
     */
    int selectStatus = 1;    //选择条件，对应storeStatus的下标+1
    int selectType = 1;    //商店类型，对应storeType的下标+1
    int selectOnline = 1;    //营业状态，对应storeOnLine的下标+1

    /**
     * The first view creation always schedules a refresh; later recreations of the view refresh
     * only when isStringNull reports dataList as null.
     */
    boolean isFirstLoad = true;

    /**
     * The location travels in the arguments under the key "locationInfo", which onCreate reads
     * back, so it survives the fragment being recreated by the system.
     */
    public static NearbyFragment newInstance(LocationInfo locationInfo) {
        NearbyFragment fragment = new NearbyFragment();
        Bundle args = new Bundle();
        args.putSerializable("locationInfo", locationInfo);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This value can be replaced in init by a complete location taken from preferences.
            locationInfo = (LocationInfo) getArguments().getSerializable("locationInfo");
        }

    }

    /**
     * Holds the position of the last store opened in SelectDishesActivity; -1 means no item has
     * been clicked yet.
     */
    int curPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_nearby, container, false);
        ButterKnife.bind(NearbyFragment.this, view);

        // The list layout is inflated without a parent because DropDownMenu takes it as the
        // content view shown below its headers.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.recyclerview, null, false);

        recyclerView = contentView.findViewById(R.id.recyclerView);

        // initViewData must return one entry per header, in header order, for the menu to build
        // its option lists.
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), initViewData(), contentView);

        dropDownMenu.addMenuSelectListener(new DropDownMenu.OnDefultMenuSelectListener() {
            @Override
            public void onSelectDefaultMenu(int index, int pos, String clickstr) {
                // Any refresh still showing is ended first, then the chosen option is stored and a
                // fresh load is scheduled.
                recyclerView.onRefreshCompleted();
                LogUtil.log(getTag(), index + "         " + pos);
                // Example: picking the second option of the condition menu gives index 1 and pos
                // 1, so selectStatus becomes 2.
                if (index == 0) {
                    selectType = pos + 1;
                } else if (index == 1) {
                    selectStatus = pos + 1;
                } else {
                    selectOnline = pos + 1;
                }
                // autoRefresh runs after 150 ms and ends in onPullDown, which resets page to 1 and
                // clears the list, so the new filters start from the first page.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.autoRefresh(true);
                    }
                }, 150);
            }

        });

        init();

        return view;
    }

    /**
     * 初始化viewdata
     *
     * @return viewDatas
     */
    private List<HashMap<String, Object>> initViewData() {
        //将menu中的子list放入到hashmap中。
        List<HashMap<String, Object>> viewDatas = new ArrayList<>();

        // Each map carries type_key from types, the options array as type_value, and type_position
        // 0, so every menu opens on its first option, matching the initial value 1 of the select
        // fields.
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

    private void init() {
        PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
        LocationInfo tempLocation = preferencesUtil.getCurLoacation();

        // The stored location wins only when it has address, longitude and latitude, all passing
        // isStringNull; otherwise the argument location is kept, even if null.
        if (tempLocation != null && !isStringNull(tempLocation.getAddress()) &&
                !isStringNull(tempLocation.getLongitude()) &&
                !isStringNull(tempLocation.getLatitude())) {
            locationInfo = tempLocation;
        }

        // The adapter is given dataList; the code below adds rows to and clears that list, then
        // calls the adapter's notify methods.
        storeListAdapter = new StoreListAdapter(getActivity(), dataList);


        // BOTH mode enables pull-down and load-more, routed to the two listener methods below.
        RecyclerViewManager.with(storeListAdapter, new LinearLayoutManager(getActivity()))
                .setMode(RecyclerMode.BOTH)
                .setOnBothRefreshListener(new OnBothRefreshListener() {
                    @Override
                    public void onPullDown() {
                        // Pull-down resets to page 1 and empties the list before fetching, so
                        // state 0 in getData fills it from scratch.
                        page = 1;
                        if (dataList != null && dataList.size() > 0) {
                            dataList.clear();
                            storeListAdapter.notifyDataSetChanged();
                        }
                        getData(page, 0, selectStatus, selectType);
                    }

                    @Override
                    public void onLoadMore() {
                        //获取更多数据
                        if (page < maxPage) {
                            // Load-more fetches only while page is below maxPage; with maxPage 3
                            // and page 3 it just stops the indicator without a request.
                            page++;
                            getData(page, 1, selectStatus, selectType);
                        } else {
                            recyclerView.onRefreshCompleted();
                        }
                    }
                })
                .into(recyclerView, getActivity());

        storeListAdapter.setOnItemClickListener(new StoreListAdapter.OnItemClickListener() {

            @Override
            public void onClick(View itemView, int position) {
                // The clicked store is passed to SelectDishesActivity under "bus_info", and
                // isRestaurant is true only when the store's type is 1.
                curPosition = position;
                Intent intent = new Intent(getActivity(), SelectDishesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bus_info", dataList.get(position));
                bundle.putBoolean("isRestaurant", dataList.get(position).getType() == 1 ? true : false);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE);
            }

            @Override
            public void onLongClick(View itemView, int position) {

            }

            @Override
            public void onDirectClick(View itemView, int position) {
                // The direction and video buttons pass the same store object under the key "store"
                // and do not expect a result.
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

        // The 150 ms delayed autoRefresh drives the initial load through onPullDown.
        if (isFirstLoad || isStringNull(dataList)) {
            isFirstLoad = false;
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.autoRefresh(true);
                }
            }, 150);
        }
    }

    /**
     * state 0 adds a replacement page after a pull-down, state 1 appends a load-more page; page,
     * selectStatus and type shadow the fields, while selectOnline is read from the field directly.
     */
    private void getData(int page, final int state, int selectStatus, int type) {
        if (addDataList != null)
            addDataList.clear();

        // Without a location no request is sent; only the location failure text is shown.
        if (locationInfo == null) {
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.location_fail);
        } else {
            String dataUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/businessUser/searchForPhone";

            // The map parameter carries the page as pageNo with a fixed pageSize of 15 and
            // ordering by createTime ascending; page 2 gives pageNo:2.
            OkHttpUtils.post(dataUrl)
                    .tag(getTag())
                    .params("searchType", "" + selectOnline)
                    .params("longitude", locationInfo.getLongitude())
                    .params("latitude", locationInfo.getLatitude())
                    .params("status", "" + selectStatus)
                    .params("type", "" + type)
                    .params("map", "{order:\"asc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:" + 15 + "}")
                    .execute(new StringCallback() {

                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            try {
                                // A 301 or 302 prior response means the request was redirected,
                                // which is treated as an expired login: the refresh stops and an
                                // error dialog is shown.
                                if (response != null && response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                    LogUtil.log(getTag(), "----重定向-----");
                                    recyclerView.onRefreshCompleted();
                                    showErrorDialog("登录超时，请重新登录");
                                } else {
                                    GsonBuilder gb = new GsonBuilder();
                                    Gson gson = gb.create();

                                    // Rows are used only when the body parses, holds a business
                                    // user list and its result is "success"; "error" and any other
                                    // result show different error texts.
                                    StoreInfo tempInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                                    }.getType());
                                    if (tempInfo != null && tempInfo.getBusinessUsers() != null) {
                                        if ("success".equals(tempInfo.getResult())) {
                                            errorTitle.setVisibility(View.GONE);

                                            List<StoreInfo.BusinessUser> tempList = tempInfo.getBusinessUsers();
                                            addDataList.addAll(tempList);

                                            // The server's total page count becomes the bound
                                            // checked by onLoadMore.
                                            maxPage = tempInfo.getTotalPage();

                                            switch (state) {
                                                case 0:
                                                    dataList.addAll(addDataList);
                                                    recyclerView.onRefreshCompleted();
                                                    storeListAdapter.notifyDataSetChanged();
                                                    break;
                                                case 1:
                                                    // Appended rows are announced one by one; with 15
                                                    // rows already shown and 15 new ones, positions 15
                                                    // to 29 are reported as inserted.
                                                    int start_position = dataList.size();
                                                    dataList.addAll(addDataList);
                                                    for (int i = start_position; i < addDataList.size() + start_position; i++) {
                                                        storeListAdapter.notifyItemInserted(i);
                                                    }
                                                    recyclerView.onRefreshCompleted();
                                                    break;
                                            }
                                            // The progress indicator is stopped only on the
                                            // success path.
                                            stopProgress();
                                            LogUtil.log(getTag(), "页数：" + maxPage);
                                        } else if ("error".equals(tempInfo.getResult())) {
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
                                // Parse or view errors are logged and the refresh indicator is
                                // ended, leaving the list as it was.
                                LogUtil.log(getTag(), e);
                                recyclerView.onRefreshCompleted();
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            // A failed load-more rolls page back so the next load-more asks for
                            // the same page again; the check against the field skips the rollback
                            // if a pull-down has since reset page.
                            if (state == 1 && NearbyFragment.this.page == page) {
                                NearbyFragment.this.page = page - 1;
                            }
                            // The view calls are wrapped because the response can arrive after
                            // unbind has set errorTitle to null.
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
     * Returns whichever location is current, from the arguments, preferences or the last
     * setLocationInfo call.
     */
    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    /**
     * Setting a null location shows the location failure text; a non-null one hides the error and
     * schedules a refresh through the pull-down path.
     */
    public void setLocationInfo(LocationInfo locationInfo) {
        LogUtil.log(getTag(), "---------home set location-------------");
        this.locationInfo = locationInfo;
        // The try covers calls made before the view exists or after unbind, when errorTitle is
        // null.
        try {
            if (locationInfo == null) {
                errorTitle.setVisibility(View.VISIBLE);
                errorTitle.setText(R.string.location_fail);
            } else {
                errorTitle.setVisibility(View.GONE);
                if (recyclerView != null) {
                    recyclerView.onRefreshCompleted();
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The posted task checks recyclerView again before refreshing.
                            if (recyclerView != null)
                                recyclerView.autoRefresh(true);
                        }
                    }, 150);
                }
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    /**
     * Hands the recycler view to HeaderViewPagerFragment as this page's scrollable content.
     */
    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind nulls errorTitle and dropDownMenu; recyclerView keeps its reference.
        ButterKnife.unbind(this);
    }

    /**
     * REQUEST_CODE tags the SelectDishesActivity launch from the item click handler.
     */
    public static final int REQUEST_CODE = 14;
    public static final int RESULT_CODE = 15;

    @Override
    public void onStop() {
        // Leaving the screen ends any refresh and closes an open menu; failures, such as
        // recyclerView still null when no view was created, are ignored.
        try {
            recyclerView.onRefreshCompleted();
            if (dropDownMenu != null && dropDownMenu.isShown()) {
                dropDownMenu.closeMenu();
            }
        } catch (Exception e) {
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only logs the destruction; the clean-up of views happens in onDestroyView.
        LogUtil.log("fragment", "---------------destroy------------------");
    }
}
