/*
 * Lists the videos of one type in a two-column grid that pages in 15 items at a time. Pull-down
 * reloads from page 1 and load-more asks for the next page. Both go through getData, which posts
 * the type id and page, parses a VideoInfo and either replaces or appends to dataList, the list
 * the adapter reads. The page counter is shared with the callbacks, and on the failure paths shown
 * below a load-more request rolls it back. Tapping a video opens HttpVideoPlayActivity for a
 * result, and onActivityResult writes the returned item back into its slot.
 */
package com.seldato.mykitchen.ui.fragment.videoground;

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

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.BaseFragment;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.VideoInfo;
import com.seldato.mykitchen.model.bean.Videos;
import com.seldato.mykitchen.support.adapter.VideoControlListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.ui.activity.HttpVideoPlayActivity;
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

public class HttpVideoFragment extends BaseFragment {

    /**
     * The same code is used to start the player and to match its result in onActivityResult.
     */
    public static final int REQUEST_CODE = 555;

    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;

    public static HttpVideoFragment newInstance(String typeId) {
        HttpVideoFragment httpVideoFragment = new HttpVideoFragment();
        Bundle bundle = new Bundle();
        // Stored with putSerializable, so onCreate reads it back with getSerializable and casts it
        // to String.
        bundle.putSerializable("typeId", typeId);
        httpVideoFragment.setArguments(bundle);
        return httpVideoFragment;
    }

    VideoControlListAdapter videoControlListAdapter;
    /**
     * The adapter holds this same list object, so it is changed in place and never reassigned
     * after init.
     */
    List<Videos> dataList = new ArrayList<>();
    /**
     * Staging buffer for one page of results before they are copied into dataList.
     */
    List<Videos> addDataList = new ArrayList<>();

    String typeId;

