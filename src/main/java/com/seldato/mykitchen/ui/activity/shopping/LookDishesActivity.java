/*
 * Shows one dish, passed in the intent extras under "look". Its picture and details appear as list
 * headers above a paged list of comments fetched from the server. initData builds the adapter, the
 * headers and the pull-down/load-more listener, fills the headers from the dish and then requests
 * page 1. getData posts the request for a page; its callback appends the results to dataList,
 * updates maxPage from the response and ends the refresh animation. The page and maxPage fields
 * are shared between the refresh listener and these callbacks.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.library.Info;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.CommentInfo;
import com.seldato.mykitchen.model.bean.DishesInfo;
import com.seldato.mykitchen.support.adapter.CommentListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;
import com.seldato.mykitchen.ui.activity.ShowImageActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnBothRefreshListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;

public class LookDishesActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;

    /**
     * Holds every comment the adapter shows. The adapter is built over this same list object, so
     * it has to be changed in place and never reassigned.
     */
    ArrayList<CommentInfo.Comment> dataList = new ArrayList<>();
    /**
     * Scratch list for the page just received. It is cleared at the start of each getData call and
     * then copied into dataList.
     */
    ArrayList<CommentInfo.Comment> addDataList = new ArrayList<>();

    CommentListAdapter commentListAdapter;

    ImageView zoomView;
    ScrollForeverTextView titleTv;
    ScrollForeverTextView newPriceTv;
    ScrollForeverTextView saleNumberTv;
    ScrollForeverTextView contentTv;

    TextView noCommentTv;

    DishesInfo.Menus dataInfo;
    /**
     * The last requested page, starting at 1. maxPage starts at 10 and is replaced by the server's
     * total page count after each successful response; it is the limit onLoadMore checks against.
     */
    int page = 1;
    int maxPage = 10;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_dishes);
        // The result code is set before any of the finish calls below, so it is already in place
        // however the screen closes.
        setResult(545);
        // Binding has to come before initData, which uses recyclerView and the back button.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without the "look" extra there is no dish to show, so the screen reports the failure and
        // closes.
        if (bundle.getSerializable("look") == null) {
            showShortToast(R.string.info_transmission_fail);
            finish();
        } else {
            // Any exception while building the screen, for example a wrong type in the cast below,
            // is logged and shown as a toast, and the activity finishes.
            try {
                dataInfo = (DishesInfo.Menus) bundle.getSerializable("look");
                commentListAdapter = new CommentListAdapter(this, dataList);
                // Only image taps on a comment do anything. They open the tapped image full screen
                // by passing its path under "image".
                commentListAdapter.setOnItemClickListener(new CommentListAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View itemView, int position) {

                    }

                    @Override
                    public void onLongClick(View itemView, int position) {

                    }

                    @Override
                    public void onImageClick(String image_path, Info info) {
                        LogUtil.log(getTag(), "图片点击");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("image", image_path);
                        openActivity(ShowImageActivity.class, bundle);
                    }
                });

                // Two headers sit above the comments: this image view for the dish picture and the
                // details view inflated next. Both are inflated without a parent so the manager
                // can attach them.
                zoomView = (ImageView) LayoutInflater.from(this).inflate(R.layout.other_only_image, null, false);

                View cv = LayoutInflater.from(this).inflate(R.layout.scroll_look_dishes, null, false);

                // BOTH mode turns on pull-down refresh and load-more at the bottom. The listener
                // below drives page and dataList.
                RecyclerViewManager.with(commentListAdapter, new LinearLayoutManager(this))
                        .addHeaderView(zoomView)
                        .addHeaderView(cv)
                        .setMode(RecyclerMode.BOTH)
                        .setOnBothRefreshListener(new OnBothRefreshListener() {

                            @Override
                            public void onPullDown() {
                                // Pull-down restarts from page 1 and empties the list first, so
                                // the state 0 response replaces what was shown instead of
                                // duplicating it.
                                page = 1;
                                if (dataList != null && dataList.size() > 0) {
                                    dataList.clear();
                                    commentListAdapter.notifyDataSetChanged();
                                }
                                getData(page, 0);
                            }

                            @Override
                            public void onLoadMore() {
                                // With maxPage 3 and page 3, no request is made and the loading
                                // animation simply stops. Otherwise page is advanced before the
                                // request, and onError rolls it back if that request fails.
                                if (page < maxPage) {
                                    page++;
                                    getData(page, 1);
                                } else {
                                    recyclerView.onRefreshCompleted();
                                }
                            }
                        })
                        .into(recyclerView, this);

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int mScreenHeight = metrics.heightPixels;
                int mScreenWidth = metrics.widthPixels;
                // The width is used for both sides, so the dish picture is a full-width square;
                // for example, a 1080-pixel-wide screen gives a 1080x1080 header.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth);

                zoomView.setLayoutParams(layoutParams);

                // With no icon, the header image is hidden instead of leaving an empty square.
                // Both the display and the tap handler build the URL as menuImageUrl followed by
                // the icon name.
                if (!isStringNull(dataInfo.getMenuIcon())) {
                    ShowImageUtil.showImage(LookDishesActivity.this, menuImageUrl + dataInfo.getMenuIcon(), zoomView);
                    zoomView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(LookDishesActivity.this, ShowImageActivity.class);
                            Bundle bundle1 = new Bundle();
                            bundle1.putSerializable("image", menuImageUrl + dataInfo.getMenuIcon());
                            intent.putExtras(bundle1);
                            startActivity(intent);
                        }
                    });
                } else {
                    zoomView.setVisibility(View.GONE);
                }


                titleTv = cv.findViewById(R.id.title_tv);
                newPriceTv = cv.findViewById(R.id.new_price_tv);
                saleNumberTv = cv.findViewById(R.id.sale_number_tv);
                contentTv = cv.findViewById(R.id.content_tv);
                noCommentTv = cv.findViewById(R.id.no_comment_tv);

                titleTv.setText(dataInfo.getName());
                newPriceTv.setText("¥" + dataInfo.getPrice());
                saleNumberTv.setText("已售数量：" + dataInfo.getCount());
                contentTv.setText(isStringNull(dataInfo.getInfo()) ? "" : dataInfo.getInfo());

                // The empty-state text stays visible until a successful response that carries a
                // comment list hides it.
                noCommentTv.setVisibility(View.VISIBLE);

                // The first load uses state 0, so its results are added with one full refresh.
                getData(page, 0);
            } catch (Exception e) {
                LogUtil.log(getTag(), e);
                showShortToast("数据异常");
                finish();
            }
        }
    }

    /**
     * With state 0 (first load or pull-down), the page is added with a single
     * notifyDataSetChanged. With state 1 (load-more), it is appended with one insert notification
     * per item. The page parameter hides the field of the same name, and onError compares the two.
     */
    private void getData(int page, final int state) {
        if (addDataList != null && addDataList.size() > 0) {
            addDataList.clear();
        }
        // The endpoint is built from the shared IP value on each call.
        final String dataUrl = "http://" + IP + "/masc_kitchen/api/comment/findForPhone";

        OkHttpUtils
                .post(dataUrl)
                .tag(this.getTag())
                .params("menuId", dataInfo.getId() + "")
                .params("map", "{order:\"desc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                        try {
                            // A redirect means the login session has expired
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                CommentInfo teamInfo;
                                try {
                                    // A body that fails to parse is treated like an empty result:
                                    // the empty-state text is shown and the refresh is ended.
                                    teamInfo = gson.fromJson(body, new TypeToken<CommentInfo>() {
                                    }.getType());
                                } catch (Exception e) {
                                    LogUtil.log(getTag(), e);
                                    noCommentTv.setVisibility(View.VISIBLE);
                                    commentListAdapter.notifyDataSetChanged();
                                    recyclerView.onRefreshCompleted();
                                    return;
                                }
                                // Only a non-null comment list with result "success" counts as
                                // data. Any other reply shows the empty-state text and ends the
                                // refresh without changing the list.
                                if (teamInfo != null && teamInfo.getCommentList() != null) {
                                    if ("success".equals(teamInfo.getResult())) {
                                        noCommentTv.setVisibility(View.GONE);

                                        addDataList.addAll(teamInfo.getCommentList());
                                        // maxPage follows the server's total page count on every
                                        // successful page, so onLoadMore stops at the last real
                                        // page.
                                        maxPage = teamInfo.getTotalPage();
                                        switch (state) {
                                            case 0:
                                                dataList.addAll(addDataList);
                                                commentListAdapter.notifyDataSetChanged();
                                                recyclerView.onRefreshCompleted();
                                                break;
                                            case 1:
                                                // Inserted positions are counted from the old size.
                                                // With 15 items already shown and 15 new ones,
                                                // notifications run for positions 15 through 29.
                                                int start_position = dataList.size();
                                                dataList.addAll(addDataList);
                                                for (int i = start_position; i < (addDataList.size() + start_position); i++) {
                                                    commentListAdapter.notifyItemInserted(i);
                                                }
                                                recyclerView.onRefreshCompleted();
                                                break;
                                        }
                                        // The progress indicator is stopped only on this success
                                        // path.
                                        stopProgress();
                                        LogUtil.log(getTag(), "页数：" + maxPage);
                                    } else {
                                        noCommentTv.setVisibility(View.VISIBLE);
                                        commentListAdapter.notifyDataSetChanged();
                                        recyclerView.onRefreshCompleted();
                                    }
                                } else {
                                    noCommentTv.setVisibility(View.VISIBLE);
                                    commentListAdapter.notifyDataSetChanged();
                                    recyclerView.onRefreshCompleted();
                                }

                            }
                        } catch (Exception e) {

                        }
                    }

                    // The page check means only the latest load-more is undone. If page has
                    // already moved on, for example to 4 while this request for page 3 failed, the
                    // field is left alone.
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // On a network error the list keeps its items; the empty-state text and the
                        // refresh indicator change, and a failed load-more gives its page back.
                        if (state == 1 && LookDishesActivity.this.page == page) LookDishesActivity.this.page--;
                        try {
                            noCommentTv.setVisibility(View.VISIBLE);
                            commentListAdapter.notifyDataSetChanged();
                            recyclerView.onRefreshCompleted();
                        } catch (Exception e1) {
                            LogUtil.log(getTag(), "出错了");
                        }
                    }
                });
    }

    /**
     * The view binder attaches this to the back button. It finishes the activity, which returns
     * the result code set in onCreate.
     */
    @OnClick(R.id.back_btn)
    public void onClick() {
        finish();
    }
}
