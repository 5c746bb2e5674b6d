/*
 * Lists the current user's exchanged virtual goods in a pull-to-refresh list that can also load
 * further pages. init reads the stored user id and closes the screen if there is none. Otherwise
 * it builds the adapter over dataList and registers pull-down and load-more handlers. Both
 * handlers call getData with a page number and a state: 0 replaces the list, 1 appends to it. A
 * delayed autoRefresh starts the first load. getData posts the page request, parses the JSON with
 * Gson, updates maxPage from the reply, and then replaces or appends rows before notifying the
 * adapter.
 */
package com.seldato.mykitchen.ui.activity.integralstore;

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
import com.seldato.mykitchen.model.bean.VirtualGoodsInfo;
import com.seldato.mykitchen.support.adapter.ExchangeListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.RecyclerViewItemAnimator;
import com.seldato.mykitchen.ui.activity.ShowImageActivity;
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

public class ShowExchangActivity extends BaseActivity {

    @Bind({R.id.back_btn})
    ImageView backBtn;
    @Bind({R.id.recyclerView})
    RefreshRecyclerView recyclerView;
    @Bind({R.id.error_title})
    TextView errorTitle;

    /**
     * The adapter is given dataList when it is built. getData changes that same list in place and
     * then notifies the adapter.
     */
    ExchangeListAdapter exchangeListAdapter;
    //数据list
    List<VirtualGoodsInfo.VirtualGoods> dataList = new ArrayList<>();
    List<VirtualGoodsInfo.VirtualGoods> addDataList = new ArrayList<>();

    //页码
    int page = 1;
    /**
     * Upper bound for load-more. It starts at 10 and is replaced with the server's total page
     * count after each successful reply.
     */
    int maxPage = 10;

    /**
     * Read once in init and sent with every page request.
     */
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_exchange);
        ButterKnife.bind(this);

        init();
    }

    @OnClick(R.id.back_btn)
    public void onClick() {
        finish();
    }

    private void init(){
        PreferencesUtil preferencesUtil = new PreferencesUtil(this);
        userId = preferencesUtil.getUserID();

        // With no stored user, the list is never set up and the screen closes.
        if(isStringNull(userId)){
            showShortToast(R.string.login_again);
            finish();
        }
        else {
            exchangeListAdapter = new ExchangeListAdapter(ShowExchangActivity.this, dataList);
            exchangeListAdapter.setOnItemClickListener(new ExchangeListAdapter.OnItemClickListener() {
                @Override
                public void onClick(View itemView, int position) {
                    Bundle bundle = new Bundle();
                    // Tapping a row opens that row's product icon full screen, using
                    // virtualGoodsUrl plus the icon path, the same way the detail screen does.
                    bundle.putSerializable("image", virtualGoodsUrl + dataList.get(position).getProductIcon());
                    openActivity(ShowImageActivity.class, bundle);
                }
            });
            RecyclerViewManager.with(exchangeListAdapter, new LinearLayoutManager(this))
                    .setMode(RecyclerMode.BOTH)
                    .setOnBothRefreshListener(new OnBothRefreshListener() {
                        @Override
                        public void onPullDown() {
                            // Pull-down always restarts at page 1 and asks getData to replace the
                            // list (state 0).
                            page = 1;
                            getData(page, 0);
                        }

                        @Override
                        public void onLoadMore() {
                            // Load-more stops at maxPage. E.g. with maxPage 3 and page 3, no
                            // request is made and only the footer is closed. Otherwise page is
                            // advanced before the request, so onError can roll it back.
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

            // The first refresh starts 150 ms after init returns, through autoRefresh.
            // recyclerView is checked for null again when the Runnable actually runs.
            if(recyclerView != null)recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(recyclerView != null) {
                        recyclerView.autoRefresh(true);
                    }
                }
            }, 150L);
        }
    }

    /**
     * state 0 replaces dataList with the reply and state 1 appends to it. The page argument is
     * only sent in the request and compared in onError.
     */
    private void getData(int page, final int state) {
        if(addDataList != null){
            addDataList.clear();
        }
        String dataUrl = "http://"  + IP + "/masc_kitchen/api/user/userExchangeForPhone";
        PostRequest postRequest = OkHttpUtils
                .post(dataUrl)
                .tag(getTag())
                .params("userId", userId)
                .params("map", "{order:\"asc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    if(response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)){
                        LogUtil.log(getTag(), "----重定向-----" );
                        showErrorDialog("登录超时，请重新登录" );
                    }
                    else {
                        Gson gson;
                        GsonBuilder gb = new GsonBuilder();
                        gson = gb.create();
                        VirtualGoodsInfo tempInfo = gson.fromJson(s, new TypeToken<VirtualGoodsInfo>() {
                        }.getType());
                        // A reply with no list only closes the refresh, and errorTitle is left as
                        // it was.
                        if (tempInfo != null && tempInfo.getListUserVirtualGoods() != null) {
                            if ("01".equals(tempInfo.getResult())) {
                                errorTitle.setVisibility(View.GONE);
                                List<VirtualGoodsInfo.VirtualGoods> addDataList = new ArrayList<>(tempInfo.getListUserVirtualGoods());
                                // maxPage follows the server's total page count, which is what
                                // onLoadMore compares page against.
                                maxPage = tempInfo.getTotalPage();
                                switch (state) {
                                    case 0:
                                        // Replace: the same list is cleared and refilled, then the
                                        // whole data set is reported as changed.
                                        dataList.clear();
                                        dataList.addAll(addDataList);
                                        recyclerView.onRefreshCompleted();
                                        exchangeListAdapter.notifyDataSetChanged();
                                        break;
                                    case 1:
                                        // Append: e.g. with 15 rows on screen and 15 new ones,
                                        // start_position is 15 and positions 15 through 29 are
                                        // reported one at a time, so the existing rows stay as
                                        // they are.
                                        int start_position = dataList.size();
                                        dataList.addAll(addDataList);
                                        for (int i = start_position; i < addDataList.size() + start_position; i++) {
                                            exchangeListAdapter.notifyItemInserted(i);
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
                            }
                            //其他
                            else {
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
                    errorTitle.setText(R.string.error);
                    recyclerView.onRefreshCompleted();
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // A failed load-more undoes the page++ from onLoadMore, but only when page still
                // equals the page that was requested. So if a pull-down reset page to 1 in the
                // meantime, it is not decremented.
                if (state == 1 && ShowExchangActivity.this.page == page) {
                    ShowExchangActivity.this.page--;
                }
                try {
                    errorTitle.setVisibility(View.VISIBLE);
                    errorTitle.setText(R.string.error);
                    recyclerView.onRefreshCompleted();
                }
                catch (Exception e1){
                    LogUtil.log(getTag(), "出错了" );
                }
            }
        });
    }

    @Override
    public void onStop() {
        try {
            recyclerView.onRefreshCompleted();
        }
        catch (Exception e){

        }
        super.onStop();
    }
}
