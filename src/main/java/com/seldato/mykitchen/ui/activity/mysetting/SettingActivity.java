/*
 * A settings screen that sends taps on seven widgets through one click handler: closing, checking
 * for an update, opening other settings screens, sending feedback, or clearing caches and local
 * history. Feedback reads the stored user id, name and phone, shows a dialog, and posts the
 * entered text with a request tagged by getTag(); the response body picks which result dialog
 * appears. Clearing empties in-memory image caches, starts a background disk-cache wipe, deletes
 * order and history rows, and then shows one toast.
 */
package com.seldato.mykitchen.ui.activity.mysetting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.bumptech.glide.Glide;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.db.DbHelper;
import com.seldato.mykitchen.db.HistorySQLiteHelper;
import com.seldato.mykitchen.support.update.MyCPCheckUpdateCallback;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.MyVideoThumbLoader;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.SuggestionDialog;
import com.seldato.mykitchen.wxapi.BundleWXActivity;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.check_update_btn)
    TextView checkUpdateBtn;
    @Bind(R.id.setting_btn)
    TextView settingBtn;
    @Bind(R.id.clear_btn)
    TextView clearBtn;
    @Bind(R.id.connection_btn)
    TextView connectionBtn;
    @Bind(R.id.bundle_wx_btn)
    TextView bundleWXBtn;
    @Bind(R.id.update_password_btn)
    TextView updatePasswordBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must come after setContentView, since the generated binder requires every bound
        // id to exist in the inflated layout.
        ButterKnife.bind(this);

    }

    /**
     * The id list matches the seven bound widgets. An id that has no case in the switch falls to
     * default and does nothing.
     */
    @OnClick({R.id.back_btn, R.id.check_update_btn, R.id.setting_btn, R.id.connection_btn, R.id.clear_btn, R.id.update_password_btn, R.id.bundle_wx_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.clear_btn:
                clear();
                break;
            case R.id.check_update_btn:
                // The update check is handed to the SDK, and its outcome is handled by
                // MyCPCheckUpdateCallback.
                BDAutoUpdateSDK.cpUpdateCheck(this, new MyCPCheckUpdateCallback(this, true));
                break;
            case R.id.setting_btn:
                startActivity(new Intent(this, AppSettingActivity.class));
                break;
            case R.id.connection_btn:
                PreferencesUtil preferencesUtil= new PreferencesUtil(this);
                final String userId = preferencesUtil.getUserID();
                final String userPhone =preferencesUtil.getUser().getPhone();
                final String userName = preferencesUtil.getSaveUserName();
                // Without a stored user id the dialog is never shown and nothing is posted; the
                // toast asks the user to log in again.
                if (isStringNull(userId)) {
                    showShortToast(R.string.login_again);
                    return;
                }
                final SuggestionDialog dialog = new SuggestionDialog(this);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                // The final locals are captured here, so the post uses the user data read at tap
                // time, even though the dialog submits later.
                dialog.setListener(new SuggestionDialog.CommentListener() {
                    @Override
                    public void commentListener(String content) {
                        postSuggestion(userId,userName,userPhone,content);
                    }
                });
                dialog.show();
                break;
            case R.id.update_password_btn:
                startActivity(new Intent(this, PasswordSettingActivity.class));
                break;
            case R.id.bundle_wx_btn:
                startActivity(new Intent(this, BundleWXActivity.class));
                break;

            default:
                break;
        }
    }

    private void postSuggestion(String userId, String userName, String userPhone, String content) {
        // The progress indicator and the request below both use getTag() as their key.
        showProgress(getTag());

        String uploadUrl = "http://" + IP + "/masc_kitchen/api/feedback/addForPhone";

        PostRequest request = OkHttpUtils.post(uploadUrl)
                .tag(getTag())
                .params("userId", "" + userId)
                .params("name", isStringNull(userName) ? "" + userPhone : "" + userName)
                .params("content", "" + content);

        request.execute(new StringCallback() {

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Network or HTTP failures end in the generic error dialog, with no detail message
                // passed.
                showErrorDialog(null);
            }

            @Override
            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                try {
                    // a redirect means the session expired and the server sent us to the login page
                    if (response.priorResponse() != null
                            && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    }else if ("success".equals(s)) {
                        showSuccessDialog("谢谢您提的宝贵意见，我们会尽力提供更好的服务");
                    } else {
                        showWebErrorDialog(null);
                    }
                } catch (Exception e) {

                }

            }
        });
    }


    private void clear() {
        try {
            // Glide's memory clear is made here in onClick's thread, the main thread, while its
            // disk clear is handed to the new thread below.
            Glide.get(this).clearMemory();
            MyVideoThumbLoader myVideoThumbLoader = new MyVideoThumbLoader(this);
            myVideoThumbLoader.clearMemory();
            // the disk cache must be cleared off the main thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The application context is used so the thread does not rely on this
                    // activity, which may finish while the wipe runs.
                    Glide.get(getApplicationContext()).clearDiskCache();
                }
            }).start();

            DbHelper dbHelper = new DbHelper(this);

            dbHelper.getBusTangshiOrderDao().deleteAll();

            HistorySQLiteHelper db = new HistorySQLiteHelper(SettingActivity.this);
            db.deleteAllHistroy();
            // The success toast appears as soon as the disk thread starts, so it does not wait for
            // the disk wipe to finish.
            showShortToast("清除成功");
        } catch (Exception exception) {
            // Any exception from the cache or database steps lands here; steps that already
            // completed are not rolled back.
            LogUtil.log(getTag(), exception);
            showShortToast("清除失败，请重启后再试");
        }

    }
}
