/*
 * Runs as an IntentService. Each started intent carries a "progress" text, which becomes the
 * content text of a notification with a fixed id, so each intent replaces the previous
 * notification rather than adding one. Tapping it sends a broadcast to NotificationClickReceiver
 * with that id as a string extra. onHandleIntent stores the application context before showData
 * reads it, and showData fetches the NotificationManager itself. Exceptions are caught and only
 * logged through LogUtil. The lifecycle overrides just delegate to IntentService.
 */
package com.seldato.mykitchen.support.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.getui.NotificationClickReceiver;
import com.seldato.mykitchen.support.utils.LogUtil;

public class DownLoadIntentService extends IntentService {
    private static final String TAG = "DownLoadIntentService";

    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     *
     */
    public DownLoadIntentService() {
        // The system creates services through a public no-argument constructor; the name given to
        // super names the worker thread.
        super("DownLoadIntentService");

    }

    /**
     * Used both as the notification id and as the PendingIntent request code, so every progress
     * text updates the same notification and the same pending intent.
     */
    private static final int NOTIFICATION_ID_DOWNLOAD = 100;

    /**
     * The manager passed here is replaced inside showData by the system NOTIFICATION_SERVICE.
     */
    public DownLoadIntentService(String name, NotificationManager nm) {
        super(name);
        this.nm = nm;
    }

    @Override
    public void setIntentRedelivery(boolean enabled) {
        super.setIntentRedelivery(enabled);
    }

    public DownLoadIntentService(String name) {
        super(name);
    }

    Context context;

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

    NotificationManager nm;

    @Override
    protected void onHandleIntent(Intent intent) {
        try {


            // Must run before showData, which reads context to get the notification service, build
            // the intent and load resources.
            context = getApplicationContext();

            // A missing extra yields null, which showData shows as empty text.
            String data = intent.getStringExtra("progress");
            showData(data);
        } catch (Exception e) {
            LogUtil.log("DownLoadIntentService.java", "onHandleIntent(行数：82)-->>[intent]" + e);
        }
    }

    private void showData(String data) {

        try {
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            //创建点击消息后的Intent
            Intent intent = new Intent(context, NotificationClickReceiver.class);
            intent.putExtra("id", NOTIFICATION_ID_DOWNLOAD + "");
            // With the same request code and FLAG_UPDATE_CURRENT, the existing pending intent is
            // kept and its extras are refreshed.
            PendingIntent detailPendingIntent = PendingIntent.getBroadcast(
                    context, NOTIFICATION_ID_DOWNLOAD, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = null;

            // 通过Notification.Builder来创建通知，注意API Level
            // API16之后才支持

            Notification.Builder builder = new Notification.Builder(context)
                    .setTicker("版本更新").setSmallIcon(R.mipmap.ic_app)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(TextUtils.isEmpty(data) ? "" : data).setAutoCancel(true)
                    .setContentIntent(detailPendingIntent)
                    .setWhen(System.currentTimeMillis());

            if (Build.VERSION.SDK_INT >= 16) {

                notification = builder.build();
            }
            // Reusing the same id means a later text, such as the download-complete message,
            // overwrites an earlier percentage in place.
            nm.notify(NOTIFICATION_ID_DOWNLOAD, notification);
            LogUtil.log("DownLoadIntentService.java", "showData(行数：102)-->>[data]" + data);
        } catch (Exception e) {

            // Failures are only logged, and the intent is dropped.
            LogUtil.log(getClass().getSimpleName(), e);
        }
    }


}
