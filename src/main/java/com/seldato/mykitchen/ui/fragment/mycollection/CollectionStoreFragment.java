/*
 * Shows the signed-in user's collected stores in a paged pull-to-refresh list. Setup runs from
 * onCreateView: with no stored user id only a login prompt appears; otherwise the adapter, refresh
 * listener and item actions are wired, and an automatic refresh starts after 150 ms. Pull-down
 * loads page 1 and replaces dataList, and load-more fetches the next page while page is below
 * maxPage, appending the rows. A row's action sheet either opens the store's detail screen for a
 * result, which triggers a refresh on return, or posts a removal and drops the row locally. Views
 * are unbound in onDestroyView, so delayed tasks and network callbacks check recyclerView or catch
 * exceptions before touching the UI.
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
import com.seldato.mykitchen.HeaderViewPagerFragment;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.db.DbHelper;
import com.seldato.mykitchen.model.bean.CollectionInfo;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.adapter.StoreListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.ui.activity.shopping.RoutePlanActivity;
import com.seldato.mykitchen.ui.activity.shopping.SelectDishesActivity;
import com.seldato.mykitchen.ui.activity.shopping.ShowVideoActivity;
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
 *
 * 收藏的店
 */
public class CollectionStoreFragment extends HeaderViewPagerFragment{
    /**
     * Public no-argument constructor lets the framework recreate the fragment; newInstance only
     * calls it and sets no arguments.
     */
    public CollectionStoreFragment() {
    }

