/*
 * Lets a logged-in user search stores near a given location by name, shows recent search terms as
 * tappable tags, and opens the dish-selection screen for a chosen result. init reads the user id,
 * the search history and the location passed in the intent, then wires the paged list and its
 * listeners; onWindowFocusChanged attaches the search-button and input handlers. showSearch resets
 * to page 1 and calls getData, whose callback parses the JSON reply into StoreInfo and either
 * replaces or appends to dataList. initTag, showGetDataProgress, showGetDataResult and
 * hideGetDataLl each set the visibility of historyLl, recyclerView and searchResultLl to pick
 * which area is shown.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.db.History;
import com.seldato.mykitchen.db.HistorySQLiteHelper;
import com.seldato.mykitchen.model.bean.Lable;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.adapter.SearchStoreListAdapter;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.RecyclerViewItemAnimator;
import com.seldato.mykitchen.support.widget.TagCloudView;
import com.seldato.myprogresslibrary.MyCircle;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnLoadMoreListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;

/**
 * 搜索餐厅列表
 */
public class SearchStoreActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.name_edit)
    EditText nameEdit;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;
    @Bind(R.id.tag_cloud)
    TagCloudView tagCloudView;
    @Bind(R.id.history_ll)
    LinearLayout historyLl;
    @Bind(R.id.search_btn)
    TextView searchBtn;
    @Bind(R.id.progress)
    MyCircle progress;
    @Bind(R.id.search_result_tv)
    TextView searchResultTv;
    @Bind(R.id.search_result_ll)
    LinearLayout searchResultLl;
    SearchStoreListAdapter searchStoreListAdapter;
    /**
     * The adapter is built on this same list, so it is cleared or appended to in place and then
     * notified rather than replaced.
     */
    List<StoreInfo.BusinessUser> dataList = new ArrayList<>();
    /**
     * Holds only the page most recently received: getData clears it on every call, copies it into
     * dataList on success, and uses its size as the inserted range when appending.
     */
    List<StoreInfo.BusinessUser> addDataList = new ArrayList<>();
    /**
     * Filled and reversed once in init; initTag shows at most its first ten entries.
     */
    List<History> historyDataList = new ArrayList<>();
    String userId;
    LocationInfo locationInfo;
    HistorySQLiteHelper historySQLiteHelper;
    /**
     * Page last requested, starting at 1. maxPage caps load-more and is replaced by the server's
     * total page count after each successful reply; with a total of 3, scrolling loads pages 2 and
     * 3, and a further pull only closes the footer.
     */
    int page = 1;
    int maxPage = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_store);
        // Binding has to follow setContentView and precede init, because init uses the bound views
        // directly.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Attached to the back button by the generated binder; it only closes the screen.
     */
    @OnClick(R.id.back_btn)
    public void onClick() {
        finish();
    }

    /**
     * Without a stored user id the screen shows a re-login message and closes. Otherwise it loads
     * the history, reads the "locationInfo" extra and checks its address, latitude and longitude,
     * sets up bottom load-more on the list, and lets initTag choose the first view.
     */
    private void init() {
        PreferencesUtil preferencesUtil = new PreferencesUtil(this);
        userId = preferencesUtil.getUserID();
        if(isStringNull(userId)){
            showShortToast(R.string.login_again);
            finish();
        }else{
            historySQLiteHelper = new HistorySQLiteHelper(this);
            historyDataList.clear();
            historyDataList.addAll(historySQLiteHelper.getHistory());
            Collections.reverse(historyDataList);
            locationInfo = (LocationInfo) getIntent().getSerializableExtra("locationInfo");
            if(locationInfo == null || isStringNull(locationInfo.getAddress()) || isStringNull(locationInfo.getLatitude()) || isStringNull(locationInfo.getLongitude())){
                showShortToast("定位信息有误，请手动选择位置信息");
                finish();
            }
            searchStoreListAdapter = new SearchStoreListAdapter(this, dataList);
            RecyclerViewManager.with(searchStoreListAdapter, new LinearLayoutManager(this))
                    .setMode(RecyclerMode.BOTTOM)
                    .setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Each load-more asks for the next page with state 1 (append) while
                            // page is below maxPage; at the last page it only closes the loading
                            // footer.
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
            nameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Emptying the box returns to the history tags or the empty prompt; typing
                    // text never starts a search by itself, which only the search button or a tag
                    // tap does.
                    if(s.length() == 0){
                        initTag();
                    }
                }
            });
            searchStoreListAdapter.setOnItemClickListener(new SearchStoreListAdapter.OnItemClickListener() {
                @Override
                public void onClick(View itemView, int position) {
                    // The helper is created again if it is missing; each tap stores the store's
                    // name in the history before opening SelectDishesActivity.
                    if(historySQLiteHelper == null){
                        historySQLiteHelper = new HistorySQLiteHelper(getApplicationContext());
                    }
                    historySQLiteHelper.addHistory(true, dataList.get(position).getName());
                    Intent intent = new Intent(getApplication(), SelectDishesActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bus_info", dataList.get(position));
                    // The store travels as "bus_info"; type 1 is sent as isRestaurant true and any
                    // other type as false.
                    bundle.putBoolean("isRestaurant",dataList.get(position).getType() == 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            initTag();
        }
    }

    private void initTag() {
        // The else branch, taken when this history check fails, hides both the tags and the list
        // and shows a prompt to type something.
        if(!isStringNull(historyDataList)){
            recyclerView.setVisibility(View.GONE);
            historyLl.setVisibility(View.VISIBLE);
            searchResultLl.setVisibility(View.GONE);
            int length = 10;
            // Caps the tag count at ten: with 3 entries length becomes 3, with 25 it stays 10 and
            // only the first ten of the reversed list are shown.
            if(historyDataList.size() <= 10){
                length = historyDataList.size();
            }
            // Final so the tag click listener can read it later; tag positions index this list,
            // which has the same order as the tags passed to setTags.
            final List<Lable> historyStringName = new ArrayList<>();
            for(int i=0;i<length;i++){
                historyStringName.add(new Lable(historyDataList.get(i).getContent()));
            }
            tagCloudView.setTags(historyStringName);
            tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
                @Override
                public void onTagClick(int position) {
                    historyLl.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Filling the box does not search by itself, since afterTextChanged only
                    // reacts to empty text, so showSearch is called right after.
                    nameEdit.setText(historyStringName.get(position).getName());
                    showSearch();
                }
            });
        }else{
            recyclerView.setVisibility(View.GONE);
            historyLl.setVisibility(View.GONE);
            showGetDataResult("请输入要查找的信息");
        }
    }

    /**
     * Hides the keyboard, then either reports empty input or starts a fresh search: page goes back
     * to 1, dataList is emptied so the previous term's rows are not mixed in, and getData runs
     * with state 0.
     */
    public void showSearch(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
        if(isStringNull(nameEdit)){
            showGetDataResult("您没有输入任何信息");
        }else{
            page = 1;
            if( dataList != null && dataList.size() > 0){
                dataList.clear();
            }
            getData(page,0);
        }
    }

    /**
     * state 0 is a new search, which shows the full progress view and on success notifies the
     * whole adapter; state 1 is load-more, which keeps the list visible and notifies only the
     * inserted range. The page argument shadows the field.
     */
    private void getData(final int page,final int state){
        if( addDataList != null){
            addDataList.clear();
        }
        if(locationInfo == null){
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.location_fail);
        }else{
            errorTitle.setVisibility(View.GONE);
            if (state == 0) {
                showGetDataProgress();
            }
            String dataUrl = "http://" + IP + "/masc_kitchen/api/businessUser/searchForPhone";
            // Sends the typed name, the coordinates, and a paging string with a fixed page size of
            // 15 sorted ascending by createTime; for page 2 it reads
            // {order:"asc",orderBy:"createTime",pageNo:2,pageSize:15}.
            OkHttpUtils
                    .post(dataUrl)
                    .tag(getTag())
                    .params("name", getText(nameEdit))
                    .params("longitude", isStringNull(locationInfo.getLongitude()) ? "" : locationInfo.getLongitude())
                    .params("latitude", isStringNull(locationInfo.getLatitude()) ? "" : locationInfo.getLatitude())
                    .params("map", "{order:\"asc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}")
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                            try {
                                // A 301 or 302 before the final response is taken as an expired
                                // login: an error dialog and a failure message are shown and the
                                // body is not parsed.
                                if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {//重定向
                                    LogUtil.log(getTag(), "----重定向-----");
                                    showErrorDialog("登录超时，请重新登录");
                                    showGetDataResult("获取信息失败");
                                } else {
                                    GsonBuilder gb = new GsonBuilder();
                                    Gson gson = gb.create();
                                    StoreInfo tempInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                                    }.getType());
                                    // A missing or empty store list shows "nothing found" only for
                                    // a new search; during load-more it only closes the footer and
                                    // keeps the rows already shown.
                                    if (tempInfo == null || tempInfo.getBusinessUsers() == null || tempInfo.getBusinessUsers().isEmpty()) {
                                        searchStoreListAdapter.notifyDataSetChanged();
                                        recyclerView.onRefreshCompleted();
                                        if (state == 0) {
                                            showGetDataResult("未查找到相应信息");
                                        }
                                    } else {
                                        // Only result "success" adds rows; "error" and any other
                                        // value show a message, which hides the list even during
                                        // load-more.
                                        if ("success".equals(tempInfo.getResult())) {
                                            hideGetDataLl();
                                            errorTitle.setVisibility(View.GONE);
                                            List<StoreInfo.BusinessUser> tempList = tempInfo.getBusinessUsers();
                                            addDataList.addAll(tempList);
                                            // Overwritten on each success, so load-more stops once
                                            // page reaches the server's latest total.
                                            maxPage = tempInfo.getTotalPage();
                                            switch (state) {
                                                case 0:
                                                    dataList.addAll(addDataList);
                                                    searchStoreListAdapter.notifyDataSetChanged();
                                                    recyclerView.onRefreshCompleted();
                                                    break;
                                                case 1:
                                                    // With 15 rows shown and a second page of 15,
                                                    // start_position is 15 and rows 15 to 29 are
                                                    // reported as inserted.
                                                    int start_position = dataList.size();
                                                    dataList.addAll(addDataList);
                                                    searchStoreListAdapter.notifyItemRangeInserted(start_position, addDataList.size());
                                                    recyclerView.onRefreshCompleted();
                                                    break;
                                            }
                                            stopProgress();
                                            LogUtil.log(getTag(), "页数：" + maxPage);
                                        } else if ("error".equals(tempInfo.getResult())) {
                                            showGetDataResult(getResources().getString(R.string.web_error));
                                            searchStoreListAdapter.notifyDataSetChanged();
                                            recyclerView.onRefreshCompleted();
                                        } else {
                                            showGetDataResult(getResources().getString(R.string.other_error));
                                            searchStoreListAdapter.notifyDataSetChanged();
                                            recyclerView.onRefreshCompleted();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any parse or view failure is logged. A new search shows an
                                // error message, and the loading footer is closed.
                                LogUtil.log(getTag(), e);
                                if (state == 0) {
                                    showGetDataResult(getResources().getString(R.string.error));
                                }
                                recyclerView.onRefreshCompleted();
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            try {
                                showGetDataResult(getResources().getString(R.string.error));
                                searchStoreListAdapter.notifyDataSetChanged();
                                recyclerView.onRefreshCompleted();
                            } catch (Exception e1) {
                                LogUtil.log(getTag(), "出错了");
                            }
                        }
                    });
        }
    }

    /**
     * Shows only the spinning progress inside the result area; any exception from the views is
     * logged rather than thrown.
     */
    public void showGetDataProgress() {
        try {
            historyLl.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            searchResultLl.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            searchResultTv.setVisibility(View.GONE);
            progress.startAnimator();
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    /**
     * Stops and hides the progress and shows the given text in the result area; used for empty
     * input, no results and errors.
     */
    public void showGetDataResult(String result) {
        try {
            historyLl.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            searchResultLl.setVisibility(View.VISIBLE);
            progress.stopAnimator();
            progress.setVisibility(View.GONE);
            searchResultTv.setVisibility(View.VISIBLE);
            searchResultTv.setText(result);
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    /**
     * Switches to the list after a successful reply, hiding the history, the progress and the
     * message.
     */
    public void hideGetDataLl() {
        try {
            historyLl.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            searchResultLl.setVisibility(View.GONE);
            progress.stopAnimator();
            progress.setVisibility(View.GONE);
            searchResultTv.setVisibility(View.GONE);
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The listeners are set again each time the window gains focus; setOnClickListener
        // replaces the previous listener, so repeated focus changes do not stack handlers.
        if(hasFocus){
            nameEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nameEdit.requestFocus();
                    nameEdit.requestFocusFromTouch();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    boolean isShow = imm.showSoftInput(nameEdit, InputMethodManager.SHOW_IMPLICIT);
                    LogUtil.log(getTag(), "-----isShow-----" + isShow);
                    // If showSoftInput reports that the keyboard was not shown, toggling it is
                    // tried instead.
                    if (!isShow){
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            });
            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.log(getTag(),"-----点击-----");
                    showSearch();
                }
            });
        }
    }

    @Override
    public void onStop() {
        // Closes a load-more footer that is still open when the screen stops; the null check skips
        // this when the list view is not bound.
        if(recyclerView != null){
            recyclerView.onRefreshCompleted();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }
}
