/*
 * Turns a list of pushed message texts into system notifications, one per text, on the
 * IntentService worker thread. DemoPushService starts it with the texts under the "push" extra;
 * onHandleIntent walks the list, and showData builds each notification from the user's sound,
 * vibration and light preferences. Every notification gets a fresh id from the static counter, so
 * earlier ones stay visible, and a tap on any of them is broadcast to NotificationClickReceiver.
 */
package com.seldato.mykitchen.support.getui;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;

import java.util.ArrayList;

/**
 * 接收推送消息列表，并逐条显示为通知
 */
public class DemoIntentService extends IntentService {

    private static final String TAG = "GetuiSdkDemo";

    public DemoIntentService() {
        super(TAG);
    }

    public DemoIntentService(String name) {
        super(name);
    }

    public DemoIntentService(String name, NotificationManager nm) {
        super(name);
        this.nm = nm;
    }

    @Override
    public void setIntentRedelivery(boolean enabled) {
        super.setIntentRedelivery(enabled);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    Context context;
    /**
     * Shared by all instances and only ever counts up; its current value is the PendingIntent
     * request code and the incremented value is the notification id.
     */
    public static int NOTIFICATION_ID=222;
    NotificationManager nm;

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            context = getApplicationContext();
            // A missing or empty list shows nothing.
            ArrayList<String> dataList = intent.getStringArrayListExtra("push");
            Log.d(TAG, "receiver payload ");
            if (dataList != null && !dataList.isEmpty()) {
                for (String data : dataList) {
                    showData(data);
                }
            }
        } catch (Exception e) {
            LogUtil.log("推送", e);
        }
    }


    private void showData(String data) {
        try {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent clickIntent = new Intent(context, NotificationClickReceiver.class);

            // FLAG_UPDATE_CURRENT with the same request code makes an existing matching
            // PendingIntent take this intent's extras instead of creating a new one.
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            PreferencesUtil preferencesUtil = new PreferencesUtil(context);
            Notification.Builder builder = new Notification.Builder(context);
            builder.setAutoCancel(true);
            builder.setTicker("新消息");
            builder.setSmallIcon(R.mipmap.ic_app);
            builder.setContentTitle(context.getResources().getString(R.string.app_name));
            builder.setContentText(TextUtils.isEmpty(data)?"":data);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentIntent(contentIntent);
            if (preferencesUtil.getIsSound()) {
                builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131230721"));
            }
            if (preferencesUtil.getIsVibrate()) {
                // The pattern is wait 0 ms, vibrate 300 ms, pause 500 ms, vibrate 700 ms.
                builder.setVibrate(new long[]{0, 300, 500, 700});
            }
            if (preferencesUtil.getIsLight()) {
                // Blue LED, on for 300 ms and off for 0 ms.
                builder.setLights(0xff0000ff, 300, 0);
            }
            if (preferencesUtil.getIsLight()) {
                // With no defaults flag set, only the sound, vibration and light chosen above take
                // effect.
                builder.setDefaults(0);
            }

            Notification notification = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.build();
            }
            LogUtil.log("推送", "成功");
            // Incrementing before notify gives each message its own id; starting from 222, the
            // first two messages post as 223 and 224.
            NOTIFICATION_ID++;
            nm.notify(NOTIFICATION_ID, notification);

            LogUtil.log("推送", data);
        } catch (Exception e) {
            LogUtil.log(getClass().getSimpleName(), e);
        }
    }
}
