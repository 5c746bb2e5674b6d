/*
 * Shows a list of halls (business users) near a stored location that can be refreshed by pulling
 * down and extended by loading more, and lets the user open a route to one or apply to join it.
 * The factory stores the user id and location as arguments that onCreate reads back. onCreateView
 * binds the views, then init wires the adapter and refresh listener and starts the first
 * pull-down. Both refresh paths call getData, which fills the addDataList buffer from the server
 * reply and appends it to dataList, the list given to the adapter. page and maxPage are shared
 * between the listener and the response callback.
 */
package com.seldato.mykitchen.ui.fragment.hall;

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
import com.seldato.mykitchen.BaseFragment;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.adapter.HallListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.widget.RecyclerViewItemAnimator;
import com.seldato.mykitchen.ui.activity.shopping.RoutePlanActivity;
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

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnBothRefreshListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;

public class AllHallFragment extends BaseFragment {
    @Bind(R.id.error_title)  TextView errorTitle;
    @Bind(R.id.recyclerView)  RefreshRecyclerView recyclerView;

    String userId;
    LocationInfo locationInfo;
    /**
     * Never reassigned, only cleared and appended in place; it is the list handed to the adapter.
     */
    List<StoreInfo.BusinessUser> dataList = new ArrayList<>();
    /**
     * Holds the latest page's items: getData clears it before each request, and a successful reply
     * fills it and copies it into dataList.
     */
    List<StoreInfo.BusinessUser> addDataList = new ArrayList<>();
    HallListAdapter hallListAdapter;

    /**
     * Last page loaded: it starts at 1, is reset to 1 on pull-down and is raised only when a
     * load-more reply succeeds.
     */
    int page = 1;
    /**
     * Limit for load-more: 10 until the first successful reply replaces it with the server's total
     * page count.
     */
    int maxPage = 10;

    /**
     * Both values are stored as Serializable under the keys onCreate reads back, so the keys must
     * match in both places.
     */
    public static AllHallFragment newInstance(String userId, LocationInfo locationInfo) {
        AllHallFragment fragment = new AllHallFragment();
        Bundle args = new Bundle();
        args.putSerializable("user_id", userId);
        args.putSerializable("locationInfo", locationInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, userId and locationInfo stay null, so getData shows the location
        // error and a join click asks the user to log in again.
        if (getArguments() != null) {
            userId = (String) getArguments().getSerializable("user_id");
            locationInfo = (LocationInfo) getArguments().getSerializable("locationInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        // Binding must happen before init, which uses errorTitle and recyclerView straight away.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init(){
        try {
            errorTitle.setVisibility(View.GONE);

            // The adapter receives dataList itself, and later changes to that list are announced
            // through the notify calls.
            hallListAdapter = new HallListAdapter(getActivity(), dataList);
            hallListAdapter.setOnItemClickListener(new HallListAdapter.OnItemClickListener() {
                @Override
                public void onClick(View itemView, int position) {

                }

                @Override
                public void onLongClick(View itemView, int position) {

                }

                @Override
                public void onDirectClick(View itemView, int position) {
                    Intent intent = new Intent(getActivity(), RoutePlanActivity.class);
                    Bundle bundle = new Bundle();
                    // position indexes dataList, so the chosen store item is passed to the route
                    // screen under the key store.
                    bundle.putSerializable("store",dataList.get(position));

                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void onJoinClick(View itemView, int position) {
                    // A null id only shows a toast; joinHall checks the id again with
                    // isStringNull.
                    if (userId == null)
                        showShortToast(R.string.login_again);
                    else
                        joinHall(position);
                }
            });


            RecyclerViewManager.with(hallListAdapter, new LinearLayoutManager(getActivity()))
                    .setMode(RecyclerMode.BOTH)
                    .setOnBothRefreshListener(new OnBothRefreshListener() {
                        @Override
                        public void onPullDown() {
                            // Pull-down restarts from page 1 and empties the list before the
                            // request, so the first page is not appended after old rows; if that
                            // request fails, the list stays empty.
                            page = 1;
                            if (dataList != null && dataList.size() > 0) {
                                dataList.clear();
                                hallListAdapter.notifyDataSetChanged();
                            }
                            getData(page, 0);
                        }

                        @Override
                        public void onLoadMore() {
                            // Asks for the next page without changing page, which is updated only
                            // on success, so a failed load retries the same page. For example,
                            // with page 2 and maxPage 5 it asks for page 3 and page becomes 3 when
                            // the reply arrives; with page 5 the indicator is just stopped.
                            if (page < maxPage) {
                                getData(page + 1, 1);
                            } else {
                                recyclerView.onRefreshCompleted();
                            }
                        }
                    })
                    .into(recyclerView, getActivity());
            recyclerView.setItemAnimator(new RecyclerViewItemAnimator());

            // trigger the first load automatically
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null)
                        recyclerView.autoRefresh(true);
                }
            }, 150);
        }catch (Exception e){
            // A setup failure is only logged, and the steps after the failing one do not run.
            LogUtil.log(getTag(),e);
        }
    }

