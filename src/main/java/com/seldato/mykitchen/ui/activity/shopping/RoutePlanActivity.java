/*
 * Plans a driving route from the stored current location to a store passed in the intent under
 * "store". It searches by place name, lets the user pick one of the returned routes in a dialog,
 * and lists that route's steps. The step list is one shared List that the RecyclerView adapter
 * reads, so a pick updates it in place and notifies the adapter. The search object is released in
 * onDestroy.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.adapter.RouteLineAdapter;
import com.seldato.mykitchen.support.adapter.RouteLineListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.ShowRouteLineDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 到商家的路线：从当前位置出发，选择路线方案后显示其步骤
 */
public class RoutePlanActivity extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The store being navigated to. Without it onCreate finishes the screen.
     */
    StoreInfo.BusinessUser busInfo;
    /**
     * Owned here and handed to the adapter in init. It must keep the same List instance so the
     * adapter sees later changes.
     */
    List<String> steps = new ArrayList<>();
    RouteLineListAdapter routeLineListAdapter;
    /**
     * Stays null when init returns early because there is no location, which is why onDestroy
     * checks it.
     */
    RoutePlanSearch routePlanSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_plan);
        ButterKnife.bind(this);
        // Missing extras make getExtras() return null and throw here. The catch turns that into
        // the same toast and finish as a null store.
        try {
            Intent intent = getIntent();
            busInfo = (StoreInfo.BusinessUser) intent.getExtras().getSerializable("store");
            if (busInfo == null) {
                showShortToast(R.string.info_transmission_fail);
                finish();
            } else {
                init();
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
            showShortToast(R.string.info_transmission_fail);
            finish();
        }
    }

    /**
     * 初始化，搜索从当前位置到商家的路线
     */
    private void init() {
        routeLineListAdapter = new RouteLineListAdapter(this, steps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(routeLineListAdapter);
        LocationInfo locationInfo = new PreferencesUtil(this).getCurLoacation();
        // Without a stored address there is no start point, so no search object is created and no
        // progress is shown.
        if (isStringNull(locationInfo.getAddress())) {
            showShortToast("定位失败，无法规划路线");
            return;
        }
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // Stops the progress started before the search, whether or not routes were found.
                stopProgress();
                // A null result or a route list rejected by isStringNull counts as no route, and
                // only a failure dialog is shown.
                if (result == null || isStringNull(result.getRouteLines())) {
                    showFaildDialog("未找到路线");
                } else {
                    showRouteLine(result.getRouteLines());
                }
            }
        });
        // Shown before drivingSearch so it covers the whole wait until the result callback.
        showProgress(getTag());
        routePlanSearch.drivingSearch(new DrivingRoutePlanOption()
                .from(PlanNode.withPlaceName(locationInfo.getAddress()))
                .to(PlanNode.withPlaceName(isStringNull(busInfo.getAddress()) ? busInfo.getName() : busInfo.getAddress())));
    }

    /**
     * 选择路线方案
     */
    private void showRouteLine(final List<DrivingRouteLine> routeLines) {
        ShowRouteLineDialog dialog = new ShowRouteLineDialog(this, routeLines, RouteLineAdapter.Type.DRIVING_ROUTE);
        dialog.setOnClickListener(new ShowRouteLineDialog.OnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // Cleared and refilled rather than replaced, so the adapter still holds the list
                // it was built with.
                steps.clear();
                steps.addAll(routeLines.get(position).getAllStep());
                // Needed because the list was changed directly; without it the RecyclerView keeps
                // showing the old steps.
                routeLineListAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.back_btn)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null when init never created a search, for example on a failed location or a failed
        // intent.
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        super.onDestroy();
    }
}
