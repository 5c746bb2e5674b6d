/*
 * Lists virtual goods in a two-column, pull-to-refresh grid for the user saved in preferences,
 * with the user's point total shown above it. init wires the grid and schedules a first refresh;
 * pulling down restarts at page 1 with an emptied list, and pulling up fetches the next page.
 * getData posts the page request and adds the results in one of two modes. onResume refreshes the
 * points total through a separate user lookup, and tapping a good opens its detail screen.
 */
package com.seldato.mykitchen.ui.activity.integralstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import com.seldato.mykitchen.model.bean.GetUserInfo;
import com.seldato.mykitchen.model.bean.VirtualGoodsInfo;
import com.seldato.mykitchen.support.adapter.IntegralStoreListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.RecyclerViewItemAnimator;
import com.seldato.mykitchen.ui.activity.myintegral.ShowMyIntegralActivity;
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

public class IntegralStoreActivity extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.integral_tv)
    TextView integralTv;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;
    @Bind(R.id.my_integral_btn)
    LinearLayout myIntegralBtn;
    @Bind(R.id.my_exchange_btn)
    LinearLayout myExchangeBtn;


    String userId;


    /**
     * Starts as the value passed in the intent extra and is shown in integralTv; getUserInfo later
     * overwrites the text view, not this field.
     */
    int integral;

    IntegralStoreListAdapter integralStoreListAdapter;
    /**
     * dataList is the list the adapter displays, so it is only changed in place and followed by a
     * notify call; addDataList is cleared before each request, while the response handler uses its
     * own local list of the same name.
     */
    List<VirtualGoodsInfo.VirtualGoods> dataList = new ArrayList<>();
    List<VirtualGoodsInfo.VirtualGoods> addDataList = new ArrayList<>();
    /**
     * page is the last page requested and maxPage the total the server reported; load-more stops
     * once page reaches maxPage, and 10 is the cap until the first response arrives.
     */
    int page = 1;

    int maxPage = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_store);
        ButterKnife.bind(this);
        init();

    }

    private void init() {
        titleTv.setText(R.string.my_numerical);
        PreferencesUtil preferencesUtil = new PreferencesUtil(IntegralStoreActivity.this);
        userId = preferencesUtil.getUserID();
        // When isStringNull reports the id missing, the screen closes before any view setup, so
        // the adapter and refresh wiring below never run.
        if (isStringNull(userId)) {
            showShortToast(R.string.login_again);
            finish();
        } else {
            Intent intent = this.getIntent();
            // getInt yields 0 when the extras have no integral key.
            integral = intent.getExtras().getInt("integral");
            integralTv.setText("" + integral);

            integralStoreListAdapter = new IntegralStoreListAdapter(IntegralStoreActivity.this, dataList);
            View view = LayoutInflater.from(IntegralStoreActivity.this).inflate(R.layout.view_integral_head, null, false);
            // The grid has two columns with the inflated header above it; BOTH mode enables
            // pull-down refresh and pull-up load-more, which go to the listener below.
            RecyclerViewManager.with(integralStoreListAdapter, new GridLayoutManager(IntegralStoreActivity.this, 2))
                    .addHeaderView(view)
                    .setMode(RecyclerMode.BOTH)

                    .setOnBothRefreshListener(new OnBothRefreshListener() {
                        @Override
                        public void onPullDown() {
                            // Pull-down restarts from page 1 and clears the shown items first, so
                            // the mode-0 response fills an empty list.
                            page = 1;
                            if (dataList != null && dataList.size() > 0) {
                                dataList.clear();
                                integralStoreListAdapter.notifyDataSetChanged();
                            }
                            getData(page, 0);

                        }

                        @Override
                        public void onLoadMore() {
                            // Example: with maxPage 3 and page 3, no request is made and only the
                            // indicator is stopped; with page 2, page becomes 3 before fetching.
                            if (page < maxPage) {
                                page++;
                                getData(page, 1);
                            } else {
                                recyclerView.onRefreshCompleted();
                            }
                        }
                    })
                    .into(recyclerView, this);

            integralStoreListAdapter.setOnItemClickListener(new IntegralStoreListAdapter.OnItemClickListener() {
                @Override
                public void onClick(View itemView, int position) {
                    Bundle bundle = new Bundle();
                    // The tapped good itself is passed as a Serializable under the key look.
                    bundle.putSerializable("look", dataList.get(position));
                    openActivity(LookIntegralActivity.class, bundle);
                }
            });

            recyclerView.setItemAnimator(new RecyclerViewItemAnimator());
            if (recyclerView != null) {
                // The first load is started 150 ms after setup through autoRefresh(true) instead
                // of at once; the inner null check covers the view being gone by then.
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

    @OnClick({R.id.back_btn, R.id.my_integral_btn, R.id.my_exchange_btn})
    public void onClick(View view) {
        // Branches on the clicked view's id because one method receives clicks from all three
        // bound buttons; back closes the screen.
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.my_integral_btn:
                openActivity(ShowMyIntegralActivity.class);

                break;
            case R.id.my_exchange_btn:
                openActivity(ShowExchangActivity.class);
                break;
        }
    }


    /**
     * Fetches one page of goods; i is the mode: 0 appends to the list a pull-down just emptied and
     * calls notifyDataSetChanged, and 1 appends after the current items with per-item insert
     * notifications. The page parameter shadows the field, and onError compares the two.
     */
    private void getData(final int page, final int i) {

        if (addDataList != null) {
            addDataList.clear();
        }

        String dataUrl = "http://" + IP + "/masc_kitchen/api/backVirtualGoodsController/getPageVirtualGoodsForPhone";

        OkHttpUtils.post(dataUrl).tag(getTag())
                .params("userId", userId)
                .params("map", "{order:\"asc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            // A 301 or 302 before the final response is treated as an expired
                            // login, and the body is then not parsed.
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                VirtualGoodsInfo tempInfo = gson.fromJson(s, new TypeToken<VirtualGoodsInfo>() {
                                }.getType());
                                // A null parse or a missing goods list skips every update except
                                // stopping the refresh indicator.
                                if (tempInfo != null && tempInfo.getListVirtualGoods() != null) {
                                    if ("success".equals(tempInfo.getResult())) {
                                        errorTitle.setVisibility(View.GONE);
                                        List<VirtualGoodsInfo.VirtualGoods> addDataList = new ArrayList<>(tempInfo.getListVirtualGoods());
                                        // maxPage follows the server's total page count on each
                                        // successful response, bounding later load-more calls.
                                        maxPage = tempInfo.getTotalPage();
                                        int start_position;
                                        switch (i) {
                                            case 0:

                                                dataList.addAll(addDataList);
                                                recyclerView.onRefreshCompleted();

                                                integralStoreListAdapter.notifyDataSetChanged();
                                                break;
                                            case 1:
                                                // Example: with 15 items shown and 15 new ones,
                                                // start_position is 15 and notifyItemInserted runs
                                                // for positions 15 through 29.
                                                start_position = dataList.size();
                                                dataList.addAll(addDataList);
                                                for (int m = start_position; m < start_position + addDataList.size(); m++) {
                                                    integralStoreListAdapter.notifyItemInserted(m);
                                                }
                                                recyclerView.onRefreshCompleted();
                                                break;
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
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.other_error);
                            recyclerView.onRefreshCompleted();
                        }

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        try {
                            // Undoes the increment made by onLoadMore so the same page is
                            // requested again next time; comparing the field with the requested
                            // page avoids rolling back a page that a later request already
                            // changed.
                            if (i == 1 && IntegralStoreActivity.this.page == page) {
                                IntegralStoreActivity.this.page--;
                            }
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.error);
                            recyclerView.onRefreshCompleted();
                        } catch (Exception e1) {
                            LogUtil.log(getTag(), "出错了");
                        }
                    }
                });
    }


    private void getUserInfo() {

        // Requests the user's record and, when the result code is 01, shows its getTotalIntergral
        // value in the header; failures are only logged.
        String getUserInfoUrl = "http://" + IP + "/masc_kitchen/api/user/findForPhone";

        OkHttpUtils.post(getUserInfoUrl).tag(getTag())
                .params("userId", userId)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                GetUserInfo tempInfo = gson.fromJson(s, new TypeToken<GetUserInfo>() {
                                }.getType());
                                if ("01".equals(tempInfo.getResult())) {
                                    integralTv.setText(""+tempInfo.getUser().getTotalIntergral());
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the points total each time the screen returns to the foreground, such as after
        // coming back from a screen opened here.
        getUserInfo();
    }

    @Override
    public void onStop() {
        if (recyclerView != null) {
        }
        // Stops any running refresh indicator before the activity stops.
        recyclerView.onRefreshCompleted();
        super.onStop();
    }
}
