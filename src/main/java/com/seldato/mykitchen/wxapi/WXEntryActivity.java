/*
 * Receives WeChat SDK callbacks for this app. onCreate passes the launch intent to the SDK for
 * handling, with this activity as the handler. onResp copies the result into static fields of
 * BundleWXActivity: the auth code only for authorization responses, and the error code for every
 * response. That screen reads the result from those fields.
 */
package com.seldato.mykitchen.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 类描述：微信授权回调界面，把授权结果交给BundleWXActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // Only authorization responses carry a code. For other responses WX_CODE keeps
            // whatever it held before.
            BundleWXActivity.WX_CODE = ((SendAuth.Resp) resp).code;
        }
        // Set for every response type, including cancellations and errors.
        BundleWXActivity.WX_RESULT = resp.errCode;
        finish();
    }
}
