/*
 * Lets the user edit a saved address record (name, sex, phone, location and label) and posts the
 * changed record to the server. init reads the AddressList passed in the intent and fills the
 * form. onClick routes each tap: the sex rows rewrite the record's sex, the address field opens
 * LocationActivity whose result overwrites the record's coordinates and text, and the label field
 * fetches label choices from the server. The update button checks the form and posts it, mixing
 * edited text fields with values held in the record, so that record is state every step reads or
 * writes. A location must be picked during the current visit before an update is sent.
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
import com.seldato.mykitchen.model.bean.AddressInfo;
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

public class UpdatePersonInfoActivity extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.add_btn)
    TextView updateBtn;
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
    /**
     * Record passed in by the caller; selectSex and onActivityResult change it in place and
     * updatePersonInfo reads it, so all of them depend on init having found it non-null.
     */
    AddressInfo.AddressList address;
    /**
     * Set only in onActivityResult; updatePersonInfo refuses to post while it is null, so an
     * address already stored in the record is not enough to submit.
     */
    NeedLocationInfo needLocationInfo;
    /**
     * Request code for the LocationActivity launch, compared in onActivityResult to recognise that
     * screen's result.
     */
    private static final int REQUEST_CODE = 1112;
    boolean isEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_person_info);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        try {
            // A missing extras bundle throws inside this try and a missing "address" entry yields
            // null; both paths show the same toast and close the screen.
            address = (AddressInfo.AddressList) getIntent().getExtras().getSerializable("address");
            if (address == null) {
                showShortToast(R.string.info_transmission_fail);
                finish();
            } else {
                nameEdit.setText(address.getName());
                // selectSex writes the sex back into address as well as setting the checkboxes, so
                // the form starts out matching the record.
                selectSex(address.getSex());
                phoneEdit.setText(address.getPhone());
                addressTv.setText(address.getAddress());
                // The label field starts empty when isStringNull reports the stored title as
                // empty.
                markTv.setText(isStringNull(address.getTitle()) ? "" : address.getTitle());
            }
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
                // The chosen location comes back through onActivityResult under REQUEST_CODE.
                startActivityForResult(new Intent(getApplication(), LocationActivity.class), REQUEST_CODE);
                break;
            case R.id.mark_tv:
                getMark();
                break;
            case R.id.add_btn:
                // The try only covers building and sending the request; the network callbacks run
                // later and are outside it.
                try {
                    updatePersonInfo();
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                }
                break;
        }
    }

    /**
     * Fetches the available label titles and offers them in an action sheet. Picking one only
     * changes markTv's text, which updatePersonInfo later sends as the title parameter.
     */
    private void getMark() {
        showProgress(getTag());
        final String addUrl = "http://" + IP + "/masc_kitchen/api/addressTitle/allForPhone";
        OkHttpUtils.post(addUrl)
                .tag(getTag())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            // A 301 or 302 before the final response is treated as an expired
                            // login. A null response throws here and is reported by the catch.
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response
                                    .priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                // A null parse result or a missing title list only logs and stops
                                // the progress indicator, with no dialog shown.
                                MarkInfo tempInfo = gson.fromJson(s, new TypeToken<MarkInfo>() {
                                }.getType());
                                if (tempInfo != null && tempInfo.getTitleList() != null) {
                                    // Only when showJudgeErrorDialog returns false for the result
                                    // code does this branch stop the progress indicator and build
                                    // the choices.
                                    if (!showJudgeErrorDialog(tempInfo.getResult(), null, null, null, null)) {
                                        stopProgress();
                                        if (tempInfo.getTitleList() != null && tempInfo.getTitleList().size() > 0) {
                                            // The list is kept for the click handler, so position
                                            // indexes titles in the same order as the sheet's
                                            // items.
                                            final List<String> markList = new ArrayList<>();
                                            for (MarkInfo.Mark mark : tempInfo.getTitleList()) {
                                                markList.add(mark.getTitle());
                                            }
                                            String[] temp = markList.toArray(new String[markList.size()]);
                                            new AlertView("选择类型", null, "取消", null, temp, UpdatePersonInfoActivity.this, AlertView
                                                    .Style.ActionSheet, new OnItemClickListener() {
                                                @Override
                                                public void onItemClick(Object o, int position) {
                                                    // Negative positions are ignored, so only a tap on a
                                                    // list item changes the label.
                                                    if (position > -1) {
                                                        markTv.setText(markList.get(position));
                                                    }
                                                }
                                            }).setCancelable(true).show();
                                        } else {
                                            // A list that is present but empty reports that the
                                            // labels could not be loaded.
                                            showFaildDialog("无法获取标签类型，请稍后再试");
                                        }
                                    }
                                } else {
                                    LogUtil.log(getTag(), "dishesInfo null");
                                    stopProgress();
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

    private void updatePersonInfo() {
        // Name, phone and address text must be non-empty and a location must have been picked this
        // visit; otherwise only a toast appears and no request is made.
        if (isStringNull(nameEdit) || isStringNull(phoneEdit) || isStringNull(addressTv) || needLocationInfo == null) {
            showShortToast("您有信息没有填写");
        } else {
            showProgress(getTag());
            PreferencesUtil preferencesUtil = new PreferencesUtil(this);
            final String userId = preferencesUtil.getUserID();
            final String addUrl = "http://" + IP + "/masc_kitchen/api/address/addForPhone";
            OkHttpUtils.post(addUrl)
                    .tag(getTag())
                    .params("userId", userId)
                    .params("name", getText(nameEdit))
                    .params("phone", getText(phoneEdit))
                    .params("sex", address.getSex() + "")
                    .params("status", address.getStatus() + "")
                    .params("address", address.getAddress())
                    .params("longitude", address.getLongitude())
                    .params("latitude", address.getLatitude())
                    .params("title", getText(markTv))
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            // Same redirect check as in getMark: a 301 or 302 ahead of the final
                            // response is shown as a login timeout.
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response
                                    .priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                // When showJudgeErrorDialog returns false for the body, a success
                                // dialog appears, and its button closes the screen through the
                                // overridden finish.
                                if (!showJudgeErrorDialog(s, null, null, null, null)) {
                                    stopProgress();
                                    new AlertView("恭喜", "修改成功", null, new String[]{getResources().getString(R.string.confirm)}, null,
                                            UpdatePersonInfoActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(Object o, int position) {
                                            finish();
                                        }
                                    }).setCancelable(true).show();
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
    }

    /**
     * 0 checks only the female box and any other value checks only the male box; for example
     * selectSex(1) stores 1, clears femaleCheckbox and sets maleCheckbox. This method, not the
     * widgets, keeps the two boxes exclusive.
     */
    private void selectSex(int sex) {
        address.setSex(sex);
        if (address.getSex() == 0) {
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
        // resultCode is not checked, so any returned intent under this request code is read.
        if (requestCode == REQUEST_CODE && data != null) {
            try {
                // If the extra is absent, needLocationInfo becomes null, the next line throws, and
                // the empty catch leaves address unchanged and needLocationInfo null, which keeps
                // the update blocked.
                needLocationInfo = (NeedLocationInfo) data.getSerializableExtra("needLocationInfo");
                address.setLatitude(needLocationInfo.getLatitude());
                address.setLongitude(needLocationInfo.getLongitude());
                address.setAddress(needLocationInfo.getAddress());
                addressTv.setText(address.getAddress());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void finish() {
        // Code 135 is set on every finish, whether or not the update succeeded.
        setResult(135);
        super.finish();
    }
}
