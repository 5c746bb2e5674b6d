/*
 * Shows a paged, pull-to-refresh list of stores and opens a store's video screen when a row is
 * tapped. onCreateView binds the views and runs init, which builds the adapter over dataList,
 * attaches pull-down and load-more handlers, and starts a pull-down automatically when the list is
 * empty. Pull-down resets to page 1, and load-more advances page while it stays below maxPage;
 * both call getData, whose callback appends the parsed stores to dataList and takes maxPage from
 * the server. A failed load-more steps the page counter back so the same page is requested next
 * time, and every error is shown in errorTitle.
 */
package com.seldato.mykitchen.ui.fragment.videoground;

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
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.adapter.SimpleStoreListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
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
 * 类描述：店铺直播列表
 */
public class RtspVideoFragment extends BaseFragment {

    //=============================================================================================================所需控件
    //三方控件----------------------------------------------------------------------------------------------------------
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;//回弹刷新recyclerView
    //原生控件----------------------------------------------------------------------------------------------------------
    @Bind(R.id.error_title)
    TextView errorTitle;//错误提示语
    //=============================================================================================================所需变量
    //店铺列表----------------------------------------------------------------------------------------------------------
    List<StoreInfo.BusinessUser> dataList = new ArrayList<>();
    //新获取到的店铺列表数据----------------------------------------------------------------------------------------------------------
    List<StoreInfo.BusinessUser> addDataList = new ArrayList<>();
    //适配器----------------------------------------------------------------------------------------------------------
    SimpleStoreListAdapter simpleStoreListAdapter;
    //变量无实意----------------------------------------------------------------------------------------------------------
    String typeId;
    //页标识----------------------------------------------------------------------------------------------------------
    int page = 1;
    //最大页数----------------------------------------------------------------------------------------------------------
    int maxPage = 10;
    /**
     * Takes no arguments and sets none, so the fragment starts on page 1 with the default maxPage
     * of 10.
     */
    public static RtspVideoFragment newInstance() {
        RtspVideoFragment fragment = new RtspVideoFragment();
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        // Binding must come before init, because init uses errorTitle and recyclerView at once;
        // the layout must contain both ids or binding fails.
        ButterKnife.bind(this, view);
        init();
        return view;
    }
    /**
     * 函数功能描述：初始化函数
     */
    private void init() {
        // Any exception during setup is only logged, which can leave the list without an adapter
        // or listeners.
        try {
            errorTitle.setVisibility(View.GONE);
            //初始化适配器数据
            simpleStoreListAdapter = new SimpleStoreListAdapter(getActivity(), dataList);
            simpleStoreListAdapter.setOnItemClickListener(new SimpleStoreListAdapter.OnItemClickListener() {
                @Override
                public void onClick(View itemView, int position) {
                    // position indexes dataList, the list the adapter shows, so the tapped store
                    // is passed to ShowVideoActivity under the key "store".
                    Intent intent=new Intent(getActivity(),ShowVideoActivity.class);
                    intent.putExtra("store",dataList.get(position));
                    startActivity(intent);
                }

                @Override
                public void onLongClick(View itemView, int position) {

                }
            });
            //生成回弹刷新
            RecyclerViewManager.with(simpleStoreListAdapter, new LinearLayoutManager(getActivity()))
                    .setMode(RecyclerMode.BOTH)
                    .setOnBothRefreshListener(new OnBothRefreshListener() {
                        @Override
                        public void onPullDown() {
                            // Resetting page makes the request below ask for the first page, and
                            // clearing plus notifying first empties the screen while that request
                            // is in flight.
                            page = 1;
                            if (dataList != null) {
                                dataList.clear();
                                simpleStoreListAdapter.notifyDataSetChanged();
                            }
                            //获取数据
                            getData(page, 0);
                        }

                        @Override
                        public void onLoadMore() {
                            // maxPage starts at 10 and is replaced by the server's total page
                            // count after each successful load; with a total of 3, once page
                            // reaches 3 a further load-more only ends the spinner and sends no
                            // request.
                            if (page < maxPage) {
                                page++;
                                //获取数据
                                getData(page, 1);
                            } else {
                                recyclerView.onRefreshCompleted();
                            }
                        }
                    }).into(recyclerView, getActivity());
            // dataList is never reassigned, so this only tests emptiness; if the view is recreated
            // for the same fragment instance, the earlier rows are still there and no automatic
            // refresh runs.
            if (dataList == null || dataList.size() == 0) {
                if (recyclerView != null) {//当数据为空时，自动顶部刷新
                    // The refresh runs 150 ms later from the view's queue, and recyclerView is
                    // checked again inside because onDestroyView can unbind it to null before
                    // then.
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
            LogUtil.log(getTag(), e);
        }
    }
    /**
     * 函数功能描述：获取数据
     *
     * @param state 两种状态
     * 其中0代表顶部刷新
     * 其中1代表底部加载更多
     */
    private void getData(int page, final int state) {
        // The page parameter shadows the field, which is why the callbacks below write
        // RtspVideoFragment.this.page when they roll it back.
        if (addDataList != null && addDataList.size()>0) {
            addDataList.clear();
        }
        String dataUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api//businessUser/allBusinessUserForPhone";
       // The request is tagged with the fragment's tag, and status is fixed at 3. map carries the
       // page as inline text with 15 rows per page, so page 2 sends pageNo:2,pageSize:15.
       OkHttpUtils.post(dataUrl)
                .tag(getTag())
                .params("status", "3")
                .params("map", "{order:\"asc\",orderBy:\"id\",pageNo:" + page + ",pageSize:15}")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            // A 301 or 302 before the final response means the server redirected;
                            // this is treated as an expired login and reported with a dialog
                            // instead of being parsed.
                            if (response != null && response.priorResponse() != null && (response.priorResponse().code() == 302 ||
                                    response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                //返回数据装配
                                StoreInfo tempInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                                }.getType());
                                // A reply with no business list at all is handled like a network
                                // error below, whatever its result field says.
                                if (tempInfo != null && tempInfo.getListBusinessUser() != null) {
                                    if ("success".equals(tempInfo.getResult())) {
                                        errorTitle.setVisibility(View.GONE);
                                        // Cleared again because addDataList is a shared field that
                                        // another getData call may have filled after this request
                                        // started.
                                        addDataList.clear();
                                        addDataList.addAll(tempInfo.getListBusinessUser());
                                        // maxPage is taken from the server here, so the bound used
                                        // in onLoadMore is only accurate after the first success.
                                        maxPage = tempInfo.getTotalPage();
                                        switch (state) {
                                            case 0://顶部刷新
                                                // Pull-down has already cleared dataList, so
                                                // appending here leaves just the first page.
                                                dataList.addAll(addDataList);
                                                recyclerView.onRefreshCompleted();
                                                simpleStoreListAdapter.notifyDataSetChanged();
                                                break;
                                            case 1:
                                                // Rows are announced one at a time from the old
                                                // size, so existing rows stay in place; with 15 rows
                                                // shown and 15 new ones, indices 15 to 29 are
                                                // inserted.
                                                int start_position = dataList.size();
                                                dataList.addAll(addDataList);
                                                for (int i = start_position; i < addDataList.size() + start_position; i++) {
                                                    simpleStoreListAdapter.notifyItemInserted(i);
                                                }
                                                recyclerView.onRefreshCompleted();
                                                break;

                                        }
                                        // The progress indicator is stopped only on this success
                                        // path.
                                        stopProgress();
                                        LogUtil.log(getTag(), "页数：" + maxPage);
                                    } else {
                                        // A failed load-more undoes the increment made in
                                        // onLoadMore so the next attempt asks for the same page;
                                        // pull-down needs no undo because it always uses page 1.
                                        if (state == 1) RtspVideoFragment.this.page--;
                                        // A result of "error" shows the web error text, and any
                                        // other non-success result shows the other-error text.
                                        if ("error".equals(tempInfo.getResult())) {
                                            errorTitle.setText(R.string.web_error);
                                            errorTitle.setVisibility(View.VISIBLE);
                                            recyclerView.onRefreshCompleted();
                                        } else {
                                            errorTitle.setText(R.string.other_error);
                                            errorTitle.setVisibility(View.VISIBLE);
                                            recyclerView.onRefreshCompleted();
                                        }
                                    }
                                } else {
                                    if (state == 1) RtspVideoFragment.this.page--;
                                    errorTitle.setText(R.string.web_error);
                                    errorTitle.setVisibility(View.VISIBLE);
                                    recyclerView.onRefreshCompleted();
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                            // Parsing and view errors end here with the same rollback; the message
                            // is shown only while recyclerView is still bound.
                            if (state == 1) RtspVideoFragment.this.page--;
                            if (recyclerView != null) {
                                errorTitle.setText(R.string.web_error);
                                errorTitle.setVisibility(View.VISIBLE);
                                recyclerView.onRefreshCompleted();
                            }
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Transport failures roll back a load-more the same way and show the
                        // generic error text; a failure while touching the views is only logged.
                        if (state == 1) {
                            RtspVideoFragment.this.page--;
                        }
                        try {
                            errorTitle.setText(R.string.error);
                            errorTitle.setVisibility(View.VISIBLE);
                            recyclerView.onRefreshCompleted();
                        } catch (Exception e1) {
                            LogUtil.log(getTag(), "出错了");
                        }
                    }
                });
    }
    @Override
    public void onStop() {
        try {
            // Ending the refresh state on stop keeps the list from staying in its loading state
            // when the fragment returns.
            recyclerView.onRefreshCompleted();
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
        super.onStop();
    }

    /**
     * 函数功能描述：视图销毁时解除ButterKnife绑定
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super sets errorTitle and recyclerView to null, which the null checks in
        // init's delayed refresh depend on.
        ButterKnife.unbind(this);
    }
}
