/*
 * A fragment shows a store's group-buy offers in a paged list that supports pull-down refresh and
 * load-more, all driven by one POST endpoint. The store comes in through the arguments from
 * newInstance and is read in onCreate. The list, its adapter and the refresh listeners are set up
 * in onCreateView, which then starts a first refresh. Each refresh or load-more calls getData with
 * a page number and a mode. The response either adds items to the shared dataList, or shows an
 * error and steps the page counter back.
 */
package com.seldato.mykitchen.ui.fragment.select;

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

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.BaseFragment;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.GroupInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.adapter.GroupListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.ui.activity.ShowImageActivity;
import com.seldato.mykitchen.ui.activity.shopping.ConfirmGroupActivity;
import com.seldato.mykitchen.ui.activity.shopping.LookGroupActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnBothRefreshListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;

/**
 * Description : 团购
 */
public class GroupFragment extends BaseFragment {
    /**
     * Request code given to startActivityForResult when the buy screen is opened from a list item.
     */
    public static final int GROUP_REQUEST_CODE = 801;
    // 保存控件
    @Bind(R.id.error_title) TextView errorTitle;
    /**
     * Filled by the generated view binder after the view is inflated, and set back to null by
     * ButterKnife.unbind in onDestroyView.
     */
    @Bind(R.id.recyclerView) RefreshRecyclerView recyclerView;
    // 商店信息
    StoreInfo.BusinessUser busInfo;
    // 团购数据
    ArrayList<GroupInfo.GroupBuy> dataList = new ArrayList<>();
    /**
     * Holds only the items of the most recent response. It is cleared at the start of every
     * getData call and then added to dataList.
     */
    ArrayList<GroupInfo.GroupBuy> addDataList = new ArrayList<>();
    // 适配器
    GroupListAdapter groupListAdapter;
    /**
     * Page requested last, counting from 1 and sent as pageNo. Load-more raises it, pull-down sets
     * it back to 1, and a failed load-more steps it down again.
     */
    int page = 1;
    // 数据类型
    int status = 1;
    /**
     * Upper limit for load-more. It starts at 10 and is replaced by the server's total page count
     * after each successful response.
     */
    int maxPage = 10;
    long curTime = 0;

    public GroupFragment() {
    }

    /**
     * The store travels as a Serializable under the key "bus_info", the same key onCreate reads it
     * back with.
     */
    public static GroupFragment newInstance(StoreInfo.BusinessUser busInfo) {
        GroupFragment fragment = new GroupFragment();
        Bundle args = new Bundle();
        args.putSerializable("bus_info", busInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // busInfo stays null when there are no arguments, and init then shows an error instead
            // of building the list.
            busInfo = (StoreInfo.BusinessUser) getArguments().getSerializable("bus_info");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        // Binding must happen before init, because init works on errorTitle and recyclerView at
        // once.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * 初始化
     */
    private void init() {
        // getData needs busInfo.getId(), so without a store the fragment only shows an error and
        // sets up neither the list nor the refresh handling.
        if (busInfo == null) {
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.info_transmission_fail);
            return;
        }
        try {
            errorTitle.setVisibility(View.GONE);
            // The adapter gets the same dataList that getData fills, so changes reach the screen
            // only through the notify calls.
            groupListAdapter = new GroupListAdapter(getActivity(), dataList);
            // 设置整个子项的点击监听
            groupListAdapter.setOnItemClickListener(new GroupListAdapter.OnItemClickListener() {
                @Override
                public void onClick(View itemView, int position) {
                    Intent intent = new Intent(getActivity(), LookGroupActivity.class);
                    Bundle bundle = new Bundle();
                    // Each listener reads the item from dataList at the clicked position, so the
                    // list and the adapter must stay in step. The bundle keys used here are the
                    // ones the opened activities look up.
                    bundle.putSerializable("look", dataList.get(position));
                    bundle.putSerializable("busInfo", busInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void onBuy(View itemView, int position) {
                    Intent intent = new Intent(getActivity(), ConfirmGroupActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goup", dataList.get(position));
                    bundle.putSerializable("busInfo", busInfo);
                    // The buy screen also gets the store and a "number" of 0, and its result comes
                    // back under GROUP_REQUEST_CODE.
                    bundle.putInt("number", 0);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, GROUP_REQUEST_CODE);
                }

                @Override
                public void onImageClick(View itemView, int position) {
                    Intent intent = new Intent(getActivity(), ShowImageActivity.class);
                    Bundle bundle = new Bundle();
                    // The full image address is BaseActivity.groupImageUrl with the item's icon
                    // path added to the end.
                    bundle.putSerializable("image", BaseActivity.groupImageUrl + dataList.get(position).getGroupIcon());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // BOTH mode turns on pull-down and load-more together, and both report to the listener
            // below.
            RecyclerViewManager.with(groupListAdapter, new LinearLayoutManager(getActivity()))
                    .setMode(RecyclerMode.BOTH)
                    .setOnBothRefreshListener(new OnBothRefreshListener() {
                        @Override
                        public void onPullDown() {
                            // Pull-down empties the list before the request, so the state 0 branch
                            // in getData ends up showing page 1 only.
                            page = 1;
                            if (dataList != null && dataList.size() > 0) {
                                dataList.clear();
                                groupListAdapter.notifyDataSetChanged();
                            }
                            getData(page, 0, status);
                        }

                        @Override
                        public void onLoadMore() {
                            // With maxPage 3 and page 3, no request is sent and the indicator is
                            // only stopped. With page 2, page becomes 3 and that page is fetched
                            // in load-more mode (state 1).
                            if (page < maxPage) {
                                page++;
                                curTime = System.currentTimeMillis();
                                getData(page, 1, status);
                            } else {
                                //没有数据
                                recyclerView.onRefreshCompleted();
                            }
                        }
                    })
                    .into(recyclerView, getActivity());
            // When isStringNull(dataList) holds, a refresh is started 150 ms later. The null check
            // covers the view having been unbound during that delay.
            if (isStringNull(dataList)) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView != null) {
                            recyclerView.autoRefresh(true);
                        }
                    }
                }, 150);
            }
        } catch (Exception e) {
            // Any exception while building the list is only logged, which leaves the view without
            // a working list.
            LogUtil.log(getTag(), e);
        }
    }

    /**
     * 获取数据
     */
    private void getData(final int page, final int state, final int status) {
        // 清除数据
        if (addDataList != null && addDataList.size() > 0) {
            addDataList.clear();
        }
        // Each request posts the store id, the status and a JSON-like map that asks for 15 items
        // per page, sorted by createTime in ascending order. For page 2 the map reads
        // pageNo:2,pageSize:15.
        String dataUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/group/allForPhone";
        PostRequest postRequest = OkHttpUtils.post(dataUrl);
        // The request is tagged with the fragment's tag.
        postRequest.tag(getTag()).params("businessId", busInfo.getId() + "").params("status", status + "")
                .params("map", "{order:\"asc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:" + 15 + "}")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            // A 301 or 302 before the final response is treated as a lost login: a
                            // dialog is shown and no data is parsed. Since response is marked
                            // @Nullable, a null response ends in the outer catch, which only logs.
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                                recyclerView.onRefreshCompleted();
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                GroupInfo teamInfo = null;
                                try {
                                    teamInfo = gson.fromJson(s, new TypeToken<GroupInfo>() {
                                    }.getType());
                                } catch (Exception e) {
                                    LogUtil.log(getTag(), e);
                                    // When parsing fails, the error is logged and shown, and the
                                    // refresh indicator is stopped.
                                    rollBackPage(state, page);
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.web_error);
                                    recyclerView.onRefreshCompleted();
                                    return;
                                }

                                // A body that parses to null or has no group-buy list counts as a
                                // web error. The page is stepped back so the same page can be
                                // asked for again.
                                if (teamInfo == null || teamInfo.getGroupBuyList() == null) {
                                    rollBackPage(state, page);
                                    recyclerView.onRefreshCompleted();
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.web_error);
                                    return;
                                }

