/*
 * Shows the user's group orders in a pull-to-refresh list, and lets each row open, pay, comment
 * on, refund or delete its order. getData loads each page into addDataList and appends it to
 * dataList, which is the list the adapter renders; page and maxPage decide whether load-more asks
 * for another page. The adapter's row callbacks index into dataList by position, then start other
 * activities or send one-off POST requests, and update single rows when they succeed. Any activity
 * result triggers a fresh auto-refresh. No list setup happens until newInstance has supplied a
 * non-null user id.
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
import com.seldato.mykitchen.model.bean.GroupInfo;
import com.seldato.mykitchen.model.bean.OrderInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.model.config.OrderStatus;
import com.seldato.mykitchen.support.adapter.MyGroupOrderListAdapter;
import com.seldato.mykitchen.support.utils.CommonUtil;
import com.seldato.mykitchen.support.utils.DateUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.widget.InvalidDialog;
import com.seldato.mykitchen.support.widget.RecyclerViewItemAnimator;
import com.seldato.mykitchen.ui.activity.myorder.LookGroupOrderActivity;
import com.seldato.mykitchen.ui.activity.myorder.ShowTwoCodeActivity;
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

/**我的团单列表显示
 */

public class MyGroupOrderFragment extends BaseFragment {

    /**
     * Shows the login, parse and network error messages over the list, and is hidden again
     * whenever a page loads successfully.
     */
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;

    /**
     * Rows shown by the adapter. The same list object is handed to the adapter in init, so every
     * add, clear or remove here must be followed by a matching notify call.
     */
    List<OrderInfo.Order> dataList = new ArrayList<>();
    /**
     * Holds only the page from the latest response. It is cleared at the start of each getData
     * call, so its size gives the number of rows inserted on load-more.
     */
    List<OrderInfo.Order> addDataList = new ArrayList<>();
    MyGroupOrderListAdapter myGroupOrderListAdapter;
    /**
     * Last requested page, counting from 1. Pull-down resets it and each load-more raises it by
     * one.
     */
    int page = 1;
    String userId;

    public MyGroupOrderFragment() {
    }

