// Stand-in for the WeChat SDK's API factory: a request opens the app's own wxapi activity, which is handed a refusal (login -4 denied, pay -2 cancel).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {
    // 回调界面收到的请求类型
    private static final String EXTRA_COMMAND_TYPE = "wxapi_command_type";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * appId and checkSignature are ignored here, and each call builds a new StandInApi on the
     * context, unlike the WeChat SDK, which can check the WeChat app's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        /**
         * The request's fields, such as scope, state or the pay sign, are neither checked nor
         * passed on here, whereas the WeChat SDK rejects a request that fails checkArgs.
         */
        @Override
        public boolean sendReq(BaseReq req) {
            String entry;
            Intent intent = new Intent();
            if (req instanceof SendAuth.Req) {
                entry = ".wxapi.WXEntryActivity";
            } else if (req instanceof PayReq) {
                entry = ".wxapi.WXPayEntryActivity";
            } else {
                return false;
            }
            String packageName = context.getPackageName();
            intent.setClassName(packageName, packageName + entry);
            intent.putExtra(EXTRA_COMMAND_TYPE, req.getType());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null) {
                return false;
            }
            BaseResp resp;
            switch (intent.getIntExtra(EXTRA_COMMAND_TYPE, 0)) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    // 登录：拒绝授权
                    resp = new SendAuth.Resp();
                    resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
                    break;
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    // 支付：用户取消，未付款
                    resp = new PayResp();
                    resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                    break;
                default:
                    return false;
            }
            handler.onResp(resp);
            return true;
        }
    }
}
