/*
 * Collects a contact entry (name, phone, sex, a map-picked location plus typed detail, and an
 * optional tag) and posts it to the server as a new address. onCreate binds views and reads the
 * isEmpty extra. Address taps launch LocationActivity, whose result fills needLocationInfo in
 * onActivityResult, and tag taps fetch the tag list and show it as an action sheet. The add button
 * validates the fields and sends everything. Both requests treat a 301 or 302 prior response as an
 * expired login, and the success dialog finishes the activity.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.MarkInfo;
import com.seldato.mykitchen.model.bean.NeedLocationInfo;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;
import com.seldato.mykitchen.support.widget.SmoothCheckBox;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class AddPersonInfoActivity extends BaseActivity {
    /**
     * Pairs the LocationActivity launch with its result; onActivityResult ignores results carrying
     * any other code.
     */
    private static final int REQUEST_CODE = 1111;
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.name_edit)
    EditText nameEdit;
    @Bind(R.id.male_checkbox)
    SmoothCheckBox maleCheckbox;
    @Bind(R.id.female_checkbox)
    SmoothCheckBox femaleCheckbox;
    @Bind(R.id.female_btn)
    LinearLayout femaleBtn;
    @Bind(R.id.male_btn)
    LinearLayout maleBtn;
    @Bind(R.id.phone_edit)
    EditText phoneEdit;
    @Bind(R.id.address_tv)
    TextView addressTv;
    @Bind(R.id.mark_tv)
    ScrollForeverTextView markTv;
    @Bind(R.id.add_btn)
    TextView addBtn;
    @Bind(R.id.address_detail_tv)
    EditText addressDetailTv;
    /**
     * Set only from the LocationActivity result. While it is null, addPersonInfo refuses to send,
     * since the base address, longitude and latitude come from it.
     */
    NeedLocationInfo needLocationInfo;
    /**
     * Read once from the launching intent; sent as status "1" when true and "0" when false.
     */
    boolean isEmpty;
    /**
     * 0 for female, 1 for male. Starts at 1, so the form opens with male checked.
     */
    int sex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_person_info);
        // Fields must be bound before init, because selectSex writes to the checkboxes.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        try {
            // getExtras returns null when the launcher passed no extras. The resulting exception
            // lands in the catch below, which toasts and closes the screen, so this activity needs
            // an intent with extras. A missing isEmpty key inside existing extras gives false
            // instead.
            isEmpty = getIntent().getExtras().getBoolean("isEmpty");
            LogUtil.log(getTag(), "isEmpty:  " + isEmpty);

            // Applies the default sex so the checkboxes match the field before any tap.
            selectSex(sex);
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
            showShortToast(R.string.info_transmission_fail);
            finish();
        }

    }

    @OnClick({R.id.back_btn, R.id.male_btn, R.id.female_btn, R.id.address_tv, R.id.mark_tv, R.id.add_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.male_btn:
                selectSex(1);
                break;
            case R.id.female_btn:
                selectSex(0);
                break;
            case R.id.address_tv:
                // The picked location comes back through onActivityResult under REQUEST_CODE.
                startActivityForResult(new Intent(getApplication(), LocationActivity.class), REQUEST_CODE);
                break;
            case R.id.mark_tv:
                getMark();
                break;
            case R.id.add_btn:
                // Exceptions thrown while building the request are only logged; the user sees no
                // message for them.
                try {
                    addPersonInfo();
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                }
                break;
        }
    }

    /**
     * Fetches the available address tags and lets the user pick one into markTv. The choice is
     * only sent later, when addPersonInfo reads markTv's text.
     */
    private void getMark() {
        showProgress(getTag());
        String addUrl = "http://" + IP + "/masc_kitchen/api/addressTitle/allForPhone";

        OkHttpUtils.post(addUrl)
                .tag(getTag())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            // A redirect recorded as the prior response is taken as an expired
                            // session, so the body is not parsed. A null response throws here and
                            // is handled by the catch.
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                MarkInfo tempInfo = gson.fromJson(s, new TypeToken<MarkInfo>() {
                                }.getType());
                                // A body that parses to null or carries no title list only stops
                                // the spinner and logs; no dialog is shown.
                                if (tempInfo != null && tempInfo.getTitleList() != null) {
                                    // showJudgeErrorDialog gets the parsed result field; the list
                                    // is shown only when it returns false.
                                    if (!showJudgeErrorDialog(tempInfo.getResult(), null, null, null, null)) {
                                        stopProgress();
                                        if (tempInfo.getTitleList() != null && tempInfo.getTitleList().size() > 0) {
                                            // Titles are copied into a final list so the click
                                            // listener can map the chosen position back to its
                                            // text. For example, titles [Home, Work] with position
                                            // 1 put Work in markTv.
                                            final List<String> markList = new ArrayList<>();
                                            for (MarkInfo.Mark mark : tempInfo.getTitleList()) {
                                                markList.add(mark.getTitle());
                                            }
                                            String[] temp = markList.toArray(new String[markList.size()]);
                                            new AlertView("选择类型", null, "取消", null,
                                                    temp,
                                                    AddPersonInfoActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                                                @Override
                                                public void onItemClick(Object o, int position) {
                                                    // Negative positions are ignored, so only a listed
                                                    // title can land in markTv.
                                                    if (position > -1) {
                                                        markTv.setText(markList.get(position));
                                                    }
                                                }
                                            }).setCancelable(true).show();
                                        } else {
                                            showFaildDialog("无法获取标签类型，请稍后再试");
                                        }
                                    }
                                } else {
                                    LogUtil.log(getTag(), "dishesInfo null");
                                    stopProgress();
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors, including a null response, stop the spinner and show
                            // the generic error dialog.
                            LogUtil.log(getTag(), e);
                            stopProgress();
                            showErrorDialog(null);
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
     * Requires name, phone and address text plus a picked location. Otherwise only the
     * cannot-be-empty toast appears and no request is made.
     */
    private void addPersonInfo() {
        if (!isStringNull(nameEdit) && !isStringNull(phoneEdit)
                && !isStringNull(addressTv) && needLocationInfo != null) {
            showProgress(getTag());

            PreferencesUtil preferencesUtil = new PreferencesUtil(this);
            String userID = preferencesUtil.getUserID();

            // Without a stored user id the screen closes with a prompt to log in again instead of
            // sending.
            if (isStringNull(userID)) {
                showShortToast(R.string.login_again);
                finish();
            } else {
                String addUrl = "http://" + IP + "/masc_kitchen/api/address/addForPhone";
                // sex goes as its decimal string, "0" or "1", and status is "1" when isEmpty is
                // true, else "0". The address is the picked address followed directly by the typed
                // detail with no separator, so "Main St" and "5B" send "Main St5B". Longitude and
                // latitude come from needLocationInfo. title is whatever markTv holds, picked or
                // not.
                OkHttpUtils.post(addUrl)
                        .tag(getTag())
                        .params("userId", userID)
                        .params("name", getText(nameEdit))
                        .params("phone", getText(phoneEdit))
                        .params("sex", sex + "")
                        .params("status", isEmpty ? "1" : "0")
                        .params("address", needLocationInfo.getAddress() + getText(addressDetailTv))
                        .params("longitude", needLocationInfo.getLongitude())
                        .params("latitude", needLocationInfo.getLatitude())
                        .params("title", getText(markTv))
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                                try {
                                    if (response.priorResponse()
                                            != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                        LogUtil.log(getTag(), "----重定向-----");
                                        showErrorDialog("登录超时，请重新登录");
                                    } else {
                                        // Here the whole raw body goes to showJudgeErrorDialog,
                                        // unlike getMark, which passes the parsed result field.
                                        if (!showJudgeErrorDialog(s, null, null, null, null)) {
                                            stopProgress();
                                            // Any button in the success dialog closes the form.
                                            new AlertView("恭喜", "添加成功", null, new String[]{getResources().getString(R.string.confirm)}, null, AddPersonInfoActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                                @Override
                                                public void onItemClick(Object o, int position) {
                                                    finish();
                                                }
                                            }).setCancelable(true).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    LogUtil.log(getTag(), e);
                                    stopProgress();
                                    showErrorDialog(null);
                                }
                            }

                            @Override
                            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                                super.onError(isFromCache, call, response, e);
                                showErrorDialog(null);
                            }
                        });
            }
        } else {
            showShortToast(R.string.info_cannot_null_toast);
        }
    }

    /**
     * 选择性别
     *
     * @param selectedSex 0：女，1：男
     */
    private void selectSex(int selectedSex) {
        sex = selectedSex;
        // Any value other than 0 is treated as male, so exactly one checkbox ends up checked.
        if (sex == 0) {
            femaleCheckbox.setChecked(true);
            maleCheckbox.setChecked(false);
        } else {
            femaleCheckbox.setChecked(false);
            maleCheckbox.setChecked(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //获取地址
        if (requestCode == REQUEST_CODE && data != null) {
            try {
                // A missing extra sets needLocationInfo to null, clearing any earlier pick, and
                // setText then throws. An extra of another type throws before assignment, keeping
                // the old value. Either way the exception is only logged.
                needLocationInfo = (NeedLocationInfo) data.getSerializableExtra("needLocationInfo");
                addressTv.setText(needLocationInfo.getAddress());
            } catch (Exception e) {
                LogUtil.log(getTag(), e);
            }
        }
    }
}
