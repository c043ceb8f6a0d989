package com.lanritra.basicprj.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.lanritra.basicprj.ProcessEnd;
import com.lanritra.basicprj.common.SwitchConfig2;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

/** The launcher splash: its permission flow, then the hand-over to the game's activity. */
@RunWith(RobolectricTestRunner.class)
public class SplashCsdkActivityTest {

    private final List<ActivityController<SplashCsdkActivity>> launched = new ArrayList<>();

    /** A finished activity is destroyed by the system (which stops the splash's timer). */
    @After
    public void destroy() {
        for (ActivityController<SplashCsdkActivity> controller : launched) {
            controller.pause().stop().destroy();
        }
    }

    private SplashCsdkActivity launchAndAnswer(boolean grant) {
        SwitchConfig2.testModeEnabled = false; // a new app's files: the resource apk is exported again
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        launched.add(Robolectric.buildActivity(SplashCsdkActivity.class, launcher).setup());
        SplashCsdkActivity splash = launched.get(launched.size() - 1).get();
        assertTrue(Device.waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null, 5000));
        assertEquals(321, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        Device.answerPermissions(splash, grant);
        return splash;
    }

    @Test
    public void grantedPermissionsHandOverToTheGameActivity() {
        SplashCsdkActivity splash = launchAndAnswer(true);
        Intent next = Device.nextStarted(splash, 10000);
        assertEquals(GameActivity.class.getName(), next.resolveActivityInfo(splash.getPackageManager(), 0).name);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionsShowTheTipWhoseNoCarriesOnAndWhoseYesOpensSettingsAndEndsTheProcess() {
        SplashCsdkActivity first = launchAndAnswer(false);
        Dialog tip = Device.latestDialog();
        assertTrue(tip.isShowing());
        assertTrue(Device.describe(tip).contains("权限获取失败"));
        Device.findText(tip.getWindow().getDecorView(), "取消").performClick();
        assertTrue(!tip.isShowing());
        Intent next = Device.nextStarted(first, 10000);
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());

        SplashCsdkActivity second = launchAndAnswer(false);
        // "yes" ends the process: Robolectric records Process.killProcess; System.exit is held back
        Dialog shown = Device.latestDialog();
        assertEquals(Integer.valueOf(0), ProcessEnd.exitStatusOf(
                () -> Device.findText(shown.getWindow().getDecorView(), "确定").performClick()));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(second.isFinishing());
        Intent settings;
        do {
            settings = shadowOf(second).getNextStartedActivity();
            assertNotNull(settings);
        } while (!"android.settings.APPLICATION_DETAILS_SETTINGS".equals(settings.getAction()));
        assertEquals(Uri.fromParts("package", second.getPackageName(), null), settings.getData());
    }
}
