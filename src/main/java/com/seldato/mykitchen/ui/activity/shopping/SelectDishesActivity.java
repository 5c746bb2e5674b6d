/*
 * Shows one store with a header and a tab pager, and lets the user favorite the store or search
 * its dishes. onCreate reads the store, an optional order and dine-in table values from the intent
 * extras. It closes the screen when the store is missing, is not in status 3, or the extras cannot
 * be read. It then sends two asynchronous POSTs: one for the favorite state and one for the store
 * notice. It builds the parallel titles and fragments lists that ContentAdapter serves: four pages
 * for a restaurant, otherwise two. hasCollect, busInfo, userId and orderFragment are shared
 * between onCreate, the click handler and the network callbacks, which update the heart icon and
 * notice text when replies arrive.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.DishesInfo;
import com.seldato.mykitchen.model.bean.NoticeInfo;
import com.seldato.mykitchen.model.bean.OrderInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.model.bean.Temp;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;
import com.seldato.mykitchen.ui.fragment.select.GroupFragment;
import com.seldato.mykitchen.ui.fragment.select.OrderFragment;
import com.seldato.mykitchen.ui.fragment.select.StoreDetailFragment;
import com.seldato.mykitchen.ui.fragment.select.StoreVideoFragment;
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

public class SelectDishesActivity extends BaseActivity{

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.store_head_image)
    ImageView storeHeadImage;
    @Bind(R.id.store_name_tv)
    ScrollForeverTextView storeNameTv;
    @Bind(R.id.store_notice_tv)
    ScrollForeverTextView storeNoticeTv;
    @Bind(R.id.tab_title)
    TabLayout tabTitle;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.collection_btn)
    ImageView collectionBtn;
    @Bind(R.id.search_btn)
    ImageView searchBtn;
    @Bind(R.id.action_bar)
    RelativeLayout actionBar;

    /**
     * titles and fragments are parallel lists, so index i is both the label and the page of tab i.
     * ContentAdapter reads both lists, so they must hold the same number of entries.
     */
    List<String> titles;
    List<Fragment> fragments;
    StoreInfo.BusinessUser busInfo;
    OrderInfo.Order order;
    String userId;
    /**
     * Stays false until a reply from getIsCollection or collection sets it true. It decides both
     * the heart icon and whether a tap adds or removes the favorite.
     */
    boolean hasCollect = false;
    boolean isShiTang = false;
    /**
     * Only created for restaurants. For other stores it stays null, which the search click and
     * onActivityResult both check.
     */
    OrderFragment orderFragment;
    int isSpel = 0;
    /**
     * -1 means no table was given. Any value of 0 or more switches the order page to table mode
     * and hides search.
     */
    int tableNumber = -1;
    String codeId;

    /**
     * 请求码
     */
    public static final int REQUEST_CODE = 0X1C7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dishes);
        ButterKnife.bind(this);

        // Any exception while reading the extras or building the pages ends up in the catch at the
        // bottom, which shows the transmission-failure toast and closes the screen. For example,
        // getExtras returns null when no extras were passed, and the next line then throws.
        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            busInfo = (StoreInfo.BusinessUser) bundle.getSerializable("bus_info");
            boolean isRestaurant = bundle.getBoolean("isRestaurant");
            // The order is optional and stays null when it is absent.
            if (bundle.getSerializable("order")!=null) {
                order = (OrderInfo.Order) bundle.getSerializable("order");
            }
            // The table values arrive as strings and are parsed in order. If tableNumber is "abc",
            // the parse throws before the other three are read, so they keep their defaults (-1,
            // 0, null, false). If only isSpel is bad, tableNumber keeps its parsed value.
            try {//堂吃情况
                tableNumber = Integer.parseInt(bundle.getString("tableNumber","-1"));//桌号
                isSpel = Integer.parseInt(bundle.getString("isSpel","0"));//是否是包房
                // The default here is the four-letter text "null", not a null reference.
                codeId = bundle.getString("codeId","null");
                isShiTang = bundle.getBoolean("isShiTang",false);
            }catch (Exception e){
                LogUtil.log(getClass().getSimpleName(),e);
            }

            // userId must be set before getIsCollection runs, because that request sends it.
            PreferencesUtil preferencesUtil = new PreferencesUtil(this);
            userId = preferencesUtil.getUserID();

            if (busInfo == null) {
                showShortToast(R.string.info_transmission_fail);
                finish();
                return;
            } else {
                if (busInfo.getStatus() !=3) {
                    showShortToast("抱歉，该店正在休息中");
                    finish();
                    return;
                }
                // The request returns before any reply arrives, so hasCollect is still false on
                // the next line. The heart starts empty and only turns red later, in the callback.
                getIsCollection();
                collectionBtn.setImageResource(hasCollect?R.mipmap.ic_heart_red:R.mipmap.ic_heart_empty);
                //填充数据
                //填充头像
                ShowImageUtil.showBusCircleImage(this,
                        headImageUrl+busInfo.getBusinessInfoAddress(),
                        storeHeadImage);
                storeNameTv.setText(isStringNull(busInfo.getName())?"未知":busInfo.getName());
                storeNoticeTv.setText("暂无公告");
                // Until the notice reply arrives, the placeholder set above stays shown.
                getData();
                if (isRestaurant) {//商家类型
                    titles = new ArrayList<>();
                    titles.add("商家");
                    titles.add("团购");
                    titles.add("详情");
                    titles.add("明厨亮灶");
                    // With no table, the plain order page is used. With a table, the order page is
                    // built with the room flag, the table number and codeId, and search is hidden.
                    if (tableNumber <0) {
                        orderFragment = OrderFragment.newInstance(busInfo,order);
                    }else {
                        searchBtn.setVisibility(View.GONE);//不能搜索
                        orderFragment = OrderFragment.newInstance(busInfo,order,isSpel,tableNumber,codeId);
                    }
                    if (isShiTang) {
                        orderFragment.setShiTang(true);
                    }
                    // Search shows only when no table was given. For example, tableNumber 12 gives
                    // GONE and -1 gives VISIBLE.
                    searchBtn.setVisibility(tableNumber <0 ? View.VISIBLE : View.GONE);
                    fragments = new ArrayList<>();
                    // Pages are added in the same order as the titles above, because the adapter
                    // pairs them by index.
                    fragments.add(orderFragment);
                    fragments.add(GroupFragment.newInstance(busInfo));
                    fragments.add(StoreDetailFragment.newInstance(busInfo,true));
                    fragments.add(StoreVideoFragment.newInstance(busInfo));
                    searchBtn.setVisibility(tableNumber <0 ? View.VISIBLE : View.GONE);
                }else {
                    searchBtn.setVisibility(View.GONE);//不能搜索
                    titles = new ArrayList<>();
                    titles.add("详情");
                    titles.add("明厨亮灶");
                    fragments = new ArrayList<>();
                    fragments.add(StoreDetailFragment.newInstance(busInfo,false));
                    fragments.add(StoreVideoFragment.newInstance(busInfo));
                }
                // The adapter reads the fields lazily, so both lists must be filled before it is
                // attached here.
                viewPager.setAdapter(new ContentAdapter(getSupportFragmentManager()));
                viewPager.setCurrentItem(0);
                //绑定
                tabTitle.setupWithViewPager(viewPager);
                // Moves the pager when the user taps a tab. Unselect and reselect do nothing.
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
        }catch (Exception e){
            showShortToast(R.string.info_transmission_fail);
            finish();
        }
    }
    /**
     * One handler serves three buttons and dispatches on the view id. The binder also routes these
     * buttons' clicks here.
     */
    @OnClick({R.id.back_btn,R.id.search_btn,R.id.collection_btn})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.search_btn:
                // orderFragment is null for non-restaurant stores, so this shows the wait toast
                // instead of opening search.
                if(orderFragment!=null){
                    // If the current selection is null, the tap does nothing.
                    List<DishesInfo.Menus> tempList = orderFragment.getSelectDishes();
                    if(tempList!=null){
                        Intent intent = new Intent(getApplicationContext(),SearchDishesActivity.class);
                        Bundle bundle = new Bundle();
                        // Temp packs the store and the current selection into one serializable
                        // extra for the search screen. Its return is handled in onActivityResult.
                        Temp temp  = new Temp();
                        temp.setBusInfo(busInfo);
                        temp.setDishes(tempList);
                        bundle.putSerializable("select", temp);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_CODE);
                    }

                }else {
                    showShortToast("请等待数据加载完毕");
                }

                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.collection_btn:
                // Removing an existing favorite asks for confirmation first. Adding one runs
                // straight away.
                if (hasCollect) {
                    AlertView alterDialog = new AlertView("提示",
                            "您想要取消收藏吗？",
                            getResources().getString(R.string.cancel),
                            new String[]{getResources().getString(R.string.confirm)},
                            null, SelectDishesActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // The only entry in the others array is the confirm button at index 0,
                            // so only it passes this check; a position of -1 does not.
                            if(position>-1) {
                                quitCollection();
                            }
                        }
                    });
                    // The dialog cannot be dismissed from outside, so it closes only through one
                    // of its buttons.
                    alterDialog.setCancelable(false);
                    alterDialog.show();
                }else {
                    collection();
                }
                break;
        }
    }
    private void getData() {
        // Asks for this store's notice. The map parameter is a literal that requests the first
        // page of 15 entries, sorted by createTime in ascending order.
        String dataUrl = "http://"+IP+"/masc_kitchen/api/notice/defaultForPhone";
        PostRequest request = OkHttpUtils.post(dataUrl).tag(getTag())
                .params("businessId", busInfo.getId()+"")
                .params("map","{order:\"asc\",orderBy:\"createTime\",pageNo:1,pageSize:15}");
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                try {
                    // A non-null priorResponse with code 301 or 302 means the request was
                    // redirected. This is treated as an expired login and shows the error dialog
                    // instead of parsing the body.
                    if (response.priorResponse() != null &&
                            (response.priorResponse().code() == 302 ||
                                    response.priorResponse().code() == 301)){
                        LogUtil.log(getTag(),"----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    }else {
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();

                        NoticeInfo teamInfo = gson.fromJson(s, new TypeToken<NoticeInfo>() {
                        }.getType());
                        // A null parse result or a reply without a notice both show the
                        // placeholder.
                        if (teamInfo == null||teamInfo.getNotice() == null) {
                            storeNoticeTv.setText("暂无公告");
                        } else {
                                // When result is not "success", the text keeps what it had, which
                                // is the placeholder set in onCreate.
                                if ("success".equals(teamInfo.getResult())) {
                                    storeNoticeTv.setText(isStringNull(teamInfo.getNotice().getContent())?"暂无公告":teamInfo.getNotice().getContent());
                                }

                        }
                    }
                } catch (Exception e) {
                    // Parse errors and any other exception in this callback are only logged, and
                    // the notice text is left unchanged.
                    LogUtil.log(getTag(), e);
                }
            }
        });
    }

    /**
     * Serves pages from the fragments list and labels from the titles list. getCount uses
     * fragments, so titles needs at least as many entries as fragments.
     */
    private class ContentAdapter extends FragmentPagerAdapter {
        public ContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // The inherited id is the position, so the fragment manager matches stored pages by
            // their index.
            return super.getItemId(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the search screen's result code must match. Only then does the
        // order page reload its list, so changes made during search show up.
        if(requestCode == REQUEST_CODE && resultCode == SearchDishesActivity.SEARCH_DISHES_RESULT_CODE){
            if(orderFragment!=null){
                orderFragment.updateList();
            }
        }
    }

    private void quitCollection() {
        // Removing a favorite requires a login. Without one, a toast is shown and no request is
        // sent.
        if (isStringNull(userId)) {
            showShortToast("请登录后再进行此操作");
            return;
        }
        showProgress(getTag());
        String collectionUrl = "http://"+IP+"/masc_kitchen/api/collect/deleteForPhone";
        PostRequest request = OkHttpUtils.post(collectionUrl).tag(getTag())
                .params("userId", userId + "")
                .params("type", "1")
                .params("businessId", busInfo.getId()+"");
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    if (response.priorResponse() != null &&
                            (response.priorResponse().code() == 302 ||
                                    response.priorResponse().code() == 301)){
                        LogUtil.log(getTag(),"----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    }else{
                        // The favorite counts as removed only when showJudgeErrorDialog returns
                        // false for the body. Only then are hasCollect and the icon changed.
                        if(!showJudgeErrorDialog(s, null, null, null, null)){
                            showShortToast(getResources().getString(R.string.quit_collecton_success));
                            hasCollect = false;
                            collectionBtn.setImageResource(hasCollect?R.mipmap.ic_heart_red:R.mipmap.ic_heart_empty);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // On a network error, hasCollect and the icon keep their previous state.
                showErrorDialog(null);
            }
        });
    }

    private void collection() {
        // Follows the same steps as quitCollection but calls the add endpoint. On success it sets
        // hasCollect true, shows a success dialog instead of a toast, and turns the heart red.
        if (isStringNull(userId)) {
            showShortToast("请登录后再进行此操作");
            return;
        }
        showProgress(getTag());
        String collectionUrl = "http://"+IP+"/masc_kitchen/api/collect/addForPhone";
        PostRequest request = OkHttpUtils.post(collectionUrl).tag(getTag())
                .params("userId", userId + "")
                .params("type", "1")
                .params("businessId", busInfo.getId()+"");
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    if (response.priorResponse() != null &&
                            (response.priorResponse().code() == 302 ||
                                    response.priorResponse().code() == 301)){
                        LogUtil.log(getTag(),"----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    }else{
                        if(!showJudgeErrorDialog(s, null, null, null, null)){
                            showSuccessDialog(getResources().getString(R.string.collecton_success));
                            hasCollect = true;
                            collectionBtn.setImageResource(hasCollect?R.mipmap.ic_heart_red:R.mipmap.ic_heart_empty);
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

    private void getIsCollection() {
        // Unlike add and remove, this runs without a login check. String concatenation sends a
        // null userId as the text "null".
        String getIsCollectionUrl = "http://"+IP+"/masc_kitchen/api/collect/getForPhone";
        PostRequest request = OkHttpUtils.post(getIsCollectionUrl).tag(getTag())
                .params("userId", userId + "")
                .params("type", "1")
                .params("businessId", busInfo.getId()+"");
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    if (response.priorResponse() != null &&
                            (response.priorResponse().code() == 302 ||
                                    response.priorResponse().code() == 301)){
                        LogUtil.log(getTag(),"----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    }else{
                        // Only a body of exactly "0306" marks the store as favorited. Any other
                        // reply leaves hasCollect false. No onError override is given here, so a
                        // failed request leaves the heart empty.
                        if("0306".equals(s)){//已收藏
                            hasCollect = true;
                            collectionBtn.setImageResource(R.mipmap.ic_heart_red);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                }
            }
        });
    }
}
