/*
 * Runs the phone-verification step of sign-up: the user types an 11-digit number, the server
 * checks whether it may be used, a code is requested and submitted, and on success the next
 * sign-up screen opens with the number. The get-code button is enabled only after the availability
 * check passes and while no countdown runs. A 60-second countdown is driven by a Timer whose ticks
 * hop to the UI thread. The shared counter time and the static Config fields carry the remaining
 * countdown across instances: onDestroy saves it and init resumes it.
 */
package com.seldato.mykitchen.ui.activity.login;

import android.content.Intent;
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

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ValidateActivity extends BaseActivity {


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
    @Bind(R.id.disclaimer_tv)
    TextView disclaimerTv;

    /**
     * Required length of the phone number; onClick and getValidate compare against the literal 11
     * instead.
     */
    private static final int PHONE_NUMBER=11;

    /**
     * Seconds left on the get-code countdown, decremented on the Timer thread and read on the UI
     * thread, hence volatile; zero or below means no countdown blocks the button.
     */
    volatile int time = 0;
    Timer timer;
    /**
     * Static, so it outlives this instance; init resets it to false and onResume closes the screen
     * when it is true.
     */
    public static boolean isCloseAble=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        try {
            // The button starts disabled and is enabled only after validatePhone gets a non-error
            // reply or a countdown ends.
            setBtnStatus(false);
            isCloseAble=false;
            phoneEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only a full 11-character number with no countdown running triggers the
                    // server check; any other edit disables the button, so changing the number
                    // forces a new check.
                    if(s.length()==PHONE_NUMBER&&time<=0){
                        validatePhone();
                    }
                    else{
                        setBtnStatus(false);
                    }
                }
            });
            // Milliseconds left of the countdown saved by onDestroy: LAST_TIME 40 saved 15 s ago
            // gives 40000 - 15000 = 25000, so the countdown resumes at 25. A negative or
            // out-of-range value leaves the button disabled until the number is checked again.
            long validateTime = Config.LAST_TIME * 1000 - (System.currentTimeMillis() - Config.LAST_VALIDATE_TIME);
            if (validateTime > 0 && validateTime < 60 * 1000) {
                setBtnStatus(false);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                timer = new Timer();
                // Whole seconds, truncated: 25900 ms becomes 25.
                time = (int) (validateTime / 1000);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Decremented on the Timer thread; the text and button change are posted
                        // to the UI thread because views may only be touched there.
                        time--;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getValidateBtn.setText("(" + time + ")秒后重试");
                                if (time < 0) {
                                    setBtnStatus(true);
                                    getValidateBtn.setText("获取验证码");
                                    // cancel here resolves to the enclosing TimerTask, so this
                                    // task stops ticking.
                                    cancel();
                                }
                            }
                        });
                    }
                }, 0, 1000);
            }
        } catch (Exception e) {
            // Any failure during setup is only logged, and the button then stays disabled.
            LogUtil.log(getTag(), e);
        }
    }
    /**
     * Asks the server whether the typed number may register; the button stays disabled until the
     * reply arrives.
     */
    private void validatePhone(){
        showProgress(getTag());
        final String isExistUrl = "http://"+IP + "/masc_kitchen/api/user/onlyForPhone";
        setBtnStatus(false);
        OkHttpUtils.post(isExistUrl)
                .params("phoneNumber",getText(phoneEdit))
                .tag(getTag())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // A 301 or 302 before the final response is treated as an expired session
                        // rather than as a result.
                        if (response.priorResponse()!=null&&(response.priorResponse().code() == 302 ||response.priorResponse().code() == 301)) {
                            LogUtil.log(getTag(), "----重定向-----");
                            showErrorDialog("登录超时，请重新登录");
                            return;
                        }
                        // The reply goes through the shared error check with code 0105 mapped to
                        // the user-exists message; only when that check returns false and no
                        // countdown is running is the get-code button enabled.
                        if(!showJudgeErrorDialog(s, null,null, new String[]{"0105"}, new String[]{getResources().getString(R.string.user_exist)})){
                            if(time<=0){
                                setBtnStatus(true);
                            }
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // A network failure leaves the button disabled; re-entering the number to
                        // 11 characters runs the check again.
                        showErrorDialog(null);
                        setBtnStatus(false);
                    }
                });
    }


    @OnClick({R.id.back_btn, R.id.get_validate_btn, R.id.next_step_btn, R.id.disclaimer_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.get_validate_btn:
                // Rejects an empty or wrong-length number before any countdown starts.
                if(isStringNull(getText(phoneEdit))||getText(phoneEdit).length()!=11){
                    showShortToast(getResources().getString(R.string.phone_error));
                    return;
                }
                setBtnStatus(false);
                // Any earlier Timer is cancelled first so two countdowns never decrement time
                // together.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                timer = new Timer();
                // The first tick fires immediately (delay 0) and shows 59; the button re-enables
                // on the tick that takes time to -1, about 60 seconds later.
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
                                    setBtnStatus(true);
                                    getValidateBtn.setText(getResources().getString(R.string.title_activity_validate));
                                    cancel();
                                }
                            }
                        });
                    }
                }, 0, 1000);
                // The countdown is already running before the send request, whatever its outcome.
                getValidate();
                break;
            case R.id.next_step_btn:
                // Both fields only need to be non-empty here; no length check is made before
                // submitting.
                if (isStringNull(phoneEdit)) {
                    showShortToast(getResources().getString(R.string.phone_cannot_null_toast));
                } else if (isStringNull(validateEdit)) {
                    showShortToast(getResources().getString(R.string.validate_cannot_null_toast));
                } else {
                    submitValidate();
                }
                break;
            case R.id.disclaimer_tv:
                openActivity(DisclaimerActivity.class);
                break;
        }
    }

    /**
     * Sends number and code with type 3 and acts on the plain-text body: success, error, or
     * anything else.
     */
    private void submitValidate() {
        //验证码验证
        showProgress(getTag());
        String signUrl = "http://"+IP + "/masc_kitchen/api/phoneMessage/validateCodeForPhone";
        OkHttpUtils.post(signUrl)
                .params("phoneNumber", getText(phoneEdit))
                .params("code", getText(validateEdit))
                .params("type", "3")
                .tag(getTag())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            if (response.priorResponse()!=null&&(response.priorResponse().code() == 302 ||response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                                return;
                            } else if ("success".equals(s)) {
                                showShortToast(getResources().getString(R.string.validate_success));
                                Intent intent=new Intent(getApplication(), SignOnActivity.class);
                                intent.putExtra("phone", getText(phoneEdit));
                                startActivity(intent);
                            } else if ("error".equals(s)) {
                                showWebErrorDialog(getResources().getString(R.string.validate_fail));
                            } else {
                                showFaildDialog(getResources().getString(R.string.validate_fail));
                            }
                        } catch (Exception e) {
                            // Any exception while handling the reply is logged and shown as a
                            // generic failure.
                            LogUtil.log(getTag(), e);
                            showFaildDialog(null);
                        }

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        showFaildDialog(null);
                    }
                });
    }

    /**
     * Requests an SMS code for the typed number with type 3, repeating the length check made in
     * onClick.
     */
    private void getValidate() {
        if(isStringNull(getText(phoneEdit))||getText(phoneEdit).length()!=11){
            showShortToast(getResources().getString(R.string.phone_error));
            return;
        }
        showProgress(getTag());
        String getValidateUrl = "http://"+IP + "/masc_kitchen/api/phoneMessage/sendMessageForPhone";
        OkHttpUtils.post(getValidateUrl)
                .params("phoneNumber", getText(phoneEdit))
                .params("type", "3")
                .tag(getTag())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            if (response.priorResponse()!=null&&(response.priorResponse().code() == 302 ||response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                showShortToast("稍后会将验证码发送到您的手机，请注意查收");
                            }
                            // The progress indicator is stopped on every path of the reply,
                            // including the exception and error paths.
                            stopProgress();
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                            stopProgress();
                            showFaildDialog(null);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        stopProgress();
                    }
                });
    }

    /**
     * Enabled means focusable, clickable and green; disabled means neither, with a gray
     * background. The button text is left to the countdown.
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

    @Override
    protected void onResume() {
        super.onResume();
        // When the static flag is set by the time the screen returns, the countdown is zeroed
        // before finishing, so onDestroy saves no remaining time for the next instance.
        if(isCloseAble){
            time=0;
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        try {
            // State is saved only if a countdown was ever started on this instance; the saved time
            // may be zero or negative, which init then ignores.
            if (timer != null) {
                Config.LAST_VALIDATE_TIME = System.currentTimeMillis();
                Config.LAST_TIME = time;
                // Cancelling the Timer discards its tasks so no further tick updates views of the
                // destroyed activity.
                timer.cancel();
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
        super.onDestroy();
    }
}
