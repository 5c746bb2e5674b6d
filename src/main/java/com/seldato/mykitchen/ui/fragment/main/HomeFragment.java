/*
 * Shows the home screen: an image carousel, a row of category shortcuts and a paged,
 * pull-to-refresh list of nearby stores. Each network call goes through OkHttpUtils tagged with
 * the fragment tag and parses JSON with Gson, and a 301 or 302 prior response counts as a login
 * timeout. The shared locationInfo gates most actions. It comes from the arguments, from a city
 * picked in onActivityResult or from a place-suggestion lookup, and setLocationInfo turns each new
 * value into a list refresh. Paging state lives in page, maxPage and dataList: the refresh
 * listener resets them and getData fills them.
 */
package com.seldato.mykitchen.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.HeaderViewPagerFragment;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.GetLocationInfo;
import com.seldato.mykitchen.model.bean.GetUserInfo;
import com.seldato.mykitchen.model.bean.HomeHeadInfo;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.LuckyInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.adapter.StoreListAdapter;
import com.seldato.mykitchen.support.listener.CircleIndicator;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.widget.loop.LoopViewPager;
import com.seldato.mykitchen.support.widget.pop.BubblePopupWindow;
import com.seldato.mykitchen.ui.activity.hall.HallActivity;
import com.seldato.mykitchen.ui.activity.mycomment.CommentActivity;
import com.seldato.mykitchen.ui.activity.mymessage.ShowMyMessageActivity;
import com.seldato.mykitchen.ui.activity.shopping.CityActivity;
import com.seldato.mykitchen.ui.activity.shopping.HotStoreActivity;
import com.seldato.mykitchen.ui.activity.shopping.HotelActivity;
import com.seldato.mykitchen.ui.activity.shopping.LuckyActivity;
import com.seldato.mykitchen.ui.activity.shopping.RestaurantActivity;
import com.seldato.mykitchen.ui.activity.shopping.RoutePlanActivity;
import com.seldato.mykitchen.ui.activity.shopping.SearchStoreActivity;
import com.seldato.mykitchen.ui.activity.shopping.SelectDishesActivity;
import com.seldato.mykitchen.ui.activity.shopping.ShowVideoActivity;
import com.seldato.mykitchen.ui.activity.shopping.TourActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.x;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnBothRefreshListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;

public class HomeFragment extends HeaderViewPagerFragment {
    /**
     * ButterKnife fills these in onCreateView and clears them in onDestroyView, so they are null
     * between view destruction and the next onCreateView.
     */
    @Bind(R.id.address_tv)
    TextView addressTv;
    @Bind(R.id.search_btn)
    LinearLayout searchBtn;
    @Bind(R.id.address_btn)
    LinearLayout addressBtn;
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;

    @Bind(R.id.pop_btn)
    ImageView popBtn;


    /**
     * Request codes for startActivityForResult. onActivityResult has branches for REQUEST_CODE,
     * CITY_REQUEST_CODE and REQUEST_CODE_SCANNER; a MESSAGE_REQUEST_CODE result only reaches the
     * super call.
     */
    public static final int REQUEST_CODE = 11;
    public static final int CITY_REQUEST_CODE = 12;
    public static final int STORE_NAME_REQUEST_CODE = 13;
    public static final int MESSAGE_REQUEST_CODE = 14;
    public static final int REQUEST_CODE_SCANNER = 15;

    /**
     * Argument key for the serialized location; the search intent in onClick uses the same name
     * for its extra.
     */
    private static final String KEY_LOCATION_INFO = "locationInfo";

    /**
     * When true, store searches send status "4" instead of "1". The toggle in the second header
     * flips it and then re-runs the list refresh.
     */
    boolean isSelectDevice = false;

    BubblePopupWindow bubblePopupWindow;

    ImageView checkImage;

    /**
     * Null means no position is known: category buttons then show a toast, and getData shows the
     * location error instead of querying.
     */
    LocationInfo locationInfo;