    public static CollectionStoreFragment newInstance() {
        return new CollectionStoreFragment();
    }

    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;
    StoreListAdapter storeListAdapter;
    /**
     * Rows shown by the list, handed to the adapter at construction and afterwards only changed in
     * place before adapter notifications; the click handlers index it by adapter position.
     */
    List<StoreInfo.BusinessUser> dataList = new ArrayList<>();
    /**
     * Scratch buffer for the rows of the latest response, cleared when each request starts and
     * then copied into dataList on success.
     */
    List<StoreInfo.BusinessUser> addDataList = new ArrayList<>();
    /**
     * page is the last requested page, starting at 1; maxPage starts at 10 and is replaced by the
     * server's total page count after each successful load, bounding load-more.
     */
    int page = 1 , maxPage = 10;
    /**
     * Read once in init; every list and removal request sends it as the user parameter.
     */
    String userId;
    DbHelper dbHelper;
    /**
     * REQUEST_CODE tags the detail-screen launch so onActivityResult refreshes only for that
     * result.
     */
    public static final int REQUEST_CODE = 18, RESULT_CODE = 15;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_store, container, false);
        // Views must be bound before init, which reads errorTitle and recyclerView immediately.
        ButterKnife.bind(this, view);
        init();
        return view;
    }
    private void init(){
        PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
        userId = preferencesUtil.getUserID();
        // With no user id, only the login prompt is shown; no adapter or refresh listener is set
        // up, so the list stays empty and never loads.
        if(isStringNull(userId)) {
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.login_again);
        } else {
            storeListAdapter = new StoreListAdapter(getActivity(),dataList);
            // BOTH mode turns on both the pull-down and the load-more callbacks below.
            RecyclerViewManager.with(storeListAdapter, new LinearLayoutManager(getActivity())).setMode(RecyclerMode.BOTH).setOnBothRefreshListener(new OnBothRefreshListener() {
                @Override
                public void onPullDown() {
                    // Pull-down restarts paging at page 1, and state 0 tells getData to replace
                    // the list instead of appending.
                    page = 1 ;
                    getData(page,0);
                }

                @Override
                public void onLoadMore() {
                    // For example, with maxPage 3 and page 3 no request is sent, and the loading
                    // indicator is just ended so it does not keep spinning.
                    if(page < maxPage){
                        page++;
                        getData(page,1);
                    }else{
                        recyclerView.onRefreshCompleted();
                    }
                }
            }).into(recyclerView, getActivity());
            storeListAdapter.setOnItemClickListener(new StoreListAdapter.OnItemClickListener() {
                @Override
                public void onClick(View itemView, final int position) {
                    //删除收藏或者查看详情页
                    new AlertView(null, null, "取消", null,
                            new String[]{"查看详情", "取消收藏"},
                            getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int which) {
                            // The indexes follow the option array: 0 opens the store's detail
                            // screen and 1 removes the store from the collection.
                            switch (which) {
                                case 0:
                                    Intent intent = new Intent(getActivity(), SelectDishesActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("bus_info", dataList.get(position));
                                    // The detail screen gets the store under "bus_info" and a flag
                                    // that is true when the store's type equals 1.
                                    bundle.putBoolean("isRestaurant", dataList.get(position).getType() == 1);
                                    intent.putExtras(bundle);
                                    // Started for a result so that returning from it reloads the
                                    // list through onActivityResult.
                                    startActivityForResult(intent, REQUEST_CODE);
                                    break;
                                case 1:
                                    quitCollection(position);
                                    break;
                            }
                        }
                    }).show();
                }

                @Override
                public void onLongClick(View itemView, final int position) {

                }

                @Override
                public void onDirectClick(View itemView, final int position) {
                    // Opens the route screen with the tapped store under the key "store"; the
                    // video tap below does the same for the video screen.
                    Intent intent = new Intent(getActivity(), RoutePlanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("store", dataList.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void onVideoClick(View itemView, int position) {
                    Intent intent = new Intent(getActivity(), ShowVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("store", dataList.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // The 150 ms delay defers the first automatic refresh until after the view is laid
            // out, and the null check covers the view being unbound before the task runs.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(recyclerView != null)
                        recyclerView.autoRefresh(true);
                }
            }, 150);
        }
    }
    /**
     * Requests one page of collected stores; state 0 replaces dataList (refresh) and state 1
     * appends to it (load more). The page parameter shadows the field, so onError names the field
     * explicitly.
     */
    private void getData(final int page,final int state){
        PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
        LocationInfo locationInfo= preferencesUtil.getCurLoacation();
        // A stored location with both latitude and longitude is required; otherwise no request is
        // sent, a toast asks the user to check network and location permission, and the refresh
        // indicator is ended.
        if(locationInfo!=null&&!isStringNull(locationInfo.getLatitude())&&!isStringNull(locationInfo.getLongitude())){
            if(addDataList != null){
                addDataList.clear();
            }
            final String dataUrl = "http://"+ BaseActivity.IP+"/masc_kitchen/api/collect/findForPhone";
            // The request is tagged with the fragment's tag. Paging goes in "map" as a JSON-like
            // string; for example, page 2 sends pageNo:2 with pageSize:15, sorted by createTime
            // ascending.
            OkHttpUtils.post(dataUrl).tag(getTag()).params("type", "1").params("userId",""+userId).
                    params("longitude", ""+locationInfo.getLongitude()).params("latitude", ""+locationInfo.getLatitude())
                    .params("map","{order:\"asc\",orderBy:\"createTime\",pageNo:"+page+",pageSize:15}")
                    .execute(new StringCallback() {
                @Override
                public void onResponse(boolean isFromCache, String json, Request request, @Nullable Response response) {
                    try {
                        // A 301 or 302 before the final response is treated as an expired login:
                        // an error dialog is shown and the indicator ended, with the list left
                        // unchanged.
                        if(response.priorResponse()!=null && (response.priorResponse().code()==302||response.priorResponse().code()==301)){
                            LogUtil.log(getTag(),"----重定向-----");
                            showErrorDialog("登录超时，请重新登录");
                            recyclerView.onRefreshCompleted();
                        }else{
                            GsonBuilder gb = new GsonBuilder();
                            Gson gson = gb.create();
                            CollectionInfo tempInfo = gson.fromJson(json, new TypeToken<CollectionInfo>(){}.getType());
                            // A missing body or a null collection list only ends the indicator,
                            // leaving both the rows and the error title as they were.
                            if(tempInfo != null && tempInfo.getUserCollects()!=null ){
                                if("01".equals(tempInfo.getResult())){
                                    errorTitle.setVisibility(View.GONE);
                                    List<StoreInfo.BusinessUser> businessUsers = new ArrayList<>();
                                    // Each collection entry is flattened to its business user,
                                    // which is what the adapter shows.
                                    for(int i = 0;i<tempInfo.getUserCollects().size();i++){
                                        businessUsers.add(tempInfo.getUserCollects().get(i).getBusUser());
                                    }
                                    addDataList.addAll(businessUsers);
                                    // The server's total page count replaces maxPage and becomes
                                    // the load-more limit.
                                    maxPage = tempInfo.getTotalPage();
                                    // 0: refresh, 1: load more
                                    switch (state){
                                        case 0:
                                            // Refresh clears the old rows first, so a refresh that
                                            // returns nothing leaves an empty list.
                                            dataList.clear();
                                            dataList.addAll(addDataList);
                                            recyclerView.onRefreshCompleted();
                                            storeListAdapter.notifyDataSetChanged();
                                            break;
                                        case 1:
                                            // Appended rows are announced one by one; for example,
                                            // with 15 rows shown and 15 new ones, positions 15 to
                                            // 29 are notified.
                                            int start_position = dataList.size();
                                            dataList.addAll(addDataList);
                                            for(int i =start_position;i<addDataList.size()+start_position;i++){
                                                storeListAdapter.notifyItemInserted(i);
                                            }
                                            recyclerView.onRefreshCompleted();
                                            break;
                                    }
                                    stopProgress();
                                    LogUtil.log(getTag(), "页数：" + maxPage);
                                }else if("02".equals(tempInfo.getResult())){
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.web_error);
                                    recyclerView.onRefreshCompleted();
                                }else{
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.other_error);
                                    recyclerView.onRefreshCompleted();
                                }
                            }else{
                                recyclerView.onRefreshCompleted();
                            }
                        }
                    }catch (Exception e){
                        // Any failure while parsing or updating the UI is logged. The error text
                        // is shown only while recyclerView is still bound, since the callback can
                        // arrive after the view is gone.
                        LogUtil.log(getTag(),e);
                        if(recyclerView != null){
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.error);
                            recyclerView.onRefreshCompleted();
                        }
                    }
                }

                @Override
                public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                    // A failed load-more moves page back by one so the next attempt asks for the
                    // same page again; after a failed refresh page stays at 1.
                    if(state == 1){
                        CollectionStoreFragment.this.page = page - 1;
                    }
                    // Wrapped because the views may already be unbound when the failure arrives.
                    try{
                        errorTitle.setVisibility(View.VISIBLE);
                        errorTitle.setText(R.string.error);
                        recyclerView.onRefreshCompleted();
                    }catch (Exception e1){
                        LogUtil.log(getTag(),"出错了");
                    }
                }
            });
        }else{
            showShortToast("请检查网络和是否授予本APP定位权限后,重启APP");
            recyclerView.onRefreshCompleted();
        }
    }
    /**
     * Shows progress and asks the server to remove the store at the given position from this
     * user's collection, using the same type value as the list request.
     */
    private void quitCollection(final int position){
        showProgress(getTag());
        final String collectionUrl = "http://"+ BaseActivity.IP + "/masc_kitchen/api/collect/deleteForPhone";
        OkHttpUtils.post(collectionUrl).tag(getTag()).params("userId", "" + userId).params("type","1")
                .params("businessId", "" + dataList.get(position).getId())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try{
                            if(response.priorResponse()!=null && (response.priorResponse().code()==302||response.priorResponse().code()==301)){
                                LogUtil.log(getTag(),"----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            }else {
                                // Only when showJudgeErrorDialog returns false for the response is
                                // the removal treated as done and the row dropped locally.
                                if(!showJudgeErrorDialog(s,null,null,null,null)){
                                    showShortToast(R.string.quit_collecton_success);
                                    dataList.remove(position);
                                    storeListAdapter.notifyItemRemoved(position);
                                    // Rebinds the rows after the removed one, because each row's
                                    // click listener captures its position; for example, removing
                                    // index 2 from 6 rows shifts the former rows 3 to 5 down to 2
                                    // to 4.
                                    storeListAdapter.notifyItemRangeChanged(position,dataList.size());
                                }
                            }
                        }catch(Exception e){
                            LogUtil.log(getTag(),e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // A network failure leaves the list unchanged and shows an error dialog
                        // with no custom message.
                        super.onError(isFromCache, call, response, e);
                        showErrorDialog(null);
                    }
                });
    }

    /**
     * requestCode 标识请求的标号
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail-screen result triggers a reload; other request codes are ignored.
        switch (requestCode) {
            case REQUEST_CODE:
                //刷新商店列表
                if (recyclerView != null) {
                    // Uses the same delayed auto-refresh as init, with the same null check in case
                    // the view is unbound before it runs.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (recyclerView != null)
                                recyclerView.autoRefresh(true);
                        }
                    }, 150);
                }
                break;
        }
    }

    @Override
    public View getScrollableView() {
        // Supplies the list as this page's scrollable view for HeaderViewPagerFragment; it is null
        // once the views are unbound.
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets errorTitle and recyclerView to null, which is why the delayed tasks and
        // callbacks check for null or catch exceptions.
        ButterKnife.unbind(this);
    }

    @Override
    public void onStop() {
        try{
            // Ends any running refresh animation when the fragment stops; a failure is only
            // logged, so super.onStop always runs.
            recyclerView.onRefreshCompleted();
        }catch (Exception e){
            LogUtil.log(getTag(),e);
        }
        super.onStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs each destruction under the "fragment" tag.
        LogUtil.log("fragment","---------------destroy------------------");
    }
}
