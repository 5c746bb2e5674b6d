/*
 * Shows the static disclaimer layout and closes the screen when the back button is tapped.
 */
package com.seldato.mykitchen.ui.activity.login;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;

/**
 * 免责声明
 */
public class DisclaimerActivity extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        // Must follow setContentView, because binding looks up back_btn in the layout that call
        // inflates.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.back_btn)
    public void onClick() {
        finish();
    }
}
