/*
 * Shows a store's customer comments in a pull-to-refresh list that loads pages from the server and
 * can be filtered by rating level. newInstance packs the store into the arguments, onCreate reads
 * it back, and onCreateView binds the views and runs init. init builds the adapter, adds a header
 * with four filter buttons and schedules the first refresh. Pull-down and load-more callbacks
 * drive getData, which posts the store id, level and page number, then parses the reply and either
 * fills a cleared list or appends rows. The fields page, maxPage, level and the two lists are
 * shared between these callbacks, the buttons and the network replies.
 */
package com.seldato.mykitchen.ui.fragment.comment;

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
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.adapter.CommentListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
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

public class StoreCommentFragment extends BaseFragment {
    /**
     * Rating levels sent to the server; level starts at ALL, and getData sends an empty level
     * string for any negative value, so ALL itself never goes over the wire.
     */
    private static final int ALL = -1;
    private static final int BAD = 0;
    private static final int GOOD = 2;
    private static final int MIDDLE = 1;
    /**
     * Read from the arguments in onCreate; when it is absent, init shows an error and configures
     * nothing else, and getData reads its id without a null check.
     */
    StoreInfo.BusinessUser busInfo; //门店信息；

    @Bind(R.id.error_title)
    TextView errorTitle; //错误提示；
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView; //评论列表；

    CommentListAdapter commentListAdapter; // 列表的适配器；

    /**
     * Backing list given to the adapter, so it is changed in place and each change is followed by
     * a notify call rather than by swapping in a new list.
     */
    ArrayList<CommentInfo.Comment> dataList = new ArrayList<>(); //获取的数据；
    /**
     * Scratch list for one reply: cleared at the start of each getData call, filled from the
     * parsed comments, then copied into dataList.
     */
    ArrayList<CommentInfo.Comment> addDataList = new ArrayList<>(); //新添加的数据；

    String userId; //用户id；

    /**
     * Looked up from the list header inside init; the button for the current level gets the orange
     * background and the other three get green.
     */
    LinearLayout allCommentBtn;
    LinearLayout goodCommentBtn;
    LinearLayout middleCommentBtn;
    LinearLayout badCommentBtn;

    /**
     * Page last requested, counting from 1; maxPage caps load-more, stays at 10 until the first
     * successful reply and is then replaced by the server's total page count.
     */
    int page = 1;
    int maxPage = 10;
    /**
     * Current rating filter, one of the constants above, changed only by the header buttons and
     * read by getData when building the request.
     */
    int level = -1;

