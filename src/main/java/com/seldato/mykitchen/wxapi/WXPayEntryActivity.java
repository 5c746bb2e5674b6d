/*
 * Receives WeChat payment callbacks. The SDK delivers the response to onResp, which stores its
 * error code in the shared static BaseActivity.ERROR_CODE and closes the screen. The code waiting
 * for the payment result reads it from that field.
 */
package com.seldato.mykitchen.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.seldato.mykitchen.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 类描述：微信支付回调界面，把支付结果交给PayOrderActivity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only the error code is kept; the rest of the response is dropped.
        BaseActivity.ERROR_CODE = resp.errCode;
        finish();
    }
}
