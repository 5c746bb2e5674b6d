/*
 * Starts DemoPushService whenever it receives a broadcast, without checking the action, so any
 * broadcast delivered here begins the message polling.
 */
package com.seldato.mykitchen.support.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * <p>
 * 功能：程序自启动类，广播监听器类
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("自启动程序即将执行");
        /**
         * 启动消息推送服务
         * */
        Intent serviceIntent = new Intent(context, DemoPushService.class);
        context.startService(serviceIntent);
    }
}
