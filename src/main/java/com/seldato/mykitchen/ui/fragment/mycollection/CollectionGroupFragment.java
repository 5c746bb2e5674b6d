/*
 * Shows the user's collected group-buy deals in a pull-to-refresh, load-more list, fetched page by
 * page from the collect API using the stored user id and current location. init runs from
 * onCreateView after view binding. It wires the adapter's item, buy and image callbacks, schedules
 * an auto refresh, and installs pull-down and load-more listeners that call getData. getData fills
 * addDataList with one page and appends it to dataList, the list given to the adapter, either
 * after a reset (state 0) or as inserted rows (state 1). Item actions open details, remove the
 * collection through quitCollection, or fetch the business through getStoreInfo before opening the
 * confirm screen. Returning from either launched screen triggers another refresh.
 */
package com.seldato.mykitchen.ui.fragment.mycollection;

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
import com.seldato.mykitchen.model.bean.CollectionInfo;
import com.seldato.mykitchen.model.bean.GroupInfo;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.adapter.CollectionGroupListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.ui.activity.ShowImageActivity;
import com.seldato.mykitchen.ui.activity.shopping.ConfirmGroupActivity;
import com.seldato.mykitchen.ui.activity.shopping.LookGroupActivity;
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

public class CollectionGroupFragment extends BaseFragment {
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;
    /**
     * Created in init only when a user id is found; the refresh listeners that use it are
     * installed in that same branch.
     */
    CollectionGroupListAdapter collectionGroupListAdapter;
    String userId;
    /**
     * List passed to the adapter and indexed by every item callback; each change to it here is
     * followed by an adapter notify call.
     */
    ArrayList<GroupInfo.GroupBuy> dataList = new ArrayList<>();
    /**
     * Per-request buffer: cleared at the start of each getData call, it holds only the page just
     * parsed, which is then appended to dataList.
     */
    ArrayList<GroupInfo.GroupBuy> addDataList = new ArrayList<GroupInfo.GroupBuy>();
    /**
     * Page to request next: 1 after a pull-down, incremented by load-more, and rolled back when a
     * load-more request fails.
     */
    int page = 1;
    /**
     * Upper bound for load-more: 10 until the first successful response replaces it with the
     * server's total page count.
     */
    int maxPage = 10;

    /**
     * Used by both the details and confirm screens, so onActivityResult refreshes after either
     * returns.
     */
    public static final int REQUEST_CODE = 19;
    public static CollectionGroupFragment newInstance() {
        CollectionGroupFragment fragment = new CollectionGroupFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        // Views must be bound before init, which reads errorTitle and recyclerView immediately.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        try {
            errorTitle.setVisibility(View.GONE);
            PreferencesUtil preferencesUtil=new PreferencesUtil(getActivity());
            userId=preferencesUtil.getUserID();
            // Without a stored user id the list is never set up: only the login message is shown,
            // and no refresh or network call happens.
            if (isStringNull(userId)){
                errorTitle.setVisibility(View.VISIBLE);
                errorTitle.setText(R.string.login_again);
            }else {
                //设置适配器
                collectionGroupListAdapter = new CollectionGroupListAdapter(getActivity(), dataList);
                // Positions passed to these callbacks index dataList directly, so they must match
                // its current contents.
                collectionGroupListAdapter.setOnItemClickListener(new CollectionGroupListAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View itemView, final int position) {
                        //弹出选择对话框
                        AlertView alertView = new AlertView(null, null, "取消", null,
                                new String[]{"查看详情","取消收藏"}, getActivity(), AlertView.Style.ActionSheet,
                                new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int p) {
                                        // p indexes the two-option array: 0 opens details and 1
                                        // removes the collection; the cancel entry is passed
                                        // separately and is not handled here.
                                        switch (p) {
                                            case 0:
                                                //查看详情
                                                Intent intent=new Intent(getActivity(), LookGroupActivity.class);
                                                Bundle bundle=new Bundle();
                                                // The whole group-buy object goes to the details
                                                // screen under the key look.
                                                bundle.putSerializable("look",dataList.get(position));
                                                intent.putExtras(bundle);
                                                // Started for result so that returning triggers a
                                                // refresh in onActivityResult.
                                                startActivityForResult(intent,REQUEST_CODE);
                                                break;
                                            case 1:
                                                //取消收藏
                                                quitCollection(position);
                                                break;
                                        }
                                    }
                                });
                        alertView.show();
                    }

                    @Override
                    public void onBuy(View itemView, int position) {
                        // Buying needs the business record first, so the confirm screen opens only
                        // after getStoreInfo's request succeeds.
                        getStoreInfo(position);
                    }

