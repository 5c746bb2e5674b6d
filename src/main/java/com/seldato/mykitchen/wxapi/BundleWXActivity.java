/*
 * Links a business account to a WeChat identity in three network steps. The user signs in with
 * phone and password, and a reply of the form id,bus stores the account id in busId and sends a
 * WeChat authorisation request. onResume reads the result from the public static WX_RESULT and
 * WX_CODE fields and resets WX_RESULT, so those fields must be set before this activity resumes.
 * On success, getWXCode trades the code for an openid at the WeChat OAuth endpoint, and bundleWX
 * posts that openid with busId to the server, closing the screen once it is accepted. The value
 * -8520 in WX_RESULT marks that no result is pending.
 */
package com.seldato.mykitchen.wxapi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.MyClearEditText;
import com.seldato.mykitchen.support.widget.MyPasswordEditText;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 类描述：微信绑定账户界面，主要用于微信后台绑定美厨通账号
 */
public class BundleWXActivity extends BaseActivity {
    //微信开放平台接口
    private IWXAPI api;
    //信息接收变量
    public static int WX_RESULT = -8520;
    //微信授权返回的code
    public static String WX_CODE = "";
    //用户账号ID
    String busId;
    //=====================================================================================================================变量声明
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    //用于保存账户与密码
    PreferencesUtil preferencesUtil;
    //=====================================================================================================================所需控件
    //原生控件----------------------------------------------------------------------------------------------------------
    //输入框控件
    @Bind(R.id.phone_edit)
    MyClearEditText phoneEdit;
    @Bind(R.id.password_edit)
    MyPasswordEditText passwordEdit;
    //登录按钮
    @Bind(R.id.login_btn)
    TextView loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bundle_wx);
        // The result code is set before anything else, so the caller receives it however this
        // activity finishes, including the early finish in init.
        setResult(5464);
        // Binding must come before init, which writes into phoneEdit.
        ButterKnife.bind(this);
        init();
    }
    /**
     * 函数功能描述：初始化函数
     */
    private void init() {
        // WX_RESULT is static and outlives the activity, so any result left over from an earlier
        // visit is cleared first.
        WX_RESULT = -8520;
        // The saved phone number is prefilled only when remember-password is on and the number is
        // non-empty.
        preferencesUtil = new PreferencesUtil(getApplication());
        //设置用户名
        if (preferencesUtil.getIsRememberPassword() &&
                !isStringNull(preferencesUtil.getUser().getPhone())) {
            phoneEdit.setText(preferencesUtil.getUser().getPhone());
        }
        try {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        } catch (Exception e) {
            LogUtil.log("BundleWXActivity.java", "init(行数：60)-->>[]" + e);
        } finally {
            // The check sits in finally, so both a thrown exception and a null result close the
            // screen with a toast; the return ends init either way.
            if(api==null){
                showShortToast("您没有安装微信，请安装后再试");
                finish();
                return;
            }
        }
    }
    @OnClick({ R.id.back_btn, R.id.login_btn})
    public void onClick(View view) {
        // Both buttons share this handler and are told apart by id.
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.login_btn:
                login();
                break;
        }
    }
    //登录函数
    private void login() {
        // Resetting the static result, busId and WX_CODE first stops a stale code or account id
        // from an earlier attempt being used by onResume or getWXCode.
        WX_RESULT = -8520;
        busId = null;
        WX_CODE = null;
        // Both inputs must be non-empty before any request is sent.
        if (isStringNull(getText(phoneEdit)) || isStringNull(getText(passwordEdit))) {
            showShortToast(getResources().getString(R.string.username_password_cannot_null_toast));
        } else {
            showProgress(getTag());
            String loginUrl = "http://" + IP + "/masc_kitchen/api/businessUser/login";
            OkHttpUtils.post(loginUrl).tag(getTag()).params("username", getText(phoneEdit))
                    .params("password", getText(passwordEdit))
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            try {
                                // A 301 or 302 before the final response is treated as an expired
                                // session and reported without reading the body.
                                if (response.priorResponse() != null && (response.priorResponse().code() == 302 ||
                                        response.priorResponse().code() == 301)) {
                                    LogUtil.log(getTag(), "----重定向-----");
                                    showErrorDialog("登录超时，请重新登录");
                                } else {
                                    // "02" and "noexist" are the two plain-text replies treated as
                                    // wrong credentials.
                                    if ("02".equals(s) || "noexist".equals(s)) {
                                        showFaildDialog(getResources().getString(R.string.username_password_wrong_toast));
                                    } else {
                                        // Replies of 50 characters or more are not parsed as an id
                                        // and get the other-error dialog.
                                        if (s.length() < 50) {
                                            try {
                                                String[] temp = s.split(",");
                                                // The reply must split into exactly two parts with
                                                // "bus" second. "1024,bus" gives busId "1024", and
                                                // "007,bus" gives "7" because the id passes through
                                                // Long.parseLong; "1024,user" is rejected as wrong
                                                // credentials, and "abc,bus" throws and shows the
                                                // other-error toast.
                                                if (temp != null && temp.length == 2 && "bus".equals(temp[1])) {
                                                    busId = "" + Long.parseLong(temp[0]);
                                                    // busId is set before the WeChat request because
                                                    // getWXCode refuses to continue without it.
                                                    launchWX();
                                                } else {
                                                    showFaildDialog(getResources().getString(R.string.username_password_wrong_toast));
                                                }
                                            } catch (Exception e) {
                                                LogUtil.log(getTag(), e);
                                                showShortToast(R.string.other_error);
                                            }
                                        } else {
                                            showOtherErrorDialog(null);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LogUtil.log(getTag(), e);
                                showErrorDialog(null);
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            showErrorDialog(null);
                        }
                    });
        }
    }
    /**
     * 函数功能描述：调取微信登录界面
     */
    private void launchWX() {
        // The request asks for the snsapi_userinfo scope, and sendReq hands it to the WeChat app;
        // the outcome is read in onResume, not returned here.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }
    /**
     * 函数功能描述：页面重新获得焦点时执行该函数
     * 在此处理微信授权结果
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Copying and then resetting WX_RESULT before handling means each result is acted on once,
        // even if onResume runs again.
        if (WX_RESULT != -8520) {
            int wxResult = WX_RESULT;
            WX_RESULT = -8520;
            switch (wxResult) {
                // 0, -2 and -4 are handled as success, user cancel and user denial; a success that
                // arrives without a code is reported as an error instead of being exchanged.
                case 0:
                    //授权成功
                    if (isStringNull(WX_CODE)) {
                        showOtherErrorDialog(null);
                    } else {
                        getWXCode();
                    }
                    break;
                case -2:
                    //取消授权
                    showShortToast("用户取消");
                    break;
                case -4:
                    //拒绝授权
                    showShortToast("用户拒绝");
                    break;
                default:
                    showShortToast("未知异常");
                    break;
            }
        }
    }
    /**
     * 函数功能描述：用code换取openid
     */
    private void getWXCode() {
        // Both the code and the account id from login are needed; if either is missing, a toast is
        // shown and nothing is sent.
        if (isStringNull(WX_CODE) || isStringNull(busId))
            showShortToast("未知异常");
        else {
            showProgress(getTag());
            // The code is exchanged at the WeChat OAuth access_token endpoint together with the
            // app id and secret, and the JSON reply is parsed into WxBean.
            String getUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                    + "YOUR_WECHAT_APP_ID" + "&secret=YOUR_WECHAT_APP_SECRET&code=" + WX_CODE +
                    "&grant_type=authorization_code";
            OkHttpUtils.get(getUrl).tag(getTag())
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            try {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                //返回数据装配
                                WxBean temp = gson.fromJson(s, new TypeToken<WxBean>() {
                                }.getType());
                                // A reply that parses to null throws here and shows the error
                                // dialog; otherwise whatever openid it carries, possibly none,
                                // goes to bundleWX's empty check.
                                bundleWX(temp.getOpenid());
                            } catch (Exception e) {
                                LogUtil.log(getTag(), e);
                                showErrorDialog(null);
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            showErrorDialog(null);
                        }
                    });
        }
    }
    /**
     * 函数功能描述：绑定微信
     *
     * @param openId 微信用户的openid
     */
    private void bundleWX(String openId) {
        if (isStringNull(openId))
            showShortToast("未知异常");
        else {
            String loginUrl = "http://" + IP + "/masc_kitchen/api/businessUser/openIdForPhone";
            // busId from the login step is sent together with the openid, which is how the server
            // knows which account to link.
            OkHttpUtils.post(loginUrl).tag(getTag()).params("businessId", busId)
                    .params("openId", openId)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            try {
                                if (response.priorResponse() != null && (response.priorResponse().code() == 302 ||
                                        response.priorResponse().code() == 301)) {
                                    LogUtil.log(getTag(), "----重定向-----");
                                    showErrorDialog("登录超时，请重新登录");
                                } else {
                                    // Only the exact reply "02" counts as failure; any other text
                                    // is taken as success and closes the screen.
                                    if ("02".equals(s)) {
                                        showWebErrorDialog(null);
                                    } else {
                                        showShortToast("绑定成功");
                                        finish();
                                    }
                                }
                            } catch (Exception e) {
                                // Exceptions here are only logged, so the user sees no message.
                                LogUtil.log(getTag(), e);
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            showErrorDialog(null);
                        }
                    });
        }
    }
    //微信access_token接口返回数据
    public class WxBean implements Serializable {
        /**
         * The field names match the JSON keys of the token reply, because the default Gson in
         * getWXCode maps keys to field names; renaming a field would leave it unset.
         */
        private String access_token;
        private int expires_in;
        private String refresh_token;
        private String openid;
        private String scope;
        private String unionid;

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setExpires_in(int expires_in) {
            this.expires_in = expires_in;
        }

        public int getExpires_in() {
            return expires_in;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getOpenid() {
            return openid;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public String getScope() {
            return scope;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }

        public String getUnionid() {
            return unionid;
        }
    }
}