    StoreListAdapter storeListAdapter;
    /**
     * storeListAdapter is built on dataList and notified after each in-place change. addDataList
     * holds only the latest response page until it is appended.
     */
    List<StoreInfo.BusinessUser> dataList = new ArrayList<>();
    List<StoreInfo.BusinessUser> addDataList = new ArrayList<>();

    LoopViewPager pagerHeader;
    CircleIndicator ci;


    /**
     * Carousel image URLs. HeaderAdapter is given this same list object, and getHeadImages clears
     * and refills it.
     */
    List<Object> homeHeadImages = new ArrayList<>();
    HeaderAdapter headerAdapter;

    /**
     * page is the last page requested. maxPage starts at 10 and is replaced by the server's
     * totalPage after each successful store response, which caps onLoadMore.
     */
    int page = 1;
    int maxPage = 10;

    /**
     * Forces one automatic refresh on the first view creation, even if dataList already has rows.
     */
    boolean isFirstLoad = true;

    /**
     * The location goes into the arguments bundle so onCreate can read it back, also when the
     * system re-creates the fragment from the same arguments.
     */
    public static HomeFragment newInstance(LocationInfo locationInfo) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_LOCATION_INFO, locationInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built without newInstance; locationInfo then
        // stays null.
        if (getArguments() != null) {
            locationInfo = (LocationInfo) getArguments().getSerializable(KEY_LOCATION_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must come before init, which dereferences addressTv, recyclerView and popBtn.
        ButterKnife.bind(this, view);
        // This runs the xUtils view injection on the hosting activity, not on this fragment.
        x.view().inject(getActivity());

        init();

        return view;
    }

    /**
     * 初始化视图
     */
    private void init() {
        // init runs on every onCreateView, so headers and listeners are rebuilt each time.
        // Fragment fields such as dataList, page, homeHeadImages and headerAdapter carry over
        // between view creations.
        if (locationInfo == null) {
            addressTv.setText(R.string.location_fail);
        } else {
            addressTv.setText(locationInfo.getAddress());
        }

        // A new adapter wraps the surviving dataList, so rows loaded before the view was
        // re-created appear again without a request.
        storeListAdapter = new StoreListAdapter(getActivity(), dataList);
        // The bubble popup holds three shortcuts. Each handler dismisses the popup after starting
        // its screen, and the dismiss listener restores the pop button icon.
        bubblePopupWindow = new BubblePopupWindow(getActivity());
        View bubbleView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_home, null);
        bubbleView.findViewById(R.id.message_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), ShowMyMessageActivity.class), MESSAGE_REQUEST_CODE);
                if (bubblePopupWindow != null && bubblePopupWindow.isShowing()) {
                    bubblePopupWindow.dismiss();
                }
            }
        });
        bubbleView.findViewById(R.id.comment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CommentActivity.class));
                if (bubblePopupWindow != null && bubblePopupWindow.isShowing()) {
                    bubblePopupWindow.dismiss();
                }
            }
        });
        bubbleView.findViewById(R.id.scanner_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner's text comes back under REQUEST_CODE_SCANNER and is parsed in
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), REQUEST_CODE_SCANNER);
                if (bubblePopupWindow != null && bubblePopupWindow.isShowing()) {
                    bubblePopupWindow.dismiss();
                }
            }
        });


        bubblePopupWindow.setBubbleView(bubbleView);
        bubblePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the icon swap that onClick makes when it shows the popup.
                popBtn.setImageResource(R.mipmap.ic_add);
            }
        });


        // Both header views are inflated without a parent and attached to the list by
        // RecyclerViewManager below. The first holds the carousel pager and its indicator; the
        // second holds the category buttons.
        View firstHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_first_head, null, false);
        pagerHeader = firstHead.findViewById(R.id.pagerHeader);
        ci = firstHead.findViewById(R.id.ci);
        View secondHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_second_head, null, false);


        // Each location-based category button checks locationInfo first and passes it under the
        // key "locationInfo" to its screen; with no location it shows a toast instead.
        secondHead.findViewById(R.id.restaurant_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationInfo == null) {
                    showShortToast("请先选择位置");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("locationInfo", locationInfo);
                    openActivity(RestaurantActivity.class, bundle);
                }
            }
        });
        secondHead.findViewById(R.id.hall_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationInfo == null) {
                    showShortToast("请先选择位置");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("locationInfo", locationInfo);
                    openActivity(HallActivity.class, bundle);
                }
            }
        });
        secondHead.findViewById(R.id.hotel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationInfo == null) {
                    showShortToast("请先选择位置");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("locationInfo", locationInfo);
                    openActivity(HotelActivity.class, bundle);
                }
            }
        });
        secondHead.findViewById(R.id.tour_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationInfo == null) {
                    showShortToast("请先选择位置");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("locationInfo", locationInfo);
                    openActivity(TourActivity.class, bundle);
                }
            }
        });
        secondHead.findViewById(R.id.lucky_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lucky button needs no location. It starts the chain in which getUserInfo
                // feeds the draw count into getLuckyInfo.
                getUserInfo();
            }
        });

        secondHead.findViewById(R.id.recommend_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationInfo == null) {
                    showShortToast("请先选择位置");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("locationInfo", locationInfo);
                    openActivity(HotStoreActivity.class, bundle);
                }
            }
        });
        checkImage = (ImageView) (secondHead.findViewById(R.id.check_image));
        // isSelectDevice survives view re-creation, so the icon is set from it here and set again
        // on each toggle.
        checkImage.setImageResource(isSelectDevice ? R.mipmap.ic_checked : R.mipmap.ic_unchecked);
        secondHead.findViewById(R.id.toggle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationInfo == null) {
                    showShortToast("请先选择位置");
                } else {
                    // Flips the filter, then triggers a pull-down refresh 150 ms later so getData
                    // re-queries page 1 with the new status value.
                    isSelectDevice = !isSelectDevice;
                    checkImage.setImageResource(isSelectDevice ? R.mipmap.ic_checked : R.mipmap.ic_unchecked);
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.autoRefresh(true);
                        }
                    }, 150);
                }
            }
        });


        // RecyclerMode.BOTH enables both pull-down and load-more. The manager attaches the
        // adapter, the two headers and the listener to recyclerView in the order given.
        RecyclerViewManager.with(storeListAdapter, new LinearLayoutManager(getActivity()))
                .addHeaderView(firstHead)
                .addHeaderView(secondHead)
                .setMode(RecyclerMode.BOTH)
                .setOnBothRefreshListener(new OnBothRefreshListener() {
                    @Override
                    public void onPullDown() {
                        // Resets to page 1 and empties the list before the request, so the page-1
                        // response replaces the rows instead of extending them. The carousel
                        // images are reloaded as well.
                        page = 1;
                        if (dataList != null && dataList.size() > 0) {
                            dataList.clear();
                            storeListAdapter.notifyDataSetChanged();
                        }
                        getData(page, 0);
                        getHeadImages();
                    }

                    @Override
                    public void onLoadMore() {

                        // Loads more only while pages remain: with maxPage 3 and page 3, the call
                        // just ends the loading indicator. page moves forward before the request,
                        // and getData's onError moves it back.
                        if (page < maxPage) {
                            page++;
                            getData(page, 1);
                        } else {
                            recyclerView.onRefreshCompleted();
                        }

                    }
                }).into(recyclerView, getActivity());

        storeListAdapter.setOnItemClickListener(new StoreListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                // Remembers which row opened SelectDishesActivity so onActivityResult can update
                // that row's selected count.
                curPosition = position;
                Intent intent = new Intent(getActivity(), SelectDishesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bus_info", dataList.get(position));
                // A store type of 1 tells the dishes screen the store is a restaurant.
                bundle.putBoolean("isRestaurant", dataList.get(position).getType() == 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE);
            }

            @Override
            public void onLongClick(View itemView, int position) {

            }

            @Override
            public void onDirectClick(View itemView, int position) {
                // The route and video handlers both pass the clicked row's store object under the
                // key "store".
                Intent intent = new Intent(getActivity(), RoutePlanActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("store", dataList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onVideoClick(View itemView, int position) {
                Intent intent = new Intent(getActivity(), ShowVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("store", dataList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        // Images are fetched only when the list is empty; a list kept from an earlier view is
        // reused.
        if (homeHeadImages == null) {
            homeHeadImages = new ArrayList<>();
        }
        if (homeHeadImages.size() < 1) {
            getHeadImages();
        }

        // The pager is new on each init but the adapter is kept, so the kept adapter is attached
        // to the new pager and the indicator rebound.
        if (headerAdapter == null) {
            headerAdapter = new HeaderAdapter(homeHeadImages);
        }
        pagerHeader.setAdapter(headerAdapter);
        ci.setViewPager(pagerHeader);

        // isFirstLoad guarantees one automatic refresh on the first creation; later creations
        // refresh only when isStringNull accepts dataList. postDelayed runs the refresh 150 ms
        // later, after init and onCreateView have returned.
        if (isFirstLoad || isStringNull(dataList)) {
            isFirstLoad = false;
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.autoRefresh(true);
                }
            }, 150);
        }
    }

    /**
     * 获取用户是否有中奖机会
     */
    private void getUserInfo() {
        // Fetches the user's prize draw count. A user with no stored id, a non-"01" result, a
        // parse failure or a transport error each end in getLuckyInfo(false, 0), so the prize
        // screen still opens without a draw.
        showProgress(getTag());
        String getUserInfoUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/user/findForPhone";
        PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
        String userId = preferencesUtil.getUserID();
        if (isStringNull(userId)) {
            getLuckyInfo(false, 0);
        } else {
            OkHttpUtils.post(getUserInfoUrl)
                    .tag(getTag())
                    .params("userId", userId)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            try {
                                // A 301 or 302 before the final response is treated as an expired
                                // login; the chain stops here with a dialog and no prize screen.
                                if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                    LogUtil.log(getTag(), "----重定向-----");
                                    showErrorDialog("登录超时，请重新登录");
                                } else {
                                    GsonBuilder gb = new GsonBuilder();
                                    Gson gson = gb.create();

                                    GetUserInfo tempInfo = gson.fromJson(s, new TypeToken<GetUserInfo>() {
                                    }.getType());
                                    // Result "01" means the lookup worked. A draw count of 2, for
                                    // example, opens the prize screen with isGetPrizeAble true and
                                    // prizeNumber 2; a count of 0 or less passes false and 0.
                                    if ("01".equals(tempInfo.getResult())) {
                                        if (tempInfo.getUser().getDrawPrizeCount() > 0) {
                                            getLuckyInfo(true, tempInfo.getUser().getDrawPrizeCount());
                                        } else {
                                            getLuckyInfo(false, 0);
                                        }
                                    } else {
                                        getLuckyInfo(false, 0);
                                    }
                                }
                            } catch (Exception e) {
                                // Any parse or null failure still falls through to the prize
                                // screen with no draws.
                                LogUtil.log(getTag(), e);
                                getLuckyInfo(false, 0);
                            }

                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(isFromCache, call, response, e);
                            try {
                                getLuckyInfo(false, 0);
                            } catch (Exception e1) {
                                LogUtil.log(getTag(), e1);
                            }
                        }
                    });
        }
    }

    /**
     * 获取奖项信息
     */
    private void getLuckyInfo(final boolean isGetPrizeAble, final int prizeNumber) {
        // Loads the prize list and opens LuckyActivity with the prize data, the draw flag and the
        // count. A null or empty prize list shows the web error dialog instead.
        showProgress(getTag());
        String getLuckyInfoUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/backPrize/findAllForPhone";
        OkHttpUtils.post(getLuckyInfoUrl)
                .tag(getTag())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // Progress is stopped first, on every response path.
                        stopProgress();
                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();

                                LuckyInfo tempInfo = gson.fromJson(s, new TypeToken<LuckyInfo>() {
                                }.getType());
                                if (tempInfo != null && tempInfo.getPrizes() != null && !tempInfo.getPrizes().isEmpty()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isGetPrizeAble", isGetPrizeAble);
                                    bundle.putSerializable("prize", tempInfo);
                                    bundle.putInt("prizeNumber", prizeNumber);
                                    openActivity(LuckyActivity.class, bundle);
                                } else {
                                    showErrorDialog(getActivity().getResources().getString(R.string.web_error));
                                }

                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        showErrorDialog(getActivity().getResources().getString(R.string.error));
                    }
                });
    }


    /**
     * 获取数据
     *
     * @param page  页码
     * @param state 状态  0 刷新  1 加载更多
     */
    private void getData(int page, final int state) {
        // Clearing the buffer first means it holds only this response's page when it is appended
        // to dataList.
        if (addDataList != null) {
            addDataList.clear();
        }

        // Without a location no request is sent, and the error title shows the location failure
        // text.
        if (locationInfo == null) {
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.location_fail);
        } else {
            errorTitle.setVisibility(View.GONE);


            String dataUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/businessUser/searchForPhone";
            // status is "4" when isSelectDevice is set and "1" otherwise, and missing coordinates
            // are sent as empty strings. For page 2, map reads
            // {order:"asc",orderBy:"createTime",pageNo:2,pageSize:15}: 15 stores per page, sorted
            // by createTime in ascending order.
            OkHttpUtils.post(dataUrl)
                    .tag(getTag())
                    .params("status", isSelectDevice ? "4" : "1")
                    .params("searchType", "2")
                    .params("type", "1")
                    .params("longitude", isStringNull(locationInfo.getLongitude()) ? "" : locationInfo.getLongitude())
                    .params("latitude", isStringNull(locationInfo.getLatitude()) ? "" : locationInfo.getLatitude())
                    .params("map", "{order:\"asc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}")
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            try {
                                if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                    LogUtil.log(getTag(), "----重定向-----");
                                    showErrorDialog("登录超时，请重新登录");
                                    recyclerView.onRefreshCompleted();
                                } else {
                                    GsonBuilder gb = new GsonBuilder();
                                    Gson gson = gb.create();

                                    StoreInfo tempInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                                    }.getType());
                                    // A body that parses to null or has no businessUsers only ends
                                    // the refresh and leaves the list unchanged.
                                    if (tempInfo == null || tempInfo.getBusinessUsers() == null) {
                                        recyclerView.onRefreshCompleted();
                                    } else {
                                        if ("success".equals(tempInfo.getResult())) {
                                            errorTitle.setVisibility(View.GONE);
                                            List<StoreInfo.BusinessUser> tempList = tempInfo.getBusinessUsers();
                                            addDataList.addAll(tempList);
                                            // The server's total page count becomes the new cap
                                            // for onLoadMore.
                                            maxPage = tempInfo.getTotalPage();
                                            switch (state) {
                                                case 0:
                                                    // State 0 follows onPullDown, which has already
                                                    // emptied dataList, so a full rebind is enough.
                                                    dataList.addAll(addDataList);
                                                    recyclerView.onRefreshCompleted();
                                                    storeListAdapter.notifyDataSetChanged();
                                                    break;
                                                case 1:
                                                    // State 1 appends and reports each new index: with
                                                    // 15 rows present and 15 returned, indices 15
                                                    // through 29 are reported as inserted.
                                                    int start_position = dataList.size();
                                                    dataList.addAll(addDataList);
                                                    for (int i = start_position; i < addDataList.size() + start_position; i++) {
                                                        storeListAdapter.notifyItemInserted(i);
                                                    }
                                                    recyclerView.onRefreshCompleted();
                                                    break;
                                            }
                                            stopProgress();
                                            LogUtil.log(getTag(), "页数：" + maxPage);
                                        } else if ("error".equals(tempInfo.getResult())) {
                                            // Result "error" shows the web error text and any
                                            // other result shows a generic one; in both cases
                                            // dataList stays as it was.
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
                                LogUtil.log(getTag(), e);
                                // recyclerView is null if the view was destroyed before the
                                // response arrived.
                                if (recyclerView != null) {
                                    recyclerView.onRefreshCompleted();
                                }
                            }

                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            // The parameter page shadows the field, so the field is moved back
                            // only if no later load has changed it. A failed load of page 4 sets
                            // the field from 4 back to 3.
                            if (state == 1 && HomeFragment.this.page == page) {
                                HomeFragment.this.page = page - 1;
                            }
                            try {
                                // Guarded because the views may already be unbound when the error
                                // arrives.
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.error);
                                recyclerView.onRefreshCompleted();
                            } catch (Exception e1) {
                                LogUtil.log(getTag(), "出错了");
                            }
                        }
                    });
        }
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    /**
     * Public entry for a new location. It updates the address label and, for a non-null value,
     * ends any running refresh and schedules a new pull-down so getData queries around the new
     * position. The try block covers calls made while the view is unbound and addressTv is null.
     */
    public void setLocationInfo(LocationInfo locationInfo) {
        LogUtil.log(getTag(), "---------home set location-------------");
        this.locationInfo = locationInfo;
        try {
            if (locationInfo == null) {
                addressTv.setText(R.string.location_fail);
            } else {
                addressTv.setText(locationInfo.getAddress());
                if (recyclerView != null) {
                    recyclerView.onRefreshCompleted();
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside the runnable because the view may be destroyed
                            // during the 150 ms delay.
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
     * 获取首页滑动图
     */
    private void getHeadImages() {
        // Fetches the carousel entries. On result "01" it refills homeHeadImages with
        // BaseActivity.homeImageUrl plus each entry's address, installs a new HeaderAdapter and
        // rebinds the indicator. Other results and errors leave the carousel as it was.
        String getHeadImageUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/carouselMap/mapForPhone";
        OkHttpUtils.post(getHeadImageUrl)
                .tag(getTag())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                HomeHeadInfo tempInfo = gson.fromJson(s, new TypeToken<HomeHeadInfo>() {
                                }.getType());

                                if ("01".equals(tempInfo.getResult())) {
                                    // Cleared and refilled in place, because the adapter created
                                    // in init refers to this same list object.
                                    homeHeadImages.clear();
                                    for (HomeHeadInfo.CarouselMaps carouselMap : tempInfo.getCarouselMaps()) {
                                        homeHeadImages.add(BaseActivity.homeImageUrl + carouselMap.getAddress());
                                    }
                                    headerAdapter = new HeaderAdapter(homeHeadImages);
                                    pagerHeader.setAdapter(headerAdapter);
                                    ci.setViewPager(pagerHeader);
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

    @Override
    public View getScrollableView() {
        // Null between onDestroyView and the next onCreateView, because unbind clears the field.
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; callbacks that arrive afterwards see null fields, which the null
        // checks and try blocks above handle.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        // Cancels every pending request made with this tag so their callbacks don't run after
        // destruction. A fragment added without a tag has a null getTag, and then nothing is
        // cancelled.
        if (getTag() != null) {
            OkHttpUtils.getInstance().cancelTag(getTag());
        }
        super.onDestroy();
    }

    /**
     * Creates a new center-cropped ImageView for each page and loads that position's entry through
     * ShowImageUtil. It reads the list it was given, so its page count follows that list's size.
     */
    private class HeaderAdapter extends PagerAdapter {
        /**
         * Counts the getItemPosition calls that should still report POSITION_NONE after the latest
         * notifyDataSetChanged.
         */
        private int mChildCount = 0;
        List<Object> homeHeadImageList;

        public HeaderAdapter(List<Object> homeHeadImages) {
            homeHeadImageList = homeHeadImages;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!isStringNull(homeHeadImageList)) {
                ShowImageUtil.showImage(getActivity(), homeHeadImageList.get(position), imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return homeHeadImageList.size();
        }

        @Override
        public void notifyDataSetChanged() {
            // Takes the count before the base class asks getItemPosition about each existing page.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        // 数据刷新后让已有页面重新创建
        @Override
        public int getItemPosition(Object object) {
            // Each of the first mChildCount calls reports its page as gone. With 3 images, the
            // next 3 calls return POSITION_NONE and later calls use the default answer.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is the ImageView itself, as returned by instantiateItem.
            return (view == object);
        }
    }


    /**
     * Handles the three buttons wired by the binder. Search passes locationInfo, possibly null, to
     * the search screen; pop swaps the icon and shows the bubble popup; address opens the city
     * picker, whose result comes back under CITY_REQUEST_CODE.
     */
    @OnClick({R.id.search_btn, R.id.pop_btn,R.id.address_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_btn: {
                // 跳转到搜索页面
                Intent searchIntent = new Intent(getActivity(), SearchStoreActivity.class);
                searchIntent.putExtra(KEY_LOCATION_INFO, locationInfo);
                startActivityForResult(searchIntent, STORE_NAME_REQUEST_CODE);
                break;
            }
            case R.id.pop_btn: {
                popBtn.setImageResource(R.mipmap.ic_error);
                bubblePopupWindow.show(view, 3);
                break;
            }
            case R.id.address_btn: {
                Intent intent = new Intent(getActivity(), CityActivity.class);
                startActivityForResult(intent, CITY_REQUEST_CODE);
                break;
            }
        }
    }

    /**
     * Stays -1 until a row is clicked; onActivityResult ignores REQUEST_CODE results while it is
     * -1.
     */
    int curPosition = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that carry no Intent are ignored for every request code.
        if (data != null) {
            if (requestCode == REQUEST_CODE && curPosition > -1) {
                try {
                    // A missing select_number reads as -1 and leaves the row unchanged; an
                    // out-of-range curPosition throws, and the exception is logged.
                    int tempSelectNumber = data.getIntExtra("select_number", -1);
                    LogUtil.log(getTag(), "tempSelectNumber:   " + tempSelectNumber);
                    if (tempSelectNumber > -1) {
                        dataList.get(curPosition).setSelectNumber(tempSelectNumber);
                        storeListAdapter.notifyItemChanged(curPosition);
                    }
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                }
            } else if (requestCode == CITY_REQUEST_CODE) {
                try {
                    // The chosen city is shown at once. Three city names map to fixed longitude
                    // and latitude values, which are saved to preferences and applied; any other
                    // name goes to getAboutLocationInfo, which later reads this label back as the
                    // address.
                    String city = data.getStringExtra("city");
                    addressTv.setText(city);
                    if (city.equals("北屯")) {
                        locationInfo = new LocationInfo("北屯", "87.806742999999997", "47.361308000000001");
                        PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
                        preferencesUtil.setLocation(locationInfo);
                        setLocationInfo(locationInfo);


                    } else if (city.equals("杭州")) {
                        locationInfo = new LocationInfo("杭州", "120.167924", "30.191313");
                        PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
                        preferencesUtil.setLocation(locationInfo);
                        setLocationInfo(locationInfo);
                    } else if (city.equals("阿勒泰")) {
                        locationInfo = new LocationInfo("阿勒泰", "88.132639", "47.827171");
                        PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
                        preferencesUtil.setLocation(locationInfo);
                        setLocationInfo(locationInfo);
                    } else {
                        getAboutLocationInfo(city);
                    }
                } catch (Exception e) {
                    LogUtil.log(getClass().getSimpleName(), e);
                }
            } else if (requestCode == REQUEST_CODE_SCANNER) {
                try {
                    // split takes a regex, so the dollar sign is escaped. Field 0 picks the code
                    // type. Type 1 needs at least 6 fields, in the order id, table, code id, spel
                    // flag, so "1$42$7$9$0$x" gives busId 42, table 7, codeId 9 and isSpel 0. Type
                    // 2 needs at least 3 fields and uses only the id.
                    String[] scannerInfo = data.getExtras().getString("result").trim().split("\\$");

                    if (scannerInfo[0].equals("1")) {
                        if (scannerInfo.length < 6) {
                            showShortToast("二维码有误，请检查");
                        } else {
                            String bus_id = scannerInfo[1];
                            String tableNumber = scannerInfo[2];
                            String isSpel = scannerInfo[4];
                            String codeId = scannerInfo[3];
                            getStoreInfo("" + bus_id, "" + isSpel, "" + tableNumber, "" + codeId);
                        }
                    } else if (scannerInfo[0].equals("2")) {
                        if (scannerInfo.length < 3) {
                            showShortToast("二维码有误，请检查");
                        } else {
                            String bus_id = scannerInfo[1];
                            getStoreInfo("" + bus_id, null, null, null);
                        }
                    } else {
                        showShortToast("二维码有误，请检查");
                    }
                } catch (Exception e) {
                    LogUtil.log(getClass().getSimpleName(), e);
                }


            }
        }
    }

    /**
     * 根据ID获取商家信息
     *
     * @param busId 商家ID
     */
    private void getStoreInfo(String busId, final String isSpel, final String tableNumber, final String codeId) {
        // Loads one store by id and opens SelectDishesActivity as a restaurant, carrying the table
        // number, spel flag and code id from the scan; the type-2 path passes null for all three.
        showProgress(getTag());
        String storeInfoUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/businessUser/oneForPhone";
        OkHttpUtils.post(storeInfoUrl)
                .tag(getTag())
                .params("businessId", busId)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                StoreInfo businessInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                                }.getType());
                                if (businessInfo == null) {
                                    LogUtil.log(getTag(), "dishesInfo null");
                                    showWebErrorDialog(null);
                                } else {
                                    if ("success".equals(businessInfo.getResult())) {
                                        stopProgress();
                                        StoreInfo.BusinessUser tempBusInfo = businessInfo.getBusinesssUser();
                                        Intent intent = new Intent(getActivity(), SelectDishesActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("bus_info", tempBusInfo);
                                        bundle.putBoolean("isRestaurant", true);
                                        bundle.putString("tableNumber", tableNumber);
                                        bundle.putString("isSpel", isSpel);
                                        bundle.putString("codeId", codeId);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 145);
                                    } else {
                                        showWebErrorDialog(null);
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
     * 获取与关键字相关的位置
     *
     * @param location 关键字
     */
    private void getAboutLocationInfo(String location) {
        // Sends the city name to the map service's place-suggestion endpoint across the whole
        // country and takes the first usable result as the new location.
        showProgress(getTag());
        String getInfoUrl = BaseActivity.mapUrl + "/place/v2/suggestion?query=" + location + "&region=全国&output=json&ak=YOUR_BAIDU_AK&mcode=YOUR_BAIDU_MCODE";
        OkHttpUtils.get(getInfoUrl)
                .tag(getTag())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            stopProgress();
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                GetLocationInfo getLocationInfo = gson.fromJson(s, new TypeToken<GetLocationInfo>() {
                                }.getType());
                                if (getLocationInfo == null || getLocationInfo.getResult() == null) {
                                    LogUtil.log(getTag(), "数据为空");
                                } else {
                                    if ("ok".equals(getLocationInfo.getMessage())) {
                                        LogUtil.log(getTag(), "数据数量" + getLocationInfo.getResult().size());
                                        for (GetLocationInfo.Result result : getLocationInfo.getResult()) {
                                            // Skips results with no coordinates or with a zero
                                            // latitude or longitude; the first usable result ends
                                            // the loop.
                                            if (result == null || result.getLocation() == null || result.getLocation().getLat() == 0 || result.getLocation().getLng() == 0) {
                                            } else {
                                                LocationInfo location = new LocationInfo();
                                                location.setLatitude(result.getLocation().getLat() + "");
                                                location.setLongitude(result.getLocation().getLng() + "");
                                                // The address comes from addressTv, which
                                                // onActivityResult already set to the chosen city.
                                                location.setAddress(getText(addressTv));

                                                locationInfo = location;
                                                PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
                                                preferencesUtil.setLocation(locationInfo);
                                                setLocationInfo(locationInfo);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e(getTag(), String.valueOf(e.getMessage()));
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Any transport error ends in a retry toast, and the location stays
                        // unchanged.
                        showShortToast("无法获取有效定位，请重试");
                    }
                });
    }

    @Override
    public void onStop() {
        try {
            // Ends any refresh animation when the fragment stops; the catch covers recyclerView
            // being null once the view is gone.
            recyclerView.onRefreshCompleted();
        } catch (Exception e) {
            ;
        }

        super.onStop();
    }
}
