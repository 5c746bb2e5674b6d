/*
 * Lists the video devices of one store in a two-column pull-down grid and opens a player for a
 * tapped item. init takes the store from the launching intent, builds the adapter over dataList
 * and schedules the first refresh. Each pull-down calls getData, which empties the list and posts
 * the store id to the server. The reply is parsed into DeviceInfo, and on a success result its
 * video managers are added to the shared list; failures show a message in errorTitle.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.DeviceInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.adapter.RtspVideoListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.ui.activity.RtspVideoPlayActivity;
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
import space.sye.z.library.listener.OnPullDownListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;

/**
 * @Description:显示视频
 */
public class ShowVideoActivity extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;
    /**
     * Set from the "store" extra in init; its id is the businessId that getData sends.
     */
    StoreInfo.BusinessUser store;
    RtspVideoListAdapter videoControlListAdapter;
    /**
     * Backing list shared with RtspVideoListAdapter and read by position in the item click
     * handler, so it is cleared and refilled in place.
     */
    List<DeviceInfo.VideoManager> dataList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_video);
        ButterKnife.bind(this);
        init();
    }

    @OnClick(R.id.back_btn)
    public void onClick() {
        finish();
    }

    private void init() {
        Intent intent = getIntent();
        // getExtras is used without a null check, so the launching intent must carry extras
        // holding a serializable "store".
        store = (StoreInfo.BusinessUser) intent.getExtras().getSerializable("store");

        // Without a store there is nothing to query, so the activity shows a toast and closes.
        if (store == null) {
            showShortToast(R.string.info_transmission_fail);
            finish();
            return;
        }
        try {
            errorTitle.setVisibility(View.GONE);
            videoControlListAdapter = new RtspVideoListAdapter(this, dataList);
            videoControlListAdapter.setOnItemClickListener(new RtspVideoListAdapter.OnItemClickListener() {
                @Override
                public void onClick(View itemView, int position) {
                    // Passes the tapped VideoManager as the "video" extra of
                    // RtspVideoPlayActivity.
                    Intent intent = new Intent(getApplication(), RtspVideoPlayActivity.class);
                    intent.putExtra("video", dataList.get(position));
                    startActivity(intent);
                }

                @Override
                public void onLongClick(View itemView, int position) {

                }
            });
            // Two columns in TOP mode give pull-down refresh only, with no load-more; getData
            // sends no paging parameter.
            RecyclerViewManager.with(videoControlListAdapter, new GridLayoutManager(this, 2))
                    .setMode(RecyclerMode.TOP)
                    .setOnPullDownListener(new OnPullDownListener() {
                        @Override
                        public void onPullDown() {
                            getData();
                        }
                    })
                    .into(recyclerView, this);
            // The list is empty on first creation, so this schedules a refresh 150 ms later.
            if (dataList == null || dataList.size() == 0) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.autoRefresh(true);
                    }
                }, 150L);
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    /**
     * 获取监控
     */
    private void getData() {

        // Each refresh empties the list and redraws it before the request, so the reply replaces
        // the old rows instead of adding to them.
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList.clear();
            videoControlListAdapter.notifyDataSetChanged();
        }

        String dataUrl = "http://" + IP + "/masc_kitchen/api/userVedio/deviceForPhone";
        OkHttpUtils.post(dataUrl)
                .tag(getTag())
                .params("businessId", store.getId() + "")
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
                                DeviceInfo teamInfo;
                                // Unparseable JSON is caught here on its own; it shows the
                                // network-error text, ends the spinner and returns.
                                try {
                                    teamInfo = gson.fromJson(s, new TypeToken<DeviceInfo>() {
                                    }.getType());
                                } catch (Exception e) {
                                    LogUtil.log(getTag(), e);
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.web_error);
                                    recyclerView.onRefreshCompleted();
                                    return;
                                }

                                if (teamInfo == null || teamInfo.getVideoManagers() == null) {
                                    recyclerView.onRefreshCompleted();
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.web_error);
                                } else {
                                    // Only the "success" result fills the grid. "error" shows the
                                    // network-error text, and any other value shows the generic
                                    // one.
                                    if ("success".equals(teamInfo.getResult())) {
                                        errorTitle.setVisibility(View.GONE);
                                        dataList.addAll(teamInfo.getVideoManagers());
                                        videoControlListAdapter.notifyDataSetChanged();
                                        recyclerView.onRefreshCompleted();
                                    } else if ("error".equals(teamInfo.getResult())) {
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
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // A transport failure shows the generic error text and ends the spinner,
                        // leaving the list that getData already cleared empty.
                        super.onError(isFromCache, call, response, e);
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
        recyclerView.onRefreshCompleted();
        super.onStop();
    }
}
