/*
 * Lets the user confirm or edit a delivery address. It is prefilled from the location stored in
 * preferences. On confirm it returns the typed text together with that stored location's longitude
 * and latitude. The coordinates always come from the stored location, even if the text was
 * changed. Back finishes without setting a result.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.NeedLocationInfo;
import com.seldato.mykitchen.support.utils.PreferencesUtil;

/**
 * 选择收货位置：默认为当前定位，返回填写的地址和当前定位的经纬度
 */
public class LocationActivity extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.address_edit)
    EditText addressEdit;
    @Bind(R.id.confirm_btn)
    TextView confirmBtn;
    /**
     * Loaded once in onCreate. Its coordinates are what confirm returns.
     */
    LocationInfo locationInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        locationInfo = new PreferencesUtil(this).getCurLoacation();
        // The field stays empty when the stored address is null or empty by isStringNull, so the
        // user must type one.
        if (!isStringNull(locationInfo.getAddress())) {
            addressEdit.setText(locationInfo.getAddress());
        }
    }

    @OnClick({R.id.back_btn, R.id.confirm_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.confirm_btn:
                // Blocks confirming with an empty field; the screen stays open and shows a prompt.
                if (isStringNull(addressEdit)) {
                    showShortToast("请输入地址");
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The caller reads this under the key "needLocationInfo" from the result
                    // extras.
                    bundle.putSerializable("needLocationInfo", new NeedLocationInfo(getText(addressEdit),
                            locationInfo.getLongitude(), locationInfo.getLatitude()));
                    intent.putExtras(bundle);
                    // RESULT_OK is set only on this path, so a caller can tell a confirmed address
                    // from a back press.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
