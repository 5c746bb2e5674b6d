/*
 * Shows a filterable, paged list of stores near the saved location: tapping a store opens its
 * comments, and the item buttons open route planning or a video. onCreate binds the views, places
 * the recycler view as the content under a three-column drop-down menu, and calls init. init reads
 * the saved location, wires the pull-down and load-more handlers and schedules the first refresh.
 * Both handlers call getData, which posts the filters and page number to the server and then fills
 * dataList or appends to it. The fields page, maxPage and the three filter values are shared state
 * that every request reads and that menu choices and responses change.
 */
package com.seldato.mykitchen.ui.activity.mycomment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;
import com.seldato.mykitchen.ui.activity.shopping.RoutePlanActivity;
import com.seldato.mykitchen.ui.activity.shopping.SearchStoreActivity;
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

public class CommentActivity extends BaseActivity {


    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.search_name_tv)
    ScrollForeverTextView searchNameTv;
    @Bind(R.id.search_btn)
    LinearLayout searchBtn;
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.drop_down_menu)
    DropDownMenu dropDownMenu;


    /**
     * dataList is the list the adapter shows, while addDataList holds only the stores from the
     * latest response and is cleared at the start of each getData call.
     */
    StoreListAdapter storeListAdapter;
    List<StoreInfo.BusinessUser> dataList = new ArrayList<>();
    RefreshRecyclerView recyclerView;
    List<StoreInfo.BusinessUser> addDataList = new ArrayList<>();

    /**
     * Stays null unless the saved location has a non-empty address, longitude and latitude;
     * getData shows a location error instead of sending a request while it is null.
     */
    LocationInfo locationInfo;

    /**
     * Each header is one menu column, matched by index to the option arrays below and to the
     * filters selectType, selectStatus and selectOnline.
     */
    String headers[] = {"商店类型", "选择条件", "营业状态"};
    String storeType[] = {"饭店", "酒店", "旅游"};
    String storeStatus[] = {"距离最近", "热度最高", "好评最多"};
    String storeOnLine[] = {"全部状态", "营业中"};

    int types[] = new int[]{1, 1, 1};
    /**
     * page is 1-based; maxPage caps load-more and stays 10 until a successful response replaces it
     * with the server's total page count.
     */
    int page = 1, maxPage = 10;
    /**
     * Filters are 1-based option numbers, so the first option of a column is 1.
     */
    int selectStatus = 1;
    int selectType = 1;
    int selectOnline = 1;
    int curPosition = -1;

    boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        // The view is inflated without a parent because the drop-down menu attaches it as its own
        // content view.
        View contentView = LayoutInflater.from(this).inflate(R.layout.recyclerview, null, false);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        //数据初始化
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), initViewData(), contentView);  //第三项为内容View
        dropDownMenu.addMenuSelectListener(new DropDownMenu.OnDefultMenuSelectListener() {
            @Override
            public void onSelectDefaultMenu(int index, int pos, String clickstr) {
                // Ends any refresh still running before the filter changes and a new refresh is
                // scheduled.
                recyclerView.onRefreshCompleted();
                LogUtil.log(getTag(), index + "         " + pos);
                if (index == 0) {
                    // Example: choosing the third entry (pos 2) of the first column sets
                    // selectType to 3, which getData later sends as the type parameter.
                    selectType = pos + 1;
                } else if (index == 1) {
                    selectStatus = pos + 1;
                } else {
                    selectOnline = pos + 1;
                }
                // The refresh is posted to the recycler view with a 150 ms delay rather than
                // started inside the menu callback.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.autoRefresh(true);
                    }
                }, 150);
            }
        });
        init();

    }

    private void init() {
        PreferencesUtil preferencesUtil = new PreferencesUtil(this);
        LocationInfo tempLocation = preferencesUtil.getCurLoacation();
        // The saved location is taken only when all three values are present, so a half-filled
        // location counts as no location.
        if (tempLocation != null && !isStringNull(tempLocation.getAddress()) && !
                isStringNull(tempLocation.getLongitude()) && !isStringNull(tempLocation.getLatitude())) {
            locationInfo = tempLocation;
        }


        storeListAdapter = new StoreListAdapter(this, dataList);

        // BOTH mode turns on pull-down refresh and load-more together, and both end in getData
        // with the current filters.
        RecyclerViewManager.with(storeListAdapter, new LinearLayoutManager(this))
                .setMode(RecyclerMode.BOTH)
                .setOnBothRefreshListener(new OnBothRefreshListener() {
                    @Override
                    public void onPullDown() {
                        // Pull-down restarts at page 1 and empties the list first, so the response
                        // from getData (status 0) replaces the old items instead of adding to
                        // them.
                        page = 1;
                        if (dataList != null && dataList.size() > 0) {
                            dataList.clear();
                            storeListAdapter.notifyDataSetChanged();
                        }
                        getData(page, 0, selectStatus, selectType);
                    }

                    @Override
                    public void onLoadMore() {
                        // Example: with maxPage 3 and page 3, load-more only ends the loading
                        // indicator and sends no request.
                        if (page < maxPage) {
                            page = page + 1;
                            getData(page, 1, selectStatus, selectType);
                        } else {
                            recyclerView.onRefreshCompleted();
                        }
                    }
                }).into(recyclerView, this);

        storeListAdapter.setOnItemClickListener(new StoreListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                curPosition = position;
                Intent intent = new Intent(getApplicationContext(), LookCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bus_info", dataList.get(position));
                // The comments screen receives the store and a flag that is true only when the
                // store's type is 1.
                bundle.putBoolean("isRestaurant", dataList.get(position).getType() == 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View itemView, int position) {

            }

            @Override
            public void onDirectClick(View itemView, int position) {
                Intent intent = new Intent(getApplicationContext(), RoutePlanActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("store", dataList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onVideoClick(View itemView, int position) {
                Intent intent = new Intent(getApplicationContext(), ShowVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("store", dataList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // On first entry a refresh is scheduled so the list loads without a manual pull.
        if (isFirstLoad || isStringNull(dataList)) { //自动刷新
            isFirstLoad = false;
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.autoRefresh(true);
                }
            }, 150);
        }

    }

    @OnClick({R.id.back_btn, R.id.search_btn})
    public void onViewClicked(View view) {
        // Back closes the screen; search opens the store search and passes the location, which may
        // be null.
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.search_btn:
                Intent intent = new Intent(getApplicationContext(), SearchStoreActivity.class);
                intent.putExtra("locationInfo", locationInfo);
                startActivity(intent);
                break;
        }
    }


    /**
     * @param page   当前页
     * @param status 0：刷新，1：加载更多
     */
    private void getData(int page, final int status, int selectStatus, int type) {

        // Cleared on every call so that the later addAll calls copy only this response's stores
        // into dataList.
        if (addDataList != null)
            addDataList.clear();
        PreferencesUtil preferencesUtil = new PreferencesUtil(this);
        // The current location is saved before the null check, so a null location is also written
        // to preferences.
        preferencesUtil.setLocation(locationInfo);
        // This path returns without calling onRefreshCompleted.
        if (locationInfo == null) {
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.location_fail);
            return;
        }
        String dataUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/businessUser/searchForPhone";
        // searchType comes from the selectOnline field, while status and type come from the
        // arguments; the map string asks for the given page, 15 items per page, sorted ascending
        // by createTime.
        OkHttpUtils.post(dataUrl)
                .tag(getTag())
                .params("searchType", "" + selectOnline)
                .params("longitude", locationInfo.getLongitude())
                .params("latitude", locationInfo.getLatitude())
                .params("status", "" + selectStatus)
                .params("type", "" + type)
                .params("map", "{order:asc,orderBy:\"createTime\",pageNo:" + page + ",pageSize:" + 15 + "}")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                        try {
                            // A 301 or 302 before the final response is taken as an expired login,
                            // so an error dialog is shown and the body is not parsed; a null
                            // response throws here and is handled by the catch below.
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                                return;
                            }
                            GsonBuilder gb = new GsonBuilder();
                            Gson gson = gb.create();
                            StoreInfo tempInfo = gson.fromJson(body, new TypeToken<StoreInfo>() {
                            }.getType());
                            // An unparseable body or a missing store list ends the refresh and
                            // leaves the error title unchanged.
                            if (tempInfo == null || tempInfo.getBusinessUsers() == null) {
                                recyclerView.onRefreshCompleted();
                                return;
                            }
                            if ("success".equals(tempInfo.getResult())) {
                                errorTitle.setVisibility(View.GONE);
                                List<StoreInfo.BusinessUser> tempList = tempInfo.getBusinessUsers();
                                addDataList.addAll(tempList);
                                // The server's total page count becomes the new load-more limit.
                                maxPage = tempInfo.getTotalPage();
                                switch (status) {
                                    case 0:
                                        // Status 0 follows a pull-down that already emptied
                                        // dataList, so this addAll fills the list from scratch.
                                        dataList.addAll(addDataList);
                                        recyclerView.onRefreshCompleted();
                                        storeListAdapter.notifyDataSetChanged();
                                        break;
                                    case 1:
                                        // Example: 15 items shown and 15 new ones notify inserts
                                        // at positions 15 to 29, so only the new rows are bound.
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
                            } else if ("error".equals(tempInfo.getResult())) {
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.web_error);
                                // A failed load-more moves page back one step, so the next
                                // load-more asks for the same page again; the equality check skips
                                // this if a pull-down has since reset page.
                                if (status == 1 && CommentActivity.this.page == page) CommentActivity.this.page--;
                                recyclerView.onRefreshCompleted();
                            } else {
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.other_error);
                                recyclerView.onRefreshCompleted();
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
                        // Uses the same page rollback as the server-error branch; the view updates
                        // that follow are wrapped so a failure in them is only logged.
                        if (status == 1 && CommentActivity.this.page == page) CommentActivity.this.page--;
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

    /**
     * Builds one map per header in the form the drop-down menu reads: the option array, its
     * type_key from types, and a starting position of 0.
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



    @Override
    public void onStop() {
        try {
            // Stops any running refresh and closes an open menu when the screen leaves view; an
            // exception here is ignored so that super.onStop still runs.
            recyclerView.onRefreshCompleted();
            if (dropDownMenu != null && dropDownMenu.isShown()) {
                dropDownMenu.closeMenu();
            }
        } catch (Exception e) {
        }
        super.onStop();
    }
}
