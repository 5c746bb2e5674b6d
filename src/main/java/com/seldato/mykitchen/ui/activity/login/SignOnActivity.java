/*
 * Completes registration for a phone number passed in by the caller. init reads the phone extra
 * and closes the screen when it is missing. The sign-up button checks that both password entries
 * are filled and equal, and signUser then posts the password and phone to the add endpoint. On
 * success it raises a static flag on ValidateActivity and finishes; failures are shown as dialogs.
 */
package com.seldato.mykitchen.ui.activity.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.MyPasswordEditText;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SignOnActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.password_edit)
    MyPasswordEditText passwordEdit;
    @Bind(R.id.second_password_edit)
    MyPasswordEditText secondPasswordEdit;
    @Bind(R.id.sign_on_btn)
    TextView signOnBtn;

    /**
     * Set from the phone intent extra in init and sent with the sign-up request.
     */
    String phone;
    PreferencesUtil preferencesUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_on);
        ButterKnife.bind(this);
        init();

    }

    private void init() {
        try {
            // The caller must put the number under the phone key; when isStringNull reports it
            // empty, the user sees a toast and the screen closes.
            phone = getIntent().getStringExtra("phone");
            if (isStringNull(phone)) {
                showShortToast(getResources().getString(R.string.info_transmission_fail));
                finish();
            } else {
                preferencesUtil = new PreferencesUtil(getApplication());
            }

        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }


    @OnClick({R.id.back_btn, R.id.sign_on_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn://返回
                finish();
                break;
            case R.id.sign_on_btn://注册
                //判断是否能注册
                if (isStringNull(passwordEdit)) {
                    showShortToast(getResources().getString(R.string.password_cannot_null_toast));
                } else if (isStringNull(secondPasswordEdit)) {
                    showShortToast(getResources().getString(R.string.second_password_cannot_null_toast));
                } else if (!getText(passwordEdit).equals(getText(secondPasswordEdit))) {
                    showShortToast(getResources().getString(R.string.password_donot_same_toast));
                } else {
                    signUser();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 注册
     */
    private void signUser() {
        showProgress(getTag());

        final String signUrl = "http://" + IP + "/masc_kitchen/api/user/addForPhone";

        // Sends the password, phone and type 1, tagged with this screen's tag.
        PostRequest isExist = OkHttpUtils.post(signUrl).tag(getTag()).params("password", getText(passwordEdit)).params("phone", phone).params("type", "1");
        isExist.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                //判断是否有错误信息，如果没有，关闭当前页面
                try {
                    //判断是否重定向
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        // A 301 or 302 prior response is handled as a login timeout, and the body
                        // is not judged.
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else if (!showJudgeErrorDialog(s, null, null, null, null)) {
                        //注册成功
                        Toast.makeText(getApplication(), "注册成功", Toast.LENGTH_LONG).show();
                        // Reached when showJudgeErrorDialog returns false for the body. The static
                        // isCloseAble flag is raised for ValidateActivity before this screen
                        // finishes.
                        ValidateActivity.isCloseAble = true;
                        finish();
                    }

                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                }

            }


            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);

                // Passes null to showErrorDialog after the base callback has run, so the message
                // is left to that method.
                showErrorDialog(null);
            }
        });
    }


}
