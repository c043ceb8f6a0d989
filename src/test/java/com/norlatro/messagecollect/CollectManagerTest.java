package com.norlatro.messagecollect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.mellerel.common.listen.InitListen;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.dialog.PermissionDialog;
import com.norlatro.layout.main.CoreSteps;
import com.norlatro.layout.main.MixSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.MixApi;

/**
 * Job 7: with NorlaTroConfig.ini's isKWaiCollect=true and KwaiAppId=0 (the shipped file leaves it
 * off), CollectManager takes the KsApiCollector that onAppCreate set: the init skips the
 * permission prompt, the activation goes to ACTIVE as ad_type 1 and the minute ticks keep the
 * first-activation time that the stay events count from.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectManagerTest {

    @Test
    public void theKsApiCollectorReportsActivationAndKeepsTheFirstTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "collect-config.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/NorlaTroConfig.ini"));
            zip.write("isJuLiangCollect=false\nisKWaiCollect=true\nKwaiAppId=0\n".getBytes());
        }
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        Resources variant = new Resources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
        CollectManager.getInstance().init(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return variant;
            }
        });
        assertTrue(CollectManager.getInstance().isKWaiCollect());

        MixApi.LOG.clear();
        // the game's own permission request denied: collecting, MixSDK does not ask again
        GameActivity game = CoreSteps.startToGuide(false);
        Dialog guide = Device.latestDialog();
        Device.pump(7000);
        CoreSteps.click(guide, "同意并继续");
        assertTrue(Device.waitFor(() -> CoreSteps.result(game, InitListen.ACTION_SUCCESS) != null, 10000));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PermissionDialog));
        assertTrue(CollectManager.getInstance().isKsApiType());
        assertTrue(Device.waitFor(() -> MixApi.LOG.stream().anyMatch(l -> l.startsWith("ACTIVE ")), 5000));
        String active = MixApi.LOG.stream().filter(l -> l.startsWith("ACTIVE ")).findFirst().get();
        assertTrue(active, active.contains("ad_type=1"));

        CollectSharedPreferences collect = CollectSharedPreferences.getInstance(game);
        collect.saveLongKey(CollectSharedPreferences.APP_ACTIVE_FIRST_TIME, 0);
        assertTrue(CollectTimerReceiver.hasRegisterReceiver());
        long before = MixSDK.getNewTime();
        for (int minute = 0; minute < 10; minute++) {
            game.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            Device.pump(20);
        }
        long first = collect.loadLongKey(CollectSharedPreferences.APP_ACTIVE_FIRST_TIME, 0);
        assertTrue(first + " vs " + before, first >= before && first - before < 60_000);
    }
}
