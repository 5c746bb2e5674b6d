/*
 * Shows one store's header (image, name, rating, address, notice) above two tabbed pages, and lets
 * the user favourite, report, call or review the store. onCreate reads the store from the intent
 * extras and finishes on missing data or a status other than 3. Otherwise it fills the header and
 * fires two requests: getIsCollection, whose reply may turn the heart red, and getData, whose
 * reply sets the notice text. The hasCollect flag is shared by that reply, the collection button
 * and the add/remove requests; the add/remove requests change it and the icon only when the reply
 * passes showJudgeErrorDialog. All four requests are tagged with getTag() and treat a 301 or 302
 * prior response as an expired login.
 */
package com.seldato.mykitchen.ui.activity.mycomment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.NoticeInfo;
import com.seldato.mykitchen.model.bean.OrderInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.widget.RatingBar;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;
import com.seldato.mykitchen.ui.activity.shopping.SearchDishesActivity;
import com.seldato.mykitchen.ui.fragment.comment.StoreCommentFragment;
import com.seldato.mykitchen.ui.fragment.select.OrderFragment;
import com.seldato.mykitchen.ui.fragment.select.StoreVideoFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 查看评论
 */

public class LookCommentActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.store_head_image)
    ImageView storeHeadImage;
    @Bind(R.id.store_name_tv)
    ScrollForeverTextView storeNameTv;
    @Bind(R.id.store_notice_tv)
    ScrollForeverTextView storeNoticeTv;
    @Bind(R.id.ratingbar)
    RatingBar ratingbar;
    @Bind(R.id.tab_title)
    TabLayout tabTitle;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.collection_btn)
    ImageView collectionBtn;
    @Bind(R.id.more_btn)
    ImageView moreBtn;
    @Bind(R.id.rank_tv)
    TextView rankTv;
    @Bind(R.id.address_tv)
    TextView addressTv;
    @Bind(R.id.call_btn)
    ImageView callBtn;
    @Bind(R.id.action_bar)
    RelativeLayout actionBar;
    @Bind(R.id.write_comment_btn)
    LinearLayout writeCommentBtn;
    /**
     * Parallel to fragments: page i shows fragments.get(i) with titles.get(i) as its tab label,
     * and ContentAdapter reads both lists directly.
     */
    List<String> titles;
    List<Fragment> fragments;
    StoreInfo.BusinessUser busInfo;
    String userId;
    /**
     * Starts false and changes only inside the request callbacks. The collection button reads it
     * to decide between asking to remove and adding straight away.
     */
    boolean hasCollect = false;
    OrderFragment orderFragment;
    OrderInfo.Order order;
    /**
     * 0x1c7 is 455. onActivityResult acts only when this code arrives together with the search
     * screen's result code.
     */
    public final static int REQUEST_CODE = 0x1c7;
    int isSpel = 0;//是否是用户餐厅，不是注册商家
    String codeId;
    /**
     * Stays -1 when the extra is absent or fails to parse.
     */
    int tableNumber = -1;//桌台号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_comment);
        ButterKnife.bind(this);
        // Any failure reading the extras, such as getExtras returning null and the next line
        // throwing, lands in the outer catch, which shows the transfer-failure toast and finishes.
        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            busInfo = (StoreInfo.BusinessUser) bundle.getSerializable("bus_info");
            bundle.getBoolean("isRestaurant");
            if (bundle.getSerializable("order") != null) {//传来商家后台点菜得到的订单信息
                order = (OrderInfo.Order) bundle.getSerializable("order");
            }
            // Only parse errors are caught here, and they are just logged. For example, a
            // tableNumber of "A3" throws before isSpel and codeId are read, so the fields stay at
            // -1, 0 and null and the screen still opens.
            try {
                tableNumber = Integer.parseInt(bundle.getString("tableNumber", "-1"));
                isSpel = Integer.parseInt(bundle.getString("isSpel", "0"));//等于1说明是顾客方餐厅
                // When the extra is absent, codeId becomes the four-letter text "null", not a null
                // reference.
                codeId = bundle.getString("codeId", "null");
            } catch (Exception e) {
                LogUtil.log(getClass().getSimpleName(), e);
            }
            PreferencesUtil preferencesUtil = new PreferencesUtil(LookCommentActivity.this);
            // May be empty when nobody is logged in; collection and quitCollection check for that
            // before sending anything.
            userId = preferencesUtil.getUserID();//获取用户id
            if (busInfo != null) {
                // Any status other than 3 closes the screen here, before any request is sent or
                // any view is filled.
                if (busInfo.getStatus() != 3) {
                    showShortToast("抱歉，该店正在休息中");
                    finish();
                } else {
                    // The request is asynchronous, so hasCollect is still false on the next line
                    // and the heart starts empty. The reply repaints it red if the store is
                    // already a favourite.
                    getIsCollection();
                    collectionBtn.setImageResource(hasCollect ? R.mipmap.ic_heart_red : R.mipmap.ic_heart_empty);
                    ShowImageUtil.showBusCircleImage(this, headImageUrl + busInfo.getBusinessInfoAddress(), storeHeadImage);
                    // Caps the star count at 5. A level of 7 shows 5 stars, while a level of 4
                    // shows 4.
                    ratingbar.setStar(busInfo.getStars_level() > 5 ? 5 : busInfo.getStars_level());
                    storeNameTv.setText(isStringNull(busInfo.getName()) ? "未知" : busInfo.getName());
                    storeNoticeTv.setText("暂无公告");
                    addressTv.setText(isStringNull(busInfo.getAddress()) ? "" : busInfo.getAddress());
                    // The notice text was just set to the placeholder, which stays if the request
                    // fails or returns no notice.
                    getData();
                    titles = new ArrayList<>();
                    titles.add("用户评论");
                    titles.add("明厨亮灶");

                    fragments = new ArrayList<>();
                    fragments.add(StoreCommentFragment.newInstance(busInfo));
                    fragments.add(StoreVideoFragment.newInstance(busInfo));
                    // Both lists must be filled before this call, because the adapter reads them
                    // as soon as the pager asks for pages.
                    viewPager.setAdapter(new ContentAdapter(getSupportFragmentManager()));
                    viewPager.setCurrentItem(0);
                    tabTitle.setupWithViewPager(viewPager);
                    // Moves the pager to the tapped tab's position; unselect and reselect are
                    // ignored.
                    tabTitle.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            viewPager.setCurrentItem(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                }

            } else {
                showShortToast(R.string.info_transmission_fail);
                finish();
            }
        } catch (Exception e) {
            showShortToast(R.string.info_transmission_fail);
            finish();
        }
    }

    /**
     * Single handler for the five clickable views, reached through the binder's listeners and
     * dispatched by view id.
     */
    @OnClick({R.id.back_btn, R.id.collection_btn, R.id.more_btn, R.id.call_btn, R.id.write_comment_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.write_comment_btn://写评论
                Intent intent1 = new Intent(getApplicationContext(), CommentStoreActivity.class);
                intent1.putExtra("busInfo", busInfo);
                startActivity(intent1);

                break;
            case R.id.collection_btn://收藏
                // Removing a favourite needs confirmation, while adding one happens without a
                // prompt.
                if (hasCollect) {
                    AlertView alterDialog = new AlertView("提示", "您想要取消收藏吗？", getResources().getString(R.string.cancel),
                            new String[]{getResources().getString(R.string.confirm)}, null, LookCommentActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // The confirm text is the only entry in the item array, at position 0,
                            // so only a non-negative position starts the removal request.
                            if (position > -1) {
                                quitCollection();
                            }
                        }
                    });
                    // Made non-cancelable so the dialog closes only through one of its buttons.
                    alterDialog.setCancelable(false);
                    alterDialog.show();
                } else {
                    collection();
                }
                break;
            case R.id.more_btn://更多
                AlertView alterDialog = new AlertView(null, null, getResources().getString(R.string.cancel),
                        new String[]{"举报商家"}, null, LookCommentActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position > -1) {
                            // Opens the report screen with the same store object that was passed
                            // in.
                            Intent intent = new Intent(getApplicationContext(), ReportStoreActivity.class);
                            intent.putExtra("busInfo", busInfo);
                            startActivity(intent);
                        }

                    }
                });
                alterDialog.setCancelable(false);
                alterDialog.show();
                break;
            case R.id.call_btn://打电话
                // A missing or empty phone number only shows a toast; no intent is built.
                if (isStringNull(busInfo.getPhoneNumber())) {
                    showShortToast("该商店暂时无法联系");
                } else {
                    android.content.Intent in = new android.content.Intent(Intent.ACTION_CALL, Uri.parse("tel:" + busInfo.getPhoneNumber()));
                    // ACTION_CALL dials without a confirmation step and needs CALL_PHONE. When
                    // that permission is not granted, the screen only asks the user to grant it in
                    // settings and does not start the call.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        showShortToast("请在软件设置中授予本软件拨打电话的权限后再试");
                    } else {
                        startActivity(in);
                    }
                }
                break;
        }
    }

    /**
     * Posts the store id plus a paging map and, on a successful reply, replaces the placeholder in
     * storeNoticeTv with the notice content.
     */
    private void getData() {
        String url = "http://" + IP + "/masc_kitchen/api/notice/defaultForPhone";
        PostRequest postRequest = OkHttpUtils.post(url).tag(getTag());
        postRequest.params("businessId", busInfo.getId() + "");
        // With the fixed values, the string becomes
        // {order:"asc",orderBy:"createTime",pageNo:1,pageSize:15}, which is sent as the map
        // parameter.
        String format = "{order:\"asc\",orderBy:\"createTime\",pageNo:" + 1 + ",pageSize:" + 15 + "}";
        postRequest.params("map", format);
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    // A 301 or 302 before the final response is treated as an expired login, and
                    // the body is not parsed.
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else {
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        NoticeInfo teamInfo = gson.fromJson(s, new TypeToken<NoticeInfo>() {
                        }.getType());
                        // A null parse or a missing notice restores the placeholder. A result
                        // other than "success" leaves the text as it was.
                        if (teamInfo == null || teamInfo.getNotice() == null) {
                            storeNoticeTv.setText("暂无公告");
                        } else {
                            if ("success".equals(teamInfo.getResult())) {
                                // An empty content string also falls back to the placeholder.
                                storeNoticeTv.setText(isStringNull(teamInfo.getNotice().getContent()) ? "暂无公告" : teamInfo.getNotice().getContent());
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                }
            }
        });
    }

    /**
     * Serves the outer fragments and titles lists by position; it keeps no state of its own.
     */
    private class ContentAdapter extends FragmentPagerAdapter {


        public ContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Position runs from 0 to getCount() - 1, so 0 or 1 with the two pages built in
            // onCreate.
            return fragments.get(position);
        }

        @Override
        public int getCount() {

            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // Keeps the default id, which is the position itself.
            return super.getItemId(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * activity回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the order list only when orderFragment is non-null; any other request or
        // result code is ignored here.
        if (requestCode == REQUEST_CODE && resultCode == SearchDishesActivity.SEARCH_DISHES_RESULT_CODE) {
            if (orderFragment != null) {
                orderFragment.updateList();
            }
        }
    }

    /**
     * 取消收藏
     */
    private void quitCollection() {
        // Without a user id, only a login prompt is shown and no request is sent.
        if (isStringNull(userId)) {
            showShortToast("请登录后再进行此操作");
        } else {
            // Shows a progress indicator under this screen's tag before the removal request.
            showProgress(getTag());
            String collectionUrl = "http://" + IP + "/masc_kitchen/api/collect/deleteForPhone";
            PostRequest postRequest = OkHttpUtils.post(collectionUrl).tag(getTag());
            // Sends the same userId, type and businessId parameters as collection and
            // getIsCollection, so all three address the same favourite record.
            postRequest.params("userId", userId + "");
            postRequest.params("type", "1");
            postRequest.params("businessId", busInfo.getId() + "");//收藏商家的ID
            postRequest.execute(new StringCallback() {
                @Override
                public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                    try {
                        if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                            LogUtil.log(getTag(), "----重定向-----");
                            showErrorDialog("登录超时，请重新登录");
                        } else {
                            // The flag and icon change only when showJudgeErrorDialog returns
                            // false for the body; otherwise both stay as they were.
                            if (!showJudgeErrorDialog(s, null, null, null, null)) {
                                showShortToast(getResources().getString(R.string.quit_collecton_success));
                                // Resetting the flag here makes the next collection click add the
                                // store again instead of asking to remove it.
                                hasCollect = false;
                                collectionBtn.setImageResource(R.mipmap.ic_heart_empty);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.log(LookCommentActivity.this.getTag(), e);
                    }
                }

                @Override
                public void onError(boolean isFromCache, okhttp3.Call call, @Nullable Response response, @Nullable Exception e) {
                    super.onError(isFromCache, call, response, e);
                    // Network or HTTP failures show an error dialog, and the favourite state is
                    // left untouched.
                    showErrorDialog(null);
                }
            });
        }
    }

    /**
     * 收藏
     */
    private void collection() {
        // Same guard as quitCollection: an empty user id stops the request before the progress
        // indicator is shown.
        if (isStringNull(userId)) {
            showShortToast("请登录后再进行此操作");
        } else {
            showProgress(getTag());
            String collectionUrl = "http://" + IP + "/masc_kitchen/api/collect/addForPhone";
            PostRequest postRequest = OkHttpUtils.post(collectionUrl).tag(getTag());
            postRequest.params("userId", userId + "");
            postRequest.params("type", "1");
            postRequest.params("businessId", busInfo.getId() + "");//收藏商家的ID
            postRequest.execute(new StringCallback() {
                @Override
                public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                    try {
                        if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                            LogUtil.log(getTag(), "----重定向-----");
                            showErrorDialog("登录超时，请重新登录");
                        } else {
                            // On success, a dialog is shown rather than the toast quitCollection
                            // uses, then the flag and heart switch to favourite.
                            if (!showJudgeErrorDialog(s, null, null, null, null)) {
                                showSuccessDialog(getResources().getString(R.string.collecton_success));
                                hasCollect = true;
                                collectionBtn.setImageResource(R.mipmap.ic_heart_red);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.log(LookCommentActivity.this.getTag(), e);
                    }
                }

                @Override
                public void onError(boolean isFromCache, okhttp3.Call call, @Nullable Response response, @Nullable Exception e) {
                    super.onError(isFromCache, call, response, e);
                    // Failure leaves hasCollect false, so another tap tries the add again.
                    showErrorDialog(null);
                }
            });
        }
    }

    /**
     * 获取用户是否收藏商家
     */
    private void getIsCollection() {
        // Sends the userId, type and businessId parameters used by collection and quitCollection,
        // and gives no progress indicator.
        String getIsCollectionUrl = "http://" + IP + "/masc_kitchen/api/collect/getForPhone";
        PostRequest postRequest = OkHttpUtils.post(getIsCollectionUrl).tag(getTag());
        postRequest.params("userId", userId + "");
        postRequest.params("type", "1");
        postRequest.params("businessId", busInfo.getId() + "");//收藏商家的ID
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else {
                        // Only a body equal to the literal "0306" marks the store as a favourite.
                        // Any other body leaves hasCollect false and the heart empty.
                        if ("0306".equals(s)) {
                            hasCollect = true;
                            collectionBtn.setImageResource(R.mipmap.ic_heart_red);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.log(LookCommentActivity.this.getTag(), e);
                }
            }
        });
    }
}
