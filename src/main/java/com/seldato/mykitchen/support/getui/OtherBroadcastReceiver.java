/*
 * Starts DemoPushService on any broadcast it receives; DemoPushService sends one from onDestroy,
 * so each stop of the service is followed by a fresh start and a new polling cycle.
 */
package com.seldato.mykitchen.support.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * <p>
 * 功能：自定义service被杀死以后，本广播监听会收到消息，启动消息推送服务
 */
public class OtherBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(getClass().getSimpleName(), "服务被杀死重启");
		/*
		 *这里再次重启
		 * */
        Intent serviceIntent = new Intent(context, DemoPushService.class);
        context.startService(serviceIntent);
    }
}
