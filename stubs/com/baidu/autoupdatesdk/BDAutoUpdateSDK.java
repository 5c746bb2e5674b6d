// Stand-in for the Baidu auto-update SDK: there is no update service here, so a check always answers "no update".
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAutoUpdateSDK {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 检查更新：没有新版本，回调 (null, null)
     */
    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckUpdateCallback(null, null);
            }
        });
    }

    /**
     * 下载更新包：没有更新服务，直接报失败
     */
    public static void cpUpdateDownload(Context context, AppUpdateInfo info, final CPUpdateDownloadCallback callback) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(new IllegalStateException("没有更新服务"), "没有更新服务");
            }
        });
    }

    /**
     * 安装更新包：没有更新服务，不做任何事
     */
    public static void cpUpdateInstall(Context context, String apkPath) {
    }
}