                    @Override
                    public void onImageClick(View itemView, int position) {
                        //查看图片
                        Intent intent=new Intent(getActivity(), ShowImageActivity.class);
                        Bundle bundle=new Bundle();
                        // The image extra is a full URL built by prefixing groupImageUrl to the
                        // item's icon path.
                        bundle.putSerializable("image",BaseActivity.groupImageUrl+dataList.get(position).getGroupIcon());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                // BOTH mode enables pull-down and load-more, routed to getData with state 0 and
                // state 1.
                RecyclerViewManager.with(collectionGroupListAdapter, new LinearLayoutManager(getActivity()))
                        .setMode(RecyclerMode.BOTH)
                        .setOnBothRefreshListener(new OnBothRefreshListener() {
                            @Override
                            public void onPullDown() {
                                // Resetting to page 1 and clearing before the fetch makes a
                                // pull-down replace the list instead of appending to it; notifying
                                // right away keeps the adapter in step with the emptied list.
                                page = 1;
                                if (dataList!=null&&dataList.size()>0)
                                    dataList.clear();
                                collectionGroupListAdapter.notifyDataSetChanged();
                                getData(page, 0);
                            }

                            @Override
                            public void onLoadMore() {
                                // Example: after a response reporting 3 total pages, once page
                                // reaches 3 further load-more calls send nothing and only end the
                                // spinner.
                                if (page < maxPage) {
                                    page++;
                                    getData(page, 1);
                                } else
                                    recyclerView.onRefreshCompleted();
                            }
                        }).into(recyclerView, getActivity());
                // The first load is requested by auto refresh 150 ms after setup; the null check
                // covers the view being unbound in between, since unbind sets recyclerView to
                // null.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView != null)
                            recyclerView.autoRefresh(true);
                    }
                }, 150);
            }
        } catch (Exception e) {
            // Any setup failure is only logged, leaving the fragment in whatever state it reached.
            LogUtil.log(getTag(), e);
        }
    }

    /**
     * state 0 follows a pull-down and state 1 a load-more; the page parameter shadows the field,
     * which is why the error path writes through CollectionGroupFragment.this.
     */
    private void getData(final int page, final int state) {
        //获取当前位置
        PreferencesUtil preferencesUtil=new PreferencesUtil(getActivity());
        LocationInfo locationInfo=preferencesUtil.getCurLoacation();
        // Both coordinates must be stored; otherwise no request is sent, a toast asks the user to
        // check the network and location permission, and the spinner is stopped.
        if (locationInfo!=null&&!isStringNull(locationInfo.getLatitude())
                &&!isStringNull(locationInfo.getLongitude())){
            // Cleared before the request so the buffer holds only this page when the response is
            // parsed.
            if (addDataList!=null)
                addDataList.clear();
            //获取收藏
            String dataUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/collect/findForPhone";
            // Requests type 2 collections for the user at the stored location; the map parameter
            // asks for the given page of 15 items ordered by createTime ascending.
            OkHttpUtils.post(dataUrl).tag(getTag())
                    .params("type", "2")
                    .params("userId", userId)
                    .params("longitude",""+locationInfo.getLongitude())
                    .params("latitude",""+locationInfo.getLatitude())
                    .params("map","{order:\"asc\",orderBy:\"createTime\",pageNo:"+page+",pageSize:15}")
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            try {
                                // a redirect means the login session has expired
                                if (response.priorResponse()!=null&&(response.priorResponse().code()==302||response.priorResponse().code()==301)){
                                    LogUtil.log(getTag(),"----重定向-----");
                                    showErrorDialog("登录超时，请重新登录");
                                    recyclerView.onRefreshCompleted();
                                }else {
                                    GsonBuilder gb = new GsonBuilder();
                                    Gson gson = gb.create();
                                    final CollectionInfo tempInfo = gson.fromJson(s, new TypeToken<CollectionInfo>() {
                                    }.getType());
                                    // A missing body or collect list just ends the spinner and
                                    // leaves the list unchanged.
                                    if (tempInfo != null && tempInfo.getUserCollects() != null) {
                                        // Only result 01 is treated as data; 02 shows the
                                        // web_error text, and any other value shows the
                                        // other_error text.
                                        if ("01".equals(tempInfo.getResult())) {
                                            errorTitle.setVisibility(View.GONE);
                                            // Each collect entry is reduced to its group-buy
                                            // object, which is what the adapter displays.
                                            List<GroupInfo.GroupBuy> groupBuyList = new ArrayList<GroupInfo.GroupBuy>();
                                            for (int i = 0; i < tempInfo.getUserCollects().size(); i++) {
                                                groupBuyList.add(tempInfo.getUserCollects().get(i).getGroupBuy());
                                            }
                                            addDataList.addAll(groupBuyList);
                                            // maxPage is refreshed on every success, so the
                                            // load-more limit follows the server's latest total.
                                            maxPage = tempInfo.getTotalPage();
                                            switch (state) {
                                                case 0:
                                                    // A pull-down has already emptied dataList, so the
                                                    // whole set is notified at once.
                                                    dataList.addAll(addDataList);
                                                    recyclerView.onRefreshCompleted();
                                                    collectionGroupListAdapter.notifyDataSetChanged();
                                                    break;
                                                case 1:
                                                    // Example: with 15 rows shown and 15 new ones,
                                                    // positions 15 through 29 are notified as inserted
                                                    // one by one.
                                                    int start_position = dataList.size();
                                                    dataList.addAll(addDataList);
                                                    for (int i = start_position; i < addDataList.size() + start_position; i++) {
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
                                            errorTitle.setVisibility(View.VISIBLE);
                                            errorTitle.setText(R.string.other_error);
                                            recyclerView.onRefreshCompleted();
                                        }
                                    } else {
                                        recyclerView.onRefreshCompleted();
                                    }
                                }
                            } catch (Exception e) {
                                // Parse or view errors are logged, then other_error is shown in a
                                // second guarded block, because the views may already be unbound.
                                LogUtil.log(getTag(), e);
                                try {
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.other_error);
                                    recyclerView.onRefreshCompleted();
                                } catch (Exception e1) {
                                    LogUtil.log(getTag(), e1);
                                }
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            // A failed load-more undoes its page increment so the next load-more
                            // asks for the same page again; for example, a failure on page 3 sets
                            // page back to 2.
                            if (state == 1) {
                                CollectionGroupFragment.this.page = page - 1;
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
        }else {
            showShortToast("请检查网络和是否授予本APP定位权限后,重启APP");
            recyclerView.onRefreshCompleted();
        }

    }

    //获取商家信息
    private void getStoreInfo(final int position) {
        // Progress is shown before the request and stopped first thing in onResponse, whatever the
        // outcome.
        showProgress(getTag());
        String storeInfoUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/businessUser/oneForPhone";
        // The business is looked up by the tapped item's businessId.
        OkHttpUtils.post(storeInfoUrl).tag(getTag())
                .params("businessId", "" + dataList.get(position).getBusinessId())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        stopProgress();
                        try {
                            if (response.priorResponse()!=null&&(response.priorResponse().code()==302||response.priorResponse().code()==301)){
                                LogUtil.log(getTag(),"----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            }else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                final StoreInfo businessInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                                }.getType());
                                // A null parse result is only logged, and a result other than
                                // success does nothing visible.
                                if (businessInfo == null) {
                                    LogUtil.log(getTag(), "dishesInfo null");
                                } else if ("success".equals(businessInfo.getResult())) {
                                    StoreInfo.BusinessUser busInfo = businessInfo.getBusinesssUser();
                                    //跳转到确定团购界面
                                    Intent intent = new Intent(getActivity(), ConfirmGroupActivity.class);
                                    Bundle bundle = new Bundle();
                                    // Extras go under the keys goup and busInfo, spelled exactly
                                    // as here.
                                    bundle.putSerializable("goup", dataList.get(position));
                                    bundle.putSerializable("busInfo", busInfo);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent,REQUEST_CODE);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // A network failure shows the error dialog with no message of its own.
                        showErrorDialog(null);
                    }
                });
    }

    /**
     * Removes one group-buy from the user's collections on the server, then from the local list.
     */
    private void quitCollection(final int position) {
        showProgress(getTag());
        //请求后台取消收藏
        String collectionUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/collect/deleteForPhone";
        // The group is identified by the tapped item's id with type 2, the same type used when
        // loading.
        OkHttpUtils.post(collectionUrl).tag(getTag())
                .params("userId", "" +userId)
                .params("type", "2")
                .params("groupId", "" + dataList.get(position).getId())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        if (response.priorResponse()!=null&&(response.priorResponse().code()==302||response.priorResponse().code()==301)){
                            LogUtil.log(getTag(),"----重定向-----");
                            showErrorDialog("登录超时，请重新登录");
                        }else {
                            // A false return from showJudgeErrorDialog is taken as success; only
                            // then is the row removed locally, so a server refusal leaves the list
                            // untouched.
                            if (!showJudgeErrorDialog(s, null, null, null, null)) {
                                showSuccessDialog(getResources().getString(R.string.quit_collecton_success));
                                //移除收藏列表
                                dataList.remove(position);
                                // After the removal, rows from position onward are rebound so they
                                // reflect their shifted indexes.
                                collectionGroupListAdapter.notifyItemRemoved(position);
                                collectionGroupListAdapter.notifyItemRangeChanged(position, dataList.size());
                            }
                        }
                    }

                    @Override
                    public void onError(boolean b, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(b, call, response, e);
                        showErrorDialog(null);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return for this request code refreshes, whatever the result code, so changes made on
        // the details or confirm screen show up.
        if (requestCode==REQUEST_CODE&&recyclerView!=null){
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null)
                        recyclerView.autoRefresh(true);
                }
            },150);
        }
    }

    @Override
    public void onStop() {
        try {
            // Ends any running refresh indicator when the fragment stops; failures are only
            // logged.
            recyclerView.onRefreshCompleted();
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls errorTitle and recyclerView, which is why the delayed refresh runnables
        // check for null.
        ButterKnife.unbind(this);
    }
}
