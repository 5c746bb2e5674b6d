/*
 * Handles the result of a Baidu auto-update check for a BaseActivity. When the SDK reports an
 * already downloaded package path, installation starts at once. Otherwise, when update info is
 * present, a dialog offers to download it, and the download callbacks send progress text to
 * DownLoadIntentService for display as a notification. When neither is present, a toast can report
 * that the app is current. The held activity is used in every branch, so it must still be usable
 * when the SDK calls back.
 */
package com.seldato.mykitchen.support.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.support.utils.LogUtil;

public class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {
    /**
     * Activity used for the dialog, the toasts, starting the service and obtaining the application
     * context.
     */
    BaseActivity baseActivity;
    /**
     * Defaults to false, so with the one-argument constructor the "no update" case stays silent.
     */
    boolean isShowNoUpdate = false;


    @Override
    public void onCheckUpdateCallback(final AppUpdateInfo info,
                                      AppUpdateInfoForInstall infoForInstall) {
        // Checked first, so a ready install path wins even when update info is also present, and
        // no dialog is shown.
        if (infoForInstall != null && !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
            //调用接口，开始安装app
            LogUtil.log("MainActivity.java", "onCheckUpdateCallback(行数：374)-->>[info, infoForInstall]" + info + "   ;    " + infoForInstall);
            // Installs from the path the SDK already holds, with no new download.
            BDAutoUpdateSDK.cpUpdateInstall(baseActivity.getApplicationContext(), infoForInstall.getInstallPath());
        } else if (info != null) {
            //有新版本需要更新

            new AlertDialog.Builder(baseActivity).setTitle("您有新版本要更新")
                    .setMessage(Html.fromHtml(info.getAppChangeLog()))
                    .setNeutralButton("普通升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Hands the download to the SDK along with a fresh callback that
                            // relays progress to the notification service.
                            BDAutoUpdateSDK.cpUpdateDownload(baseActivity, info, new UpdateDownloadCallback());
                            dialog.dismiss();
                        }
                    }).setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining only closes the dialog; nothing is downloaded and nothing is
                    // remembered.
                    dialog.dismiss();
                }
            }).setCancelable(true).show();


        } else {
            // Reached when both results are null, meaning the check found nothing to install or
            // download.
            if (isShowNoUpdate) {
                baseActivity.showShortToast("当前已是最新版本");
            }
        }
    }

    public MyCPCheckUpdateCallback(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * Pass true when the user should be told explicitly that no update exists.
     */
    public MyCPCheckUpdateCallback(BaseActivity baseActivity, boolean  isShowNoUpdate) {
        this.baseActivity = baseActivity;
        this.isShowNoUpdate = isShowNoUpdate;
    }

    /**
     * Turns SDK download events into user feedback. Start shows a toast; percent, complete and
     * fail each start DownLoadIntentService with a text; stop does nothing.
     */
    private class UpdateDownloadCallback implements CPUpdateDownloadCallback {
        @Override
        public void onStart() {
            //开始下载apk
            baseActivity.showShortToast("开始下载，可在通知栏查看进度");
        }

        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {
            //下载进度的回调
            //rcvLen:已经接收的长度，单位为Bytes

            Intent intent = new Intent(baseActivity.getApplication(),
                    DownLoadIntentService.class);
            // 传送进度文字
            intent.putExtra("progress", "已下载： " + percent + " %");
            // Each percent callback starts the service once. IntentService queues the intents and
            // handles them one at a time, so the texts reach the notification in order.
            baseActivity.startService(intent);

        }

        @Override
        public void onDownloadComplete(String apkPath) {
            //下载完成
            LogUtil.log("MainActivity.java", "onDownloadComplete(行数：432)-->>[apkPath]" + apkPath);
            Intent intent = new Intent(baseActivity.getApplication(),
                    DownLoadIntentService.class);
            // 传送进度文字
            intent.putExtra("progress", "下载完成");
            // The notification text changes to "download complete" before installation is handed
            // to the SDK.
            baseActivity.startService(intent);

            /* 安装 */
            BDAutoUpdateSDK.cpUpdateInstall(baseActivity.getApplicationContext(), apkPath);
        }

        @Override
        public void onFail(Throwable throwable, String s) {
            //下载失败
            Intent intent = new Intent(baseActivity.getApplication(),
                    DownLoadIntentService.class);
            // 传送进度文字
            intent.putExtra("progress", "下载失败");
            // On failure the notification keeps showing the failure text, and nothing is retried
            // here.
            baseActivity.startService(intent);
        }

        /**
         * Leaves the notification at whatever text it last showed.
         */
        @Override
        public void onStop() {
            //用户取消了下载
        }
    }
}
