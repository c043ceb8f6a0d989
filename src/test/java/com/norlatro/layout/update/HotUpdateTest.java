package com.norlatro.layout.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.hotupdata.FixSharedPreferences;
import com.norlatro.layout.main.CoreSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import stubserver.MixCoreApi;

/**
 * Job 2: the stand-in offers a patch that is not mandatory; the init downloads it silently,
 * unpacks it and records it, and the game's next start takes the patch's resource apk.
 */
@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest {

    /** MixFixPackage.zip: the patch dex and, unless null, a resource apk. */
    static byte[] patchPackage(byte[] resApk) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("MixFixPatch.dex"));
            zip.write("dex\n035\0".getBytes());
            if (resApk != null) {
                zip.putNextEntry(new ZipEntry("MixFixResApk.apk"));
                zip.write(resApk);
            }
        }
        return out.toByteArray();
    }

    /** The shipped resource apk plus a note asset. */
    static byte[] patchedResApk() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(new File("target/assets/NorlaTroSDK_Res.apk").toPath()));
             ZipOutputStream zip = new ZipOutputStream(out)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                zip.putNextEntry(new ZipEntry(e.getName()));
                in.transferTo(zip);
            }
            zip.putNextEntry(new ZipEntry("assets/MixFixNote.txt"));
            zip.write("1.1".getBytes());
        }
        return out.toByteArray();
    }

    @Test
    public void anOptionalPatchIsFetchedSilentlyAndUsedOnTheNextStart() throws Exception {
        byte[] res = patchedResApk();
        MixCoreApi.offerPatch("1.1", patchPackage(res), false, "修复若干问题");
        GameActivity game = CoreSteps.startGame();

        File dir = new File(game.getFilesDir(), "NorlaTroSDK/MixFixPatch/1.1");
        FixSharedPreferences fix = FixSharedPreferences.getInstance(game);
        assertTrue(Device.waitFor(() -> !fix.loadKey("patch_path_now").isEmpty(), 5000));
        assertEquals(dir.getPath(), fix.loadKey("patch_path_now"));
        assertEquals("3", fix.loadKey("patch_path_updata_status"));
        assertEquals("1.1", fix.loadKey("patch_version_sdk_updata"));
        assertTrue(new File(dir, "MixFixPatch.dex").isFile());
        assertArrayEquals(res, Files.readAllBytes(new File(dir, "MixFixResApk.apk").toPath()));
        assertFalse(new File(dir, "MixFixPackage.zip").exists());

        // the next start copies the patch's resource apk in place of the shipped one
        File note = new File(game.getFilesDir(), "NorlaTroSDK/ResUnzip/assets/MixFixNote.txt");
        assertFalse(note.exists());
        ((Application) game.getApplicationContext()).onCreate();
        assertTrue(Device.waitFor(note::isFile, 5000));
        assertArrayEquals(res, Files.readAllBytes(new File(game.getFilesDir(), "NorlaTroSDK/Res/NorlaTroSDK_Res.apk").toPath()));
    }
}
