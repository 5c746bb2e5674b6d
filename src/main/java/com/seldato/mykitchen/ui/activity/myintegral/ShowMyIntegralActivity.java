/*
 * Shows the logged-in user's integral records as a paged list that refreshes on pull-down and
 * loads more on pull-up. init reads the user id and closes the screen with a toast if there is
 * none. Otherwise it attaches the adapter to dataList and schedules an automatic refresh. Both
 * gestures call getData, which posts a page request; on success its callback appends the parsed
 * records to dataList and notifies the adapter. The page field holds the page last asked for, and
 * a failed load-more steps it back so that the same page is asked for again.
 */
package com.seldato.mykitchen.ui.activity.myintegral;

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
import com.seldato.mykitchen.model.bean.IntegralInfo;
import com.seldato.mykitchen.support.adapter.ShowIntegralListAdapter;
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

public class ShowMyIntegralActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;

    ShowIntegralListAdapter showIntegralListAdapter;

    /**
     * Passed to the adapter in init; every change to it is followed by a notify call so the list
     * redraws.
     */
    List<IntegralInfo.UserIntegral> dataList = new ArrayList<>();
    List<IntegralInfo.UserIntegral> addDataList = new ArrayList<>();
    /**
     * Set back to 1 by onPullDown, raised by onLoadMore before it requests, and lowered again when
     * a load-more fails.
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

        setContentView(R.layout.activity_show_integral);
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

            showIntegralListAdapter = new ShowIntegralListAdapter(this, dataList);

            // BOTH mode turns on both pull-down refresh and pull-up load more, and sends them to
            // the two listener methods below.
            RecyclerViewManager.with(showIntegralListAdapter, new LinearLayoutManager(this))
                    .setMode(RecyclerMode.BOTH)
                    .setOnBothRefreshListener(new OnBothRefreshListener() {
                        @Override
                        public void onPullDown() {
                            //刷新，重置数据
                            page = 1;
                            // Clearing here means a refresh shows an empty list until the first
                            // page arrives, which is why the success path for state 0 only
                            // appends.
                            if (dataList != null && dataList.size() > 0) {
                                dataList.clear();
                                showIntegralListAdapter.notifyDataSetChanged();
                            }
                            // State 0 marks a refresh, so on success the whole list is redrawn
                            // with notifyDataSetChanged instead of being notified row by row.
                            getData(page, 0);
                        }

                        @Override
                        public void onLoadMore() {
                            // With page 3 and maxPage 3 no request is sent and only the spinner is
                            // stopped, so pulling past the last page does nothing.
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

            //自动加载数据
            if (recyclerView != null) {
                // Runs after 150 ms on the view's queue. The inner check is needed because the
                // activity may have been unbound by then, which leaves the field null.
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
        // The map parameter is a JSON-like string that asks for 15 records per page, newest
        // createTime first. For example, the second load sends pageNo:2.
        String dataUrl = "http://" + IP + "/masc_kitchen/api/integral/findForPhone";
        PostRequest request = OkHttpUtils
                .post(dataUrl).tag(getTag());
        request.params("userId", userId);
        String map = "{order:\"desc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}";
        request.params("map", map);
        // The callbacks arrive after the request finishes, and by then the page field may have
        // moved on. That is why each rollback compares the field with the page this call captured.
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
                        IntegralInfo tempInfo = gson.fromJson(s, new TypeToken<IntegralInfo>() {
                        }.getType());
                        // A reply with no record list goes to the final else. That branch only
                        // undoes the page step and stops the spinner, and shows no error text.
                        if (tempInfo != null && tempInfo.getListUserIntegral() != null) {
                            if ("01".equals(tempInfo.getResult())) {

                                //成功
                                errorTitle.setVisibility(View.GONE);

                                // Copies this page's records into a local list that shadows the
                                // field of the same name.
                                List<IntegralInfo.UserIntegral> addDataList = new ArrayList<>(tempInfo.getListUserIntegral());
                                // Refreshed on every success, so the onLoadMore limit always
                                // follows the server's latest count.
                                maxPage = tempInfo.getTotalPage();
                                switch (state) {
                                    case 0: //刷新
                                        dataList.addAll(addDataList);
                                        recyclerView.onRefreshCompleted();
                                        showIntegralListAdapter.notifyDataSetChanged();
                                        break;
                                    case 1: //加载
                                        int start = dataList.size();
                                        dataList.addAll(addDataList);
                                        // Notifies only the new positions. For example, with 15
                                        // rows already shown and 15 received, positions 15 to 29
                                        // are notified.
                                        for (int i = start; i < addDataList.size() + start; i++) {
                                            showIntegralListAdapter.notifyItemInserted(i);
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
                                // Only a failed load-more is undone, and only if no newer request
                                // has changed page since. If page 3 fails, page drops back to 2,
                                // so the next pull-up asks for 3 again.
                                if (state == 1 && ShowMyIntegralActivity.this.page == page) ShowMyIntegralActivity.this.page--;
                                recyclerView.onRefreshCompleted();
                            } else {
                                //其他错误
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.other_error);
                                if (state == 1 && ShowMyIntegralActivity.this.page == page) ShowMyIntegralActivity.this.page--;
                                recyclerView.onRefreshCompleted();
                            }
                        } else {
                            if (state == 1 && ShowMyIntegralActivity.this.page == page) ShowMyIntegralActivity.this.page--;
                            recyclerView.onRefreshCompleted();
                        }
                    }
                } catch (Exception e) {
                    // Parse failures, and the null-pointer error thrown when response is null, end
                    // up here and are shown as the other-error text.
                    LogUtil.log(getTag(), e);
                    if (state == 1 && ShowMyIntegralActivity.this.page == page) ShowMyIntegralActivity.this.page--;
                    errorTitle.setVisibility(View.VISIBLE);
                    errorTitle.setText(R.string.other_error);
                    recyclerView.onRefreshCompleted();
                }

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // If the views were cleared before the failure arrives, the resulting exception is
                // caught and only logged.
                try {
                    errorTitle.setVisibility(View.VISIBLE);
                    errorTitle.setText(R.string.error);
                    if (state == 1 && ShowMyIntegralActivity.this.page == page) ShowMyIntegralActivity.this.page--;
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
