/*
 * Shows the user's orders as a paged list that can be pulled down to refresh and scrolled to load
 * more. Each row can open its order, comment on it, pay for it, delete it, or open its store's
 * dish selection. The user id arrives in the arguments bundle; without it, only a log-in-again
 * message appears. Refreshes and load-more requests go through getData, which posts to the order
 * endpoint and adds each page to dataList, the list the adapter shows and every row action indexes
 * by position. Screens launched for a result trigger a reload when they return.
 */
package com.seldato.mykitchen.ui.fragment.myorder;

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

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.BaseFragment;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.DishesInfo;
import com.seldato.mykitchen.model.bean.OrderInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.model.bean.Temp;
import com.seldato.mykitchen.support.adapter.MyTangShiOrderListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.widget.RecyclerViewItemAnimator;
import com.seldato.mykitchen.ui.activity.myorder.LookTangshiOrderActivity;
import com.seldato.mykitchen.ui.activity.shopping.CommentOrderActivity;
import com.seldato.mykitchen.ui.activity.shopping.PayOrderActivity;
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

/**
 * 我的堂食订单
 */
public class MyTangShiOrderFragment extends BaseFragment {
    /**
     * These views are injected by the generated binder during onCreateView and set back to null in
     * onDestroyView, so they are only usable while the view exists.
     */
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;

    /**
     * Null when the fragment was created without arguments; init then skips building the list.
     */
    String userId;
    MyTangShiOrderListAdapter myTangShiOrderListAdapter;
    /**
     * The backing list the adapter was built with; it is cleared and appended in place rather than
     * replaced, so the adapter keeps seeing the same instance.
     */
    List<OrderInfo.Order> dataList = new ArrayList<>();
    /**
     * Holds only the most recent page from the server; it is emptied at the start of each getData
     * call and then copied into dataList.
     */
    List<OrderInfo.Order> addDataList = new ArrayList<>();
    /**
     * One-based number of the last page requested.
     */
    int page = 1;
    /**
     * Upper bound for load-more; it starts at 10 and is overwritten with the server's total page
     * count after each successful page.
     */
    int maxPage = 10;


