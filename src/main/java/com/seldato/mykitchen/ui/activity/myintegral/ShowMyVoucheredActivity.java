/*
 * Lists the logged-in user's coupons as a paged list with pull-down refresh and pull-up load more,
 * sending status 0 with each request. init reads the user id and closes the screen if there is
 * none. Otherwise it attaches the adapter to dataList and schedules an automatic refresh. When the
 * caller passes a positive price, tapping a coupon that the price qualifies for returns it to the
 * caller as the activity result. getData's callback appends each fetched page to dataList. Only a
 * thrown exception or a network error rolls the page field back.
 */
package com.seldato.mykitchen.ui.activity.myintegral;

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

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.VoucheredInfo;
import com.seldato.mykitchen.support.adapter.ShowVoucheredListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.RecyclerViewItemAnimator;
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

public class ShowMyVoucheredActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;

    ShowVoucheredListAdapter showVoucheredListAdapter;

    /**
     * Passed to the adapter in init. The coupon-click handler also reads from it by position, so
     * its order must match the rows on screen.
     */
    List<VoucheredInfo.UserCoupon> dataList = new ArrayList<>();
    List<VoucheredInfo.UserCoupon> addDataList = new ArrayList<>();
    /**
     * Set back to 1 by onPullDown, raised by onLoadMore before it requests, and lowered again by
     * the catch block and by onError.
     */
    int page = 1;
    /**
     * Starts at 10 and is replaced by the server's total page count after each successful page.
     */
    int maxPage = 10;

    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_vouchered);
        // Binding must come after setContentView, because init uses recyclerView and errorTitle
        // straight away.
        ButterKnife.bind(this);

        init();

    }

    /*
* 返回按钮
* */
    @OnClick(R.id.back_btn)
    public void onClick() {
        finish();
    }

    private void init() {

        //获取用户的id
        PreferencesUtil preferencesUtil = new PreferencesUtil(this);
        userId = preferencesUtil.getUserID();
        // Without a stored user id no request can be built, so the screen asks the user to log in
        // again, closes, and sets up nothing else.
        if (isStringNull(userId)) {
            showShortToast(R.string.login_again);
            finish();
        } else {

            showVoucheredListAdapter = new ShowVoucheredListAdapter(this, dataList);

            // BOTH mode turns on both pull-down refresh and pull-up load more, and sends them to
            // the two listener methods below.
            RecyclerViewManager.with(showVoucheredListAdapter, new LinearLayoutManager(this))
                    .setMode(RecyclerMode.BOTH)
                    .setOnBothRefreshListener(new OnBothRefreshListener() {
                        @Override
                        public void onPullDown() {
                            //刷新，重置数据
                            page = 1;
                            // Clearing here means a refresh shows an empty list until the first
                            // page arrives, and the success path for state 0 only appends.
                            if (dataList != null && dataList.size() > 0) {
                                dataList.clear();
                                showVoucheredListAdapter.notifyDataSetChanged();
                            }
                            getData(page, 0);
                        }

                        @Override
                        public void onLoadMore() {
                            // With page 2 and a server total of 2, no request is sent and only the
                            // spinner is stopped.
                            if (page < maxPage) {
                                page++;
                                getData(page, 1);
                            } else {
                                recyclerView.onRefreshCompleted();
                            }
                        }
                    })
                    .into(recyclerView, this);
            recyclerView.setItemAnimator(new RecyclerViewItemAnimator());

            // The caller's price picks the mode. A missing extra reads as 0 and gives a plain
            // list, while a positive price turns item taps into choosing a coupon.
            final double price = getIntent().getDoubleExtra("price", 0);
            if (price > 0) {
               //说明是选择优惠券
                showVoucheredListAdapter.setOnItemClickListener(new ShowVoucheredListAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View itemView, int position) {
                       LogUtil.log(getTag(),"--------点击-----");

                        // A coupon is usable when the price is at least its accessCount. A price
                        // of 50 accepts an accessCount of 30 or 50, but 80 only shows a toast.
                        if (price>= dataList.get(position).getAccessCount()){
                            //可以使用
                            Intent intent=new Intent();
                            // The coupon travels as an Intent extra, so its class must be
                            // Serializable or Parcelable for putExtra to accept it. The caller
                            // receives it with result code 124.
                            intent.putExtra("voucher", dataList.get(position));
                            setResult(124,intent);

                            finish();
                        }else {
                            //未达到要求
                            showShortToast("没有达到使用条件");
                        }

                    }

                    @Override
                    public void onLongClick(View itemView, int position) {

                    }
                });
            }

            //自动加载数据
            if (recyclerView != null) {
                // Runs after 150 ms on the view's queue. The inner check covers the case where the
                // fields have been cleared by then.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView != null) {
                            recyclerView.autoRefresh(true);
                        }
                    }
                }, 150);
            }

        }
    }

    /*获取网络数据*/
    private void getData(final int page, final int state) {
        if (addDataList != null) {
            addDataList.clear();
        }
        // Besides userId, the request sends status 0 and a map string asking for 15 coupons per
        // page, newest createTime first. For example, the third load sends pageNo:3.
        String dataUrl = "http://" + IP + "/masc_kitchen/api/coupon/findForPhone";
        PostRequest request = OkHttpUtils
                .post(dataUrl).tag(getTag());
        request.params("userId", userId);
        request.params("status", "0");
        String map = "{order:\"desc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}";
        request.params("map", map);
        // The callbacks arrive after the request finishes, so the rollbacks compare the page field
        // with the page this call captured before changing it.
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    // A 301 or 302 just before the final response means the call was redirected.
                    // That is treated as an expired login: an error dialog is shown and the list
                    // is left unchanged.
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {  //重定向
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else {
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        VoucheredInfo tempInfo = gson.fromJson(s, new TypeToken<VoucheredInfo>() {
                        }.getType());
                        // A reply with no coupon list only stops the spinner and shows no error
                        // text.
                        if (tempInfo != null && tempInfo.getListUserCoupon() != null) {
                            if ("01".equals(tempInfo.getResult())) {

                                //成功
                                errorTitle.setVisibility(View.GONE);

                                // Copies this page's coupons into a local list that shadows the
                                // field of the same name.
                                List<VoucheredInfo.UserCoupon> addDataList = new ArrayList<>(tempInfo.getListUserCoupon());
                                // Refreshed on every success, so the onLoadMore limit always
                                // follows the server's latest count.
                                maxPage = tempInfo.getTotalPage();
                                switch (state) {
                                    case 0: //刷新
                                        dataList.addAll(addDataList);
                                        recyclerView.onRefreshCompleted();
                                        showVoucheredListAdapter.notifyDataSetChanged();
                                        break;
                                    case 1: //加载
                                        int start = dataList.size();
                                        dataList.addAll(addDataList);
                                        // Notifies only the new positions. For example, 15 rows
                                        // already shown plus 15 received gives positions 15 to 29.
                                        for (int i = start; i < addDataList.size() + start; i++) {
                                            showVoucheredListAdapter.notifyItemInserted(i);
                                        }
                                        recyclerView.onRefreshCompleted();
                                        break;
                                }
                                stopProgress();
                                LogUtil.log(getTag(), "页数：" + maxPage);

                            } else if ("0302".equals(tempInfo.getResult())) {
                                //网络错误
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.web_error);
                                recyclerView.onRefreshCompleted();
                            } else {
                                //其他错误
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.other_error);
                                recyclerView.onRefreshCompleted();
                            }
                        } else {
                            recyclerView.onRefreshCompleted();
                        }
                    }
                } catch (Exception e) {
                    // Parse failures, and the null-pointer error thrown when response is null, end
                    // up here. A failed load-more is undone only if the page field still matches
                    // this call's page.
                    LogUtil.log(getTag(), e);
                    if (state == 1 && ShowMyVoucheredActivity.this.page == page) {
                        ShowMyVoucheredActivity.this.page--;
                    }
                    errorTitle.setVisibility(View.VISIBLE);
                    errorTitle.setText(R.string.other_error);
                    recyclerView.onRefreshCompleted();
                }

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // The rollback runs before the view updates, so the page is restored even when the
                // views have already been cleared.
                if (state == 1 && ShowMyVoucheredActivity.this.page == page) {
                    ShowMyVoucheredActivity.this.page--;
                }
                // If errorTitle or recyclerView is null by the time the failure arrives, the
                // exception is caught and only logged.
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

    /*页面停止时结束刷新状态*/
    @Override
    public void onStop() {
        if (recyclerView != null) {
            // Stops any running pull spinner when the screen is no longer visible.
            recyclerView.onRefreshCompleted();
        }
        super.onStop();
    }
}