                                if ("success".equals(teamInfo.getResult())) {
                                    errorTitle.setVisibility(View.GONE);
                                    addDataList.addAll(teamInfo.getGroupBuyList());
                                    // The total page count is taken from every successful
                                    // response, so the load-more limit follows the server rather
                                    // than the starting value of 10.
                                    maxPage = teamInfo.getTotalPage();
                                    // state 0 (refresh) redraws the whole list. state 1
                                    // (load-more) reports only the new rows.
                                    switch (state) {
                                        case 0:
                                            // 刷新
                                            dataList.addAll(addDataList);
                                            recyclerView.onRefreshCompleted();
                                            groupListAdapter.notifyDataSetChanged();
                                            break;
                                        case 1:
                                            // 加载
                                            int start_position = dataList.size();
                                            dataList.addAll(addDataList);
                                            // With 15 items already in the list and 15 new ones,
                                            // positions 15 to 29 are reported as inserted.
                                            for (int i = start_position; i < addDataList.size() + start_position; i++) {
                                                groupListAdapter.notifyItemInserted(i);
                                            }
                                            recyclerView.onRefreshCompleted();
                                            break;
                                    }
                                    // 停止进度
                                    stopProgress();
                                    LogUtil.log(getTag(), "页数：" + maxPage);
                                } else if ("error".equals(teamInfo.getResult())) {
                                    rollBackPage(state, page);
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.web_error);
                                    recyclerView.onRefreshCompleted();
                                } else {
                                    rollBackPage(state, page);
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.other_error);
                                    recyclerView.onRefreshCompleted();
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // The page is stepped back outside the try, so the counter is corrected
                        // even if the views are already gone and the UI calls throw.
                        rollBackPage(state, page);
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

    /**
     * Steps the page counter back after a failed load-more, so the same page is asked for again.
     */
    private void rollBackPage(int state, int failedPage) {
        // Here page is the field, not a getData argument. For example, a load-more moves page from
        // 2 to 3 and fails, so page goes back to 2. If a pull-down has already reset page to 1, it
        // stays 1.
        if (state == 1 && page == failedPage) {
            page = failedPage - 1;
        }
    }

    @Override
    public void onStop() {
        try {
            // This stops any refresh or load-more indicator that is still spinning when the
            // fragment stops. The catch covers the view already being unbound.
            recyclerView.onRefreshCompleted();
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets errorTitle and recyclerView to null. Callbacks that arrive later can only
        // use them inside their try blocks or after a null check.
        ButterKnife.unbind(this);
    }
}
