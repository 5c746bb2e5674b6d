/*
 * Shows one store's details in a list header above a pageable list of its comments, with buttons
 * that filter comments by level. newInstance stores the store and a show-comment flag in the
 * arguments, onCreate reads them back, and onCreateView binds the views and runs init. init builds
 * the adapter, header and refresh handlers, then schedules the first refresh. A pull-down restarts
 * at page 1 and load-more asks for the next page, both through getData, which fills the shared
 * dataList that the adapter shows. getStoreInfo updates the phone number, and the filter buttons
 * change level, which getData sends with each request.
 */
package com.seldato.mykitchen.ui.fragment.select;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bm.library.Info;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.BaseFragment;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.CommentInfo;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.adapter.CommentListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.RatingBar;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;
import com.seldato.mykitchen.ui.activity.ShowImageActivity;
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
 * 店铺信息
 */
public class StoreDetailFragment extends BaseFragment {
    @Bind(R.id.error_title)
    TextView errorTitle;

    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;

    CommentListAdapter commentListAdapter;
    /**
     * The adapter is given this same list instance in init, so getData changes it in place and
     * then notifies the adapter instead of replacing it.
     */
    ArrayList<CommentInfo.Comment> dataList = new ArrayList<>();
    /**
     * Holds only the page just parsed. getData clears it before each request and again on success,
     * and on load-more its size gives the count of inserted rows.
     */
    ArrayList<CommentInfo.Comment> addDataList = new ArrayList<>();
    /**
     * page is the last page requested and starts at 1. maxPage stays 10 until the first successful
     * response replaces it with the server's total page count, and onLoadMore stops asking once
     * page reaches it.
     */
    int page = 1, maxPage = 10;

    ScrollForeverTextView phoneTv, storeNameTv, storeAddressTv;
    RatingBar ratingbar;
    LinearLayout commentLl;
    String userId;
    /**
     * Controls whether the header's comment filter row is shown. It is read from the arguments in
     * onCreate.
     */
    boolean isShowComment;

    /**
     * Level codes sent to the server. ALL is negative so that getData sends an empty level for it.
     */
    private static final int ALL = -1, BAD = 0, MIDDLE = 1, GOOD = 2;
    /**
     * The current filter. It starts at ALL, matching the orange background init gives the all
     * button.
     */
    int level = ALL;
    LinearLayout allCommentBtn, goodCommentBtn, middleCommentBtn, badCommentBtn;

    /**
     * onCreate reads both values back under these same two keys, and casts the flag to Boolean.
     */
    public static StoreDetailFragment newInstance(StoreInfo.BusinessUser info, boolean isShowComment) {
        StoreDetailFragment fragment = new StoreDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("bus_info", info);
        args.putSerializable("isShowComment", isShowComment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            busInfo = (StoreInfo.BusinessUser) getArguments().getSerializable("bus_info");
            isShowComment = (Boolean) getArguments().getSerializable("isShowComment");
        }
    }

    // 店铺信息
    StoreInfo.BusinessUser busInfo;

