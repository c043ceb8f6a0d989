package com.dranolix.gamesdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.dranolix.gamesdk.bridge.AuthProxyTest;
import com.dranolix.gamesdk.utils.AppSharedPreferences;
import com.dranolix.gamesdk.view.dialog.UploadLoadingDialog;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.GameSdkApi;
import stubserver.StubServer;

/** Job 3: after the first init the device's active info is reported once, behind the upload-loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class ActiveInfoReporterTest {

    @Test
    public void theFirstInitReportsTheDeviceOnce() throws Exception {
        StubServer.start();
        GameSdkApi.ACTIVE_REPORTS.clear();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        GameActivity game = Device.launch(GameActivity.class, new Intent());
        assertTrue(AuthProxyTest.awaitInit(game));
        assertTrue(Device.waitFor(() -> !GameSdkApi.ACTIVE_REPORTS.isEmpty(), 5000));
        Map<String, String> report = GameSdkApi.ACTIVE_REPORTS.get(0);
        assertEquals("a1b2c3d4e5f60718 1.0.0 1 1001", report.get("imei") + " " + report.get("appVersion") + " "
                + report.get("sourceId") + " " + report.get("pid"));
        Dialog loading = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UploadLoadingDialog).findFirst().orElse(null);
        assertTrue(Device.describe(loading).contains("加载中..."));
        Device.waitFor(() -> !loading.isShowing(), 2000);
        assertFalse(loading.isShowing());
        assertFalse(AppSharedPreferences.getInstance(game).loadBooleanKey("NEED_DEEP_ACTIVE_INFO", true));
        assertEquals(1, GameSdkApi.ACTIVE_REPORTS.size());
    }
}