    /**
     * Stores the id under "user_id" in the arguments bundle, where onCreate reads it back.
     */
    public static MyTangShiOrderFragment newInstance(String userId) {
        MyTangShiOrderFragment fragment = new MyTangShiOrderFragment();
        Bundle args = new Bundle();
        args.putSerializable("user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built without newInstance, which leaves
        // userId null.
        if (getArguments() != null) {
            userId = (String) getArguments().getSerializable("user_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding has to come before init, because init uses the injected views.
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }


    private void init() {
        // With no user id, the adapter and refresh listener are never created, so the list stays
        // empty.
        if (userId == null) {
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.login_again);
        } else {
            try {
                errorTitle.setVisibility(View.GONE);
                // The adapter receives dataList itself, so later additions and removals appear
                // once the adapter is notified.
                myTangShiOrderListAdapter = new MyTangShiOrderListAdapter(getActivity(), dataList);
                myTangShiOrderListAdapter.setOnItemClickListener(new MyTangShiOrderListAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View itemView, int position) {
                        // Passes the tapped order to the detail screen as a serializable extra.
                        Intent intent = new Intent(getActivity(), LookTangshiOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", dataList.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void onComment(View itemView, int position) {
                        Intent intent = new Intent(getActivity(), CommentOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", dataList.get(position));
                        intent.putExtras(bundle);
                        // The request code is not checked on return, because onActivityResult
                        // reloads for any code.
                        startActivityForResult(intent, 132);
                    }

                    @Override
                    public void onPay(View itemView, int position) {
                        // Rebuilds the dish selection from the order's menu lines and sets each
                        // menu's selectNumber to its ordered count. The menus are the objects held
                        // inside the order, so the counts are written onto dataList's items.
                        // Example: lines with counts 2 and 1 give two menus with selectNumber 2
                        // and 1.
                        List<DishesInfo.Menus> select = new ArrayList<>();
                        for (int i = 0; i < dataList.get(position).getOrderMenus().size(); i++) {
                            DishesInfo.Menus menus = dataList.get(position).getOrderMenus().get(i).getMenu();
                            menus.setSelectNumber(dataList.get(position).getOrderMenus().get(i).getCount());
                            select.add(menus);
                        }
                        StoreInfo storeInfo = new StoreInfo();
                        // BusinessUser is an inner class, so it is created through a StoreInfo
                        // instance.
                        StoreInfo.BusinessUser busInfo = storeInfo.new BusinessUser();
                        busInfo.setName(dataList.get(position).getBusName());
                        busInfo.setBusinessInfoAddress(dataList.get(position).getBusIcon());

                        Temp temp = new Temp();
                        temp.setDishes(select);
                        temp.setBusInfo(busInfo);
                        Intent intent = new Intent(getActivity(), PayOrderActivity.class);
                        intent.putExtra("select", temp);
                        intent.putExtra("type", 3);
                        intent.putExtra("isPay", true);
                        // The numeric order id is turned into a string by concatenating it with an
                        // empty string.
                        intent.putExtra("orderId", "" + dataList.get(position).getId());
                        startActivityForResult(intent, 134);
                    }

                    @Override
                    public void onOut(View itemView, int position) {

                    }

                    @Override
                    public void onStore(View itemView, int position) {
                        // Looks up the order's store, then opens dish selection without passing
                        // the order.
                        getStoreInfo("" + dataList.get(position).getBusId(), false,position);
                    }

                    @Override
                    public void onAgain(View itemView, int position) {
                        // Same store lookup, but the order is also passed to the dish selection
                        // screen.
                        getStoreInfo("" + dataList.get(position).getBusId(), true,position);
                    }

                    @Override
                    public void onDelet(View itemView, final int position) {
                        AlertView alterDialog = new AlertView(getResources().getString(R.string.action), "您想要删除该订单吗？", getResources().getString(R.string.cancel), new String[]{getResources().getString(R.string.confirm)},
                                null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int p) {
                                // Deletion runs only for a non-negative item position, which here
                                // is the confirm button given in the others array.
                                if (p > -1) {
                                    delet(position);
                                }
                            }
                        });
                        // The confirmation dialog cannot be dismissed, so the user must pick one
                        // of its buttons.
                        alterDialog.setCancelable(false);
                        alterDialog.show();
                    }
                });

                // BOTH mode turns on both pull-down refresh and load-more for the same list.
                RecyclerViewManager.with(myTangShiOrderListAdapter, new LinearLayoutManager(getActivity()))
                        .setMode(RecyclerMode.BOTH)
                        .setOnBothRefreshListener(new OnBothRefreshListener() {
                            @Override
                            public void onPullDown() {
                                // Pull-down restarts from page 1 and empties the list first, so
                                // the page appended with state 0 replaces the earlier content
                                // instead of duplicating it.
                                page = 1;
                                if (dataList != null && dataList.size() > 0) {
                                    dataList.clear();
                                    myTangShiOrderListAdapter.notifyDataSetChanged();
                                }
                                getData(page, 0);
                            }

                            @Override
                            public void onLoadMore() {
                                // Example: with maxPage 3 and page 3, no request is made and the
                                // load-more indicator just closes; with page 2, page becomes 3 and
                                // that page is appended.
                                if (page < maxPage) {
                                    ++page;
                                    getData(page, 1);
                                } else {
                                    recyclerView.onRefreshCompleted();
                                }
                            }
                        })
                        .into(recyclerView, getActivity());
                recyclerView.setItemAnimator(new RecyclerViewItemAnimator());
                // Starts the list's refresh 150 ms after setup, so orders are requested without a
                // manual pull.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.autoRefresh(true);
                    }
                }, 150);
            } catch (Exception e) {
                // Any failure while building the list is only logged.
                LogUtil.log(getTag(), e);
            }
        }
    }

    /**
     * State 0 appends the page and redraws the whole list; state 1 appends it and notifies only
     * the inserted rows. For these two states, every outcome except a redirect ends the refresh
     * indicator. A redirect shows the login-timeout dialog instead, and exceptions inside the
     * callback are only logged.
     */
    private void getData(int page, final int state) {
        if ((addDataList != null) && (addDataList.size() > 0)) {
            addDataList.clear();
        }
        // BaseActivity.IP supplies the server host for the request.
        String dataUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/order/findForPhone";
        // The map parameter is a JSON-style string asking for 15 orders per page, newest first by
        // createTime; for page 2 it contains pageNo:2.
        PostRequest postRequest = OkHttpUtils.post(dataUrl).tag(getTag())
                .params("userId", userId)
                .params("type", "3")
                .params("status", "0")
                .params("map", "{order:\"desc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    // A prior response with code 301 or 302 means the request was redirected,
                    // which is treated as an expired login. No prior response, or one with any
                    // other code, is handled as data.
                    if ((response.priorResponse() == null) || (response.priorResponse().code() != 302 && response.priorResponse().code() != 301)) {
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        OrderInfo teamInfo;
                        // Malformed JSON is reported as a web error and ends the refresh without
                        // touching the list.
                        try {
                            teamInfo = gson.fromJson(s, new TypeToken<OrderInfo>() {
                            }.getType());
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.web_error);
                            recyclerView.onRefreshCompleted();
                            return;
                        }
                        // A null body or a missing order list ends the refresh with a web error
                        // and leaves dataList unchanged.
                        if (teamInfo != null && teamInfo.getOrderList() != null) {
                            if ("success".equals(teamInfo.getResult())) {
                                errorTitle.setVisibility(View.GONE);
                                // 添加页面数据
                                addDataList.addAll(teamInfo.getOrderList());
                                // 获取一共多少页
                                maxPage = teamInfo.getTotalPage();

                                switch (state) {
                                    case 0:
                                        dataList.addAll(addDataList);
                                        recyclerView.onRefreshCompleted();
                                        myTangShiOrderListAdapter.notifyDataSetChanged();
                                        break;
                                    case 1:
                                        // Example: with 15 rows shown and 15 new ones,
                                        // start_position is 15 and rows 15 to 29 are announced as
                                        // inserted.
                                        int start_position = dataList.size();
                                        dataList.addAll(addDataList);
                                        // 这里不用整个更新，只通知新增的条目
                                        for (int i = start_position; i < addDataList.size() + start_position; i++) {
                                            myTangShiOrderListAdapter.notifyItemInserted(i);
                                        }
                                        recyclerView.onRefreshCompleted();
                                        break;
                                    default:
                                        break;
                                }
                                stopProgress();
                                LogUtil.log(getTag(), "页数：" + maxPage);
                            } else if ("error".equals(teamInfo.getResult())) {
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.web_error);
                                // The error message is shown above whatever rows dataList already
                                // holds.
                                myTangShiOrderListAdapter.notifyDataSetChanged();
                                recyclerView.onRefreshCompleted();
                            } else {
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.other_error);
                                myTangShiOrderListAdapter.notifyDataSetChanged();
                                recyclerView.onRefreshCompleted();
                            }
                        } else {
                            recyclerView.onRefreshCompleted();
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.web_error);
                        }
                    } else {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    }
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                try {
                    // A network failure shows the generic error and closes the refresh indicator;
                    // any exception raised while updating the views is only logged.
                    errorTitle.setVisibility(View.VISIBLE);
                    errorTitle.setText(R.string.error);
                    myTangShiOrderListAdapter.notifyDataSetChanged();
                    recyclerView.onRefreshCompleted();
                } catch (Exception e1) {
                    LogUtil.log(getTag(), "出错了");
                }
            }
        });
    }

    /**
     * Deletes the order at the given row on the server and, if the body is "success", removes that
     * row locally. The position is captured when the dialog is confirmed, so it indexes dataList
     * as it was at that moment.
     */
    private void delet(final int position) {
        showProgress(getTag());
        String invalidUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/order/deleteForPhone";
        OkHttpUtils.post(invalidUrl).tag(getTag())
                .params("orderId", "" + dataList.get(position).getId())
                .params("type", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        try {
                            if ((response.priorResponse() == null) || (response.priorResponse().code() != 302 && response.priorResponse().code() != 301)) {
                                // The response is compared as plain text, and "success", "error"
                                // and "notDelete" each get their own toast.
                                if ("success".equals(s)) {
                                    showShortToast("删除成功");
                                    // Example: removing position 3 from 10 rows leaves 9.
                                    // notifyItemRemoved(3) animates the removal, and
                                    // notifyItemRangeChanged(3, 9) rebinds the following rows so
                                    // they pick up their new positions.
                                    dataList.remove(position);
                                    myTangShiOrderListAdapter.notifyItemRemoved(position);
                                    myTangShiOrderListAdapter.notifyItemRangeChanged(position, dataList.size());
                                } else if ("error".equals(s)) {
                                    showShortToast(R.string.web_error);
                                } else if ("notDelete".equals(s)) {
                                    showShortToast("该订单不能删除");
                                } else {
                                    showShortToast(R.string.other_error);
                                }
                            } else {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                            showShortToast(R.string.other_error);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // The library's default error handling runs before the toast.
                        super.onError(isFromCache, call, response, e);
                        try {
                            showShortToast(R.string.error);
                        } catch (Exception ee) {
                            LogUtil.log(getTag(), ee);
                        }
                    }
                });
    }

    /**
     * Fetches the store with the given business id and, on success, opens dish selection for it
     * with request code 145. isAgain decides whether the order at position is passed as well. A
     * null parse result or a non-success result shows the web error dialog, and a request error
     * shows the error dialog.
     */
    private void getStoreInfo(String busId, final boolean isAgain,final int position) {
        showProgress(getTag());
        // 商家详情
        String storeInfoUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/businessUser/oneForPhone";
        OkHttpUtils.post(storeInfoUrl).tag(getTag())
                .params("businessId", busId)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        try {
                            if ((response.priorResponse() == null) || (response.priorResponse().code() != 302 && response.priorResponse().code() != 301)) {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                StoreInfo businessInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                                }.getType());
                                if (businessInfo == null) {
                                    LogUtil.log(getTag(), "dishesInfo null");
                                    showWebErrorDialog(null);
                                } else {
                                    if ("success".equals(businessInfo.getResult())) {
                                        // The progress indicator is closed only on this success
                                        // path.
                                        stopProgress();
                                        StoreInfo.BusinessUser tempBusInfo = businessInfo.getBusinesssUser();
                                        if(isAgain){
                                            Intent intent = new Intent(getActivity(), SelectDishesActivity.class);
                                            Bundle bundle = new Bundle();
                                            // 商家信息
                                            bundle.putSerializable("bus_info", tempBusInfo);
                                            // Both branches set isRestaurant to true; they differ
                                            // only in whether the order is added.
                                            bundle.putBoolean("isRestaurant", true);
                                            // 订单信息
                                            bundle.putSerializable("order", dataList.get(position));
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 145);
                                        }else{
                                            Intent intent = new Intent(getActivity(), SelectDishesActivity.class);
                                            Bundle bundle = new Bundle();
                                            // 商家信息
                                            bundle.putSerializable("bus_info", tempBusInfo);
                                            bundle.putBoolean("isRestaurant", true);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 145);
                                        }
                                    } else {
                                        showWebErrorDialog(null);
                                    }
                                }
                            } else {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        showErrorDialog(null);
                    }
                });
    }

    /**
     * Posts a status change to "10" for the order at position, along with the user id, and ignores
     * the response body.
     */
    private void outOrder(final int position) {
        String invalidUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/order/updateOrderStatusForPhone";
        OkHttpUtils.post(invalidUrl).tag(getTag())
                .params("orderId", "" + dataList.get(position).getId())
                .params("userId", "" + userId)
                .params("status", "10")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {

                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity, whatever its request or result code, schedules the same delayed
        // automatic refresh used at startup.
        super.onActivityResult(requestCode, resultCode, data);
        try {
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

    @Override
    public void onStop() {
        try {
            // Ends any running refresh animation before the fragment stops; errors raised here are
            // only logged.
            recyclerView.onRefreshCompleted();
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets errorTitle and recyclerView back to null through the generated binder.
        ButterKnife.unbind(this);
    }
}
