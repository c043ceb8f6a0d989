package com.dranolix.gamesdk.view.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;

import com.dranolix.gamesdk.utils.AppSharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import stubserver.GameSdkApi;
import stubserver.StubServer;

/** Job 2: a start (privacy already agreed) finds a newer version, downloads it, checks its MD5 and installs it. */
@RunWith(RobolectricTestRunner.class)
public class UpdataDialogTest {

    @Test
    public void aNewerVersionIsShownDownloadedCheckedAndInstalled() throws Exception {
        StubServer.start();
        byte[] apk = new byte[200 * 1024];
        new Random(7).nextBytes(apk);
        String name = GameSdkApi.publishVersion("1.1.0", "1.1.0：新增跨服战场", apk);
        try {
            AppSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).saveBooleanKey("String_ShowPrivace", false);
            GameActivity game = Device.launch(GameActivity.class, new Intent());
            assertTrue(Device.waitFor(() -> Device.latestDialog() instanceof UpdataDialog, 10000));
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                assertTrue("the agreed privacy dialog is skipped", !(shown instanceof AuthPrivaceDialog));
            }
            Dialog update = Device.latestDialog();
            assertTrue(Device.describe(update).contains("1.1.0：新增跨服战场"));

            // a file that does not match its MD5 is reported and not installed
            StubServer.putFile(name, new byte[1024]);
            download(update);
            assertTrue(Device.waitFor(() -> "文件校验失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertNull(install(game, 300));
            assertTrue(Device.describe(update).contains("立即更新"));

            StubServer.putFile(name, apk);
            download(update);
            assertEquals("application/vnd.android.package-archive", install(game, 10000).getType());
            File file = new File(UpdataDialog.getApkDownloadPath(game), GameSdkApi.md5(apk) + ".apk");
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } finally {
            GameSdkApi.reset();
        }
    }

    /** The install screen (ACTION_VIEW) the game was asked to start, waiting at most ms. */
    private static Intent install(GameActivity game, long ms) {
        Intent[] view = new Intent[1];
        Device.waitFor(() -> {
            for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) {
                view[0] = Intent.ACTION_VIEW.equals(i.getAction()) ? i : view[0];
            }
            return view[0] != null;
        }, ms);
        return view[0];
    }

    /** Taps 立即更新 and, on the mobile network, 下载 in the prompt. */
    private static void download(Dialog update) {
        Device.findText(update.getWindow().getDecorView(), "立即更新").performClick();
        AlertDialog prompt = (AlertDialog) Device.latestDialog();
        assertTrue(Device.describe(prompt).contains("当前处于3G/4G/移动网络环境，是否下载？"));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