    /**
     * page is the page number to request, and state chooses how the results are merged: 0
     * (pull-down) appends to the emptied list and redraws it all, and 1 (load-more) appends and
     * announces only the inserted range. The error and success branches all call
     * onRefreshCompleted to stop the indicator.
     */
    private void getData(final int page, final int state){
        if(addDataList != null)
            addDataList.clear();
        // Without a location no request is sent; the error text is shown and the pending refresh
        // is ended.
        if (locationInfo == null){
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.location_fail);
            recyclerView.onRefreshCompleted();
        }else {
            errorTitle.setVisibility(View.GONE);

            String dataUrl = "http://" + BaseActivity.IP +
                    "/masc_kitchen/api/department/searchForPhone";
            OkHttpUtils
                    .post(dataUrl)
                    .tag(getTag())
                    .params("longitude", isStringNull(locationInfo.getLongitude()) ? "" : locationInfo.getLongitude())
                    .params("latitude", isStringNull(locationInfo.getLatitude()) ? "" : locationInfo.getLatitude())
                    .params("map", "{order:\"asc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}")
                    .params("userId", isStringNull(userId) ? "" : userId)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            try {
                                // A 301 or 302 before the final response is treated as an expired
                                // login: an error dialog is shown and the body is not parsed.
                                if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                    LogUtil.log(getTag(), "----重定向-----");
                                    showErrorDialog("登录超时，请重新登录");
                                    recyclerView.onRefreshCompleted();
                                } else {
                                    GsonBuilder gb = new GsonBuilder();
                                    Gson gson = gb.create();
                                    // The body is parsed into StoreInfo; a null result, which Gson
                                    // returns for an empty body, only ends the refresh.
                                    StoreInfo tempInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                                    }.getType());
                                    if (tempInfo != null) {
                                        if ("success".equals(tempInfo.getResult())) {
                                            errorTitle.setVisibility(View.GONE);
                                            List<StoreInfo.BusinessUser> tempList = tempInfo.getbusinessUsers();
                                            if (tempList != null)
                                                addDataList.addAll(tempList);

                                            // Each successful reply replaces maxPage with the
                                            // server's total page count, which bounds later
                                            // load-more calls.
                                            maxPage = tempInfo.getTotalPage();
                                            switch (state) {
                                                case 0:
                                                    dataList.addAll(addDataList);
                                                    recyclerView.onRefreshCompleted();
                                                    hallListAdapter.notifyDataSetChanged();
                                                    break;
                                                case 1:
                                                    // The start index is taken before appending, so the
                                                    // insert notice covers exactly the new rows: with 15
                                                    // rows shown and 15 received, rows 15 to 29 are
                                                    // announced.
                                                    int start_position = dataList.size();
                                                    dataList.addAll(addDataList);
                                                    hallListAdapter.notifyItemRangeInserted(start_position, addDataList.size());
                                                    // The outer page field is raised only here, after a
                                                    // successful load-more; a pull-down already set it
                                                    // to 1.
                                                    AllHallFragment.this.page = page;
                                                    recyclerView.onRefreshCompleted();
                                                    break;
                                                default:break;
                                            }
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
                            }catch (Exception e){
                                LogUtil.log(getTag(), e);
                                // The inner try covers views already nulled after onDestroyView;
                                // in that case only the second exception is logged.
                                try {
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.error);
                                    recyclerView.onRefreshCompleted();
                                } catch (Exception ex) {
                                    LogUtil.log(getTag(), ex);
                                }
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            try {
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.error);
                                recyclerView.onRefreshCompleted();
                            }catch (Exception ex){
                                LogUtil.log(getTag(),"出错了");
                            }
                        }
                    });
        }
    }

    /**
     * position picks the business id from dataList, and the reply body is compared with the
     * literal success instead of being parsed.
     */
    private void joinHall(final int position){
        if(isStringNull(userId)){
            showShortToast("您需要重新登录");
        }else {
            showProgress(getTag());
            String joinHallUrl = "http://" + BaseActivity.IP +
                    "/masc_kitchen/api/department/addForPhone";
            OkHttpUtils
                    .post(joinHallUrl)
                    .tag(getTag())
                    .params("businessId", ""+ dataList.get(position).getId())
                    .params("userId", userId)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            // Progress is stopped first, so it closes before the reply is handled,
                            // even if handling throws.
                            stopProgress();
                            try {
                                if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                    LogUtil.log(getTag(), "----重定向-----");
                                    showErrorDialog("登录超时，请重新登录");
                                } else {
                                    if ("success".equals(s)) {
                                        showSuccessDialog("申请成功，等待工作人员审核");
                                    } else {
                                        showShortToast(R.string.web_error);
                                    }
                                }
                            }catch (Exception e){
                                LogUtil.log(getTag(), e);
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            // The base callback handles the failure first, then an error dialog is
                            // shown with a null message.
                            super.onError(isFromCache, call, response, e);
                            showErrorDialog(null);
                        }
                    });
        }
    }

    @Override
    public void onStop() {
        try {
            // Ends any refresh still running when the fragment stops, so the indicator is not left
            // showing; a failure here is only logged.
            recyclerView.onRefreshCompleted();
        }catch (Exception e){
            LogUtil.log(getTag(),e);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets errorTitle and recyclerView to null, which is why the delayed refresh and
        // the callbacks guard against missing views.
        ButterKnife.unbind(this);
    }
}
