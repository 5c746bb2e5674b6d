// Stand-in for the WeChat SDK's handler of requests and responses delivered to the app's wxapi activities.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
