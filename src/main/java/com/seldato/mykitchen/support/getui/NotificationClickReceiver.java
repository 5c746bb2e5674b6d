/*
 * Handles a tap on a push notification: an intent with an "id" extra is only logged, and any other
 * opens MainActivity with the intent's "busId" extra passed on as "push_busId".
 */
package com.seldato.mykitchen.support.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.ui.activity.MainActivity;

/**
 * 点击通知后的点击事件
 * */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null && intent.getStringExtra("id") != null) {
                LogUtil.log("NotificationClickReceiver.java", "onReceive(行数：20)-->>[context, intent]收到下载取消通知");
            } else {
		      /*跳转页面*/
                Intent startIntent = new Intent(context, MainActivity.class);
                // Needed because a receiver context has no activity task to start into.
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // DemoIntentService's click intent carries no extras, so its taps land here with
                // push_busId null.
                startIntent.putExtra("push_busId", intent == null ? null : intent.getStringExtra("busId"));
                context.startActivity(startIntent);
                LogUtil.log("推送", "----------取消------------");
            }
        } catch (Exception e) {
            LogUtil.log("推送", e);
        }
    }
}
