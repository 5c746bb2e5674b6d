/*
 * Shows the static service layout and closes the screen when the back button is tapped.
 */
package com.seldato.mykitchen.ui.activity.myservice;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;

/**
 * 我的服务
 */
public class ShowMyServiceActivity extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_service);
        // After setContentView, so back_btn exists when binding looks it up.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.back_btn)
    public void onClick() {
        finish();
    }
}
