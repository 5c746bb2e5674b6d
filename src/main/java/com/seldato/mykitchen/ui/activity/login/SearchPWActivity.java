/*
 * Lets a user recover their password by phone. An 11-digit number triggers a server check that can
 * enable the get-code button. Tapping that button starts a 60-second countdown and requests an SMS
 * code, and next-step posts the number and code for verification, closing the screen on success.
 * The countdown lives in timer and time, shared by a Timer thread that decrements time and the UI
 * thread that relabels the button. onDestroy saves the remaining seconds and the moment in Config
 * statics, and init reads them back so reopening the screen within the window resumes the
 * countdown.
 */
package com.seldato.mykitchen.ui.activity.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.config.Config;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SearchPWActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.phone_edit)
    EditText phoneEdit;
    @Bind(R.id.validate_edit)
    EditText validateEdit;
    @Bind(R.id.get_validate_btn)
    TextView getValidateBtn;
    @Bind(R.id.next_step_btn)
    TextView nextStepBtn;


    /**
     * Drives the once-per-second countdown and is replaced whenever a new countdown starts. It
     * stays non-null after its task cancels itself, so onDestroy still records time in that case.
     */
    Timer timer;
    /**
     * Seconds left on the countdown; it drops below zero on the tick that ends it, and it is the
     * value onDestroy saves for the next visit.
     */
    int time = 60;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_password);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The get-code button starts disabled and is enabled only by a 0105 reply from the
        // existence check or by the end of a countdown.
        setBtnStatus(false);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit that leaves exactly 11 characters runs the existence check; any other
                // length disables the get-code button again, so shortening the number takes away
                // access to it.
                if (s.length() == 11) {
                    getPhoneIsExist();
                } else {
                    setBtnStatus(false);
                }

            }
        });

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Acts only when the field loses focus: a wrong-length number gets a warning,
                // while an 11-digit one is checked again.
                if (!hasFocus) {
                    //如果获取不到值，则不处理
                    if (isStringNull(getText(phoneEdit))) {
                        return;
                    }

                    if (getText(phoneEdit).length() != 11) {
                        showShortToast("请检查您输入的手机号码");
                    } else {
                        //检测手机号是否存在
                        getPhoneIsExist();
                    }
                }
            }
        });

        validateEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only shows a warning when the code field gains focus while the phone is empty;
                // focus is not moved back.
                if (hasFocus) {
                    if (isStringNull(getText(phoneEdit))) {
                        showShortToast("请先输入手机号");
                        return;
                    }
                }
            }
        });

        //查看当前时间,是否在60s内，在这设置button
        final long validateTime = Config.LAST_PW_TIME * 1000 - (System.currentTimeMillis() - Config.LAST_PW_VALIDATE_TIME);

        // validateTime is the saved remaining seconds in milliseconds minus the time elapsed since
        // onDestroy saved them. For example, 40 s left and a return 15 s later gives 40000 - 15000
        // = 25000, so time becomes 25. A finished countdown saves a negative time, and a long
        // absence also yields a negative value; both skip the resume.
        if (validateTime > 0 && validateTime < 60 * 1000) {

            setBtnStatus(false);
            // Cancels any earlier timer before replacing it so two tasks do not decrement time
            // together.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            time = (int) (validateTime / 1000);
            // Runs at once and then every second: each tick decrements time on the timer thread,
            // then posts the label update to the UI thread, since views may only be changed there.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    time--;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getValidateBtn.setText("(" + time + ")秒后重试");

                            // The tick that takes time below zero re-enables the button, restores
                            // its label and cancels this task. Starting from 25, that is the 26th
                            // tick.
                            if (time < 0) {
                                //倒计时结束，恢复按钮可用
                                setBtnStatus(true);
                                getValidateBtn.setText("获取验证码");
                                cancel();

                            }
                        }
                    });

                }
            }, 0, 1000);
        }
    }

    /**
     * Shared by the three buttons bound in the view binder.
     */
    @OnClick({R.id.back_btn, R.id.get_validate_btn, R.id.next_step_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.get_validate_btn:
                // Needs an 11-character number. The button is disabled and the countdown started
                // before the request is sent, so the button stays locked for the countdown even if
                // the request fails.
                if (!isStringNull(getText(phoneEdit)) && (getText(phoneEdit).length() == 11)) {
                    //设置不可用
                    setBtnStatus(false);
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    timer = new Timer();
                    // A fresh countdown always starts from 60, whatever a resumed one had left:
                    // the first tick shows 59 and the button returns on the 61st tick.
                    time = 60;
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            time--;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getValidateBtn.setText("(" + time + ")s" + getResources().getString(R.string.try_again));

                                    if (time < 0) {
                                        //倒计时结束，恢复按钮可用
                                        setBtnStatus(true);
                                        getValidateBtn.setText(getResources().getString(R.string.title_activity_validate));
                                        cancel();

                                    }
                                }
                            });

                        }
                    }, 0, 1000);

                    getIdentification();
                } else {
                    showShortToast("请检查您的输入的手机号码");
                }
                break;
            case R.id.next_step_btn:
                //点击发送验证码获取密码

                String phoneNumber = getText(phoneEdit);
                // Both fields are only checked for emptiness here; the code's length and format
                // are not checked before sending.
                String identification = getText(validateEdit);
                //判断是否为空
                if (isStringNull(phoneNumber)) {
                    showShortToast("请输入手机号码");
                } else if (isStringNull(identification)) {
                    showShortToast("请输入验证码");
                } else {
                    sign(phoneNumber, identification);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 设置按钮可用状态
     *
     * @param isTrue
     */
    private void setBtnStatus(boolean isTrue) {
        getValidateBtn.setFocusable(isTrue);
        getValidateBtn.setClickable(isTrue);
        if (isTrue) {
            getValidateBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
        } else {
            getValidateBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_gray);
        }
    }


    /**
     * 检测是否存在
     */
    private void getPhoneIsExist() {
        //判断是否为空
        if (isStringNull(getText(phoneEdit))) {
            showShortToast("请填写手机号");
            return;
        }
        // Posts the phone number to the onlyForPhone endpoint under this screen's tag; the reply
        // body is compared as a plain string code.
        showProgress(getTag());

        String isExistUrl = "http://" + IP + "/masc_kitchen/api/user/onlyForPhone";

        PostRequest isExist = OkHttpUtils.post(isExistUrl).params("phoneNumber", getText(phoneEdit)).tag(getTag());
        isExist.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {

                    //判断是否重定向
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else if ("01".equals(s)) {
                        //号码不存在
                        showShortToast("手机号不存在");
                    } else if ("0105".equals(s)) {
                        // Only the reply 0105 enables the get-code button; 01 and any other reply
                        // leave the button state unchanged.
                        showShortToast("请获取验证码");
                        //如果状态不是当前状态，则要设置状态
                        setBtnStatus(true);

                    } else {
                        showShortToast(R.string.web_error);
                    }
                } catch (Exception e) {
                }
            }


            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {

                // A failed request only shows an error toast and does not change the button state.
                showShortToast(R.string.error);
            }
        });

    }

    /**
     * 获得验证码
     */
    private void getIdentification() {
        //判断是否为空
        if (isStringNull(getText(phoneEdit))) {
            showShortToast("请填写手机号");
            return;
        }

        // Posts the number with type 4 to the send-message endpoint. Any reply that is not a
        // redirect is treated as sent, since the body is not inspected.
        showProgress(getTag());

        final String getIdentificationUrl = "http://" + IP + "/masc_kitchen/api/phoneMessage/sendMessageForPhone";

        PostRequest getIdentification = OkHttpUtils.post(getIdentificationUrl).params("phoneNumber", getText(phoneEdit)).params("type", "4").tag(getTag());
        getIdentification.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    //判断是否重定向
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else {
                        showShortToast("稍后会将验证码发送到您的手机，请注意查收");
                    }

                    // Progress is stopped after both redirect and normal replies, and in onError
                    // as well.
                    stopProgress();
                } catch (Exception e) {
                }
            }


            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                stopProgress();
            }
        });


    }

    /**
     * 校验验证码
     *
     * @param phoneNumber
     * @param identification
     */
    private void sign(final String phoneNumber, final String identification) {
        // Posts the number, code and type 4 to the validate endpoint. Only the exact body success
        // closes the screen; anything else asks the user for a new code.
        showProgress(getTag());

        final String signUrl = "http://" + IP + "/masc_kitchen/api/phoneMessage/validateCodeForPhone";

        PostRequest sign = OkHttpUtils.post(signUrl).params("phoneNumber", phoneNumber).params("code", identification).params("type", "4").tag(getTag());

        sign.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                //判断是否重定向
                if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                    LogUtil.log(getTag(), "----重定向-----");
                    showErrorDialog("登录超时，请重新登录");
                } else {
                    if ("success".equals(s)) {
                        showShortToast("验证成功,稍后会将您的密码发送到您的手机，请注意查收");
                        // Finishing leads to onDestroy, which saves any running countdown for the
                        // next visit.
                        finish();
                    } else {
                        showShortToast("验证码有误，请重新获取");
                    }
                }


            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {

                showShortToast(R.string.error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        try {
            if (timer != null) {
                // Records when the screen closed and how many seconds were left so that init can
                // resume the countdown; this only happens if a timer was created during this
                // visit.
                Config.LAST_PW_VALIDATE_TIME = System.currentTimeMillis();
                Config.LAST_PW_TIME = time;
                timer.cancel();
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
        super.onDestroy();
    }
}
