// Stand-in for okhttputils' request base: builder state and the asynchronous OkHttp call shared by GET and POST.
package com.lzy.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected final String url;
    protected Object tag;
    // 按加入顺序保存的文本参数，键可以重复
    protected final List<String[]> params = new ArrayList<>();
    private long connTimeOut = -1;
    private long writeTimeOut = -1;
    private long readTimeOut = -1;

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R params(String key, String value) {
        params.add(new String[]{key, value == null ? "" : value});
        return self();
    }

    public R connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return self();
    }

    public R writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return self();
    }

    public R readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return self();
    }

    /**
     * 按请求方式组装 OkHttp 请求（不含标记）
     */
    protected abstract Request.Builder buildRequest();

    /**
     * 异步执行请求，回调在主线程
     */
    public void execute(final StringCallback callback) {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut > 0 || writeTimeOut > 0 || readTimeOut > 0) {
            // newBuilder 共用同一个 dispatcher，cancelTag 仍能找到这个请求
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        final Request request;
        try {
            request = buildRequest().tag(tag).build();
        } catch (final Exception e) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(false, null, null, e);
                    callback.onAfter(false, null, null, null, e);
                }
            });
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, null, e, callback);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    deliverError(call, response, e, callback);
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    deliverError(call, response, new IOException("服务器响应码 " + response.code()), callback);
                    return;
                }
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // 已取消的请求不再回调
                        if (call.isCanceled()) return;
                        // isFromCache is always false because no response cache is kept here,
                        // unlike okhttputils, whose cache modes can answer a request from its
                        // cache.
                        callback.onResponse(false, body, request, response);
                        callback.onAfter(false, body, call, response, null);
                    }
                });
            }
        });
    }

    private static void deliverError(final Call call, final Response response, final Exception e,
                                     final StringCallback callback) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) return;
                callback.onError(false, call, response, e);
                callback.onAfter(false, null, call, response, e);
            }
        });
    }
}
