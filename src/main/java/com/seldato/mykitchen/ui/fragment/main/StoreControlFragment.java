/*
 * Drives an account screen. It reads the saved user id and location, shows either a logged-out
 * header or the user's name, icon, integral and coupon counts, and routes taps to login, logout,
 * renaming, icon change and other screens. User details come from findForPhone through
 * getUserInfo, which the pull-to-refresh handler triggers, while onResume calls getInVou to
 * refresh only the two counts. Renames and icon changes post to updateForPhone and then
 * auto-refresh to reload the details. A new icon passes through the image picker,
 * onActivityResult, upLoadImage and updateImage in that order. The fields userId, name, iconUrl,
 * tempIntegral and vouchered are shared between these callbacks and the views.
 */
package com.seldato.mykitchen.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.BaseFragment;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.GetUserInfo;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.support.utils.GlideImageLoader;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.utils.StringReplaceUtil;
import com.seldato.mykitchen.support.widget.UpdateUserNameDialog;
import com.seldato.mykitchen.ui.activity.integralstore.IntegralStoreActivity;
import com.seldato.mykitchen.ui.activity.login.LoginActivity;
import com.seldato.mykitchen.ui.activity.mycollection.ShowMyCollectionActivity;
import com.seldato.mykitchen.ui.activity.myintegral.ShowMyIntegralActivity;
import com.seldato.mykitchen.ui.activity.myintegral.ShowMyVoucheredActivity;
import com.seldato.mykitchen.ui.activity.mymessage.ShowMyMessageActivity;
import com.seldato.mykitchen.ui.activity.myorder.MyOrderActivity;
import com.seldato.mykitchen.ui.activity.myservice.ShowMyServiceActivity;
import com.seldato.mykitchen.ui.activity.mysetting.SettingActivity;
import com.seldato.mykitchen.ui.activity.mysignin.ShowMySignInActivity;
import com.seldato.mykitchen.ui.activity.shopping.PersonInfoActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Relies on BaseFragment for isStringNull, toasts, dialogs, showProgress and openActivity. The
 * bound view fields below are only non-null between ButterKnife.bind in onCreateView and unbind in
 * onDestroyView.
 */
