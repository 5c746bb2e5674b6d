/*
 * Launches the main activity through the app's launcher intent and lets about three seconds pass.
 * It then prints the server address and every visible text on the first screen, for running the
 * app from the command line.
 */
package com.seldato.mykitchen;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.seldato.mykitchen.ui.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.seldato.mykitchen.TestKitchen.app;
import static org.robolectric.Shadows.shadowOf;
import static com.seldato.mykitchen.TestKitchen.visibleTexts;

/**
 * 启动应用（README 的启动命令）：以启动器 Intent 打开首页，打印首屏看得见的文字
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        // Uses the intent the launcher would send, so the activity starts as it would from the
        // home screen.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup()) {
            View root = controller.get().getWindow().getDecorView();
            // 60 rounds of 50 ms: about 3 s of main-looper time plus real sleeps, so background
            // threads can post results before the texts are read.
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            // BaseActivity.IP is a static field, printed as it stands once the startup wait ends.
            System.out.println("服务器: " + BaseActivity.IP);
            // visibleTexts walks the view tree from the decor view down.
            for (String text : visibleTexts(root)) {
                System.out.println(text);
            }
        }
    }
}
