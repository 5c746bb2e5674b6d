/*
 * Shows the orders the server returns for one user id in a refreshable, paged list and lets each
 * row start an action on its order. init builds the adapter over dataList and wires its row
 * callbacks. Pull-down and load-more events call getData, which posts a page query and appends the
 * parsed page to dataList before notifying the adapter. Row actions either open another screen
 * with order data attached or post a request whose reply updates the same row in dataList. Any
 * result from a started screen triggers a full reload, and onStop closes the refresh indicator.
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
import com.seldato.mykitchen.model.config.OrderStatus;
import com.seldato.mykitchen.support.adapter.MyTakeOutOrderListAdapter;
import com.seldato.mykitchen.support.utils.DateUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.widget.InvalidDialog;
import com.seldato.mykitchen.support.widget.RecyclerViewItemAnimator;
import com.seldato.mykitchen.ui.activity.myorder.LookWaimaiOrderActivity;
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
 * Uses BaseFragment for showProgress, stopProgress, dialogs and toasts, and tags every network
 * request with getTag().
 */
public class MyTakeOutOrderFragment extends BaseFragment {


    /**
     * Created in init only when userId is present; the row callbacks and getData call it without a
     * null check.
     */
    MyTakeOutOrderListAdapter myTakeOutOrderListAdapter;
    /**
     * The list handed to the adapter. Each change made to it below is followed by a matching
     * notify call, so the adapter's positions stay aligned with the indices the row callbacks use.
     */
    List<OrderInfo.Order> dataList = new ArrayList<OrderInfo.Order>();
    /**
     * Scratch list for one reply page. It is cleared at the start of every getData call and then
     * copied into dataList.
     */
    List<OrderInfo.Order> addDataList = new ArrayList<OrderInfo.Order>();
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;
    /**
     * Read from the arguments in onCreate. When it is null, init shows the login-again message and
     * sets up no list.
     */
    String userId;

    /**
     * Page most recently requested. Pull-down resets it to 1 and load-more advances it.
     */
    int page = 1;
    /**
     * Upper bound for load-more. Each successful reply replaces it with the server's total page
     * count, so the value 10 only matters before the first reply.
     */
    int maxPage = 10;

