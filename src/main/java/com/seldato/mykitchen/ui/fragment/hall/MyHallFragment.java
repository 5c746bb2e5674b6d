/*
 * Shows a pageable list of stores fetched from the server for the current user and location, and
 * lets the user open a store's ordering screen, plan a route to it, or remove it from their list.
 * newInstance packs the user id and location into arguments that onCreate reads back. onCreateView
 * binds the views and init wires the adapter and the pull-down/load-more listener, then starts a
 * first load. Each refresh or load-more goes through getData, which stages one page in addDataList
 * before merging it into dataList, the list the adapter displays. deleteHall posts a removal and,
 * on success, drops the row from dataList.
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
import com.seldato.mykitchen.support.adapter.HallMineAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.widget.RecyclerViewItemAnimator;
import com.seldato.mykitchen.ui.activity.shopping.RoutePlanActivity;
import com.seldato.mykitchen.ui.activity.shopping.SelectDishesActivity;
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

public class MyHallFragment extends BaseFragment {

    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;
    
    /**
     * Built in init over dataList, so every change to dataList is followed by a notify call on
     * this adapter.
     */
    HallMineAdapter hallMineAdapter;
    /**
     * Rows shown by the adapter; the positions passed to the click callbacks index into this list.
     */
    List<StoreInfo.BusinessUser> dataList = new ArrayList<>();
    /**
     * Scratch list for one server page: cleared at the start of each getData and filled in
     * onResponse before being appended to dataList.
     */
    List<StoreInfo.BusinessUser> addDataList = new ArrayList<>();
    LocationInfo locationInfo;
    String userId;
    int page = 1;//当前页数
    /**
     * Upper bound for onLoadMore; it is replaced by the server's total page count after each
     * successful response, so 10 applies only until the first page arrives.
     */
    int maxPage = 10;//最大页数

    /**
     * Arguments are stored under the same keys that onCreate reads back.
     */
    public static MyHallFragment newInstance(String userId, LocationInfo locationInfo) {
        MyHallFragment fragment = new MyHallFragment();
        Bundle args = new Bundle();
        args.putSerializable("user_id", userId);
        args.putSerializable("locationInfo", locationInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, which getData later reports as a location or
        // login error.
        if (getArguments() != null) {
            userId = (String) getArguments().getSerializable("user_id");
            locationInfo = (LocationInfo) getArguments().getSerializable("locationInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_group, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init(){
        // Any exception while wiring the list is only logged, so a failure leaves an empty screen
        // rather than ending onCreateView.
        try {
            errorTitle.setVisibility(View.GONE);//先隐藏
            hallMineAdapter = new HallMineAdapter(getActivity(), dataList);
            hallMineAdapter.setOnItemClickListener(new HallMineAdapter.OnItemClickListener() {
                @Override
                public void onClick(View itemView, int position) {//点了店铺进入点餐界面
                    Intent intent= new Intent(getActivity(), SelectDishesActivity.class);
                    Bundle bundle = new Bundle();
                    // Sends the row's business user under bus_info to the ordering screen, with
                    // both restaurant flags set.
                    bundle.putSerializable("bus_info", dataList.get(position).getBusUser());
                    bundle.putBoolean("isRestaurant", true);//属于饭店
                    bundle.putBoolean("isShiTang", true);//属于食堂
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void onLongClick(View itemView, int position) {

                }

                @Override
                public void onDirectClick(View itemView, int position) {//路径导航
                    Intent intent = new Intent(getActivity(), RoutePlanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("store", dataList.get(position).getBusUser());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void onDeleteClick(View itemView, int position) {
                    // A null user id cannot be sent to the server, so the user is told to log in
                    // again instead.
                    if (userId == null) {
                        showShortToast(R.string.login_again);
                    } else {
                        deleteHall(position);
                    }
                }
            });
            
            // BOTH mode enables pull-down refresh and load-more on the same list; the manager
            // attaches the adapter and the layout manager to recyclerView.
            RecyclerViewManager.with(hallMineAdapter, new LinearLayoutManager(getActivity()))
                    .setMode(RecyclerMode.BOTH).setOnBothRefreshListener(new OnBothRefreshListener() {
                @Override
                public void onPullDown() {
                    // A pull-down restarts from page 1; clearing dataList first means the state 0
                    // branch in getData rebuilds the list instead of appending duplicates.
                    page = 1;
                    if (dataList != null && dataList.size() > 0) {
                        dataList.clear();
                        hallMineAdapter.notifyDataSetChanged();
                    }
                    getData(page, 0);
                }

                @Override
                public void onLoadMore() {
                    // Example: with maxPage 3 and page 2, page becomes 3 and is fetched; at page 3
                    // the indicator is just stopped because no further page is requested.
                    if (page < maxPage) {
                        ++page;
                        getData(page, 1);
                    } else {
                        recyclerView.onRefreshCompleted();
                    }
                }
            }).into(recyclerView, getActivity());
            recyclerView.setItemAnimator(new RecyclerViewItemAnimator());
            // The first load is deferred by 150 ms, until after onCreateView has returned the
            // view.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // onDestroyView nulls recyclerView through ButterKnife.unbind, so the runnable
                    // may fire after the view is gone.
                    if (recyclerView != null)
                        recyclerView.autoRefresh(true);
                }
            },150);
        }catch (Exception e){
            LogUtil.log(getTag(), e);
        }
    }

    /**
     * Fetches the given page and merges it into dataList: state 0 means the list was just cleared
     * by a pull-down, state 1 means append for load-more. With state 0 or 1, each outcome of a
     * request calls onRefreshCompleted so the refresh or load-more indicator stops.
     */
    private void getData(final int page, final int state) {
        // Cleared here so rows from an earlier page are never merged a second time when the buffer
        // is reused.
        if (addDataList != null) {
            addDataList.clear();
        }
        if (locationInfo == null) {
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.location_fail);
            recyclerView.onRefreshCompleted();
        } else {
            errorTitle.setVisibility(View.GONE);
            String url = null;
            if (userId == null) {
                recyclerView.onRefreshCompleted();
                showShortToast(R.string.login_again);
            } else {
                url = "http://" + BaseActivity.IP + "/masc_kitchen/api/department/findForPhone";
                PostRequest postRequest = OkHttpUtils.post(url);
                // longitude and latitude are sent as empty strings when isStringNull is true for
                // them; map carries paging as a JSON-like string, e.g. page 2 sends pageNo:2 with
                // pageSize:15, sorted by createTime ascending.
                postRequest.tag(getTag()).params("longitude", isStringNull(locationInfo.getLongitude()) ? "" : locationInfo.getLongitude()).params("latitude", isStringNull(locationInfo.getLatitude()) ? "" : locationInfo.getLatitude()).params("map", "{order:\"asc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}").params("userId", userId).execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            // A 301 or 302 before the final response is treated as an expired
                            // login, so the body is not parsed.
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                                recyclerView.onRefreshCompleted();
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                StoreInfo tempInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                                }.getType());
                                // A body without a businessUsers list only stops the indicator and
                                // leaves the error label unchanged.
                                if (tempInfo != null && tempInfo.getbusinessUsers() != null) {
                                    if (("success").equals(tempInfo.getResult())) {
                                        errorTitle.setVisibility(View.GONE);
                                        List<StoreInfo.BusinessUser> tempList = tempInfo.getbusinessUsers();
                                        addDataList.addAll(tempList);
                                        // This assignment is what bounds onLoadMore; e.g. a
                                        // totalPage of 4 allows load-more up to page 4.
                                        maxPage = tempInfo.getTotalPage();
                                        switch (state) {
                                            // After a pull-down dataList is empty, so the whole
                                            // set is redrawn at once.
                                            case 0:
                                                dataList.addAll(addDataList);
                                                recyclerView.onRefreshCompleted();
                                                hallMineAdapter.notifyDataSetChanged();
                                                break;
                                            case 1:
                                                // Inserted rows are announced one by one: with 15
                                                // rows shown and 15 new ones, positions 15 through
                                                // 29 are notified.
                                                int start_position = dataList.size();
                                                dataList.addAll(addDataList);
                                                for (int i = start_position; i < addDataList.size() + start_position; i++) {
                                                    hallMineAdapter.notifyItemInserted(i);
                                                }
                                                recyclerView.onRefreshCompleted();
                                                break;
                                            default:
                                                break;
                                        }
                                        stopProgress();
                                        LogUtil.log(getTag(), "页数：" + maxPage);
                                    } else if (("error").equals(tempInfo.getResult())) {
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
                            // Failures while parsing or updating views are logged and reported
                            // with the generic error label; the nested try keeps a second failure,
                            // e.g. views already unbound, from escaping the callback.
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
                        } catch (Exception ex) {
                            LogUtil.log(getTag(), "出错了");
                        }
                    }
                });
            }
        }
    }

    /**
     * Asks the server to remove the store at position from the user's list, identified by its
     * business user id, and removes the row locally only when the response body is exactly
     * success.
     */
    private void deleteHall(final int position){
        // Checked again here with isStringNull, in addition to the null check made before this
        // call.
        if (isStringNull(userId)) {
            showShortToast("您需要重新登录");
        } else {
            // The progress shown here is closed as the first step of onResponse, before any other
            // handling.
            showProgress(getTag());
            String joinHallUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/department/deleteForPhone";
            PostRequest quitPostRequest = OkHttpUtils.post(joinHallUrl);
            quitPostRequest.tag(getTag()).params("businessId", "" + dataList.get(position).getBusUser().getId()).params("userId", userId).execute(new StringCallback() {
                @Override
                public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                    stopProgress();
                    try {
                        if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                            LogUtil.log(getTag(), "----重定向-----");
                            showErrorDialog("登录超时，请重新登录");
                        } else {
                            // The body is compared as plain text, not parsed as JSON the way the
                            // list response is.
                            if (("success").equals(s)) {
                                dataList.remove(position);
                                hallMineAdapter.notifyItemRemoved(position);
                                // Rows from position onward are marked changed so they are rebound
                                // after shifting up one place; e.g. removing row 2 of 10 moves the
                                // old row 3 into position 2.
                                hallMineAdapter.notifyItemRangeChanged(position, dataList.size());
                            } else {
                                showShortToast(R.string.web_error);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.log(getTag(), e);
                    }
                }

                @Override
                public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                    // The base callback runs first, then an error dialog with no custom message is
                    // shown.
                    super.onError(isFromCache, call, response, e);
                    showErrorDialog(null);
                }
            });
        }
    }

    @Override
    public void onStop() {
        try{
            // Stops any running refresh indicator when the fragment leaves the screen; a failure
            // here is only logged.
            recyclerView.onRefreshCompleted();
        } catch (Exception e){
            LogUtil.log(getTag(), e);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call errorTitle and recyclerView are null; the delayed runnable in init
        // checks for that.
        ButterKnife.unbind(this);
    }

}
