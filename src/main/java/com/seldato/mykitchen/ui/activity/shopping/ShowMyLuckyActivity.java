/*
 * Shows the logged-in user's prizes in a pull-to-refresh list that pages through a server
 * endpoint. init reads the saved user id, builds the adapter over dataList and registers pull-down
 * and load-more handlers. Both handlers call getData with a page number and a mode flag, and its
 * callback parses the JSON reply into GetLuckyInfo and either refills or appends rows. The page
 * and maxPage fields are shared by the handlers and the callback: the reply sets maxPage,
 * load-more advances page, and a failed load-more steps it back. Failures show a message in
 * errorTitle.
 */
package com.seldato.mykitchen.ui.activity.shopping;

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
import com.seldato.mykitchen.model.bean.GetLuckyInfo;
import com.seldato.mykitchen.model.bean.LuckyInfo;
import com.seldato.mykitchen.support.adapter.ShowLuckyListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.RecyclerViewItemAnimator;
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

/**
 * @Description:显示我中奖的物品
 */
public class ShowMyLuckyActivity extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;
    /**
     * Read from PreferencesUtil in init; the activity closes at once when isStringNull reports it,
     * so getData only runs after that check has passed.
     */
    String userId;
    /**
     * Backing list shared with ShowLuckyListAdapter; rows are added in place and the adapter is
     * notified, so this instance must not be replaced.
     */
    List<LuckyInfo.Prize> dataList = new ArrayList<>();
    ShowLuckyListAdapter showLuckyListAdapter;
    /**
     * Cleared at the start of each getData call; the reply handler builds its own local list
     * instead of filling this one.
     */
    List<LuckyInfo.Prize> addDataList = new ArrayList<>();
    /**
     * One-based page sent to the server as pageNo; pull-down resets it to 1 and load-more advances
     * it.
     */
    int page = 1;
    /**
     * Upper bound for load-more; it starts at 10 and is overwritten by the server's total page
     * count after each successful reply.
     */
    int maxPage = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_lucky);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind because init uses recyclerView.
        init();
    }


    @OnClick(R.id.back_btn)
    public void onClick() {
        finish();
    }

    private void init() {
        PreferencesUtil preferencesUtil=new PreferencesUtil(this);
        userId=preferencesUtil.getUserID();
        if(isStringNull(userId)){
            showShortToast(R.string.login_again);
            finish();
            return;
        }
        showLuckyListAdapter = new ShowLuckyListAdapter(this, dataList);
        // BOTH mode enables pull-down refresh and pull-up load-more on the same list.
        RecyclerViewManager.with(showLuckyListAdapter, new LinearLayoutManager(this))
                .setMode(RecyclerMode.BOTH)
                .setOnBothRefreshListener(new OnBothRefreshListener() {
                    @Override
                    public void onPullDown() {
                        // Pull-down restarts from page 1 and empties the list first, so the
                        // state-0 reply can simply add its rows without duplicating old ones.
                        page = 1;
                        if (dataList != null && dataList.size() > 0) {
                            dataList.clear();
                            showLuckyListAdapter.notifyDataSetChanged();
                        }
                        getData(page,0);
                    }

                    @Override
                    public void onLoadMore() {
                        // Paging stops at maxPage. With maxPage 3 and page 3, a pull-up only ends
                        // the spinner; with page 2 it fetches page 3.
                        if (page < maxPage) {
                            page++;
                            getData(page,1);
                        } else {
                            recyclerView.onRefreshCompleted();
                        }
                    }
                })
                .into(recyclerView, this);
        recyclerView.setItemAnimator(new RecyclerViewItemAnimator());
        if (recyclerView != null) {
            // Starts the first refresh 150 ms later through autoRefresh; the null check inside the
            // runnable covers the field being cleared before the delay ends.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.autoRefresh(true);
                    }
                }
            }, 150L);
        }
    }

    /**
     * 获取奖品的信息
     *
     * @param page
     * @param state
     */
    private void getData(int page, final int state) {
        if (addDataList != null) {
            addDataList.clear();
        }
        // The map parameter asks for newest first by createTime with 15 rows per page; for page 2
        // it reads {order:"desc",orderBy:"createTime",pageNo:2,pageSize:15}.
        String dataUrl = "http://" + IP + "/masc_kitchen/api/userPrize/allForPhone";
        OkHttpUtils.post(dataUrl)
                .tag(getTag())
                .params("userId", userId)
                .params("map","{order:\"desc\",orderBy:\"createTime\",pageNo:"+page+",pageSize:15}")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        try {
                            // A 301 or 302 before the final response is taken as an expired
                            // session, so the handler shows a re-login dialog and skips parsing.
                            if (response.priorResponse() != null
                                    && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                GetLuckyInfo tempInfo =
                                        gson.fromJson(s, new TypeToken<GetLuckyInfo>() {
                                        }.getType());

                                // A missing body or prize list only ends the spinner and leaves
                                // the rows and the error text as they are.
                                if (tempInfo == null || tempInfo.getUserPrizeList() == null) {
                                    recyclerView.onRefreshCompleted();
                                } else {
                                    // Result "01" is success. "0302" gets the network-error text,
                                    // and any other code gets the generic one.
                                    if ("01".equals(tempInfo.getResult())) {
                                        errorTitle.setVisibility(View.GONE);
                                        List<LuckyInfo.Prize> addDataList = new ArrayList<>(tempInfo.getUserPrizeList());
                                        // maxPage is refreshed from every successful reply, so
                                        // onLoadMore stops at the server's count instead of the
                                        // initial 10.
                                        maxPage = tempInfo.getTotalPage();
                                        // State 0 (pull-down) adds rows to the list that
                                        // onPullDown already emptied and redraws everything. State
                                        // 1 (load-more) inserts after the current end: with 15
                                        // rows held and 15 received, it notifies positions 15
                                        // through 29.
                                        switch (state) {
                                            case 0:
                                                dataList.addAll(addDataList);
                                                recyclerView.onRefreshCompleted();
                                                showLuckyListAdapter.notifyDataSetChanged();
                                                break;
                                            case 1:
                                                int start_position = dataList.size();
                                                dataList.addAll(addDataList);
                                                for (int i = start_position; i < (addDataList.size() + start_position); i++) {
                                                    showLuckyListAdapter.notifyItemInserted(i);
                                                }
                                                recyclerView.onRefreshCompleted();
                                                break;
                                        }
                                        stopProgress();
                                        LogUtil.log(getTag(), "页数：" + maxPage);
                                    } else if ("0302".equals(tempInfo.getResult())) {
                                        errorTitle.setVisibility(View.VISIBLE);
                                        errorTitle.setText(R.string.web_error);
                                        recyclerView.onRefreshCompleted();
                                    } else {
                                        errorTitle.setVisibility(View.VISIBLE);
                                        errorTitle.setText(R.string.other_error);
                                        recyclerView.onRefreshCompleted();
                                    }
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
                    public void onError(boolean b, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Here page is the argument this request was sent for. A failed load-more
                        // undoes its increment only if the field still matches. For example, a
                        // field of 3 and a request for 3 goes back to 2, so the next pull-up asks
                        // for page 3 again.
                        if (state == 1 && ShowMyLuckyActivity.this.page == page) {
                            ShowMyLuckyActivity.this.page--;
                        }
                        // Failures while updating the views are only logged.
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
        // Ends any running refresh animation when the activity stops.
        if (recyclerView != null) {
            recyclerView.onRefreshCompleted();
        }

        super.onStop();
    }
}
