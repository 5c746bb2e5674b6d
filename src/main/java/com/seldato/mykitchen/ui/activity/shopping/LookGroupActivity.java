/*
 * Shows the details of one group-buy offer passed in under the extra "look", lets the user add or
 * remove it as a favourite, and starts the purchase flow. onCreate sets up the zoomable header and
 * scroll content and binds the views, then initData reads the offer and the stored user id. If the
 * passed offer lacks a start time, info or rule, getGroupBuy fetches the full record before
 * initInfo fills the views; otherwise initInfo runs at once. The favourite state lives in
 * hasCollect and the heart icon: getIsCollection reads it, and collection and quitCollection
 * change it. The buy button calls getStoreInfo, which opens ConfirmGroupActivity, and every
 * request treats a 301 or 302 redirect as an expired login.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.GroupInfo;
import com.seldato.mykitchen.model.bean.SimpleGroupInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.model.config.GroupStatus;
import com.seldato.mykitchen.support.adapter.LookSelectDishesListAdapter;
import com.seldato.mykitchen.support.utils.CommonUtil;
import com.seldato.mykitchen.support.utils.DateUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.widget.MyListView;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;
import com.seldato.mykitchen.ui.activity.ShowImageActivity;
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

/**
 * 团购商品详情
 */
public class LookGroupActivity extends BaseActivity {
    /**
     * Read from preferences in initData and sent as userId with each favourite request.
     */
    String userId;

    @Bind(R.id.title_tv)                   ScrollForeverTextView titleTv;
    @Bind(R.id.start_time_tv)              ScrollForeverTextView startTimeTv;
    @Bind(R.id.stop_time_tv)               ScrollForeverTextView stopTimeTv;
    @Bind(R.id.old_price_tv)               ScrollForeverTextView oldPriceTv;
    @Bind(R.id.new_price_tv)               ScrollForeverTextView newPriceTv;
    @Bind(R.id.number_tv)                  ScrollForeverTextView numberTv;
    @Bind(R.id.sale_number_tv)             ScrollForeverTextView saleNumberTv;
    @Bind(R.id.content_tv)                 ScrollForeverTextView contentTv;
    @Bind(R.id.rule_tv)                    ScrollForeverTextView ruleTv;
    @Bind(R.id.plan_start_time_tv)         ScrollForeverTextView planStartTimeTv;
    @Bind(R.id.plan_stop_time_tv)          ScrollForeverTextView planStopTimeTv;
    @Bind(R.id.dishes_lv)                  MyListView dishesLv;
    @Bind(R.id.select_dishes_root)         LinearLayout selectDishesRoot;//精选菜品列表
    @Bind(R.id.collection_btn)             ImageView collectionBtn;//收藏按钮
    @Bind(R.id.buy_btn)                    TextView buyBtn;//购买按钮

    /**
     * The offer being shown. It is first taken from the intent, is replaced by the server copy
     * when getGroupBuy succeeds, and is passed on to ConfirmGroupActivity.
     */
    GroupInfo.GroupBuy dataInfo;

    /**
     * Hosts zoomView as a header above the scrolling content. initInfo hides this header and turns
     * off zoom when the offer has no icon.
     */
    PullToZoomScrollViewEx pullToZoomScrollViewEx;
    ImageView zoomView;