    /**
     * The page last requested, starting at 1. Load-more raises it before the request, and failures
     * roll it back.
     */
    int page = 1;
    /**
     * Upper limit for load-more. It is 10 until the first successful reply replaces it with the
     * server's total page count.
     */
    int maxPage = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            typeId = (String) getArguments().getSerializable("typeId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        try {
            errorTitle.setVisibility(View.GONE);
            videoControlListAdapter = new VideoControlListAdapter(getActivity(), dataList);
            videoControlListAdapter.setOnItemClickListener(new VideoControlListAdapter.OnItemClickListener() {
                @Override
                public void onClick(View itemView, int position) {
                    Intent intent = new Intent(getActivity(), HttpVideoPlayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    // Sends both the position and the item. onActivityResult relies on getting the
                    // position back to know which slot to replace.
                    bundle.putSerializable("videos", dataList.get(position));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE);
                }

                @Override
                public void onLongClick(View itemView, int position) {

                }
            });

            // BOTH mode turns on pull-down and load-more in a two-column grid.
            RecyclerViewManager.with(videoControlListAdapter, new GridLayoutManager(getActivity(), 2))
                    .setMode(RecyclerMode.BOTH)
                    .setOnBothRefreshListener(new OnBothRefreshListener() {
                        @Override
                        public void onPullDown() {
                            // A pull-down resets to page 1 and empties the list first. State 0
                            // then makes getData fill the emptied list.
                            page = 1;
                            if (dataList != null) {
                                dataList.clear();
                                videoControlListAdapter.notifyDataSetChanged();
                            }
                            getData(page, 0);
                        }

                        @Override
                        public void onLoadMore() {
                            // For example, if maxPage is 3 and page is 3, no request is made and
                            // only the indicator is stopped. If page is 2, it becomes 3 and page 3
                            // is fetched.
                            if (page < maxPage) {
                                page++;
                                getData(page, 1);
                            } else {
                                recyclerView.onRefreshCompleted();
                            }
                        }
                    })
                    .into(recyclerView, getActivity());
            // When the list is empty, the first load is started 150 ms later through autoRefresh,
            // which runs the pull-down path.
            if (dataList == null || dataList.size() == 0) {
                if (recyclerView != null) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (recyclerView != null)
                                recyclerView.autoRefresh(true);
                        }
                    }, 150);
                }
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    /**
     * The page parameter hides the field of the same name, so the callbacks change the counter
     * through HttpVideoFragment.this.page. state 0 means a pull-down reload and 1 means load-more.
     */
    private void getData(int page, final int state) {
        if (addDataList != null && addDataList.size() > 0) {
            addDataList.clear();
        }

        String url = "http://" + BaseActivity.IP + "/masc_kitchen/api/square/findForPhone";
        PostRequest postRequest = OkHttpUtils.post(url).tag(getTag()).params("videoTypeId", typeId)
                .params("map", "{order:\"asc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                try {
                    // A 301 or 302 before this response is treated as an expired login. This
                    // branch returns without ending the refresh or changing page.
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                        return;
                    }

                    Gson gson;
                    GsonBuilder gb = new GsonBuilder();
                    gson = gb.create();
                    VideoInfo tempInfo = gson.fromJson(s, new TypeToken<VideoInfo>() {
                    }.getType());

                    if (tempInfo == null || tempInfo.getVideos() == null) {
                        // Rolling back on a failed load-more means the next attempt asks for the
                        // same page again. For example, 3 goes back to 2, so the next attempt
                        // increments to 3 and requests it again.
                        if (state == 1) HttpVideoFragment.this.page--;
                        errorTitle.setText(R.string.web_error);
                        errorTitle.setVisibility(View.VISIBLE);
                        recyclerView.onRefreshCompleted();
                        return;
                    }

                    if ("success".equals(tempInfo.getResult())) {
                        errorTitle.setVisibility(View.GONE);
                        addDataList.clear();
                        addDataList.addAll(tempInfo.getVideos());
                        // The server's totalPage becomes the load-more limit checked in
                        // onLoadMore.
                        maxPage = tempInfo.getTotalPage();

                        switch (state) {
                            //下拉刷新
                            case 0:
                                // onPullDown already emptied dataList, so this addAll replaces the
                                // content, and a full refresh of the adapter is enough.
                                dataList.addAll(addDataList);
                                recyclerView.onRefreshCompleted();
                                videoControlListAdapter.notifyDataSetChanged();
                                break;
                            //加载更多
                            case 1:
                                // Only the new rows are announced. With 15 existing items and 15
                                // new ones, the loop notifies positions 15 to 29.
                                int start_position = dataList.size();
                                dataList.addAll(addDataList);
                                for (int i = start_position; i < start_position + addDataList.size(); i++) {
                                    videoControlListAdapter.notifyItemInserted(i);
                                }
                                recyclerView.onRefreshCompleted();
                                break;
                        }
                        stopProgress();
                        LogUtil.log(getTag(), "页数：" + maxPage);
                    } else if ("error".equals(tempInfo.getResult())) {
                        if (state == 1) HttpVideoFragment.this.page--;
                        errorTitle.setText(R.string.web_error);
                        errorTitle.setVisibility(View.VISIBLE);
                        recyclerView.onRefreshCompleted();
                    } else {
                        if (state == 1) HttpVideoFragment.this.page--;
                        errorTitle.setText(R.string.other_error);
                        errorTitle.setVisibility(View.VISIBLE);
                        recyclerView.onRefreshCompleted();
                    }
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                    // A parse error or any other exception is handled like a server error: a
                    // load-more rolls back its page and the error text is shown.
                    if (state == 1) HttpVideoFragment.this.page--;
                    try {
                        errorTitle.setText(R.string.web_error);
                        errorTitle.setVisibility(View.VISIBLE);
                        recyclerView.onRefreshCompleted();
                    } catch (Exception e2) {
                        LogUtil.log(getTag(), e2);
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Transport failures also roll back the page of a load-more, so the next scroll
                // asks for the same page again.
                if (state == 1) HttpVideoFragment.this.page--;
                try {
                    errorTitle.setText(R.string.error);
                    errorTitle.setVisibility(View.VISIBLE);
                    recyclerView.onRefreshCompleted();
                } catch (Exception e2) {
                    LogUtil.log(getTag(), "出错了");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The player returns the item's position and its updated object under "videoInfo". A
        // missing position defaults to 0. An index outside the list throws, and the exception is
        // caught and logged.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                try {
                    int position = data.getIntExtra("position", 0);
                    if (isStringNull(dataList) || dataList.get(position) != null) {
                        dataList.set(position, (Videos) data.getSerializableExtra("videoInfo"));
                    }
                    // Refreshes only the row at the returned position instead of the whole grid.
                    videoControlListAdapter.notifyItemChanged(position);
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                }
            }
        }
    }


    @Override
    public void onStop() {
        try {
            // Stops any pull-down or load-more indicator that is still running when the fragment
            // is no longer visible.
            recyclerView.onRefreshCompleted();
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets errorTitle and recyclerView to null. Late network callbacks then hit their catch
        // blocks, and the delayed auto-refresh skips its work.
        ButterKnife.unbind(this);
    }
}
