/*
 * Handles broadcasts from the push SDK, branching on the integer "action" extra. For a
 * pass-through message it sends a receipt through PushManager. It then splits the payload into
 * display text and an optional numeric busId, and posts a system notification whose tap sends a
 * broadcast carrying that busId. Sound, vibration and light follow the user's saved preferences.
 * The other handled actions only read or log values; tag-setting result codes are mapped to
 * readable messages for the log. The static NOTIFICATION_ID serves as both the notification id and
 * the PendingIntent request code, and it grows after each post.
 */
package com.seldato.mykitchen.support.getui;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.igexin.sdk.PushManager;

public class PushDemoReceiver extends BroadcastReceiver {

    /**
     * Starts at 12 and grows by one per posted notification. Being static, it is shared by every
     * receiver instance in the process and starts again at 12 when the class is loaded anew.
     */
    public static int NOTIFICATION_ID = 12;

    /**
     * Reassigned from the system notification service on every payload message, just before use.
     */
    NotificationManager nm;

    /**
     * Notification.Builder.build() needs API 16, which this annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Action codes without a case fall through to default and are ignored.
        switch (bundle.getInt("action")) {

            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                // taskid and messageid identify the message for the receipt sent next. That call
                // comes before the payload check, so a receipt goes out even when the payload is
                // null.
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                LogUtil.log("getui","第三方回执接口调用" + (result ? "成功" : "失败"));

                // Nothing is shown when the message carries no payload.
                if (payload != null) {
                    // Decodes with the platform default charset.
                    String data = new String(payload);
                    String showData = null;//需要显示的内容
                    String showBusId = null;//需要传递的busId
                    // Only a payload of exactly two parts is split. "Dinner ready;42" gives text
                    // "Dinner ready" and busId "42"; "Hi;abc" gives text "Hi" and no busId;
                    // "a;b;c" is shown whole. Because split drops trailing empty parts, "Hi;"
                    // yields one part and is shown as "Hi;".
                    String[] temp = data.split(";");
                    if (temp.length == 2) {
                        showData = temp[0];
                        try {
                            // Parsed only as a check. busId keeps the original string, and a
                            // non-numeric value leaves it null.
                            Long.parseLong(temp[1]);
                            showBusId = temp[1];
                        } catch (Exception e) {

                        }
                    } else {
                        showData = data;
                    }
                    LogUtil.log("GetuiSdkDemo", "receiver payload : " + data);

                    try {
                        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                        // Tapping the notification sends this broadcast rather than starting an
                        // activity directly.
                        Intent intent2 = new Intent("support.getui.NotificationClickReceiver");
                        // busId is attached only when present and not the literal text "null";
                        // otherwise the tap receiver gets no busId extra.
                        if (!TextUtils.isEmpty(showBusId) && !showBusId.equals("null")) {
                            intent2.putExtra("busId", showBusId);
                        }
                        // Using the changing NOTIFICATION_ID as the request code gives each
                        // notification its own PendingIntent. FLAG_UPDATE_CURRENT therefore cannot
                        // overwrite the busId of an earlier notification still on screen.
                        PendingIntent contentIntent = PendingIntent.getBroadcast
                                (context, NOTIFICATION_ID, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                        PreferencesUtil preferencesUtil = new PreferencesUtil(context);
                        Notification.Builder n = new Notification.Builder(context);
                        n.setAutoCancel(true);
                        n.setTicker("您有新消息");
                        n.setSmallIcon(R.mipmap.ic_app);
                        n.setContentTitle(context.getResources().getString(R.string.app_name));
                        n.setContentText(showData);
                        n.setWhen(System.currentTimeMillis());
                        n.setContentIntent(contentIntent);
                        // With sound enabled, messages without a busId play the bundled raw sound,
                        // and those with one use the system default sound.
                        if (preferencesUtil.getIsSound()) {
                            if (showBusId == null) {
                                n.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw
                                        .space));
                            } else {
                                n.setDefaults(Notification.DEFAULT_SOUND);
                            }
                        }
                        // The vibration pattern alternates off and on durations in ms: start at
                        // once, vibrate 300, pause 500, vibrate 700.
                        if (preferencesUtil.getIsVibrate())
                            n.setVibrate(new long[]{0, 300, 500, 700});
                        // Blue light, on for 300 ms, with a zero off time.
                        if (preferencesUtil.getIsLight())
                            n.setLights(Color.BLUE, 300, 0);
                        Notification nc = n.build();
                        LogUtil.log("推送", "成功");
                        nm.notify(NOTIFICATION_ID, nc);
                        // Incremented only after a successful notify, so a failed build leaves the
                        // same id for the next message.
                        NOTIFICATION_ID++;
                    } catch (Exception e) {
                        // Any failure while building or posting is logged and dropped; the receipt
                        // has already been sent by then.
                        LogUtil.log("推送", "显示有问题");
                    }
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                bundle.getString("clientid");
                break;

            case 10007:
                boolean online = bundle.getBoolean("onlineState");
                Log.d("GetuiSdkDemo", "online = " + online);
                break;

            case 10009:
                String sn = bundle.getString("sn");
                String code = bundle.getString("code");

                String text = "设置标签失败, 未知异常";
                // code arrives as a string and is parsed before matching. Codes without a case
                // keep the default unknown-error text.
                switch (Integer.valueOf(code)) {
                    case 0:
                        text = "设置标签成功";
                        break;

                    case 20001:
                        text = "设置标签失败, tag数量过大, 最大不能超过200个";
                        break;

                    case 20002:
                        text = "设置标签失败, 频率过快, 两次间隔应大于1s";
                        break;

                    case 20003:
                        text = "设置标签失败, 标签重复";
                        break;

                    case 20004:
                        text = "设置标签失败, 服务未初始化成功";
                        break;

                    case 20005:
                        text = "设置标签失败, 未知异常";
                        break;

                    case 20006:
                        text = "设置标签失败, tag 为空";
                        break;

                    case 20008:
                        text = "还未登陆成功";
                        break;

                    case 20009:
                        text = "该应用已经在黑名单中,请联系售后支持!";
                        break;

                    case 20010:
                        text = "已存 tag 超过限制";
                        break;

                    default:
                        break;
                }

                // The result text only goes to the debug log and is never shown to the user.
                Log.d("GetuiSdkDemo", "settag result sn = " + sn + ", code = " + code);
                Log.d("GetuiSdkDemo", "settag result sn = " + text);
                break;

            default:
                break;
        }
    }

}
