/*
 * Runs the login screen. On create it sets a result code, binds views, asks the server for the
 * message interval used by DemoPushService, starts that service, and fills in remembered
 * credentials. Login posts the phone and password, then sorts the reply: a followed 301/302
 * redirect means a timeout, known codes mean wrong or frozen accounts, and any other short body is
 * stored as the user id, after which old local orders are cleared and the screen closes. Every
 * failed reply resets the stored user id to an empty string. The preferencesUtil field is shared
 * by init, the login callback and onResume.
 */
package com.seldato.mykitchen.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.db.DbHelper;
import com.seldato.mykitchen.model.bean.TimeInfo;
import com.seldato.mykitchen.model.bean.UserInfo;
import com.seldato.mykitchen.support.getui.DemoPushService;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.MyClearEditText;
import com.seldato.mykitchen.support.widget.MyPasswordEditText;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.phone_edit)
    MyClearEditText phoneEdit;
    @Bind(R.id.password_edit)
    MyPasswordEditText passwordEdit;
    @Bind(R.id.login_btn)
    TextView loginBtn;
    @Bind(R.id.forget_btn)
    TextView forgetBtn;
    @Bind(R.id.sign_btn)
    TextView signBtn;

    PreferencesUtil preferencesUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The result code is set before any login happens, so the caller receives it whether the
        // user logs in or just backs out.
        setResult(5464);
        // Binding must follow setContentView and precede init, which writes into phoneEdit and
        // passwordEdit.
        ButterKnife.bind(this);
        // The interval request is asynchronous, so its callback may arrive after the push service
        // below has started.
        getSearchTime();
        //启动推送service
        Intent intent = new Intent(getApplicationContext(), DemoPushService.class);
        startService(intent);
        init();

    }

    /**
     * Credentials are prefilled only when the remember flag is set and a stored phone is
     * non-empty; otherwise the fields keep their layout contents.
     */
    private void init() {
        preferencesUtil = new PreferencesUtil(getApplication());
        if (preferencesUtil.getIsRememberPassword()) {
            if (isStringNull(preferencesUtil.getUser().getPhone())) {
                //账号为空
            } else {
                //账号不为空
                phoneEdit.setText(preferencesUtil.getUser().getPhone());
                passwordEdit.setText(preferencesUtil.getUser().getPassword());
            }
        }

    }

    /**
     * Back closes the screen without logging in; forget and sign open their own activities.
     */
    @OnClick({R.id.login_btn, R.id.forget_btn, R.id.sign_btn, R.id.back_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.forget_btn:
                openActivity(SearchPWActivity.class);
                break;
            case R.id.sign_btn:
                openActivity(ValidateActivity.class);
                break;
        }
    }

    private void login() {
        //检查登陆账号密码
        if (isStringNull(getText(phoneEdit)) || isStringNull(getText(passwordEdit))) {
            showShortToast(getResources().getString(R.string.username_password_cannot_null_toast));
            return;
        }
        showProgress(getTag());
        String url = "http://" + IP + "/masc_kitchen/api/user/login";
        PostRequest postRequest = OkHttpUtils.post(url)
                .tag(getTag())
                .params("phone", getText(phoneEdit))
                .params("password", getText(passwordEdit));
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    // A non-null prior response with 301 or 302 means the request was redirected,
                    // which is treated as a timed-out session and checked before the body codes.
                    if (response.priorResponse()!=null&&((response.priorResponse().code()==302)||(response.priorResponse().code()==301))){
                            LogUtil.log(getTag(), "----重定向-----");
                            showErrorDialog("登录超时，请重新登录");
                            preferencesUtil.setUserId("");
                    }else if("02".equals(s)){
                        showFaildDialog(getResources().getString(R.string.username_password_wrong_toast));
                        preferencesUtil.setUserId("");
                    }else if("0101".equals(s)){
                        showFaildDialog(getResources().getString(R.string.username_password_wrong_toast));
                        preferencesUtil.setUserId("");
                    }else if("0102".equals(s)){
                        showFaildDialog(getResources().getString(R.string.username_freeze_toast));
                        preferencesUtil.setUserId("");
                    }else if(s.length()<50){
                        //登陆成功
                        UserInfo user = new UserInfo(getText(phoneEdit), getText(passwordEdit));
                        // The credentials are saved even if storing the user id below fails.
                        preferencesUtil.setUser(user);
                        // Orders are cleared from both local tables only after the new id is
                        // stored, so the next user does not see the previous user's orders.
                        if (preferencesUtil.setUserId(s)) {
                            // 清空数据库中上次登陆用户的订单
                            DbHelper dbHelper = new DbHelper(getApplicationContext());
                            dbHelper.getBusOrderDao().deleteAll();
                            dbHelper.getBusTangshiOrderDao().deleteAll();
                            finish();
                        } else {
                            showShortToast("请检查手机状态后，重新打开APP再试");
                            preferencesUtil.setUserId("");
                        }
                    }else {
                        showOtherErrorDialog(null);
                        preferencesUtil.setUserId("");
                    }
                }catch (Exception e){
                    // A failure while handling the reply is only logged; no dialog is shown and
                    // the stored id is left as it was.
                    LogUtil.log(getTag(), e);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // A network error shows the generic dialog but does not touch the stored user id.
                showErrorDialog(null);
            }

        });
    }

    /**
     * The interval request is sent without a tag and expects a JSON body that parses as TimeInfo.
     */
    private void getSearchTime(){
        try{
            String url = "http://" + IP + "/masc_kitchen/api/message/getMessageTimeForPhone";
            PostRequest postRequest = OkHttpUtils.post(url)
                    .params("type", "1");
            postRequest.execute(new StringCallback() {
                @Override
                public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                    try{
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        TimeInfo timeInfo = gson.fromJson(s, TimeInfo.class);
                        // The reply is in minutes and TIME is in milliseconds: a time of 5 gives
                        // 5*1000*60 = 300000; zero, negative or unparseable replies leave TIME
                        // unchanged.
                        if (timeInfo.getTime()>0){
                            DemoPushService.TIME=timeInfo.getTime()*1000*60;
                        }
                    }catch (Exception e){
                        LogUtil.log(getClass().getSimpleName(), e);
                    }



                }

            });
        }catch (Exception e){
            // This catch covers failures while building or sending the request; reply errors are
            // caught inside the callback.
            LogUtil.log(getClass().getSimpleName(), e);
        }

    }
    /**
     * Remembered credentials are applied again each time the screen returns to the foreground,
     * replacing whatever the user had typed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (preferencesUtil==null){
            preferencesUtil = new PreferencesUtil(this);
        }
        if (preferencesUtil.getIsRememberPassword()) {
            if (isStringNull(preferencesUtil.getUser().getPhone())) {
            } else {
                //账号不为空
                phoneEdit.setText(preferencesUtil.getUser().getPhone());
                passwordEdit.setText(preferencesUtil.getUser().getPassword());
            }
        }
    }
}
