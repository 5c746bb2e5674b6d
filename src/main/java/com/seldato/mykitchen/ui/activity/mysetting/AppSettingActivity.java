/*
 * Lets the user toggle sound, vibration, light and password remembering, and stores the choices.
 * onCreate loads the saved values from PreferencesUtil into four boolean fields and sets each
 * switch from them; each switch's listener then only updates its own field. Nothing is written
 * while the user toggles: onStop writes all four fields back together.
 */
package com.seldato.mykitchen.ui.activity.mysetting;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.SlideSwitch;

public class AppSettingActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.sound)
    SlideSwitch sound;
    @Bind(R.id.vibrate)
    SlideSwitch vibrate;
    @Bind(R.id.light)
    SlideSwitch light;
    @Bind(R.id.password_switch)
    SlideSwitch passwordSwitch;
    PreferencesUtil preferencesUtil;
    /**
     * Working copies of the four settings, read in onCreate, changed by the switch listeners and
     * persisted in onStop.
     */
    boolean isSound, isVibrate, isLight, isPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_app);
        ButterKnife.bind(this);
        preferencesUtil = new PreferencesUtil(this);
        isSound = preferencesUtil.getIsSound();
        isVibrate = preferencesUtil.getIsVibrate();
        isLight = preferencesUtil.getIsLight();
        isPassword = preferencesUtil.getIsRememberPassword();
        // Switch states are set before any listener is attached, so this initial setup cannot call
        // open or close and overwrite the fields.
        sound.setState(isSound);
        vibrate.setState(isVibrate);
        light.setState(isLight);
        passwordSwitch.setState(isPassword);
        sound.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                isSound = true;
            }

            @Override
            public void close() {
                isSound = false;
            }
        });
        vibrate.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                isVibrate = true;
            }

            @Override
            public void close() {
                isVibrate = false;
            }
        });
        light.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                isLight = true;
            }

            @Override
            public void close() {
                isLight = false;
            }
        });
        passwordSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                isPassword = true;
            }

            @Override
            public void close() {
                isPassword = false;
            }
        });
    }

    @OnClick(R.id.back_btn)
    public void onClick() {
        finish();
    }

    @Override
    protected void onStop() {
        // onStop also runs when the screen goes to the background, so settings are saved then too,
        // not only on back. The helper is recreated if the field is null, and a failure only logs,
        // leaving the previously stored values in place.
        super.onStop();
        try {
            if (preferencesUtil == null) preferencesUtil = new PreferencesUtil(this);
            preferencesUtil.setNotification(isSound, isVibrate, isLight);
            preferencesUtil.saveIsRememberPassword(isPassword);
        } catch (Exception e) {
            LogUtil.log(getTag(), "保存出错了");
        }
    }
}