public class StoreControlFragment extends BaseFragment {
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.refresh_head_frame)
    PtrClassicFrameLayout refreshHeadFrame;
    @Bind(R.id.content)
    ScrollView contentSv;

    @Bind(R.id.user_head)
    ImageView userHead;
    @Bind(R.id.login_tv)
    TextView loginTv;
    @Bind(R.id.name_tv)
    TextView nameTv;
    @Bind(R.id.my_vouchered_number_tv)
    TextView myVoucheredNumberTv;
    @Bind(R.id.my_numerical_number_tv)
    TextView myNumericalNumberTv;

    @Bind(R.id.sign_btn)
    RelativeLayout signBtn;
    @Bind(R.id.my_order_btn)
    RelativeLayout myOrderBtn;
    @Bind(R.id.my_save_btn)
    RelativeLayout mySaveBtn;
    @Bind(R.id.my_numerical_btn)
    RelativeLayout myNumericalBtn;
    @Bind(R.id.my_address_btn)
    RelativeLayout myAddressBtn;
    @Bind(R.id.my_message_btn)
    RelativeLayout myMessageBtn;
    @Bind(R.id.my_service_btn)
    RelativeLayout myServiceBtn;
    @Bind(R.id.my_setting_btn)
    RelativeLayout mySettingBtn;

    /**
     * Starts as the location from newInstance. init replaces it with the saved current location
     * when that one is complete. While it is null, the location-failure banner shows and the
     * sign-in entry refuses to open.
     */
    LocationInfo locationInfo;
    /**
     * Stays true until the first reply with result "01", so init schedules its automatic refresh
     * only until user details have been loaded once.
     */
    boolean isGetInfoFirst = true;

    /**
     * Re-read from preferences in onResume and in the login-dependent click cases; a null or empty
     * value means logged out. It is sent as the userId parameter of the findForPhone and
     * updateForPhone requests.
     */
    String userId;
    /**
     * Display name cached from the last successful fetch. init calls getUserInfo only while this
     * is empty; otherwise it reuses it along with iconUrl, tempIntegral and vouchered. Logout
     * resets it to "".
     */
    String name;
    String iconUrl;

    /**
     * Passes the location through the arguments bundle under "locationInfo", so onCreate can read
     * it back even when the system recreates the fragment with its no-argument constructor.
     */
    public static StoreControlFragment newInstance(LocationInfo locationInfo) {
        StoreControlFragment fragment = new StoreControlFragment();
        Bundle args = new Bundle();
        args.putSerializable("locationInfo", locationInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments, locationInfo stays null until init finds a saved location or
     * setLocationInfo is called.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            locationInfo = (LocationInfo) getArguments().getSerializable("locationInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_store_control, container, false);
        // Binding must come before init, which writes to the bound views straight away.
        ButterKnife.bind(this, view);
        init();

        return view;
    }

    /**
     * These hold the integral and coupon counts from the last fetch and feed the two count labels.
     * tempIntegral is also passed to IntegralStoreActivity as "integral". Both drop to 0 on
     * logout.
     */
    int tempIntegral;
    int vouchered;

    /**
     * Called from onCreateView and again from onActivityResult for any result other than a picked
     * image. It picks the location, fills the header for a logged-out, uncached or cached user,
     * configures the picker and installs the refresh handler. On the first load of a logged-in
     * user it also schedules an automatic refresh. When no location is known, it only shows the
     * banner and skips all of that, including the refresh handler.
     */
    private void init() {
        PreferencesUtil preferences = new PreferencesUtil(getActivity());
        LocationInfo tempLocation = preferences.getCurLoacation();
        // The saved location wins over the argument only when its address, longitude and latitude
        // are all non-empty. Otherwise the value from newInstance, possibly null, is kept.
        if (tempLocation!=null){
            if (!isStringNull(tempLocation.getAddress()) && !isStringNull(tempLocation.getLongitude()) && !isStringNull(tempLocation.getLatitude())) {
                locationInfo = tempLocation;
            }
        }

        errorTitle.setVisibility(View.GONE);
        if (locationInfo == null) {
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.location_fail);
        } else {
            errorTitle.setVisibility(View.GONE);
            PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
            userId = preferencesUtil.getUserID();
            if (isStringNull(userId)) {
                loginTv.setText(R.string.click_login);
                userHead.setImageResource(R.mipmap.ic_user_head);
                nameTv.setText(R.string.app_name);
            } else {
                loginTv.setText(R.string.quit_login);
                // With no cached name, the header waits for getUserInfo's reply. With one, for
                // example when init runs again from onActivityResult, the cached values are shown
                // without a request.
                if (isStringNull(name)) {
                    getUserInfo();
                } else {
                    nameTv.setText(name);
                    myNumericalNumberTv.setText("积分数：" + tempIntegral);
                    myVoucheredNumberTv.setText("优惠券数：" + vouchered);
                    ShowImageUtil.showUserCircleImage(getActivity(), BaseActivity.userHeadImageUrl + iconUrl, userHead);

                }
            }
            // ImagePicker.getInstance returns one shared picker, so these settings apply to the
            // ImageGridActivity opened from the user_head case: one image at a time and a
            // rectangular crop frame.
            imagePicker = ImagePicker.getInstance();
            imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
            imagePicker.setMultiMode(false);
            imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
            Integer width = 280;
            Integer height = 280;
            // Converts 280 dp to pixels for the crop frame. On a screen with density 2.0 this
            // gives 560 px per side, while the saved output is fixed at 800 by 800 px.
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
            imagePicker.setFocusWidth(width);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
            imagePicker.setFocusHeight(height);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
            imagePicker.setOutPutX(800);  //保存文件的宽度。单位像素
            imagePicker.setOutPutY(800);  //保存文件的高度。单位像素

            // Ties the header's remembered last-update time to this fragment object.
            refreshHeadFrame.setLastUpdateTimeRelateObject(this);
            refreshHeadFrame.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Tests contentSv rather than the content argument, so a pull starts a refresh
                    // only while the scroll view is at its top.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, contentSv, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    try {
                        // When logged in, getUserInfo's callbacks end the refresh. When logged
                        // out, it is ended here at once with a toast; otherwise the header would
                        // keep showing the refresh in progress.
                        if (!isStringNull(userId)) {
                            getUserInfo();
                        } else {
                            refreshHeadFrame.refreshComplete();
                            showShortToast("请登录");
                        }
                    } catch (Exception e) {

                    }
                }
            });

            try {
                if (!isStringNull(userId)) {
                    if (isGetInfoFirst) {
                        // autoRefresh(true) pulls the header down and runs onRefreshBegin above,
                        // which calls getUserInfo. Posting it with a 150 ms delay runs it after
                        // init has returned.
                        refreshHeadFrame.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshHeadFrame.autoRefresh(true);
                            }
                        }, 150);
                    }
                }
            } catch (Exception e) {

            }
        }


    }

    /**
     * One handler serves all thirteen views wired in the binder. Cases that depend on login
     * re-read the user id from preferences rather than trusting the field.
     */
    @OnClick({R.id.name_tv, R.id.sign_btn, R.id.user_head, R.id.login_tv, R.id.my_vouchered_number_tv,
            R.id.my_numerical_number_tv, R.id.my_order_btn, R.id.my_save_btn, R.id.my_numerical_btn,
            R.id.my_address_btn, R.id.my_message_btn, R.id.my_service_btn, R.id.my_setting_btn})
    public void onClick(View view) {
        PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
        switch (view.getId()) {
            case R.id.name_tv:
                // Renaming needs a login. The dialog's submitted text goes to updateUserName,
                // whose success triggers a refresh that shows the new name.
                userId = preferencesUtil.getUserID();
                if (isStringNull(userId)) {
                    showShortToast("登录后再试");
                } else {
                    UpdateUserNameDialog updateUserNameDialog = new UpdateUserNameDialog(getActivity());
                    updateUserNameDialog.setOnSubmitListener(new UpdateUserNameDialog.OnSubmitListener() {
                        @Override
                        public void onSubmitListener(String name) {
                            updateUserName(name);
                        }
                    });
                    updateUserNameDialog.show();
                }
                break;
            case R.id.sign_btn:
                // A null location shows the banner and an error dialog instead of opening sign-in.
                // Otherwise the location travels as "location" with request code 543. Unless that
                // screen returns ImagePicker.RESULT_CODE_ITEMS, its result reruns init and
                // getUserInfo in onActivityResult.
                if (locationInfo == null) {
                    errorTitle.setVisibility(View.VISIBLE);
                    errorTitle.setText(R.string.location_fail);

                    showErrorDialog("请开启定位设置后，重新打开APP");
                } else {
                    errorTitle.setVisibility(View.GONE);
                    Intent intent = new Intent(getActivity(), ShowMySignInActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("location", locationInfo);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 543);
                }
                break;
            case R.id.user_head:
                userId = preferencesUtil.getUserID();
                if (isStringNull(userId)) {
                    showShortToast("登录后再试");
                } else {
                    // Asks for confirmation first. Only a position of 0 or more, here the single
                    // confirm button, opens ImageGridActivity with request code 100, the code
                    // onActivityResult matches to take the picked image.
                    new AlertView("提示", "您想要修改头像吗？", getResources().getString(R.string.cancel), new String[]{getResources().getString(R.string.confirm)}, null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int p) {
                            if (p > -1) {
                                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                                startActivityForResult(intent, 100);
                            }
                        }
                    }).setCancelable(true).show();
                }
                break;

            // Logged out, the tap opens LoginActivity with request code 1344, and its return
            // reruns init and getUserInfo through onActivityResult. Logged in, the tap asks before
            // logging out.
            case R.id.login_tv:
                userId = preferencesUtil.getUserID();
                if (isStringNull(userId)) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1344);
                } else {
                    new AlertView("提示", "您确定要退出登录吗？", getResources().getString(R.string.cancel), new String[]{getResources().getString(R.string.confirm)}, null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int p) {
                            if (p > -1) {
                                PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
                                // Logout goes ahead only if clearing the stored id succeeds. The
                                // fields are then reset so later taps and refreshes see a
                                // logged-out state, and the count labels show 0 integral and 0
                                // coupons.
                                if (preferencesUtil.setUserId("")) {
                                    userId = "";
                                    showSuccessDialog(getResources().getString(R.string.quit_success));
                                    name = "";
                                    tempIntegral = 0;
                                    vouchered = 0;
                                    nameTv.setText(name);
                                    myNumericalNumberTv.setText("积分数：" + tempIntegral);
                                    myVoucheredNumberTv.setText("优惠券数：" + vouchered);
                                    loginTv.setText(R.string.click_login);
                                    userHead.setImageResource(R.mipmap.ic_user_head);
                                    // This replaces the empty name set a few lines up, so the
                                    // header ends showing the app name, as in init's logged-out
                                    // branch.
                                    nameTv.setText(R.string.app_name);

                                } else {
                                    showShortToast("退出失败，请重启APP后再试");
                                }

                            }
                        }
                    }).setCancelable(true).show();
                }
                break;
            case R.id.my_vouchered_number_tv:
                openActivity(ShowMyVoucheredActivity.class);
                break;
            case R.id.my_numerical_number_tv:
                openActivity(ShowMyIntegralActivity.class);
                break;
            case R.id.my_order_btn:
                openActivity(MyOrderActivity.class);
                break;
            case R.id.my_save_btn:
                openActivity(ShowMyCollectionActivity.class);
                break;
            case R.id.my_numerical_btn:
                // Unlike the other entries, this one uses request code 45 and passes the cached
                // tempIntegral. That value is whatever the last fetch returned, or 0 if none
                // succeeded.
                Intent intent = new Intent(getActivity(), IntegralStoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("integral", tempIntegral);
                intent.putExtras(bundle);
                startActivityForResult(intent, 45);
                break;
            case R.id.my_address_btn:
                openActivity(PersonInfoActivity.class);
                break;
            case R.id.my_message_btn:
                openActivity(ShowMyMessageActivity.class);
                break;
            case R.id.my_service_btn:
                openActivity(ShowMyServiceActivity.class);
                break;
            case R.id.my_setting_btn:
                openActivity(SettingActivity.class);
                break;
        }
    }

    /**
     * Clears the stored user id and resets the three header views, but leaves name, the counts and
     * the userId field untouched. Used when findForPhone answers with an error result.
     */
    private void quitLogin() {
        PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
        preferencesUtil.setUserId("");
        loginTv.setText(R.string.click_login);
        userHead.setImageResource(R.mipmap.ic_user_head);
        nameTv.setText(R.string.app_name);
    }

    /**
     * Posts userId to findForPhone and fills the header from the reply. The request is tagged with
     * getTag() so onStop can cancel it. onResponse and onError both call refreshComplete first,
     * ending a refresh started by the handler in init.
     */
    private void getUserInfo() {
        String getUserInfoUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/user/findForPhone";
        OkHttpUtils.post(getUserInfoUrl)
                .tag(getTag())
                .params("userId", userId)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            refreshHeadFrame.refreshComplete();

                            // A prior response with code 301 or 302 means the request was
                            // redirected. Every request here treats that as an expired login and
                            // reports it in a dialog without parsing the body.
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                GetUserInfo tempInfo = gson.fromJson(s, new TypeToken<GetUserInfo>() {
                                }.getType());
                                // Result "01" fills the header and caches the name, icon and
                                // counts. "0301" shows the web-error banner and logs out. Any
                                // other result shows the other-error banner and logs out.
                                if ("01".equals(tempInfo.getResult())) {
                                    isGetInfoFirst = false;
                                    iconUrl = tempInfo.getUser().getUserIcon();
                                    ShowImageUtil.showUserCircleImage(getActivity(), BaseActivity.userHeadImageUrl + iconUrl, userHead);
                                    vouchered = tempInfo.getUser().getUserCouponNumber();
                                    tempIntegral = tempInfo.getUser().getTotalIntergral();
                                    // A blank user name falls back to the phone number passed
                                    // through userNameReplaceWithStar.
                                    name = isStringNull(tempInfo.getUser().getUserName()) ? StringReplaceUtil.userNameReplaceWithStar(tempInfo.getUser().getPhone()) : tempInfo.getUser().getUserName();
                                    nameTv.setText(name);
                                    myNumericalNumberTv.setText("积分数：" + tempIntegral);
                                    myVoucheredNumberTv.setText("优惠券数：" + vouchered);
                                    PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
                                    preferencesUtil.saveUserHead(iconUrl);
                                    // Preferences get the raw server name, not the phone-based
                                    // fallback shown in nameTv. Appending "" turns a null name
                                    // into the text "null".
                                    preferencesUtil.saveUserName(tempInfo.getUser().getUserName() + "");
                                    refreshHeadFrame.refreshComplete();
                                } else if ("0301".equals(tempInfo.getResult())) {
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.web_error);
                                    quitLogin();

                                } else {
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.other_error);
                                    quitLogin();
                                }
                            }

                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        try {
                            refreshHeadFrame.refreshComplete();
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.error);
                        } catch (Exception e1) {
                        }
                    }
                });
    }

    /**
     * Sends the same findForPhone request as getUserInfo but updates only the two counts. It does
     * not end a refresh or touch the name, icon or banner, and any result other than "01" changes
     * nothing. Called from onResume.
     */
    private void getInVou() {
        String getUserInfoUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/user/findForPhone";
        OkHttpUtils.post(getUserInfoUrl)
                .tag(getTag())
                .params("userId", userId)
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
                                GetUserInfo tempInfo = gson.fromJson(s, new TypeToken<GetUserInfo>() {
                                }.getType());
                                if ("01".equals(tempInfo.getResult())) {
                                    vouchered = tempInfo.getUser().getUserCouponNumber();
                                    tempIntegral = tempInfo.getUser().getTotalIntergral();
                                    myNumericalNumberTv.setText("积分数：" + tempIntegral);
                                    myVoucheredNumberTv.setText("优惠券数：" + vouchered);
                                }
                            }

                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }

                });
    }

    /**
     * Posts the new name with type "2" to updateForPhone. When showJudgeErrorDialog returns false,
     * the change counts as successful: a success dialog shows and an auto-refresh reloads the
     * header through getUserInfo. The parameter shadows the name field, which changes only when
     * that refresh replies.
     */
    private void updateUserName(String name) {
        showProgress(getTag());
        String uploadUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/user/updateForPhone";
        OkHttpUtils.post(uploadUrl)
                .tag(getTag())
                .params("userName", name)
                .params("userId", userId)
                .params("type", "2")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                            LogUtil.log(getTag(), "----重定向-----");
                            showErrorDialog("登录超时，请重新登录");

                        } else {
                            if (!showJudgeErrorDialog(s, null, null, null, null)) {
                                showSuccessDialog("修改成功");
                                try {
                                    refreshHeadFrame.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshHeadFrame.autoRefresh(true);
                                        }
                                    }, 150);
                                } catch (Exception e) {

                                }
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
     * First step of an icon change: uploads the file at path as "userImage" and treats the reply
     * body itself as the result. "0301" or "02" shows the web-error dialog. Any other reply
     * shorter than 250 characters is taken as the stored icon name and handed to updateImage. A
     * reply of 250 or more characters shows the other-error dialog.
     */
    private void upLoadImage(String path) {
        showProgress(getTag());
        String uploadUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/user/uploadForPhone";
        OkHttpUtils.post(uploadUrl)
                .tag(getTag())
                .params("userImage", new File(path))
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                            LogUtil.log(getTag(), "----重定向-----");
                            showErrorDialog("登录超时，请重新登录");

                        } else {
                            if ("0301".equals(s) || "02".equals(s)) {
                                showWebErrorDialog(null);
                            } else if (s.length() < 250) {
                                updateImage(s);
                            } else {
                                showOtherErrorDialog(null);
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
     * Second step: saves the uploaded icon name as userIcon with type "1". On success, the
     * auto-refresh reloads iconUrl and the header image from the server. The callback's own s
     * parameter is the reply and shadows this argument.
     */
    private void updateImage(String s) {
        String uploadUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/user/updateForPhone";
        OkHttpUtils.post(uploadUrl)
                .tag(getTag())
                .params("userIcon", s)
                .params("userId", userId)
                .params("type", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                            LogUtil.log(getTag(), "----重定向-----");
                            showErrorDialog("登录超时，请重新登录");

                        } else {
                            if (!showJudgeErrorDialog(s, null, null, null, null)) {
                                showSuccessDialog("修改成功");
                                try {
                                    refreshHeadFrame.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshHeadFrame.autoRefresh(true);
                                        }
                                    }, 150);
                                } catch (Exception e) {

                                }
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

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    /**
     * Hides the banner without rerunning init, so it needs the view bound. errorTitle is null
     * before onCreateView and after onDestroyView.
     */
    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;

        errorTitle.setVisibility(View.GONE);
    }

    /**
     * Runs after onCreateView on first display, and again whenever the fragment returns to the
     * foreground, after any onActivityResult. It resyncs the banner and login label with stored
     * state. When logged in, it refreshes only the counts through getInVou.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            errorTitle.setVisibility(View.GONE);
            if (locationInfo == null) {
                errorTitle.setVisibility(View.VISIBLE);
                errorTitle.setText(R.string.location_fail);
            } else {
                errorTitle.setVisibility(View.GONE);
            }

            PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
            userId = preferencesUtil.getUserID();
            if (isStringNull(userId)) {
                loginTv.setText(R.string.click_login);
                userHead.setImageResource(R.mipmap.ic_user_head);
                nameTv.setText(R.string.app_name);
            } else {
                if (!isStringNull(userId)) {
                    loginTv.setText(R.string.quit_login);
                    getInVou();

                }
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    /**
     * Shared picker instance, set up in init for the icon crop.
     */
    ImagePicker imagePicker;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(getTag(), "---------------- onActivityResult ---------------------");
        try {
            // Only a picker result with request code 100 and non-null data changes the icon; a
            // RESULT_CODE_ITEMS result without both gets a toast. Any other result code, such as
            // from login, sign-in or the integral store, reruns init and then getUserInfo when
            // logged in.
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                if (data != null && requestCode == 100) {
                    // Multi mode is off, so index 0 is the single picked image. It is shown in
                    // userHead at once, then uploaded.
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    ShowImageUtil.showBusCircleImage(getActivity(), images.get(0).path, userHead);
                    upLoadImage(images.get(0).path);
                } else {
                    showShortToast("没有获取到选择的头像，请重试");
                }
            } else {
                init();
                if (!isStringNull(userId)) {
                    getUserInfo();

                }
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    /**
     * Ends the refresh, then cancels every request this fragment started, since each one is tagged
     * with getTag(). This runs before super.onStop.
     */
    @Override
    public void onStop() {
        try {
            refreshHeadFrame.refreshComplete();
            OkHttpUtils.getInstance().cancelTag(getTag());
        } catch (Exception e) {
        }
        super.onStop();
    }
    /**
     * The binder's unbind nulls all bound view fields here, so the next onCreateView must bind
     * again before init touches them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);
    }
}