    /**
     * Changed only after a favourite query or change succeeds on the server. The heart button
     * reads it to choose between confirm-then-remove and add.
     */
    boolean hasCollect = false;//默认没收藏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_group);
        // Set before anything else, so the caller gets result code 545 on every path that finishes
        // this activity, including the early finish calls in initData.
        setResult(545);
        // init runs before bind so that the scroll content it inflates is already in the activity
        // when bind looks up the @Bind views; any view that is missing at that point makes bind
        // throw.
        init();
        ButterKnife.bind(this);
        initData();
    }
    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A missing "look" extra ends the screen at once with a toast, because the offer is the
        // only input this screen has.
        if (bundle.getSerializable("look") == null) {
            showShortToast(R.string.info_transmission_fail);
            finish();
        } else {
            PreferencesUtil preferencesUtil = new PreferencesUtil(this);
            userId = preferencesUtil.getUserID();
            if (isStringNull(userId)) {
                showShortToast(R.string.login_again);
                finish();
            }
            try {
                // The cast throws if the extra is some other Serializable. The catch below then
                // logs it, shows a toast and closes the screen.
                dataInfo = (GroupInfo.GroupBuy) bundle.getSerializable("look");
                // The favourite query is asynchronous. Its answer arrives after the icon below has
                // been set from the current hasCollect, and it turns the heart red only if the
                // server reports the offer as collected.
                getIsCollection();
                titleTv.setText(dataInfo.getTitle());
                // An offer counts as complete only if it already carries a start time plus
                // non-empty info and rule text; such an offer is shown directly, and anything else
                // is refetched by id.
                if (dataInfo.getStartTime() != null && !isStringNull(dataInfo.getInfo()) && !isStringNull(dataInfo.getRule())) {
                    initInfo();
                } else{
                    //获取数据
                    getGroupBuy();
                }
                collectionBtn.setImageResource(hasCollect ? R.mipmap.ic_heart_red : R.mipmap.ic_heart_empty);
                collectionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing asks for confirmation in a non-cancelable dialog, while adding
                        // happens straight away without one.
                        if (hasCollect) {
                            AlertView alterDialog = new AlertView("提示", "您想要取消收藏吗？", getResources().getString(R.string.cancel), new String[]{getResources().getString(R.string.confirm)}, null, LookGroupActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    // The dialog has a single extra button, confirm, so any
                                    // non-negative position means confirm. Other positions leave
                                    // the favourite in place.
                                    if(position > -1){
                                        quitCollection();
                                    }
                                }
                            });
                            alterDialog.setCancelable(false);
                            alterDialog.show();
                        } else {
                            collection();
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception in the setup above, including a failed cast or a view call, ends
                // here and closes the screen.
                LogUtil.log(getTag(), e);
                showShortToast("数据异常");
                finish();
            }
        }
    }

    public void back(View v) {
        finish();
    }

    private void init() {
        // Both the header image and the body are inflated with no parent and handed to the
        // PullToZoomScrollViewEx, which places them. Zoom starts on, and initInfo may turn it off.
        pullToZoomScrollViewEx = findViewById(R.id.pullToZoomScrollView);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.scroll_look_group, null, false);
        zoomView = (ImageView) LayoutInflater.from(this).inflate(R.layout.other_only_image, null, false);
        pullToZoomScrollViewEx.setZoomView(zoomView);
        pullToZoomScrollViewEx.setScrollContentView(contentView);
        pullToZoomScrollViewEx.setZoomEnabled(true);
        pullToZoomScrollViewEx.setHideHeader(false);

        //Header
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        int mScreenWidth = metrics.widthPixels;
        // Makes the header a square as wide as the screen; on a 1080-pixel-wide display it is 1080
        // by 1080.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth);
        pullToZoomScrollViewEx.setHeaderLayoutParams(headerParams);
    }

    /**
     * 初始化数据
     */
    private void initInfo() {
        // Fills every detail view from dataInfo, so it must run after bind and after dataInfo
        // holds a complete offer. getGroupBuy calls it again with the server copy.
        if (dataInfo != null) {

            // The use period is shown through DateUtil's simple date format, and the sale period
            // as year-month-day.
            startTimeTv.setText(DateUtil.getDateSimple(dataInfo.getUseStartTime()));
            stopTimeTv.setText(DateUtil.getDateSimple(dataInfo.getUseEndTime()));
            planStartTimeTv.setText(DateUtil.getYMDDate(dataInfo.getStartTime()));
            planStopTimeTv.setText(DateUtil.getYMDDate(dataInfo.getEndTime()));
            oldPriceTv.setText("原价" + CommonUtil.showPrice(dataInfo.getOldPrice()) + "元");
            newPriceTv.setText("¥" + CommonUtil.showPrice(dataInfo.getPrice()));
            // The total count falls back to "0" when absent. The sold count is concatenated with
            // "" so that setText receives text rather than a number it would take as a resource
            // id.
            numberTv.setText((dataInfo.getTotalCount() == null ? "0" : dataInfo.getTotalCount()));
            saleNumberTv.setText(dataInfo.getCount() + "");
            contentTv.setText(dataInfo.getInfo());
            ruleTv.setText(dataInfo.getRule());
            // With an icon, the header loads groupImageUrl plus the icon name, and a tap opens
            // ShowImageActivity with the same URL under the "image" key. Without an icon, the
            // header is hidden and cannot be pulled to zoom.
            if (!isStringNull(dataInfo.getGroupIcon())) {
                pullToZoomScrollViewEx.setHideHeader(false);
                pullToZoomScrollViewEx.setZoomEnabled(true);
                ShowImageUtil.showImage(this, groupImageUrl+dataInfo.getGroupIcon(), zoomView);
                zoomView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LookGroupActivity.this, ShowImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("image", groupImageUrl+dataInfo.getGroupIcon());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }else{
                pullToZoomScrollViewEx.setHideHeader(true);
                pullToZoomScrollViewEx.setZoomEnabled(false);
            }

            //精选菜品
            if (dataInfo.getGroupBuyMenu() != null && dataInfo.getGroupBuyMenu().size() > 0) {
                //去掉 菜品为空的情况
                List<GroupInfo.GroupBuyMenu> getDatas = new ArrayList<>();
                // Entries that are null or have no menu are dropped before the adapter gets them;
                // for example, three entries with one missing menu give a two-row list. If the
                // menu list itself is null or empty, this block is skipped and the section keeps
                // whatever visibility the layout gives it.
                for(GroupInfo.GroupBuyMenu groupBuyMenu : dataInfo.getGroupBuyMenu()){
                    if(groupBuyMenu != null && groupBuyMenu.getMenu() != null){
                        getDatas.add(groupBuyMenu);
                    }
                }
                if(getDatas.size() > 0){
                    selectDishesRoot.setVisibility(View.VISIBLE);
                    LookSelectDishesListAdapter selectDishesListAdapter = new LookSelectDishesListAdapter(getDatas, this);
                    dishesLv.setAdapter(selectDishesListAdapter);
                } else{
                    selectDishesRoot.setVisibility(View.GONE);
                }
            }
            //根据日期计算当前状态
            long now = System.currentTimeMillis() / 86400000;
            long end = dataInfo.getEndTime().getTime() / 86400000;
            if (now - end > 0) {
                dataInfo.setStatus(GroupStatus.OVER_TIME);
            }

            // OUT_LINE and OVER_TIME are the only cases that get no click listener, so their
            // button cannot start a purchase. ON_LINE and any unlisted status both offer buying
            // through getStoreInfo.
            switch (dataInfo.getStatus()) {
                case GroupStatus.ON_LINE:
                    buyBtn.setText("购买");
                    buyBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getStoreInfo();
                        }
                    });
                    break;
                case GroupStatus.OUT_LINE:
                    buyBtn.setText("已失效");
                    break;
                case GroupStatus.OVER_TIME:
                    buyBtn.setText("已过期");
                    break;
                default:
                    buyBtn.setText("购买");
                    buyBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getStoreInfo();
                        }
                    });
                    break;
            }
        }
    }

    /**
     * 取消收藏
     */
    private void quitCollection() {
        // Sends userId, type "2", groupId and businessId to the delete endpoint. The heart turns
        // empty and hasCollect becomes false only when showJudgeErrorDialog finds no error in the
        // body, so a rejected removal leaves both unchanged.
        showProgress(getTag());
        String collectionUrl = "http://" + IP + "/masc_kitchen/api/collect/deleteForPhone";
        OkHttpUtils.post(collectionUrl)
                .tag(getTag())
                .params("userId", userId+"")
                .params("type", "2")
                .params("groupId", dataInfo.getId() + "")
                .params("businessId", dataInfo.getBusinessId() + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // priorResponse is set when OkHttp reached this response by following a
                        // redirect. A 301 or 302 before it is reported as an expired login instead
                        // of the body being judged.
                        if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                            LogUtil.log(getTag(), "----重定向-----");
                            showErrorDialog("登录超时，请重新登录");
                        } else{
                            if (!showJudgeErrorDialog(s, null, null, null, null)) {
                                showShortToast(R.string.quit_collecton_success);
                                hasCollect = false;
                                collectionBtn.setImageResource(R.mipmap.ic_heart_empty);
                            }
                        }

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // Transport failures show the generic error dialog and leave the favourite
                        // state untouched.
                        showErrorDialog(null);
                    }
                });
    }

    /**
     * 收藏
     */
    private void collection() {
        // Mirrors quitCollection against the add endpoint with the same parameters. On success it
        // shows a dialog instead of a toast, then sets hasCollect and the red heart.
        showProgress(getTag());
        String collectionUrl = "http://" + IP + "/masc_kitchen/api/collect/addForPhone";
        OkHttpUtils.post(collectionUrl)
                .tag(getTag())
                .params("userId", userId+"")
                .params("type", "2")
                .params("groupId", dataInfo.getId() + "")
                .params("businessId", dataInfo.getBusinessId() + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                            LogUtil.log(getTag(), "----重定向-----");
                            showErrorDialog("登录超时，请重新登录");
                        } else{
                            if (!showJudgeErrorDialog(s, null, null, null, null)) {
                                showSuccessDialog(getResources().getString(R.string.collecton_success));
                                hasCollect = true;
                                collectionBtn.setImageResource(R.mipmap.ic_heart_red);
                            }
                        }

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        showErrorDialog(null);
                    }
                });
    }

    /**
     * 获取是否已经收藏
     */
    private void getIsCollection() {
        // Runs without a progress indicator or its own onError, and unlike the change requests it
        // omits businessId. A failed query therefore just leaves hasCollect as it was.
        String getIsCollectionUrl = "http://" + IP + "/masc_kitchen/api/collect/getForPhone";
        OkHttpUtils.post(getIsCollectionUrl)
                .tag(getTag())
                .params("userId", userId+"")
                .params("type", "2")
                .params("groupId", dataInfo.getId() + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                            LogUtil.log(getTag(), "----重定向-----");
                            showErrorDialog("登录超时，请重新登录");
                        } else{
                            // Only a body exactly equal to "0306" counts as collected; any other
                            // reply changes nothing.
                            if ("0306".equals(s)) {
                                hasCollect = true;
                                collectionBtn.setImageResource(R.mipmap.ic_heart_red);
                            }
                        }
                    }
                });
    }

    /**
     * 获取商店详情，成功后跳转确认购买
     */
    private void getStoreInfo() {
        // Fetches the store by the offer's businessId. Only when the parsed result is "success"
        // does it open ConfirmGroupActivity, with the offer under "goup" and the store under
        // "busInfo" and request code 54; the receiving screen must read the same keys.
        showProgress(getTag());
        String storeInfoUrl = "http://" + IP + "/masc_kitchen/api/businessUser/oneForPhone";
        OkHttpUtils.post(storeInfoUrl)
                .tag(getTag())
                .params("businessId", dataInfo.getBusinessId() + "")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // Progress is stopped before parsing, so the indicator goes away whatever
                        // happens next. Parse errors and non-success results are only logged or
                        // ignored, with no message to the user.
                        stopProgress();
                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else{
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                StoreInfo businessInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                                }.getType());
                                if (businessInfo == null) {
                                    LogUtil.log(getTag(), "dishesInfo null");
                                } else {
                                    if ("success".equals(businessInfo.getResult())) {
                                        StoreInfo.BusinessUser busInfo = businessInfo.getBusinesssUser();
                                        //跳转
                                        Intent intent = new Intent(LookGroupActivity.this, ConfirmGroupActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("goup", dataInfo);
                                        bundle.putSerializable("busInfo", busInfo);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 54);
                                    }
                            }
                            }

                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        showErrorDialog(null);
                    }
                });

    }

    /**
     * 获取团购详情
     */
    private void getGroupBuy() {
        // An id of zero or less cannot be fetched, so the screen closes with the same toast as a
        // missing extra.
        if (dataInfo.getId() <= 0) {
            showShortToast(R.string.info_transmission_fail);
            finish();
        } else {
            showProgress(getTag());
            String lookUrl = "http://" + IP + "/masc_kitchen/api/group/getGroupBuyByIdForPhone";
            OkHttpUtils.post(lookUrl)
                    .tag(getTag())
                    .params("id", dataInfo.getId()+"")
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            try {
                                if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                    LogUtil.log(getTag(), "----重定向-----");
                                    showErrorDialog("登录超时，请重新登录");
                                } else{
                                    GsonBuilder gb = new GsonBuilder();
                                    Gson gson = gb.create();
                                    SimpleGroupInfo simpleGroupInfo;
                                    // A body that does not parse as SimpleGroupInfo shows the
                                    // web-error dialog and returns before any view is touched.
                                    try {
                                        simpleGroupInfo = gson.fromJson(s, new TypeToken<SimpleGroupInfo>() {
                                        }.getType());
                                    } catch (Exception e) {
                                        LogUtil.log(getTag(), e);
                                        //结果错误提示
                                        showWebErrorDialog(null);
                                        return;
                                    }
                                    // A null result, or one without a group buy, only stops the
                                    // progress and leaves the detail views empty.
                                    if (simpleGroupInfo == null || simpleGroupInfo.getGroupBuy() == null) {
                                        stopProgress();
                                    } else {
                                        // On "success" the server copy replaces dataInfo before
                                        // initInfo runs, so later purchase and favourite requests
                                        // use its ids.
                                        if ("success".equals(simpleGroupInfo.getResult())) {
                                            stopProgress();
                                            dataInfo = simpleGroupInfo.getGroupBuy();
                                            initInfo();
                                        } else if ("success".equals(simpleGroupInfo.getResult())) {
                                            //结果错误提示
                                            showWebErrorDialog(null);
                                        } else {
                                            //其它错误提示
                                            showOtherErrorDialog(null);
                                        }
                                    }
                              }
                            } catch (Exception e) {
                                LogUtil.log(getTag(), e);
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            // Showing the error dialog is wrapped so that a failure there is
                            // logged instead of thrown out of the callback.
                            try {
                                //失败提示
                                showErrorDialog(null);
                            } catch (Exception e1) {
                                LogUtil.log(getTag(), e);
                            }
                        }
                    });
        }
    }
}
