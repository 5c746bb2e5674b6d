// Stand-in for okhttputils' StringCallback: receives a request's body as a String on the main thread.
package com.lzy.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class StringCallback {

    /**
     * 请求成功（2xx），response 不为 null
     */
    public abstract void onResponse(boolean isFromCache, String s, Request request, Response response);

    /**
     * 网络异常或非 2xx 响应；有响应时 response 不为 null
     */
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
    }

    /**
     * 成功或失败之后都会调用
     */
    public void onAfter(boolean isFromCache, String s, Call call, Response response, Exception e) {
    }
}
