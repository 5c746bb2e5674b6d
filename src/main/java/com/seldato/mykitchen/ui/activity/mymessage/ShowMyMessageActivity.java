/*
 * Shows the logged-in user's paged message list with pull-to-refresh and load-more, and lets the
 * user open a message's order, delete one message or clear them all. init reads the user id, wires
 * the adapter and refresh listener, and then posts an automatic refresh that loads page 1 through
 * getData. dataList is the one list shared by the adapter and all network callbacks: getData
 * appends to it, deleteData removes from it and clearData empties it, each followed by the
 * matching adapter notification. page and maxPage drive paging. A response that followed a 301/302
 * redirect is shown as a login-timeout dialog.
 */
package com.seldato.mykitchen.ui.activity.mymessage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.MessageInfo;
import com.seldato.mykitchen.model.bean.OrderInfo;
import com.seldato.mykitchen.support.adapter.ShowMessagelListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.RecyclerViewItemAnimator;
import com.seldato.mykitchen.ui.activity.myorder.LookGroupOrderActivity;
import com.seldato.mykitchen.ui.activity.myorder.LookTangshiOrderActivity;
import com.seldato.mykitchen.ui.activity.myorder.LookWaimaiOrderActivity;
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

public class ShowMyMessageActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;
    @Bind(R.id.clear_btn)
    ImageView clearBtn;


    /**
     * The list given to the adapter in init. Code here mutates it and then notifies the adapter,
     * so each notification must match the change made (append, insert range, remove or clear).
     */
    List<MessageInfo.Message> dataList = new ArrayList<>();
    List<MessageInfo.Message> addDataList = new ArrayList<>();
    /**
     * A 1-based index of the last requested page. It is reset to 1 on pull-down, raised by
     * load-more, and rolled back when that load-more request fails.
     */
    int page = 1;
    /**
     * The upper bound for load-more. It starts at 10 and is replaced by the server's total page
     * count after every successful load, so with a total of 3, load-more stops requesting after
     * page 3.
     */
    int maxPage = 10;

    ShowMessagelListAdapter showMessageListAdapter;

    /**
     * Read from preferences in init. It is sent as userBusId with every list request and as userId
     * with the clear request.
     */
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_message);
        // Binding must come after setContentView so the ids exist, and before init, which uses
        // recyclerView and errorTitle.
        ButterKnife.bind(this);
        init();
    }


    @OnClick({R.id.back_btn, R.id.clear_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.clear_btn:
                // The confirm text is the only entry in the other-buttons array, at index 0.
                // clearData runs only when the listener reports a position above -1, so any other
                // outcome leaves the list untouched.
                new AlertView("提示", "您确定要清空吗？", getResources().getString(R.string.cancel), new String[]{getResources().getString(R.string.confirm)}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int p) {
                        if (p > -1) {
                            clearData();
                        }
                    }
                }).setCancelable(true).show();
                break;
            default:
                break;
        }
    }


    /**
     * Closes the screen early when no user id is stored, because every list request carries it.
     * Otherwise it sets up the adapter, then the list manager, then the delayed first refresh.
     */
    private void init() {
        PreferencesUtil preferencesUtil = new PreferencesUtil(this);
        userId = preferencesUtil.getUserID();
        if (isStringNull(userId)) {
            showShortToast(R.string.login_again);
            finish();
            return;
        }
        showMessageListAdapter = new ShowMessagelListAdapter(this, dataList);
        showMessageListAdapter.setOnItemClickListener(new ShowMessagelListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                // The message is marked read and redrawn locally right away, without waiting for
                // the server. The read request and the order lookup are then sent independently of
                // each other.
                dataList.get(position).setIsRead(1);
                showMessageListAdapter.notifyItemChanged(position);
                // 修改阅读状态
                postData(position);

                // 查询订单详情
                getOrder(position);

            }

            @Override
            public void onLongClick(View itemView, int position) {


            }

            @Override
            public void onDelete(View itemView, int position) {
                // deleteData removes the row only after the server reports no error, so the row
                // stays visible while the request runs.
                deleteData(position);
            }
        });


        RecyclerViewManager.with(showMessageListAdapter, new LinearLayoutManager(ShowMyMessageActivity.this)).setMode(RecyclerMode.BOTH).setOnBothRefreshListener(new OnBothRefreshListener() {
            @Override
            public void onPullDown() {
                // Restarts from page 1 and empties the list first, so getData with state 0 can
                // simply append the fresh page.
                page = 1;
                if (dataList != null && dataList.size() > 0) {
                    dataList.clear();
                    showMessageListAdapter.notifyDataSetChanged();
                }
                getData(page, 0);
            }

            @Override
            public void onLoadMore() {
                // Requests the next page only while page is below maxPage; otherwise it just ends
                // the loading indicator. For example, with page 2 and maxPage 3 this loads page 3,
                // and the next pull only calls onRefreshCompleted.
                if (page < maxPage) {
                    page++;
                    getData(page, 1);
                } else {
                    recyclerView.onRefreshCompleted();
                }
            }
        }).into(recyclerView, ShowMyMessageActivity.this);

        recyclerView.setItemAnimator(new RecyclerViewItemAnimator());

        if (null != recyclerView) {
            // The first load is started by an autoRefresh posted 150 ms after setup, not by a
            // direct getData call. The inner null check repeats the outer one because the Runnable
            // runs later.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != recyclerView) {
                        recyclerView.autoRefresh(true); // 第一次进入自动下拉刷新
                    }
                }
            }, 150);
        }
    }

    /**
     * Fetches the full order behind the tapped message and opens a detail screen chosen by its
     * order type: 1 opens LookGroupOrderActivity, 2 LookWaimaiOrderActivity and 3
     * LookTangshiOrderActivity. The order is passed as a Serializable extra under the key "order";
     * any other type shows a web-error toast.
     */
    private void getOrder(int position) {
        showProgress(getTag());
        String lookUrl = "http://" + IP + "/masc_kitchen/api/order/byIdForPhone";
        OkHttpUtils.post(lookUrl).tag(getTag())
                .params("orderId", dataList.get(position).getOrderId() + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {

                        // Any exception in handling is only logged. This includes a null response,
                        // whose priorResponse() call throws here.
                        try {
                            //重定向问题
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                final Gson gson = gb.create();
                                final OrderInfo tempInfo;
                                // A body that does not parse as OrderInfo shows the web-error
                                // dialog and returns with no further handling.
                                try {
                                    tempInfo = gson.fromJson(s, new TypeToken<OrderInfo>() {
                                    }.getType());
                                } catch (Exception e) {
                                    LogUtil.log(getTag(), e);
                                    showWebErrorDialog(null);
                                    return;
                                }
                                // Here the result strings are "success" and "error", unlike the
                                // numeric codes used by getData. A missing order only hides the
                                // progress indicator.
                                if (tempInfo != null && tempInfo.getOrder() != null) {
                                    if ("success".equals(tempInfo.getResult())) {
                                        stopProgress();
                                        switch (tempInfo.getOrder().getOrderType()) {
                                            case 1:
                                                Intent intent = new Intent(ShowMyMessageActivity.this, LookGroupOrderActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("order", tempInfo.getOrder());
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                                break;
                                            case 2:
                                                Intent intent3 = new Intent(ShowMyMessageActivity.this, LookWaimaiOrderActivity.class);
                                                Bundle bundle3 = new Bundle();
                                                bundle3.putSerializable("order", tempInfo.getOrder());
                                                intent3.putExtras(bundle3);
                                                startActivity(intent3);
                                                break;
                                            case 3:
                                                Intent intent2 = new Intent(ShowMyMessageActivity.this, LookTangshiOrderActivity.class);
                                                Bundle bundle2 = new Bundle();
                                                bundle2.putSerializable("order", tempInfo.getOrder());
                                                intent2.putExtras(bundle2);
                                                startActivity(intent2);
                                                break;
                                            default:
                                                showShortToast(R.string.web_error);
                                                break;
                                        }
                                    } else if ("error".equals(tempInfo.getResult())) {
                                        showWebErrorDialog(null);
                                    } else {
                                        showOtherErrorDialog(null);
                                    }
                                } else {
                                    stopProgress();
                                }

                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        try {
                            // Network failures show the generic error dialog. The try block keeps
                            // a failure to show that dialog from propagating.
                            showErrorDialog(null);
                        } catch (Exception e1) {
                            LogUtil.log(getTag(), e);
                        }
                    }
                });
    }


    /**
     * Tells the server that the message at position was read. The response body is ignored; only a
     * network failure reaches the UI.
     */
    private void postData(int position) {
        String dataUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/message/readForPhone";
        OkHttpUtils
                .post(dataUrl)
                .tag(getTag())
                .params("id", dataList.get(position).getId() + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {

                        try {
                            // A failure reuses the list's error banner and ends any running
                            // refresh, just as a failed page load does.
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
     * Deletes one message on the server. The message is dropped locally only when
     * showJudgeErrorDialog(s, ...) returns false, which this code takes to mean no error was
     * found.
     */
    private void deleteData(final int position) {
        showProgress(getTag());
        String deleteUrl = "http://" + IP + "/masc_kitchen/api/message/deleteForPhone";
        OkHttpUtils.post(deleteUrl).tag(getTag()).params("id", "" + dataList.get(position).getId()).execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                //重定向问题
                if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                    LogUtil.log(getTag(), "----重定向-----");
                    showErrorDialog("登录超时，请重新登录");
                } else {
                    if (!showJudgeErrorDialog(s, null, null, null, null)) {
                        // notifyItemRemoved animates the removal, and notifyItemRangeChanged
                        // rebinds rows from position onward so that later rows are redrawn with
                        // their shifted indices.
                        dataList.remove(position);
                        showMessageListAdapter.notifyItemRemoved(position);
                        showMessageListAdapter.notifyItemRangeChanged(position, dataList.size());
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // The base callback runs before the generic error dialog is shown.
                super.onError(isFromCache, call, response, e);
                showErrorDialog(null);
            }
        });
    }

    /**
     * Clears every message for userId on the server. On success it empties dataList and redraws
     * the list in full instead of notifying per row.
     */
    private void clearData() {
        showProgress(getTag());
        String deleteUrl = "http://" + IP + "/masc_kitchen/api/message/clearForPhone";
        OkHttpUtils.post(deleteUrl).tag(getTag()).params("userId", "" + userId).execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                //重定向问题
                if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                    LogUtil.log(getTag(), "----重定向-----");
                    showErrorDialog("登录超时，请重新登录");
                } else {
                    if (!showJudgeErrorDialog(s, null, null, null, null)) {
                        dataList.clear();
                        showMessageListAdapter.notifyDataSetChanged();
                    }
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
     * Loads one page of up to 15 messages, newest pushTime first. With state 0 (pull-down) it
     * appends to the list that onPullDown already emptied and redraws everything. With state 1
     * (load-more) it appends and notifies each inserted row.
     */
    private void getData(final int page, final int state) {
        if (addDataList != null)
            addDataList.clear();
        String dataUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/message/findForPhone";
        OkHttpUtils
                .post(dataUrl)
                .tag(getTag())
                .params("userBusId", userId)
                .params("userType", "1")
                .params("map", "{order:\"desc\",orderBy:\"pushTime\",pageNo:" + page + ",pageSize:15}")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        try {
                            //重定向问题
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                final Gson gson = gb.create();
                                MessageInfo tempInfo = gson.fromJson(s, new TypeToken<MessageInfo>() {
                                }.getType());
                                if (tempInfo != null && tempInfo.getListMessage() != null) {
                                    // For this endpoint "01" means success and "02" a server
                                    // error; any other code shows the other-error text. In each
                                    // branch the refresh indicator is ended.
                                    if ("01".equals(tempInfo.getResult())) {
                                        errorTitle.setVisibility(View.GONE);
                                        List<MessageInfo.Message> addDataList = new ArrayList<>(tempInfo.getListMessage());
                                        // maxPage is refreshed on every successful page, so the
                                        // load-more limit follows the server's latest total.
                                        maxPage = tempInfo.getTotalPage();
                                        switch (state) {
                                            case 0:
                                                dataList.addAll(addDataList);
                                                recyclerView.onRefreshCompleted();
                                                showMessageListAdapter.notifyDataSetChanged();
                                                break;
                                            case 1:
                                                // For example, with 15 rows already shown and 15 new
                                                // ones, start_position is 15 and rows 15 through 29
                                                // are reported as inserted.
                                                int start_position = dataList.size();
                                                dataList.addAll(addDataList);
                                                for (int i = start_position; i < addDataList.size() + start_position; i++) {
                                                    showMessageListAdapter.notifyItemInserted(i);
                                                }
                                                recyclerView.onRefreshCompleted();
                                                break;
                                            default:
                                                break;
                                        }
                                        stopProgress();
                                        LogUtil.log(getTag(), "页数：" + maxPage);
                                    } else if ("02".equals(tempInfo.getResult())) {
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
                            // Parse or UI errors in the success path are treated like a web error:
                            // the banner is shown and the refresh ends, so the indicator does not
                            // keep spinning.
                            LogUtil.log(getTag(), e);
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.web_error);
                            recyclerView.onRefreshCompleted();
                        }

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {

                        // Undoes the load-more increment only when the field still equals the page
                        // that failed. For example, if the field is 3 and page 3 fails, the field
                        // drops back to 2 and the next load-more asks for page 3 again. A
                        // pull-down failure leaves page at 1.
                        if (state == 1 && ShowMyMessageActivity.this.page == page) {
                            ShowMyMessageActivity.this.page--;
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

    @Override
    public void onStop() {
        // Ends any running refresh header when the screen stops, before the base class handles
        // onStop.
        recyclerView.onRefreshCompleted();//刷新结束，隐藏刷新头部View
        super.onStop();
    }
}
