/*
 * Shows a pull-to-refresh list of group-buy offers near a location that is passed in when the
 * fragment is created, loading them page by page from a hot-recommend endpoint. newInstance stores
 * the location in the arguments, onCreate reads it back, and onCreateView binds the views and
 * calls init. init wires up the adapter, the item actions and the refresh listener, then schedules
 * a first automatic refresh. A pull-down resets page to 1 and empties dataList before calling
 * getData, while load-more advances page until it reaches maxPage. Buying an item first fetches
 * the seller's details through getStoreInfo and only then opens the confirm screen.
 */
package com.seldato.mykitchen.ui.fragment.hotstore;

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
import com.seldato.mykitchen.model.bean.HotInfo;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.adapter.CollectionGroupListAdapter;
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
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnBothRefreshListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;

public class HotGroupFragment extends BaseFragment {

    /**
     * ButterKnife.bind fills these fields in onCreateView and unbind sets them back to null in
     * onDestroyView, so network callbacks that arrive late may find them null.
     */
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;

    /**
     * The adapter reads dataList directly, so every change to dataList must be followed by a
     * notify call on this adapter.
     */
    CollectionGroupListAdapter collectionGroupListAdapter;
    LocationInfo locationInfo;

    /**
     * dataList is the list shown on screen, while addDataList holds only the rows parsed from the
     * latest response until they are appended to dataList.
     */
    ArrayList<GroupInfo.GroupBuy> dataList = new ArrayList<>();
    ArrayList<GroupInfo.GroupBuy> addDataList = new ArrayList<>();
    /**
     * page is the last page requested and starts at 1. maxPage caps load-more and stays at 10
     * until the first successful response replaces it with the server's total page count.
     */
    int page = 1;
    int maxPage = 10;

    /**
     * Every startActivityForResult call in this fragment passes this request code.
     */
    public static final int REQUEST_CODE = 19;

