/*
 * Shows a paged list of stores near a location passed in the launching Intent, ordered by a status
 * picked from a one-column drop-down menu. onCreate binds the views and calls init, which builds
 * the menu around an inflated RefreshRecyclerView, attaches the adapter and schedules an automatic
 * refresh. Pull-down and load-more both go through getData, which posts location, status and page
 * to the server and merges the parsed StoreInfo into dataList, the list the adapter renders.
 * loadSeq, page and maxPage are shared by the callbacks, so only the latest response updates the
 * list and paging stops at the server's page count.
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

public class TourActivity extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.error_title)
    TextView errorTitle;


    @Bind(R.id.drop_down_menu)
    DropDownMenu dropDownMenu;

    RefreshRecyclerView recyclerView;
    StoreListAdapter storeListAdapter;
    LocationInfo locationInfo;
    /**
     * Backing list of the adapter. It is cleared on pull-down and appended to by getData
     * responses, and item clicks index into it by adapter position.
     */
    List<StoreInfo.BusinessUser> dataList = new ArrayList<>();
    /**
     * Holds the stores of one response. getData clears it before each request, and a successful
     * response copies it into dataList.
     */
    List<StoreInfo.BusinessUser> addDataList = new ArrayList<>();

    List<StoreInfo.BusinessTypes> storeTypeList = new ArrayList<>();


    /**
     * One entry per menu column. initViewData builds one column per entry, so headers, types and
     * the switch there must grow together.
     */
    String[] headers = {"选择条件"};

    String[] storeStatus = {"距离最近", "热度最高", "好评最多"};
    /**
     * types[i] is read for header i, so a header without a matching entry here throws
     * ArrayIndexOutOfBoundsException in initViewData.
     */
    int[] types = {1};


    /**
     * page is the last requested page, starting at 1. maxPage caps load-more and is replaced by
     * the server's total page count after each successful response.
     */
    int page = 1;
    int maxPage = 10;
    /**
     * Status sent with every request. The menu maps item index 0..2 to 1..3.
     */
    int selectStatus = 1;
    /**
     * Increased for every list request; only the response of the latest request is applied.
     */
    int loadSeq = 0;


    /**
     * If the Intent has no extras, getExtras returns null and the exception is logged, so init
     * never runs and the list stays empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant);
        ButterKnife.bind(this);
        titleTv.setText(R.string.tour);
        try {
            Intent intent = getIntent();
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
     * recyclerView must be taken from the inflated layout before setDropDownMenu receives that
     * layout as content and before the adapter is attached to it.
     */
    private void init() {
        View view = LayoutInflater.from(this).inflate(R.layout.recyclerview, null, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), initViewData(), view);
        dropDownMenu.addMenuSelectListener(new DropDownMenu.OnDefultMenuSelectListener() {
            @Override
            public void onSelectDefaultMenu(int pos, int itempos, String clickstr) {
                // Any refresh in progress is ended before the delayed autoRefresh starts a new one
                // with the new status.
                recyclerView.onRefreshCompleted();
                LogUtil.log(getTag(), pos + "         " + itempos);
                if (pos == 0) {
                    // Only column 0 exists. For example, item index 1 becomes status 2.
                    selectStatus = itempos + 1;
                }
                // Reloading is left to the refresh view after a 150 ms delay rather than calling
                // getData directly.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.autoRefresh(true);
                    }
                }, 150);
            }
        });
        //初始化适配器
        storeListAdapter = new StoreListAdapter(this, dataList);
        // BOTH mode enables pull-down and load-more. into() attaches the adapter and a linear
        // layout manager to recyclerView.
        RecyclerViewManager.with(storeListAdapter, new LinearLayoutManager(this))
                .setMode(RecyclerMode.BOTH)

                .setOnBothRefreshListener(new OnBothRefreshListener() {
                    @Override
                    public void onPullDown() {
                        // Resets to page 1 and empties the list first, so the state 0 response
                        // appends onto an empty list.
                        page = 1;
                        if (dataList != null && dataList.size() > 0) {
                            dataList.clear();
                            storeListAdapter.notifyDataSetChanged();
                        }
                        getData(page, 0, selectStatus);
                    }

                    @Override
                    public void onLoadMore() {
                        // With maxPage 3 and page 3, no request is made and the indicator is
                        // simply completed. Otherwise page is advanced before the request, and
                        // failures roll it back.
                        if (page < maxPage) {
                            page++;
                            getData(page, 1, selectStatus);
                        } else {
                            recyclerView.onRefreshCompleted();
                        }
                    }
                }).into(recyclerView, this);
        storeListAdapter.setOnItemClickListener(new StoreListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                Intent intent = new Intent(getApplication(), SelectDishesActivity.class);
                Bundle bundle = new Bundle();
                // position comes from the adapter, which renders dataList, so the store at that
                // position is passed on as a Serializable extra.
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

        //载入数据
        try {
            // The initial load is started the same way as after a menu selection.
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
     * state 0 is a pull-down that fills an emptied list, and state 1 is a load-more that appends.
     * The parameters page and selectStatus shadow the fields, so rolling back the page needs
     * TourActivity.this.page.
     */
    private void getData(int page, final int state, final int selectStatus) {
        if (addDataList != null)
            addDataList.clear();
        // Tags this request. A later getData call raises loadSeq, so callbacks of earlier requests
        // see seq != loadSeq and are dropped.
        final int seq = ++loadSeq;
        // Without a location no request is sent, but loadSeq has still been raised, so any pending
        // response is ignored.
        if (locationInfo == null) {
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.location_fail);
            recyclerView.onRefreshCompleted();
        } else {
            // The map parameter carries the page number and a page size of 15 as JSON-like text.
            // With page 2, pageNo:2 asks for the second set of 15 stores.
            String dataUrl = "http://" + IP + "/masc_kitchen/api/businessUser/searchForPhone";
            OkHttpUtils.post(dataUrl)
                    .tag(getTag())
                    .params("longitude", locationInfo.getLongitude())
                    .params("latitude", locationInfo.getLatitude())
                    .params("status", selectStatus + "")
                    .params("type", "3")
                    .params("map", "{order:\"asc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}")
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            // A newer request has started, so this response must not touch
                            // dataList, page or the indicator.
                            if (seq != loadSeq) {
                                return;
                            }
                            try {
                                // A 301 or 302 before the final response is treated as an expired
                                // login, and the list is left as it is.
                                if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                    LogUtil.log(getTag(), "----重定向-----");
                                    showErrorDialog("登录超时，请重新登录");
                                    recyclerView.onRefreshCompleted();
                                } else {

                                    GsonBuilder gb = new GsonBuilder();
                                    Gson gson = gb.create();
                                    StoreInfo tempInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                                    }.getType());
                                    // A null body or missing businessUsers only stops the refresh
                                    // indicator and leaves the list unchanged.
                                    if (tempInfo != null && tempInfo.getBusinessUsers() != null) {
                                        //服务器返回的数据是否成功
                                        if ("success".equals(tempInfo.getResult())) {
                                            errorTitle.setVisibility(View.GONE);

                                            List<StoreInfo.BusinessUser> tempList = tempInfo.getBusinessUsers();
                                            addDataList.addAll(tempList);
                                            //设置页数
                                            maxPage = tempInfo.getTotalPage();

                                            // A pull-down refreshes the whole list, while a
                                            // load-more announces only the new rows.
                                            switch (state) {

                                                case 0:
                                                    dataList.addAll(addDataList);
                                                    recyclerView.onRefreshCompleted();
                                                    storeListAdapter.notifyDataSetChanged();
                                                    break;
                                                case 1:
                                                    // For example, with 15 rows shown and 15 new ones,
                                                    // rows 15 to 29 are reported inserted, one
                                                    // notifyItemInserted call each.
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
                                            // A failed load-more rolls page back, so the next
                                            // load-more asks for the same page again.
                                            if (state == 1) {
                                                TourActivity.this.page--;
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
                                LogUtil.log(getTag(), e);
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.other_error);
                                recyclerView.onRefreshCompleted();
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            // The page is rolled back only for the current request, so a stale
                            // failure cannot change page after a newer pull-down has reset it.
                            if (state == 1 && seq == loadSeq) {
                                TourActivity.this.page--;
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
     * Builds the column descriptions passed to DropDownMenu. For each header it adds its type from
     * types, and for column 0 it adds the storeStatus items and type_position 0.
     */
    private List<HashMap<String, Object>> initViewData() {
        List<HashMap<String, Object>> viewDatas = new ArrayList<>();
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

    /**
     * Ends any refresh and closes an open menu before stopping. Exceptions are swallowed,
     * including the one raised when recyclerView is still null because init never ran, and
     * super.onStop always runs afterwards.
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