    /**
     * Stores the user id in the arguments so that it survives re-creation of the fragment;
     * onCreate reads it back under the same key.
     */
    public static MyGroupOrderFragment newInstance(String userId) {
        MyGroupOrderFragment fragment = new MyGroupOrderFragment();
        Bundle args = new Bundle();
        args.putSerializable("user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments userId stays null, and init then shows the login prompt instead of
        // building the list.
        if (getArguments() != null) {
            userId = (String) getArguments().getSerializable("user_id");
        }
    }
    /**
     * Upper page bound for load-more. It is 10 only until the first successful response replaces
     * it with the server's total page count.
     */
    int maxPage = 10;
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        // Binding must happen before init, because init uses errorTitle and recyclerView straight
        // away.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // A null user id skips adapter and refresh setup entirely, so the list stays empty and no
        // request is ever sent.
        if (userId == null) {
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.login_again);
        } else {
            try {
                errorTitle.setVisibility(View.GONE);
                myGroupOrderListAdapter = new MyGroupOrderListAdapter(getActivity(), dataList);
                //列表项及各按钮的点击事件
                myGroupOrderListAdapter.setOnItemClickListener(new MyGroupOrderListAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View itemView, final int position) {
                        // Opens the order details screen with the whole order passed as a
                        // serializable extra.
                        Intent intent = new Intent(getActivity(), LookGroupOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", dataList.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void onTwoCodeClick(View itemView, final int position) {
                        Bundle bundle = new Bundle();
                        // Only the order's code value is passed on, through openActivity with this
                        // bundle.
                        bundle.putSerializable("twoCode", dataList.get(position).getTwoCode());
                        openActivity(ShowTwoCodeActivity.class, bundle);
                    }

                    @Override
                    public void onComment(View itemView, final int position) {
                        Intent intent = new Intent(getActivity(), CommentOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", dataList.get(position));
                        intent.putExtras(bundle);
                        // Started for a result, so onActivityResult reloads the list when the
                        // comment screen returns.
                        startActivityForResult(intent, 132);
                    }

                    @Override
                    public void onPay(View itemView, final int position) {
                        // The payment screen gets a GroupBuy and a BusinessUser rebuilt from this
                        // order's own fields rather than fetched from the server.
                        OrderInfo.Order order = dataList.get(position);
                        GroupInfo groupInfo = new GroupInfo();
                        // GroupBuy and BusinessUser are inner classes, so each must be created
                        // through an instance of its outer class.
                        GroupInfo.GroupBuy groupBuy = groupInfo.new GroupBuy();
                        groupBuy.setId(order.getGroupId());
                        groupBuy.setBusinessId(order.getBusId());
                        groupBuy.setTitle(order.getGroupName());
                        groupBuy.setPrice(order.getPrice());
                        StoreInfo storeInfo = new StoreInfo();
                        StoreInfo.BusinessUser busInfo = storeInfo.new BusinessUser();
                        busInfo.setName(dataList.get(position).getBusName());
                        busInfo.setBusinessInfoAddress(dataList.get(position).getBusIcon());
                        Intent intent = new Intent(getActivity(), PayOrderActivity.class);
                        // PayOrderActivity reads these extras under these exact keys, so renaming
                        // a key here needs the same change where it is read.
                        intent.putExtra("goup", groupBuy);
                        intent.putExtra("busInfo", busInfo);
                        intent.putExtra("isPay", true);
                        intent.putExtra("type", 1);
                        intent.putExtra("price", CommonUtil.showPrice(Float.valueOf(dataList.get(position).getPrice())));
                        intent.putExtra("orderTime", DateUtil.getDateToLong(dataList.get(position).getCreateTime()));
                        intent.putExtra("orderId", dataList.get(position).getId() + "");
                        startActivityForResult(intent, 155);
                    }

                    @Override
                    public void onOut(View itemView, final int position) {
                        outOrder(position);
                    }

                    @Override
                    public void onStore(View itemView, final int position) {
                        // Passes false for isAgain, so the menu screen opens without this order
                        // attached.
                        getStoreInfo(dataList.get(position).getBusId() + "", false, position);
                    }

                    @Override
                    public void onAgain(View itemView, final int position) {
                    }

                    @Override
                    public void onQuit(View itemView, final int position) {
                        // The dialog hands back the reason the user typed, and only then is the
                        // refund request sent.
                        InvalidDialog invalidDialog = new InvalidDialog(getActivity());
                        invalidDialog.setCancelable(true);
                        invalidDialog.setCanceledOnTouchOutside(true);
                        invalidDialog.setListener(new InvalidDialog.InvalidListener() {
                            @Override
                            public void invalideListener(String content) {
                                quitOrder(position, content);
                            }
                        });
                        invalidDialog.show();
                    }

                    @Override
                    public void onDelet(View itemView, final int position) {
                        AlertView alterDialog = new AlertView(getResources()
                                .getString(R.string.action), "您想要删除该订单吗？"
                                , getResources().getString(R.string.cancel), new
                                String[]{getResources().getString(R.string.confirm)}, null,
                                getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int p) {
                                // Deletes only when the clicked button index is zero or above.
                                if (p>-1) {
                                    delet(position);
                                }
                            }
                        });
                        // Not cancelable, so the dialog cannot be dismissed without choosing one
                        // of its buttons.
                        alterDialog.setCancelable(false);
                        alterDialog.show();
                    }
                });
                // BOTH mode turns on pull-down refresh and load-more, which are routed to the two
                // listener methods below.
                RecyclerViewManager.with(myGroupOrderListAdapter, new LinearLayoutManager
                        (getActivity())).setMode(RecyclerMode.BOTH).setOnBothRefreshListener(new
                                                                                                     OnBothRefreshListener() {
                    @Override
                    public void onPullDown() {
                        // Pull-down restarts from page 1 and empties the visible list before the
                        // request, so rows from older pages are not kept alongside the new first
                        // page.
                        page = 1;
                        if (dataList!=null && dataList.size()>0) {
                            dataList.clear();
                            myGroupOrderListAdapter.notifyDataSetChanged();
                        }
                        // State 0 tells getData to append the page and redraw the whole adapter.
                        getData(page, 0);
                    }

                    @Override
                    public void onLoadMore() {
                        // Example: with maxPage 3 and page 3 no request is sent and the indicator
                        // just stops; with page 2, page becomes 3 and that page is fetched with
                        // state 1.
                        if (page < maxPage) {
                            page++;
                            getData(page, 1);
                        } else {
                            recyclerView.onRefreshCompleted();
                        }
                    }
                }).into(recyclerView, getActivity());
                // This animator applies to the insert, remove and change notifications sent by the
                // other methods.
                recyclerView.setItemAnimator(new RecyclerViewItemAnimator());
                // getData runs only from the refresh listener, so the list stays empty until a
                // refresh such as this one fires it.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.autoRefresh(true);
                    }
                }, 150);
            } catch (Exception e) {
                // A setup failure is only logged, and the screen stays as far as setup had
                // reached.
                LogUtil.log(getTag(), e);
            }
        }
    }

    //获取数据
    private void getData(int page, final int state) {
        // Clearing here keeps addDataList down to the one page that this call returns.
        if (addDataList != null && addDataList.size() > 0) {
            addDataList.clear();
        }
        String dataUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/order/findForPhone";
        // Sends userId with fixed type 1 and status 0. The map string asks for 15 orders per page,
        // newest createTime first, with page filling pageNo.
        PostRequest postRequest = OkHttpUtils.post(dataUrl).tag(getTag()).params("userId", userId).params("type", "1").params("status", "0")
                .params("map", "{order:\"desc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    // A 301 or 302 before the final response is taken as an ended session, and
                    // reported instead of parsing the body. A null response ends in the outer
                    // catch, which only logs.
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else {
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        OrderInfo teamInfo;
                        try {
                            // Unparseable JSON stops the refresh and shows the network-error text,
                            // leaving the rows already shown as they are.
                            teamInfo = gson.fromJson(s, new TypeToken<OrderInfo>() {
                            }.getType());
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                            recyclerView.onRefreshCompleted();
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.web_error);
                            return;
                        }
                        // A reply with no order list counts as a network error, even if its result
                        // says success.
                        if (teamInfo != null && teamInfo.getOrderList() != null) {
                            if ("success".equals(teamInfo.getResult())) {
                                errorTitle.setVisibility(View.GONE);
                                addDataList.addAll(teamInfo.getOrderList());
                                // Each success replaces maxPage with the server's totalPage, and
                                // onLoadMore compares against that value.
                                maxPage = teamInfo.getTotalPage();
                                switch (state) {
                                    case 0:
                                        // Refresh path: onPullDown has already cleared the list,
                                        // so appending leaves just page 1, and a full notify
                                        // redraws it.
                                        dataList.addAll(addDataList);
                                        recyclerView.onRefreshCompleted();
                                        myGroupOrderListAdapter.notifyDataSetChanged();
                                        break;
                                    case 1:
                                        // Load-more path, for example: with 15 rows shown and 15
                                        // new ones, start_position is 15 and insert notifications
                                        // go out for indexes 15 through 29, leaving the earlier
                                        // rows untouched.
                                        int start_position = dataList.size();
                                        dataList.addAll(addDataList);
                                        for (int i = start_position; i < addDataList.size() + start_position; i++) {
                                            myGroupOrderListAdapter.notifyItemInserted(i);
                                        }
                                        recyclerView.onRefreshCompleted();
                                        break;
                                }
                                // Closes any progress view that BaseFragment is showing; the list
                                // request itself opens none.
                                stopProgress();
                                LogUtil.log(getTag(), "页数：" + maxPage);

                            } else if ("error".equals(teamInfo.getResult())) {
                                // A result of error shows the network-error text, and any other
                                // non-success value shows the generic one. Both branches still
                                // notify the adapter and stop the refresh.
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.web_error);
                                myGroupOrderListAdapter.notifyDataSetChanged();
                                recyclerView.onRefreshCompleted();
                            } else {
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.other_error);
                                myGroupOrderListAdapter.notifyDataSetChanged();
                                recyclerView.onRefreshCompleted();
                            }
                        } else {
                            recyclerView.onRefreshCompleted();
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.web_error);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                try {
                    // A transport failure keeps whatever rows are already loaded and shows the
                    // error text over them.
                    errorTitle.setVisibility(View.VISIBLE);
                    errorTitle.setText(R.string.error);
                    myGroupOrderListAdapter.notifyDataSetChanged();
                    recyclerView.onRefreshCompleted();
                } catch (Exception e1) {
                    LogUtil.log(getTag(), "出错了");
                }
            }
        });
    }
    /**
     * 获取商家信息
     */
    private void getStoreInfo(String busId, final boolean isAgain, final int position) {
        // stopProgress is called on the success path, just before the menu screen opens.
        showProgress(getTag());
        String storeInfoUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/businessUser/oneForPhone";
        PostRequest postRequest = OkHttpUtils.post(storeInfoUrl).tag(getTag()).params
                ("businessId", busId);
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable
                    Response response) {
                try {
                    // Same redirect check as in getData: a redirected reply means the session has
                    // ended.
                    if (response.priorResponse() != null && (response.priorResponse().code() ==
                                                                     302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else {
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        final StoreInfo businessInfo = gson.fromJson(s, new TypeToken<StoreInfo>
                                () {
                        }.getType());
                        if (businessInfo == null) {
                            LogUtil.log(getTag(), "dishesInfo null");
                            showWebErrorDialog(null);
                        } else {
                            if ("success".equals(businessInfo.getResult())) {
                                stopProgress();
                                StoreInfo.BusinessUser tempBusInfo = businessInfo.getBusinesssUser();
                                // With isAgain set, the order at this position is attached as
                                // well. Both branches use request code 145, so onActivityResult
                                // refreshes the list on return.
                                if (isAgain) {
                                    Intent intent = new Intent(getActivity(), SelectDishesActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("bus_info", tempBusInfo);
                                    bundle.putBoolean("isRestaurant", true);
                                    bundle.putSerializable("order", dataList.get(position));
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 145);
                                } else {
                                    Intent intent = new Intent(getActivity(), SelectDishesActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("bus_info", tempBusInfo);
                                    bundle.putBoolean("isRestaurant", true);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 145);
                                }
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
            public void onError(boolean isFromCache, Call call, @Nullable Response
                    response, @Nullable Exception e) {
                // The superclass handler runs first, and then a generic error dialog is shown.
                super.onError(isFromCache, call, response, e);
                showErrorDialog(null);
            }
        });
    }

    private void delet(final int position) {
        showProgress(getTag());
        // Delete sends the order id and type 1. The reply body is a plain word, such as success,
        // error or notDelete, rather than JSON.
        String invalidUrl = "http://"+BaseActivity.IP+"/masc_kitchen/api/order/deleteForPhone";
        PostRequest request = OkHttpUtils.post(invalidUrl).tag(getTag())
                .params("orderId", "" + dataList.get(position).getId())
                .params("type", "1");
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else if ("success".equals(s)) {
                        showShortToast("删除成功");
                        // Removes the row at the position captured when the dialog opened, then
                        // notifies the removal. It also rebinds every row from that position to
                        // the end, because their indexes have shifted down by one.
                        dataList.remove(position);
                        myGroupOrderListAdapter.notifyItemRemoved(position);
                        myGroupOrderListAdapter.notifyItemRangeChanged(position, dataList.size());
                    } else if ("error".equals(s)) {
                        showShortToast(R.string.web_error);
                    } else if ("notDelete".equals(s)) {
                        showShortToast("该订单不能删除");
                    } else {
                        showShortToast(R.string.other_error);
                    }
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                    showShortToast(R.string.other_error);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                try {
                    showShortToast(R.string.error);
                } catch (Exception ee) {
                LogUtil.log(getTag(),ee);
            }
            }
        });
    }

    //取消订单
    private void outOrder(final int position) {
        String invalidUrl = "http://"+BaseActivity.IP+"/masc_kitchen/api/order/cancelOrderForPhone";
        PostRequest request = OkHttpUtils.post(invalidUrl).tag(getTag())
                .params("orderId", "" + dataList.get(position).getId());
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
            }
        });
    }

    //退单
    private void quitOrder(final int position, String reasue) {
        // The reason comes from InvalidDialog; string concatenation turns a null reason into the
        // text null.
        showProgress(getTag());
        String invalidUrl = "http://"+BaseActivity.IP+"/masc_kitchen/api/order/refundForPhone";
        PostRequest request = OkHttpUtils.post(invalidUrl).tag(getTag())
                .params("orderId", "" + dataList.get(position).getId())
                .params("refundRease", "" + reasue)
                .params("operateType", "1");
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else if ("success".equals(s)) {
                        // On success the order is marked QUIT with refund step 1 on the device,
                        // and only that row is rebound instead of reloading the list.
                        showSuccessDialog("退单成功，等待工作人员确认");
                        dataList.get(position).setStatus(OrderStatus.QUIT);
                        dataList.get(position).setRefundStep(1);
                        myGroupOrderListAdapter.notifyItemChanged(position);
                    } else if ("error".equals(s)) {
                        showShortToast(R.string.web_error);
                    } else if ("cancel".equals(s)) {
                        showShortToast("该订单已自动取消");
                    } else {
                        showShortToast(R.string.other_error);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                showShortToast(R.string.error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code and result code, cancelled screens included, schedules the same
        // delayed auto-refresh that init uses. This way, changes made in the comment, payment or
        // menu screens show up in the list.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.autoRefresh(true);
                }
            }, 150);
        } catch (Exception e) {
            LogUtil.log(getTag(),e);
        }
    }

    @Override
    public void onStop() {
        try {
            // Ends any refresh still showing, so the indicator is not left running while the
            // fragment is stopped.
            recyclerView.onRefreshCompleted();
        } catch (Exception e) {
            LogUtil.log(getTag(),e);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears errorTitle and recyclerView through the binder once the view has been destroyed.
        ButterKnife.unbind(this);
    }
}