    /**
     * The ButterKnife fields are bound before init runs, because init uses errorTitle and
     * recyclerView straight away.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_detail, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * With no store, only the error text is shown and nothing is loaded. Otherwise init builds the
     * list, header and handlers, fills the header from busInfo and posts the first refresh. A
     * missing user id shows the login text, but setup still continues. Any exception thrown here
     * is caught and dropped, so views set up before it stay as they are.
     */
    private void init() {
        try {
            if (busInfo == null) {
                errorTitle.setVisibility(View.VISIBLE);
                errorTitle.setText(R.string.info_transmission_fail);
            } else {
                PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
                userId = preferencesUtil.getUserID();
                if (isStringNull(userId)) {
                    errorTitle.setVisibility(View.VISIBLE);
                    errorTitle.setText(R.string.login_again);
                }

                commentListAdapter = new CommentListAdapter(getActivity(), dataList);
                commentListAdapter.setOnItemClickListener(new CommentListAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }

                    // Opens the image viewer activity, passing the tapped image path under the
                    // "image" key.
                    @Override
                    public void onImageClick(String image_path, Info info) {
                        LogUtil.log(getTag(), "图片点击");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("image", image_path);
                        openActivity(ShowImageActivity.class, bundle);
                    }
                });
                // The header is inflated without a parent and handed to the manager. Its child
                // views are looked up below, after the manager is attached to recyclerView.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_store_head, null, false);
                // 需要多传一个布局管理器
                RecyclerViewManager.with(commentListAdapter, new LinearLayoutManager(getActivity()))
                        // 添加头部视图
                        .addHeaderView(view)
                        .setMode(RecyclerMode.BOTH)
                        .setOnBothRefreshListener(new OnBothRefreshListener() {
                            @Override
                            public void onPullDown() {
                                // A pull-down restarts paging: page goes back to 1, the visible
                                // list is emptied, and page 1 is requested with state 0, so
                                // getData appends to an empty list.
                                page = 1;
                                // 清空列表数据
                                if (dataList != null && dataList.size() > 0) {
                                    dataList.clear();
                                    commentListAdapter.notifyDataSetChanged();
                                }
                                if (isStringNull(phoneTv)) {
                                    getStoreInfo();
                                }
                                getData(page, 0);
                            }

                            // Example: with maxPage 3 and page 2, the next load-more raises page
                            // to 3 and requests it. At page 3 no request is sent, and only the
                            // loading indicator is ended.
                            @Override
                            public void onLoadMore() {
                                // 当前页数小于最大页数时
                                if (page < maxPage) {
                                    page++;
                                    getData(page, 1);
                                }
                                // 停止加载更多
                                else {
                                    recyclerView.onRefreshCompleted();
                                }
                            }
                        }).into(recyclerView, getActivity());

                // These lookups must stay ahead of the setText, background and listener calls
                // below, which all use these fields.
                phoneTv = view.findViewById(R.id.phone_tv);
                storeAddressTv = view.findViewById(R.id.store_address_tv);
                ratingbar = view.findViewById(R.id.ratingbar);
                storeNameTv = view.findViewById(R.id.store_name_tv);
                commentLl = view.findViewById(R.id.comment_ll);
                allCommentBtn = view.findViewById(R.id.all_comment_btn);
                goodCommentBtn = view.findViewById(R.id.good_comment_btn);
                middleCommentBtn = view.findViewById(R.id.middle_comment_btn);
                badCommentBtn = view.findViewById(R.id.bad_comment_btn);

                phoneTv.setText(isStringNull(busInfo.getPhoneNumber()) ? "" : busInfo.getPhoneNumber());
                storeNameTv.setText(isStringNull(busInfo.getName()) ? "" : busInfo.getName());
                ratingbar.setStar(busInfo.getStars_level());
                storeAddressTv.setText(isStringNull(busInfo.getAddress()) ? "" : busInfo.getAddress());

                // 选中背景颜色
                allCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_orange);
                // All four backgrounds are set before the listeners are attached, so the all
                // button is highlighted to match the starting level ALL.
                goodCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                middleCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                badCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                setOnClickListener();
                commentLl.setVisibility(isShowComment ? View.VISIBLE : View.GONE);

                if (isStringNull(phoneTv)) {
                    getStoreInfo();
                }