    /**
     * Creates a new instance of this fragment for the given user.
     *
     * @param userId id of the user whose orders are shown.
     * @return A new instance of fragment MyTakeOutOrderFragment.
     */
    public static MyTakeOutOrderFragment newInstance(String userId) {
        // The id is stored as a Serializable argument under user_id, so onCreate reads it back
        // with the same key, including after the system recreates the fragment.
        MyTakeOutOrderFragment fragment = new MyTakeOutOrderFragment();
        Bundle args = new Bundle();
        args.putSerializable("user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, userId stays null, which init treats as not logged in.
        if (getArguments() != null) {
            userId = (String) getArguments().getSerializable("user_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_group, container, false);

        //绑定控件
        ButterKnife.bind(this, view);

        // Runs after binding because init uses errorTitle and recyclerView.
        init();
        return view;
    }

    /**
     * Sets up the adapter, the row actions and the refresh listeners, then starts the first load.
     * Any exception during setup is only logged, which leaves the list empty.
     */
    private void init(){
        if(userId == null){
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.login_again);
        }else {
            try {
                errorTitle.setVisibility(View.GONE);

                // The adapter is given dataList itself, so getData and the row actions change the
                // rows by editing that list.
                myTakeOutOrderListAdapter = new MyTakeOutOrderListAdapter(getActivity(),dataList);
                myTakeOutOrderListAdapter.setOnItemClickListener(new MyTakeOutOrderListAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View itemView, int position) {

                        //点击进入订单详情
                        Intent intent = new Intent(getActivity(), LookWaimaiOrderActivity.class);
                        Bundle bundle = new Bundle();
                        // The whole order object goes to the detail screen under the key order.
                        bundle.putSerializable("order", dataList.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }

                    @Override
                    public void onComment(View itemView, int position) {
                        //评论
                        Intent intent = new Intent(getActivity(), CommentOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", dataList.get(position));
                        intent.putExtras(bundle);
                        // Started for a result, so onActivityResult reloads the list when that
                        // screen returns.
                        startActivityForResult(intent, 132);
                    }

                    @Override
                    public void onPay(View itemView, int position) {

                        // Rebuilds a dish selection from the order: each order line's menu gets
                        // the line's count as selectNumber. For example, a line with count 3 adds
                        // a menu with selectNumber 3.
                        List<DishesInfo.Menus> select = new ArrayList<DishesInfo.Menus>();
                        for(int i = 0; i < dataList.get(position).getOrderMenus().size();i++){
                            DishesInfo.Menus menus = dataList.get(position).getOrderMenus().get(i).getMenu();
                            menus.setSelectNumber(dataList.get(position).getOrderMenus().get(i).getCount());
                            select.add(menus);
                        }

                        StoreInfo storeInfo = new StoreInfo();
                        // BusinessUser is an inner class, so it needs an enclosing StoreInfo
                        // instance. Only its name and address field are filled, from the order's
                        // business name and icon.
                        StoreInfo.BusinessUser busInfo = storeInfo.new BusinessUser();
                        busInfo.setName(dataList.get(position).getBusName());
                        busInfo.setBusinessInfoAddress(dataList.get(position).getBusIcon());

                        Temp temp = new Temp();
                        temp.setDishes(select);
                        temp.setBusInfo(busInfo);


                        //支付
                        Intent intent = new Intent(getActivity(), PayOrderActivity.class);
                        // Temp carries the rebuilt dishes and business info, and is sent together
                        // with type 2, isPay true and the order id as a string.
                        intent.putExtra("select",temp);
                        intent.putExtra("type",2);
                        intent.putExtra("isPay",true);
                        intent.putExtra("orderId",dataList.get(position).getId()+"");
                        // The order's creation time is converted with DateUtil.getDateToLong
                        // before it is sent.
                        intent.putExtra("orderTime", DateUtil.getDateToLong(dataList.get(position).getCreateTime()));
                        startActivityForResult(intent,134);

                    }

                    // Delegates to sendFinishOrder, which updates this row in place on success.
                    @Override
                    public void onSendFinish(View itemView, int position) {
                        //确认收货
                        sendFinishOrder(position);
                    }

                    // Delegates to outOrder, whose reply is not used to change the row.
                    @Override
                    public void onOut(View itemView, int position) {
                        //提醒出单
                        outOrder(position);
                    }

                    // Both this and onAgain fetch the business details first. Passing false opens
                    // the dish screen without attaching this order.
                    @Override
                    public void onStore(View itemView, int position) {
                        //查看商家
                        getStoreInfo(dataList.get(position).getBusId()+"",false,position);
                    }

                    // Passing true makes getStoreInfo also attach this order to the dish screen.
                    @Override
                    public void onAgain(View itemView, int position) {
                        //继续购买
                        getStoreInfo(dataList.get(position).getBusId()+"",true,position);
                    }

                    // position is final so the dialog listener can capture it. The reason text
                    // typed in the dialog is passed on to quitOrder.
                    @Override
                    public void onQuit(View itemView, final int position) {
                        //退单
                        InvalidDialog invalidDialog = new InvalidDialog(getActivity());
                        invalidDialog.setCancelable(true);
                        invalidDialog.setCanceledOnTouchOutside(true);
                        invalidDialog.setListener(new InvalidDialog.InvalidListener() {
                            @Override
                            public void invalideListener(String content) {
                                quitOrder(position,content);
                            }
                        });
                        invalidDialog.show();
                    }

                    @Override
                    public void onDelet(View itemView, final int position) {
                        //删除
                        AlertView alterDialog = new AlertView(getResources().getString(R.string.action), "您想要删除该订单吗？", getResources().getString(R.string.cancel), new String[]{getResources().getString(R.string.confirm)}, null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int p) {

                                // Deletes only for a non-negative item index, which here can only
                                // come from the single confirm button.
                                if (p > -1) {
                                    delet(position);
                                }

                            }
                        });
                        // Not cancelable, so tapping outside the dialog does not close it.
                        alterDialog.setCancelable(false);
                        alterDialog.show();
                    }
                });

                // BOTH mode enables pull-down refresh and load-more. Each is routed to getData,
                // with state 0 for refresh and state 1 for load-more.
                RecyclerViewManager.with(myTakeOutOrderListAdapter, new LinearLayoutManager(getActivity()))
                        //加载模式
                        .setMode(RecyclerMode.BOTH)
                        //添加刷新的回调监听
                        .setOnBothRefreshListener(new OnBothRefreshListener() {
                            @Override
                            public void onPullDown() {
                                //下拉刷新时调用
                                page = 1;
                                // Empties the rows and notifies before the request, so the old
                                // list is not shown while page 1 loads. getData with state 0 then
                                // appends into the empty list.
                                if( dataList != null && dataList.size() > 0){
                                    dataList.clear();
                                    myTakeOutOrderListAdapter.notifyDataSetChanged();
                                }
                                getData(page,0);
                            }

                            @Override
                            public void onLoadMore() {
                                //加载更多时调用

                                if( page < maxPage){
                                    // Example: with totalPage 3, load-more requests page 2 and
                                    // then page 3. At page 3 the check fails, so only the refresh
                                    // indicator is closed.
                                    page++;
                                    getData(page,1);
                                }else{
                                    recyclerView.onRefreshCompleted();
                                }

                            }
                        })
                        .into(recyclerView,getActivity());

                recyclerView.setItemAnimator(new RecyclerViewItemAnimator());

                // The first load is started through the refresh view 150 ms after setup instead of
                // by calling getData directly, so it goes through the same listener as a
                // pull-down.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 下拉刷新
                        recyclerView.autoRefresh(true);
                    }
                }, 150);


            } catch (Exception e) {
                // A failure anywhere in setup is only logged, and the error title stays hidden.
                LogUtil.log(getTag(), e);
            }
        }
    }

    /**
     * Posts one page query and merges the reply into dataList. state 0 means refresh and state 1
     * means load-more, and it decides how the adapter is told about the new rows.
     */
    private void getData(final int page, final int state){
        if(addDataList != null && addDataList.size() > 0){
            addDataList.clear();
        }

        // The server host comes from BaseActivity.IP. The fixed parameters send type 2 and status
        // 0 along with this user's id.
        String dataUrl = "http://"+BaseActivity.IP+"/masc_kitchen/api/order/findForPhone";
        // The map parameter is a JSON-like string asking for createTime descending with 15 rows
        // per page. For example, page 2 gives pageNo:2.
        PostRequest webRequest = OkHttpUtils.post(dataUrl)
                .tag(getTag())
                .params("userId", userId)
                .params("type", "2")
                .params("status","0")
                .params("map", "{order:\"desc\",orderBy:\"createTime\",pageNo:"+page+",pageSize:15}");

        webRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    // A 301 or 302 before the final response is treated as an expired login, and
                    // only the login-timeout dialog is shown.
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() ==301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else {
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        OrderInfo teamInfo = null;
                        try {
                            // A body that cannot be parsed as OrderInfo shows the web error title,
                            // closes the refresh indicator and returns without touching the list.
                            teamInfo = gson.fromJson(s, new TypeToken<OrderInfo>() {
                            }.getType());
                        }catch (Exception e){
                            LogUtil.log(getTag(), e);
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.web_error);
                            recyclerView.onRefreshCompleted();
                            return;
                        }


                        // A reply without an order list counts as a web error, whatever its result
                        // field says.
                        if (teamInfo != null && teamInfo.getOrderList() != null) {
                            if ("success".equals(teamInfo.getResult())) {

                                errorTitle.setVisibility(View.GONE);

                                addDataList.addAll(teamInfo.getOrderList());
                                // maxPage follows the server's total page count, so onLoadMore
                                // stops at the last page.
                                maxPage = teamInfo.getTotalPage();

                                switch (state){
                                    case 0:

                                        // Refresh path: onPullDown already cleared dataList, so
                                        // this fills it with page 1 and redraws every row.
                                        dataList.addAll(addDataList);
                                        recyclerView.onRefreshCompleted();
                                        myTakeOutOrderListAdapter.notifyDataSetChanged();
                                        break;
                                    case 1:
                                        // Load-more path: rows are appended and announced one by
                                        // one. For example, 15 existing rows plus 15 new ones
                                        // notify insertions at positions 15 through 29.
                                        int start_position = dataList.size();
                                        dataList.addAll(addDataList);
                                        for (int i = start_position; i < addDataList.size() + start_position; i++) {
                                            myTakeOutOrderListAdapter.notifyItemInserted(i);
                                        }
                                        recyclerView.onRefreshCompleted();
                                        break;
                                }

                                // Only the success branch calls stopProgress.
                                stopProgress();

                                LogUtil.log(getTag(), "页数：" + maxPage);

                            } else if ("error".equals(teamInfo.getResult())) {

                                // A result of error keeps the current rows and shows the web error
                                // title. Any other result, in the next branch, shows the generic
                                // error title instead.
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.web_error);
                                myTakeOutOrderListAdapter.notifyDataSetChanged();
                                recyclerView.onRefreshCompleted();

                            } else {

                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.other_error);
                                myTakeOutOrderListAdapter.notifyDataSetChanged();
                                recyclerView.onRefreshCompleted();

                            }
                        } else {
                            recyclerView.onRefreshCompleted();
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.web_error);
                        }
                    }
                }catch (Exception e){
                    LogUtil.log(getTag(), e);
                }

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                try {
                    // A transport failure keeps the rows and shows the error title. An exception
                    // inside this handler is only logged.
                    errorTitle.setVisibility(View.VISIBLE);
                    errorTitle.setText(R.string.error);
                    myTakeOutOrderListAdapter.notifyDataSetChanged();
                    recyclerView.onRefreshCompleted();
                }catch (Exception ee){
                    LogUtil.log(getTag(),"出错了");
                }
            }
        });
    }

    /**
     * Fetches one business by id and opens the dish selection screen with it. When isAgain is
     * true, the order at position is added to the extras. Progress is stopped on success, and
     * failure paths show a dialog instead.
     */
    private void getStoreInfo(String busId, final boolean isAgain, final int position){

        showProgress(getTag());

        String storeInfoUrl = "http://"+BaseActivity.IP+"/masc_kitchen/api/businessUser/oneForPhone";
        PostRequest storeInfoRequest = OkHttpUtils.post(storeInfoUrl)
                .tag(getTag())
                .params("businessId",busId);
        storeInfoRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() ==301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else {
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        // Parses the whole body as StoreInfo. A null result or a result field
                        // other than success shows the web error dialog.
                        StoreInfo businessInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                        }.getType());
                        if (businessInfo == null) {
                            LogUtil.log(getTag(),"dishesInfo null");
                            showWebErrorDialog(null);
                        } else {
                            if ("success".equals(businessInfo.getResult())) {
                                stopProgress();

                                //启动点餐界面
                                StoreInfo.BusinessUser tempBusInfo = businessInfo.getBusinesssUser();

                                // Both branches use request code 145 and set isRestaurant to true;
                                // only this branch adds the order taken from dataList at reply
                                // time.
                                if(isAgain){
                                    Intent intent = new Intent(getActivity(), SelectDishesActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("bus_info", tempBusInfo);
                                    bundle.putBoolean("isRestaurant", true);
                                    bundle.putSerializable("order",dataList.get(position));
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent,145);
                                }else{
                                    Intent intent = new Intent(getActivity(), SelectDishesActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("bus_info", tempBusInfo);
                                    bundle.putBoolean("isRestaurant", true);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent,145);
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
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);

                // A transport failure shows the error dialog with no message text.
                showErrorDialog(null);
            }
        });
    }

    /**
     * Posts a status update of 10 for this order using the fragment's userId. No progress is shown
     * and the reply is not inspected, so the row stays as it is.
     */
    private void outOrder(int position){
        String invalidUrl = "http://"+BaseActivity.IP+"/masc_kitchen/api/order/updateOrderStatusForPhone";
        PostRequest invalidRe = OkHttpUtils.post(invalidUrl)
                .tag(getTag())
                .params("orderId", dataList.get(position).getId() + "")
                .params("userId",userId+"")
                .params("status","10");

        invalidRe.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

            }
        });

    }

    /**
     * Requests a refund for the order, with the reason from the dialog and operateType 1. The
     * server answers with a bare word rather than JSON. On success the row is marked QUIT with
     * refund step 1 and redrawn in place.
     */
    private void quitOrder(final int position, String reasue) {

        showProgress(getTag());

        String invalidUrl = "http://"+BaseActivity.IP+"/masc_kitchen/api/order/refundForPhone";
        PostRequest invalidRe = OkHttpUtils.post(invalidUrl)
                .tag(getTag())
                .params("orderId", dataList.get(position).getId() + "")
                .params("refundRease",reasue+"")
                .params("operateType","1");

        invalidRe.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else {

                        // cancel and error each get their own toast and leave the row unchanged.
                        // Exceptions here are caught and nothing is reported.
                        if ("success".equals(s)) {
                            showSuccessDialog("退单成功，等待工作人员确认");

                            dataList.get(position).setStatus(OrderStatus.QUIT);
                            dataList.get(position).setRefundStep(1);
                            myTakeOutOrderListAdapter.notifyItemChanged(position);

                        } else if ("error".equals(s)) {

                            showShortToast(R.string.web_error);

                        } else if ("cancel".equals(s)) {
                            showShortToast("该订单已自动取消");

                        } else {
                            showShortToast(R.string.other_error);
                        }
                    }
                }catch (Exception e){

                }

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);

                showShortToast(R.string.error);
            }
        });
    }

    /**
     * Deletes the order on the server with type 1. On success the row is removed locally instead
     * of reloading the list.
     */
    private void delet(final int position){
        showProgress(getTag());

        String invalidUrl = "http://"+BaseActivity.IP+"/masc_kitchen/api/order/deleteForPhone";
        PostRequest invalidRe = OkHttpUtils.post(invalidUrl)
                .tag(getTag())
                .params("orderId", dataList.get(position).getId() + "")
                .params("type","1");

        invalidRe.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() ==301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else {
                        if ("success".equals(s)) {
                            showShortToast("删除成功");

                            // Removes the row, then rebinds the rows from position onward so they
                            // match dataList again. For example, deleting index 2 of 6 leaves 5
                            // rows, and the range call starts at 2 with count 5.
                            dataList.remove(position);
                            myTakeOutOrderListAdapter.notifyItemRemoved(position);
                            myTakeOutOrderListAdapter.notifyItemRangeChanged(position, dataList.size());

                        } else if ("error".equals(s)) {
                            showShortToast(R.string.web_error);
                        } else if ("notDelete".equals(s)){
                            showShortToast("该订单不能删除");
                        } else {
                            showShortToast(R.string.other_error);
                        }
                    }
                }catch (Exception e){
                    LogUtil.log(getTag(), e);
                    showShortToast(R.string.other_error);
                }

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                try {
                    showShortToast(R.string.error);
                }catch (Exception ee){
                    LogUtil.log(getTag(),ee);
                }
            }
        });
    }

    /**
     * Posts status 8 with the order's own userId, whereas outOrder sends the fragment's userId. On
     * success the row's status becomes SEND_FINISH and only that row is redrawn.
     */
    private void sendFinishOrder(final int position){
        showProgress(getTag());

        String invalidUrl = "http://"+BaseActivity.IP+"/masc_kitchen/api/order/updateOrderStatusForPhone";
        PostRequest invalidRe = OkHttpUtils.post(invalidUrl)
                .tag(getTag())
                .params("orderId", dataList.get(position).getId() + "")
                .params("userId",dataList.get(position).getUserId()+"")
                .params("status","8");

        invalidRe.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() ==301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else {
                        // A reply of cancel shows its own toast and leaves the row unchanged, as
                        // error and other replies do.
                        if ("success".equals(s)) {

                            showShortToast("确认成功");
                            dataList.get(position).setStatus(OrderStatus.SEND_FINISH);
                            myTakeOutOrderListAdapter.notifyItemChanged(position);

                        } else if ("error".equals(s)) {
                            showShortToast(R.string.web_error);
                        } else if ("cancel".equals(s)){
                            showShortToast("该订单已自动取消");
                        } else {
                            showShortToast(R.string.other_error);
                        }
                    }
                }catch (Exception e){

                }

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                try {
                    showShortToast(R.string.error);
                }catch (Exception ee){
                    LogUtil.log(getTag(),ee);
                }
            }
        });
    }



    /**
     * Any returning screen, whatever its request or result code, triggers the same delayed refresh
     * as init, so the whole list is reloaded from page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 下拉刷新
                    recyclerView.autoRefresh(true);
                }
            }, 150);
        }catch (Exception e){
            LogUtil.log(getTag(),e);
        }
    }

    /**
     * Closes the refresh indicator when the fragment stops. An exception from it is only logged.
     */
    @Override
    public void onStop() {
        try{
            recyclerView.onRefreshCompleted();
        }catch (Exception e){
            LogUtil.log(getTag(),e);
        }
        super.onStop();
    }

    /**
     * After unbind, errorTitle and recyclerView are null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
