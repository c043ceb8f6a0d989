/*
 * The start's run on the device: launcher → splash → game activity → the SDK's jobs.
 */
package com.netease.sgrlz.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanritra.basicprj.activity.SplashCsdkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceRun {

    static void show(String screen, String what) {
        System.out.println("[" + screen + "] " + what);
    }

    @Test
    public void run() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashCsdkActivity splash = Device.launch(SplashCsdkActivity.class, launcher);
        show("splash", Device.describe(splash));
        Device.waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null, 5000);
        show("splash", "asks for permissions, granted");
        Device.answerPermissions(splash, true);
        Intent next = Device.nextStarted(splash, 10000);
        show("splash", "starts " + next.getComponent().getClassName());
        GameActivity game = Device.launch(GameActivity.class, next);
        Device.pump(500);
        show("game", Device.describe(game));
        if (Device.latestDialog() != null && Device.latestDialog().isShowing()) {
            show("dialog", Device.describe(Device.latestDialog()));
        }
    }
}
