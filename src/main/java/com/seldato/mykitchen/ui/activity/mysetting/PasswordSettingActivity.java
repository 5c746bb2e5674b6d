/*
 * Changes the logged-in user's password. onCreate reads the user id and stored password from
 * PreferencesUtil and finishes with a login-again toast if either is empty. Otherwise init adds
 * checks that keep the new and confirm fields empty until the old one is filled. submit re-reads
 * the stored values, validates the three fields in a fixed order and posts the change to the
 * server. On success it writes the new password into the stored UserInfo, so the next check
 * compares against it.
 */
package com.seldato.mykitchen.ui.activity.mysetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.UserInfo;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.MyPasswordEditText;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class PasswordSettingActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.old_password_edit)
    MyPasswordEditText oldPasswordEdit;
    @Bind(R.id.new_password_edit)
    MyPasswordEditText newPasswordEdit;
    @Bind(R.id.confirm_password_edit)
    MyPasswordEditText confirmPasswordEdit;
    @Bind(R.id.submit_btn)
    TextView submitBtn;
    /**
     * Cached from preferences in onCreate and refreshed at the start of submit.
     */
    String userId, oldPassword, oldUserName;
    UserInfo userInfo;
    PreferencesUtil preferencesUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_setting);
        ButterKnife.bind(this);
        preferencesUtil = new PreferencesUtil(this);
        userId = preferencesUtil.getUserID();
        userInfo = preferencesUtil.getUser();
        oldPassword = userInfo.getPassword();
        if (isStringNull(userId) || isStringNull(oldPassword)) {
            showShortToast(R.string.login_again);
            finish();
        } else {
            init();
        }
    }

    /**
     * 业务逻辑
     */
    private void init() {
        oldPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The old password is checked only when focus leaves the field and the field is
                // non-empty; a mismatch with the stored password clears it with a toast.
                if (!hasFocus) {
                    if (!isStringNull(oldPasswordEdit)) {
                        if (!getText(oldPasswordEdit).equals(oldPassword)) {
                            showShortToast("密码错误，请重试");
                            oldPasswordEdit.setText("");
                        }
                    }
                }
            }
        });
        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Warns on every attempted edit while the old password is empty; afterTextChanged
                // then undoes the edit.
                if (isStringNull(oldPasswordEdit)) {
                    showShortToast("请先填写原密码");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length check stops the clear from looping: setText("") fires this watcher
                // again, now with empty text, which does nothing.
                if (isStringNull(oldPasswordEdit) && s.length() > 0) {
                    newPasswordEdit.setText("");
                }
            }
        });
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (isStringNull(oldPasswordEdit)) {
                    showShortToast("请先填写原密码");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isStringNull(oldPasswordEdit) && s.length() > 0) {
                    confirmPasswordEdit.setText("");
                }
            }
        });
    }

    @OnClick({R.id.back_btn, R.id.submit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.submit_btn:
                submit();
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Values are read again here rather than trusting the onCreate copies, so the currently
        // stored password is the one compared.
        userId = preferencesUtil.getUserID();
        userInfo = preferencesUtil.getUser();
        oldPassword = userInfo.getPassword();
        // Checks run in order and stop at the first failure: empty fields, then a wrong old
        // password, then a new password that differs from the confirmation, then a new password
        // equal to the old. For example, with the old field filled and the new one empty, only the
        // enter-new-password dialog appears.
        if (isStringNull(oldPasswordEdit)) {
            showErrorDialog("请输入原密码");
        } else if (isStringNull(newPasswordEdit)) {
            showErrorDialog("请输入新密码");
        } else if (isStringNull(confirmPasswordEdit)) {
            showErrorDialog("请确认新密码");
        } else if (!getText(oldPasswordEdit).equals(oldPassword)) {
            showErrorDialog("您输入的原密码错误，请检查");
        } else if (!getText(newPasswordEdit).equals(getText(confirmPasswordEdit))) {
            showErrorDialog("您的确认密码与新密码不一致，请检查");
        } else if (getText(newPasswordEdit).equals(oldPassword)) {
            showErrorDialog("您的新密码与原密码相同，请更换");
        } else {
            String updateUrl = "http://" + IP + "/masc_kitchen/api/user/updatePassword";
            // The stored old password is sent rather than the typed text; the checks above have
            // just shown the two are equal.
            OkHttpUtils.post(updateUrl)
                    .tag(getTag())
                    .params("userId", userId)
                    .params("oldPassword", oldPassword + "")
                    .params("newPassword", getText(confirmPasswordEdit))
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            // The server answers with a bare status string: "01" means success,
                            // "02" and "03" get their own dialogs, and anything else gets the
                            // generic error dialog.
                            if ("02".equals(s)) {
                                showErrorDialog("服务器繁忙,稍后再试");
                            } else if ("03".equals(s)) {
                                showErrorDialog("原密码错误");
                            } else if ("01".equals(s)) {
                                // The confirmation text equals the new password at this point, so
                                // it is saved as the user's password and later checks compare
                                // against it.
                                userInfo.setPassword(getText(confirmPasswordEdit));
                                preferencesUtil.setUser(userInfo);
                                showShortToast("修改成功");
                                finish();
                            } else {
                                showOtherErrorDialog(null);
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            // A network or HTTP failure shows the error dialog with no custom
                            // message.
                            super.onError(isFromCache, call, response, e);
                            showErrorDialog(null);
                        }
                    });
        }
    }
}