    /**
     * The store goes into the arguments under the same key that onCreate reads, so the store is
     * still available after the fragment is recreated.
     */
    public static StoreCommentFragment newInstance(StoreInfo.BusinessUser businessUser) {
        StoreCommentFragment fragment = new StoreCommentFragment();
        Bundle args = new Bundle();
        args.putSerializable("bus_info", businessUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            busInfo = (StoreInfo.BusinessUser) getArguments().getSerializable("bus_info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init must run after ButterKnife.bind because it uses errorTitle and recyclerView
        // straight away.
        View view = inflater.inflate(R.layout.fragment_store_detail, container, false);
        ButterKnife.bind(this, view);//绑定UI;

        init();

        return view;
    }

    /**
     * Sets up the list for this view; a missing store stops setup after the error text, and any
     * exception thrown during setup is swallowed, leaving the rest unconfigured.
     */
    private void init() {
        try {
            if (null == busInfo) {
                errorTitle.setVisibility(View.VISIBLE);
                errorTitle.setText(R.string.info_transmission_fail);
            } else {
                PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
                userId = preferencesUtil.getUserID();
                // A missing user id only shows the log-in-again message; the adapter, header and
                // refresh are still set up afterwards.
                if (isStringNull(userId)) {
                    errorTitle.setVisibility(View.VISIBLE);
                    errorTitle.setText(R.string.login_again);
                }
                //设置RecyclerView显示的方式；
                commentListAdapter = new CommentListAdapter(getActivity(), dataList);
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

                // Header holding the four filter buttons; it is inflated without a parent and
                // added to the list, so its buttons are found through this view rather than
                // through the fragment layout.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_comment_head, null, false);

                RecyclerViewManager.with(commentListAdapter, new LinearLayoutManager(getActivity()))
                        .addHeaderView(view)
                        .setMode(RecyclerMode.BOTH)
                        .setOnBothRefreshListener(new OnBothRefreshListener() {
                            @Override
                            public void onPullDown() {
                                page = 1;
                                if (null != dataList && dataList.size() > 0)
                                    dataList.clear();
                                commentListAdapter.notifyDataSetChanged();
                                getData(page, 0);
                            }

                            @Override
                            public void onLoadMore() {
                                // Example: with page 2 and maxPage 3, page becomes 3 and is
                                // requested; the next pull finds 3 not below 3 and only ends the
                                // loading indicator.
                                if (page < maxPage) {
                                    ++page;
                                    getData(page, 1);
                                } else {
                                    recyclerView.onRefreshCompleted();
                                }
                            }
                        })
                        .into(recyclerView, getActivity());

                allCommentBtn = view.findViewById(R.id.all_comment_btn);
                goodCommentBtn = view.findViewById(R.id.good_comment_btn);
                middleCommentBtn = view.findViewById(R.id.middle_comment_btn);
                badCommentBtn = view.findViewById(R.id.bad_comment_btn);

                allCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_orange);
                goodCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                middleCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                badCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                setOnClickListener();

                // When isStringNull(dataList) holds, a refresh is started 150 ms later; the null
                // check inside covers the view being unbound before the delay runs out.
                if (isStringNull(dataList)) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != recyclerView) {
                                recyclerView.autoRefresh(true);
                            }
                        }
                    },150);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Each button does nothing if its level is already active; otherwise it stores its level,
     * turns itself orange and the others green, and after 150 ms asks the list to auto-refresh, as
     * init does for the first load.
     */
    private void setOnClickListener() {
        allCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(level!=ALL){
                    level = ALL;
                    allCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_orange);
                    goodCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    middleCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    badCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    try {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // recyclerView is set to null by the unbind in onDestroyView,
                                // which can happen while the 150 ms delay is pending.
                                if (null != recyclerView) {
                                    recyclerView.autoRefresh(true);
                                }
                            }
                        },150);
                    } catch (Exception e) {

                    }
                }
            }
        });
        goodCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(level != GOOD){
                    level = GOOD;
                    allCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    goodCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_orange);
                    middleCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    badCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    try {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (null != recyclerView) {
                                    recyclerView.autoRefresh(true);
                                }
                            }
                        },150);
                    } catch (Exception e) {

                    }
                }
            }
        });
        middleCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(level != MIDDLE){
                    level = MIDDLE;
                    allCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    goodCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    middleCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_orange);
                    badCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    try {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (null != recyclerView) {
                                    recyclerView.autoRefresh(true);
                                }
                            }
                        },150);

                    } catch (Exception e) {

                    }
                }
            }
        });
        badCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(level != BAD){
                    level = BAD;
                    allCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    goodCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    middleCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    badCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_orange);

                    try {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (null != recyclerView) {
                                    recyclerView.autoRefresh(true);
                                }
                            }
                        },150);
                    } catch (Exception e) {

                    }
                }

            }
        });
    }

    /**
     * @param page 页数
     * @param flag 0下拉刷新，1上拉加载；
     */
    private void getData(final int page, final int flag) {

        // Emptied first so that addDataList holds only the rows of this reply; otherwise rows from
        // an earlier reply would be copied into dataList a second time.
        if (null != addDataList && addDataList.size() > 0)
            addDataList.clear();

        // The server host comes from BaseActivity.IP.
        String dataUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/comment/findForPhone";

        // Example: store id 12, level GOOD and page 3 send businessId "12", level "2" and a map
        // asking for page 3 of 15 comments ordered by createTime descending; with level ALL the
        // level parameter is an empty string.
        PostRequest postRequest = OkHttpUtils.post(dataUrl) // 请求方式和请求url
                .tag(getTag()) // 请求的 tag, 主要用于取消对应的请求
                .params("businessId", busInfo.getId() + "")
                .params("level", level<0?"":level+"")
                .params("map", "{order:\"desc\",orderBy:\"createTime\",pageNo:"+page+",pageSize:15}");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    // A 301 or 302 response before the final one is treated as a session timeout,
                    // and the user is asked to log in again; the list is left as it was.
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else {
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        CommentInfo teamInfo;
                        // The TypeToken gives Gson the full CommentInfo type for parsing.
                        try {
                            // An unparseable body is logged and shown as an error, and the
                            // callback returns without touching the list.
                            teamInfo = gson.fromJson(s, new TypeToken<CommentInfo>() {
                            }.getType());
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.other_error);
                            recyclerView.onRefreshCompleted();
                            return;
                        }

                        // Rows are used only when the reply parses, has a comment list and its
                        // result is "success"; an "error" result, any other result and a missing
                        // list each show a message, and each of these branches ends the refresh
                        // indicator.
                        if (null != teamInfo && teamInfo.getCommentList() != null) {
                            if ("success".equals(teamInfo.getResult())) {
                                errorTitle.setVisibility(View.GONE);

                                addDataList.addAll(teamInfo.getCommentList());
                                // The server's total page count replaces the default, so
                                // onLoadMore stops at the real last page.
                                maxPage = teamInfo.getTotalPage();

                                switch (flag) {
                                    //下啦刷新；
                                    case 0:
                                        // A pull-down has already cleared dataList, so after this
                                        // addAll it holds only the first page, and a full notify
                                        // redraws it.
                                        dataList.addAll(addDataList);
                                        recyclerView.onRefreshCompleted();
                                        commentListAdapter.notifyDataSetChanged();
                                        break;
                                    //上啦加载；
                                    case 1:
                                        // Example: with 15 rows shown and 15 new ones,
                                        // start_position is 15 and items 15 to 29 are reported as
                                        // inserted, so only the new rows are bound.
                                        int start_position = dataList.size();
                                        dataList.addAll(addDataList);
                                        for (int i = start_position; i < addDataList.size() + start_position; i++) {
                                            commentListAdapter.notifyItemInserted(i);
                                        }
                                        recyclerView.onRefreshCompleted();
                                        break;
                                }

                                //关闭进度条；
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
                        } else {
                            recyclerView.onRefreshCompleted();
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.web_error);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Undoes the load-more increment so that the same page is requested again next
                // time; the equality check skips this once page has moved on, for example after a
                // pull-down reset it to 1.
                if (flag == 1 && StoreCommentFragment.this.page == page) {
                    StoreCommentFragment.this.page--;
                }
                try {
                    errorTitle.setVisibility(View.VISIBLE);
                    errorTitle.setText(R.string.error);
                    recyclerView.onRefreshCompleted();
                } catch (Exception se) {
                    LogUtil.log(getTag(), "出错了");
                }
            }

        });
    }

    @Override
    public void onStop() {
        try {
            // Ends any refresh animation still running when the fragment stops; the catch covers
            // the case where the view is already gone.
            recyclerView.onRefreshCompleted();
        }catch (Exception e){
            LogUtil.log(getTag(),e);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null, which is why the delayed refresh runnables check
        // recyclerView for null before using it.
        ButterKnife.unbind(this); //解除绑定；
    }
}