    /**
     * Puts the location into the arguments under "locationInfo", which is the key onCreate reads
     * it back from.
     */
    public static HotGroupFragment newInstance(LocationInfo locationInfo) {
        HotGroupFragment fragment = new HotGroupFragment();
        Bundle args = new Bundle();
        args.putSerializable("locationInfo", locationInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public HotGroupFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, locationInfo stays null, yet getData reads its coordinates every time
        // it builds a request.
        if (getArguments() != null) {
            locationInfo = (LocationInfo) getArguments().getSerializable("locationInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        // Binding has to come before init, because init uses errorTitle and recyclerView.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        try {
            // The error banner starts hidden and is shown again only when a response fails or is
            // rejected.
            errorTitle.setVisibility(View.GONE);
            collectionGroupListAdapter = new CollectionGroupListAdapter(getActivity(), dataList);
            collectionGroupListAdapter.setOnItemClickListener(new CollectionGroupListAdapter.OnItemClickListener() {
                @Override
                public void onClick(View itemView, int position) {
                    Intent intent = new Intent(getActivity(), LookGroupActivity.class);
                    Bundle bundle = new Bundle();
                    // The tapped offer is passed on unchanged; unlike onBuy, viewing an offer does
                    // not fetch the seller's details first.
                    bundle.putSerializable("look", dataList.get(position));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE);
                }

                @Override
                public void onBuy(View itemView, int position) {
                    //在购买页必须获取商家信息
                    getStoreInfo(position, false);
                }

                @Override
                public void onImageClick(View itemView, int position) {
                    Intent intent = new Intent(getActivity(), ShowImageActivity.class);
                    Bundle bundle = new Bundle();
                    // The full image address is the shared group image base URL followed by the
                    // offer's icon path.
                    bundle.putSerializable("image", BaseActivity.groupImageUrl + dataList.get(position).getGroupIcon());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // RecyclerMode.BOTH turns on both the pull-down gesture and the load-more gesture
            // handled below.
            RecyclerViewManager.with(collectionGroupListAdapter, new LinearLayoutManager(getActivity()))
                    .setMode(RecyclerMode.BOTH)
                    .setOnBothRefreshListener(new OnBothRefreshListener() {

                        @Override
                        public void onPullDown() {
                            page = 1;
                            // Clearing the list and notifying before the request makes the old
                            // rows vanish at once; getData with state 0 then refills the list
                            // starting from page 1.
                            if (dataList != null && dataList.size() > 0) {
                                dataList.clear();
                                collectionGroupListAdapter.notifyDataSetChanged();
                            }
                            getData(page, 0);
                        }

                        @Override
                        public void onLoadMore() {
                            // Example: with maxPage 3 and page 3, load-more sends no request and
                            // only ends the loading indicator.
                            if (page < maxPage) {
                                page++;
                                getData(page, 1);
                            } else {
                                recyclerView.onRefreshCompleted();
                            }
                        }

                    }).into(recyclerView, getActivity());

            // Depending on isStringNull(dataList), an automatic refresh is scheduled 150 ms later.
            // The runnable checks recyclerView again because unbind may have cleared it in the
            // meantime.
            if (isStringNull(dataList)) {
                if (recyclerView != null) {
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
        } catch (Exception e) {
            // Any failure during setup is only logged, so the list can stay unconfigured without
            // showing an error.
            LogUtil.log(getTag(), e);
        }
    }

    /**
     * Requests one page of 15 offers. State 0 is a full refresh that appends to the dataList
     * onPullDown just emptied, and state 1 is load-more, which appends rows and reports each
     * inserted one.
     */
    private void getData(final int page, final int state) {
        // 0一般刷新，1滑动刷新
        if (addDataList != null) {
            // Cleared on each call, so that addDataList holds only the rows from the response
            // about to arrive.
            addDataList.clear();
        }
        String dataUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/hotRecommend/findHotRecommendForPhone";
        // The map parameter is a JSON-like string that sorts by createTime in ascending order and
        // carries the page number; for example, page 2 sends pageNo:2,pageSize:15.
        OkHttpUtils.post(dataUrl)
                .tag(getTag())
                .params("type", "2")
                .params("longitude", locationInfo.getLongitude())
                .params("latitude", locationInfo.getLatitude())
                .params("map", "{order:\"asc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String json, Request request, @Nullable Response response) {
                        try {
                            // A prior response with code 301 or 302 means the request was
                            // redirected, and the else branch below treats that case as an expired
                            // login.
                            if (response.priorResponse() == null || (response.priorResponse().code() != 302 && response.priorResponse().code() != 301)) {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                HotInfo tempInfo = gson.fromJson(json, new TypeToken<HotInfo>() {
                                }.getType());
                                if (tempInfo != null && tempInfo.getListHotRecommend() != null) {
                                    // "01" takes the success path, "02" shows the web_error text
                                    // and any other result shows other_error; each of these paths
                                    // ends the refresh indicator.
                                    if ("01".equals(tempInfo.getResult())) {
                                        errorTitle.setVisibility(View.GONE);
                                        List<GroupInfo.GroupBuy> groupBuyList = new ArrayList<GroupInfo.GroupBuy>();
                                        for (int i = 0; i < tempInfo.getListHotRecommend().size(); i++) {
                                            // Each recommendation wraps one group-buy, and only
                                            // that inner GroupBuy is kept for the list.
                                            groupBuyList.add(tempInfo.getListHotRecommend().get(i).getGroupBuy());
                                        }
                                        addDataList.addAll(groupBuyList);
                                        // Every successful page replaces the load-more limit with
                                        // the server's total page count.
                                        maxPage = tempInfo.getTotalPage();
                                        switch (state) {
                                            case 0:
                                                // For a refresh, onPullDown has already emptied
                                                // dataList, so a single full notify redraws the
                                                // list.
                                                dataList.addAll(addDataList);
                                                recyclerView.onRefreshCompleted();
                                                collectionGroupListAdapter.notifyDataSetChanged();
                                                break;
                                            case 1:
                                                // Example: with 15 rows shown and 15 new ones,
                                                // positions 15 through 29 are each reported as
                                                // inserted, so the rows already on screen are not
                                                // rebound.
                                                int start_position = dataList.size();
                                                dataList.addAll(addDataList);
                                                for (int i = start_position; i < start_position + addDataList.size(); i++) {
                                                    collectionGroupListAdapter.notifyItemInserted(i);
                                                }
                                                recyclerView.onRefreshCompleted();
                                                break;
                                        }

                                        stopProgress();
                                        LogUtil.log(getTag(), "页数：" + maxPage);
                                    } else if ("02".equals(tempInfo.getResult())) {
                                        errorTitle.setVisibility(View.VISIBLE);
                                        errorTitle.setText(R.string.web_error);
                                        recyclerView.onRefreshCompleted();
                                    } else {
                                        //错误
                                        errorTitle.setVisibility(View.VISIBLE);
                                        errorTitle.setText(R.string.other_error);
                                        recyclerView.onRefreshCompleted();
                                    }
                                } else {
                                    // A missing body or a missing recommendation list still ends
                                    // the refresh indicator but shows no error.
                                    recyclerView.onRefreshCompleted();
                                }
                            } else {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                                recyclerView.onRefreshCompleted();
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                            // Checks recyclerView first because the callback can arrive after
                            // onDestroyView has unbound the views.
                            if (recyclerView != null) {
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.other_error);
                                recyclerView.onRefreshCompleted();
                            }
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        try {
                            // After a failed load-more, the page counter is rolled back so that
                            // the next load-more asks for the same page again; for example, if
                            // page 2 fails, page returns to 1. The equality check skips the
                            // rollback when a pull-down has already reset page in the meantime.
                            if (state == 1 && HotGroupFragment.this.page == page) {
                                HotGroupFragment.this.page = page - 1;
                            }
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.error);
                            recyclerView.onRefreshCompleted();
                        } catch (Exception ex) {
                            LogUtil.log(getTag(), "出错了");
                        }
                    }
                });
    }

    /**
     * Fetches the seller of the offer at position by its business id. It then opens
     * LookGroupActivity when isLook is true, or ConfirmGroupActivity otherwise, and passes both
     * the offer and the seller record.
     */
    private void getStoreInfo(final int position, final boolean isLook) {
        showProgress(getTag());
        String storeInfoUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/businessUser/oneForPhone";
        OkHttpUtils.post(storeInfoUrl)
                .tag(getTag())
                .params("businessId", "" + dataList.get(position).getBusinessId())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String json, Request request, @Nullable Response response) {
                        // The progress shown at the start of the request is closed first, before
                        // any parsing that could fail.
                        stopProgress();
                        try {
                            if (response.priorResponse() == null || (response.priorResponse().code() != 302 && response.priorResponse().code() != 301)) {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                StoreInfo businessInfo = gson.fromJson(json, new TypeToken<StoreInfo>() {
                                }.getType());
                                if (businessInfo == null) {
                                    LogUtil.log(getTag(), "dishesInfo null");
                                } else {
                                    // Any result other than "success" leaves the user on this
                                    // screen with no message.
                                    if ("success".equals(businessInfo.getResult())) {
                                        StoreInfo.BusinessUser busInfo = businessInfo.getBusinesssUser();
                                        if (isLook) {
                                            Intent intent = new Intent(getActivity(), LookGroupActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("look", dataList.get(position));
                                            bundle.putSerializable("busInfo", busInfo);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, REQUEST_CODE);
                                        } else {
                                            Intent intent = new Intent(getActivity(), ConfirmGroupActivity.class);
                                            Bundle bundle = new Bundle();
                                            // The confirm screen reads the offer under the key
                                            // "goup", not under "look".
                                            bundle.putSerializable("goup", dataList.get(position));
                                            bundle.putSerializable("busInfo", busInfo);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, REQUEST_CODE);
                                        }
                                    }
                                }
                            } else {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // The error dialog is shown here with a null message.
                        showErrorDialog(null);
                    }
                });
    }

    @Override
    public void onStop() {
        try {
            // Ends any pull-down or load-more indicator that is still running when the fragment
            // stops; the try block guards against views that are already gone.
            recyclerView.onRefreshCompleted();
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets errorTitle and recyclerView to null through the binder's unbind method.
        ButterKnife.unbind(this);
    }
}
