/*
 * Robolectric test that resolves the app's launcher intent, starts MainActivity through setup()
 * and waits for the home page to show the store title. It then clicks the second child of the
 * AlphaIndicator and expects the ViewPager to move to that page.
 */
package com.seldato.mykitchen.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.listener.AlphaIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.seldato.mykitchen.TestKitchen.app;
import static com.seldato.mykitchen.TestKitchen.idle;
import static com.seldato.mykitchen.TestKitchen.visibleTexts;
import static com.seldato.mykitchen.TestKitchen.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsHomeStoresThenSwitchesTab() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // getLaunchIntentForPackage gives null when no launcher activity is declared, so the
        // getComponent() call would then fail with a NullPointerException.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // The try block closes the controller when it ends, even when an assertion throws.
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup()) {
            View root = controller.get().getWindow().getDecorView();
            waitFor(() -> visibleTexts(root).contains("湖畔小厨"));

            ViewPager viewPager = controller.get().findViewById(R.id.viewPager);
            ((AlphaIndicator) controller.get().findViewById(R.id.alphaIndicator)).getChildAt(1).performClick();
            // idle() runs before the check so the click's effect is in place when the page index
            // is read.
            idle();
            assertEquals(1, viewPager.getCurrentItem());
        }
    }
}
