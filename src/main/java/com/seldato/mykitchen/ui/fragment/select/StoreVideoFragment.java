/*
 * Shows the video devices of one business user in a two-column grid that refreshes when pulled
 * down. newInstance puts the user into the arguments, and onCreate reads it back. onCreateView
 * binds the views and runs init. init builds the adapter and list manager, and the first refresh
 * starts on its own. Each pull-down runs getData, which posts the user id, parses the reply into
 * DeviceInfo and fills dataList, the list the adapter reads. Tapping a device asks for
 * confirmation and then opens RtspVideoPlayActivity with that item.
 */
package com.seldato.mykitchen.ui.fragment.select;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import com.seldato.mykitchen.model.bean.DeviceInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.adapter.DeviceListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.ui.activity.RtspVideoPlayActivity;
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
import space.sye.z.library.listener.OnPullDownListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;

public class StoreVideoFragment extends BaseFragment {


    /**
     * The "bus_info" key must match the key that onCreate reads. The user object must be
     * Serializable to go into the Bundle.
     */
    public static StoreVideoFragment newInstance(StoreInfo.BusinessUser businessUser) {
        StoreVideoFragment storeVideoFragment = new StoreVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bus_info", businessUser);
        storeVideoFragment.setArguments(bundle);
        return storeVideoFragment;
    }

    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;
    DeviceListAdapter deviceListAdapter;
    /**
     * The adapter holds this same list object. getData clears and refills it in place instead of
     * replacing it, so the adapter keeps drawing the current data.
     */
    List<DeviceInfo.VideoManager> dataList = new ArrayList<>();
    /**
     * Stays null when the fragment has no arguments. init then shows an error and never installs
     * the pull-down listener, so getData never runs and never reads it.
     */
    StoreInfo.BusinessUser busInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            busInfo = (StoreInfo.BusinessUser) getArguments().getSerializable("bus_info");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_video, container, false);
        // Binding must happen before init, because init uses errorTitle and recyclerView right
        // away.
        ButterKnife.bind(this, view);
        init();
        return view;
    }


    private void init() {
        // Without a user there is nothing to request. The early return leaves the list
        // unconfigured and shows only the transfer-failure text.
        if (busInfo == null) {
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.info_transmission_fail);
            return;
        }
        try {
            errorTitle.setVisibility(View.GONE);
            deviceListAdapter = new DeviceListAdapter(getActivity(), dataList);
            deviceListAdapter.setOnItemClickListener(new DeviceListAdapter.OnItemClickListener() {
                @Override
                public void onClick(View itemView, final int position) {
                    new AlertView("提示", "您想要查看实时视频吗？", getResources().getString(R.string.cancel), new String[]{getResources().getString(R.string.confirm)}, null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int i) {
                            // Any button index above -1 opens the player with the tapped device.
                            if (i > -1) {
                                Intent intent = new Intent(getActivity(), RtspVideoPlayActivity.class);
                                intent.putExtra("video", dataList.get(position));
                                startActivity(intent);
                            }
                        }
                    }).setCancelable(true).show();
                }

                @Override
                public void onLongClick(View itemView, int position) {

                }
            });

            // TOP mode allows pull-down only, with no load-more. The grid has two columns per row.
            RecyclerViewManager.with(deviceListAdapter, new GridLayoutManager(getActivity(), 2))
                    .setMode(RecyclerMode.TOP)
                    .setOnPullDownListener(new OnPullDownListener() {

                        @Override
                        public void onPullDown() {
                            getData();
                        }

                    }).into(recyclerView, getActivity());
            // When nothing has loaded yet, the first fetch goes through the same pull-down path,
            // started 150 ms later by autoRefresh.
            if (isStringNull(dataList)) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been unbound during the delay, and unbind sets this
                        // field to null.
                        if (recyclerView != null)
                            recyclerView.autoRefresh(true);
                    }
                }, 150);
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    private void getData() {
        // The old items are removed and the adapter is told right away, so stale devices disappear
        // while the new request is in flight.
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList.clear();
            deviceListAdapter.notifyDataSetChanged();
        }
        String url = "http://" + BaseActivity.IP + "/masc_kitchen/api/userVedio/deviceForPhone";
        PostRequest postRequest = OkHttpUtils.post(url).tag(getTag())
                .params("businessId", busInfo.getId() + "");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                try {
                    // OkHttp's priorResponse is non-null only when the request followed a
                    // redirect. A 301 or 302 here is treated as an expired login, and the method
                    // returns before the refresh indicator is ended.
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                        return;
                    }
                    Gson gson;
                    GsonBuilder gb = new GsonBuilder();
                    gson = gb.create();
                    DeviceInfo teamInfo = null;
                    // A body that is not valid DeviceInfo JSON shows the web-error text and stops
                    // the refresh, so the list does not spin forever.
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
                        return;
                    }

                    // The result field picks the outcome. "success" adds the devices, "error"
                    // shows the web-error text and any other value shows the other-error text.
                    // Each of these three branches ends the refresh.
                    if ("success".equals(teamInfo.getResult())) {
                        errorTitle.setVisibility(View.GONE);
                        dataList.addAll(teamInfo.getVideoManagers());
                        deviceListAdapter.notifyDataSetChanged();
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
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // A transport failure shows the generic error text. The try block catches
                // exceptions thrown when the views are already unbound.
                super.onError(isFromCache, call, response, e);
                try {
                    errorTitle.setVisibility(View.VISIBLE);
                    errorTitle.setText(R.string.error);
                    recyclerView.onRefreshCompleted();
                } catch (Exception e2) {
                    LogUtil.log(getTag(), "出错了");
                }
            }
        });
    }

    @Override
    public void onStop() {
        try {
            // Stops any refresh indicator that is still running when the fragment leaves the
            // screen. The catch covers the case where recyclerView is null.
            recyclerView.onRefreshCompleted();
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This sets errorTitle and recyclerView to null. Any late callback that touches them then
        // throws inside its try block and the exception is logged.
        ButterKnife.unbind(this);
    }
}
