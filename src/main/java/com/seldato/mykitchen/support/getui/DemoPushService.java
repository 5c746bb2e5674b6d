/*
 * Polls the server for the current user's new messages every TIME milliseconds while the service
 * is alive, and hands any texts to DemoIntentService for display. onStartCommand creates the
 * Handler on its first call and otherwise restarts the countdown; each SEARCH message runs search
 * and posts the next one. onCreate must have filled pre before search runs. onDestroy cancels the
 * pending poll and broadcasts to OtherBroadcastReceiver, which starts the service again.
 */
package com.seldato.mykitchen.support.getui;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.model.bean.MessageInfo;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * DemoPushService.java
 * 功能：自定义 Push 服务
 */
public class DemoPushService extends Service {

    public static final String TAG = DemoPushService.class.getName();
    /**
     * What code for the self-reposting poll message.
     */
    public static final int SEARCH = 523;

    @Override
    public void onCreate() {
        LogUtil.log(TAG, TAG + " call -> onCreate -------");
        super.onCreate();
        pre = new PreferencesUtil(getApplicationContext());
    }

    Handler handler;
    /**
     * Poll interval in milliseconds, 90 seconds.
     */
    public static long TIME = 90000;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.log(TAG, TAG + " call -> onStartCommand -------");
        // A repeated start cancels the queued poll and posts it again, so the countdown restarts:
        // a second start 60 s after the first delays the next poll until 150 s.
        if (handler != null) {
            handler.removeMessages(SEARCH);
            handler.sendEmptyMessageDelayed(SEARCH, TIME);
        } else {
            // The no-argument Handler is tied to the looper of the calling thread, which for
            // onStartCommand is the main thread.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg != null && msg.what == SEARCH) {
                        DemoPushService.this.search();
                        // Removing before re-posting leaves exactly one poll queued, so polls
                        // repeat TIME after each search.
                        handler.removeMessages(SEARCH);
                        handler.sendEmptyMessageDelayed(SEARCH,TIME);
                    }
                }
            };
            handler.sendEmptyMessageDelayed(SEARCH, TIME);
        }
        // The base Service result is used unchanged as the restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.log(TAG, TAG + " call -> onStartCommand -------");
        return null;
    }

    @Override
    public void onDestroy() {
        LogUtil.log(TAG, TAG + " call -> onStartCommand -------");
        if (handler != null) {
            handler.removeMessages(SEARCH);
        }
        super.onDestroy();
        // Sent after cleanup so that OtherBroadcastReceiver can start the service again.
        sendBroadcast(new Intent(getApplicationContext(), OtherBroadcastReceiver.class));
    }

    @Override
    public void onLowMemory() {
        LogUtil.log(TAG, TAG + " call -> onStartCommand -------");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtil.log(TAG, TAG + " call -> onStartCommand -------");
        super.onTrimMemory(level);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.log(TAG, TAG + " call -> onStartCommand -------");
        return super.onUnbind(intent);
    }

    /**
     * 查询当前用户的新消息，并交给 DemoIntentService 显示通知
     */
    private void search() {
        try {
            String busId = pre.getUserID();
            // Without a stored user id no request is made; the handler still schedules the next
            // poll.
            if (busId == null || TextUtils.isEmpty(busId))
                return;
            String addUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/message/getMessageForPhone";
            // Asynchronous POST; the reply arrives in onResponse below.
            OkHttpUtils.post(addUrl)
                    .params("userBusId", busId)
                    .params("type", "1")
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            try {
                                Gson gson;
                                GsonBuilder gb = new GsonBuilder();
                                gson = gb.create();

                                MessageInfo tempInfo = null;
                                try {
                                    Type type = new TypeToken<MessageInfo>() {
                                    }.getType();
                                    tempInfo = gson.fromJson(s, type);
                                } catch (Exception e) {
                                    LogUtil.log(getClass().getSimpleName(), e);
                                    // A reply that does not parse as MessageInfo is logged and
                                    // dropped.
                                    return;
                                }
                                if (tempInfo != null && tempInfo.getMessages() != null) {
                                    ArrayList<String> temp = new ArrayList<>();
                                    for (int i = 0; i < tempInfo.getMessages().size(); i++) {
                                        // Concatenating with an empty string turns a null info
                                        // into the text "null"; two messages give a two-item list
                                        // and one DemoIntentService start that posts two
                                        // notifications.
                                        temp.add("" + tempInfo.getMessages().get(i).getInfo());
                                    }
                                    // An empty message list still starts DemoIntentService, which
                                    // then shows nothing.
                                    Intent intent = new Intent(getApplicationContext(), DemoIntentService.class);
                                    intent.putExtra("push", temp);
                                    startService(intent);
                                }
                            } catch (Exception e) {
                                LogUtil.log(getClass().getSimpleName(), e);
                            }
                        }
                    });
        } catch (Exception e) {
            LogUtil.log(getClass().getSimpleName(), e);
        }
    }

    PreferencesUtil pre;

}