                // The first load is posted 150 ms later rather than run now. recyclerView is
                // checked again inside the task because unbind sets it to null if the view is
                // destroyed before the task runs.
                if (isStringNull(dataList)) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 下拉刷新数据
                            if (recyclerView != null) {
                                recyclerView.autoRefresh(true);
                            }
                        }
                    }, 150L);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each of the four buttons follows the same pattern. If it is not already the active filter,
     * it sets level, turns its own background orange and the other three green, and posts a list
     * refresh after 150 ms. Tapping the active button does nothing.
     */
    private void setOnClickListener() {
        allCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (level != ALL) {
                    level = ALL;
                    allCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_orange);
                    goodCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    middleCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    badCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);

                    try {
                        // level is already updated when this task runs, so any getData started
                        // after it sends the new filter.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 下拉刷新数据
                                if (recyclerView != null) {
                                    recyclerView.autoRefresh(true);
                                }
                            }
                        }, 150L);
                    } catch (Exception e) {

                    }
                }
            }
        });

        goodCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (level != GOOD) {
                    // GOOD goes to the server as "2".
                    level = GOOD;
                    allCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    goodCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_orange);
                    middleCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    badCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    try {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 下拉刷新数据
                                if (recyclerView != null) {
                                    recyclerView.autoRefresh(true);
                                }
                            }
                        }, 150L);
                    } catch (Exception e) {

                    }
                }
            }
        });

        middleCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (level != MIDDLE) {
                    // MIDDLE goes to the server as "1".
                    level = MIDDLE;
                    allCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    goodCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    middleCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_orange);
                    badCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);

                    try {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 下拉刷新数据
                                if (recyclerView != null) {
                                    recyclerView.autoRefresh(true);
                                }
                            }
                        }, 150L);
                    } catch (Exception e) {

                    }
                }
            }
        });

        badCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (level != BAD) {
                    // BAD goes to the server as "0".
                    level = BAD;
                    allCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    goodCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    middleCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    badCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_orange);

                    try {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 下拉刷新数据
                                if (recyclerView != null) {
                                    recyclerView.autoRefresh(true);
                                }
                            }
                        }, 150L);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Needs a saved location with both latitude and longitude. Without one it shows a toast and
     * sends nothing. The request carries the store id and the location. On a "success" result,
     * busInfo is replaced by the returned store and only the phone text is refreshed from it.
     */
    private void getStoreInfo() {
        String storeInfoUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/businessUser/oneForPhone";

        PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
        LocationInfo locationInfo = preferencesUtil.getCurLoacation();
        if (locationInfo == null || isStringNull(locationInfo.getLatitude()) || isStringNull(locationInfo.getLongitude())) {
            showShortToast("请检查网络和是否授予本APP定位权限后,重启APP");
            return;
        }
        PostRequest postRequest = OkHttpUtils.post(storeInfoUrl).tag(getTag())
                .params("businessId", busInfo.getId() + "")
                .params("longitude", locationInfo.getLongitude())
                .params("latitude", locationInfo.getLatitude());

        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    // A 301 or 302 before the final response is treated as an expired login, so an
                    // error dialog is shown and the body is not parsed.
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");

                        showErrorDialog("登录超时，请重新登录");
                    } else {
                        // Json解析
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();

                        // If the body cannot be parsed, the exception thrown here is only logged
                        // by the outer catch.
                        StoreInfo businessInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                        }.getType());
                        if (businessInfo == null) {
                            LogUtil.log(getTag(), "dishesInfo null");
                        } else if ("success".equals(businessInfo.getResult())) {
                            busInfo = businessInfo.getBusinesssUser();
                            phoneTv.setText(isStringNull(busInfo.getPhoneNumber()) ? "" : busInfo.getPhoneNumber());
                        }

                    }
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
            }
        });
    }

    /**
     * state 0 is a refresh after onPullDown has emptied the list, and state 1 is a load-more
     * append. The page parameter hides the field of the same name, so the field is reached as
     * StoreDetailFragment.this.page. Each request asks for 15 comments per page, newest first by
     * creation time.
     */
    private void getData(final int page, final int state) {
        // 清空列表数据
        if (addDataList != null && addDataList.size() > 0) {
            addDataList.clear();
        }

        String dataUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/comment/findForPhone";
        // Example: level ALL (-1) sends an empty level, so no filter is applied; BAD sends "0" and
        // GOOD sends "2".
        PostRequest postRequest = OkHttpUtils.post(dataUrl).tag(getTag())
                .params("businessId", busInfo.getId() + "")
                .params("level", level < 0 ? "" : (level + ""))
                .params("map", "{order:\"desc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}");

        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");

                        showErrorDialog("登录超时，请重新登录");
                        // Every failing branch below also ends the refresh indicator, so a failed
                        // load does not leave the list stuck loading.
                        recyclerView.onRefreshCompleted();
                    } else {
                        // Json解析
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();

                        CommentInfo teamInfo;
                        try {
                            teamInfo = gson.fromJson(s, new TypeToken<CommentInfo>() {
                            }.getType());
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.web_error);
                            recyclerView.onRefreshCompleted();
                            return;
                        }
                        // A missing body or comment list ends the refresh and shows the web error
                        // text.
                        if (teamInfo == null || teamInfo.getCommentList() == null) {
                            recyclerView.onRefreshCompleted();
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.web_error);
                        } else {
                            if ("success".equals(teamInfo.getResult())) {
                                errorTitle.setVisibility(View.GONE);
                                addDataList.clear();
                                addDataList.addAll(teamInfo.getCommentList());
                                // maxPage is reset from every successful page, so onLoadMore's
                                // limit follows the total for the current filter.
                                maxPage = teamInfo.getTotalPage();
                                int start_position = 0;
                                switch (state) {
                                    case 0:
                                        // On a refresh, dataList was cleared by onPullDown, so
                                        // appending leaves only this page in it, and the whole
                                        // list is reported changed.
                                        dataList.addAll(addDataList);
                                        recyclerView.onRefreshCompleted();
                                        commentListAdapter.notifyDataSetChanged();
                                        break;
                                    case 1:
                                        // Example: with 15 comments shown and 15 new ones,
                                        // start_position is 15, and rows 15 to 29 are reported as
                                        // inserted.
                                        start_position = dataList.size();
                                        dataList.addAll(addDataList);
                                        commentListAdapter.notifyItemRangeInserted(start_position, addDataList.size());
                                        recyclerView.onRefreshCompleted();
                                        break;
                                    default:
                                        break;
                                }
                                stopProgress();
                                LogUtil.log(getTag(), "页数：" + maxPage);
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
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // A failed load-more rolls the page counter back, so the next load-more asks for
                // the same page again. For example, page moved from 2 to 3, the request for page 3
                // fails, and page returns to 2. The comparison with the field skips this rollback
                // if a pull-down has since reset page to 1.
                if (state == 1 && StoreDetailFragment.this.page == page) {
                    StoreDetailFragment.this.page = page - 1;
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
    }

    @Override
    public void onStop() {
        try {
            recyclerView.onRefreshCompleted();
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // unbind sets errorTitle and recyclerView to null, which the posted refresh tasks check
        // before they use recyclerView.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
