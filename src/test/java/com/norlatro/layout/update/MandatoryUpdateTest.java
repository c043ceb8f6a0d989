package com.norlatro.layout.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Process;

import com.mellerel.common.listen.InitListen;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.hotupdata.FixSharedPreferences;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.main.CoreSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

import stubserver.MixCoreApi;

/**
 * Job 2, a mandatory patch: the init stops at the update dialog, which cannot be put off; the
 * download runs behind its loading view and the game ends to restart with the patch.
 */
@RunWith(RobolectricTestRunner.class)
public class MandatoryUpdateTest {

    /** Turns the game's System.exit into an exception the test sees (the JVM is the test's). */
    static final class ExitTrap extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    @After
    public void lift() {
        System.setSecurityManager(null);
    }

    @Test
    public void aMandatoryPatchIsInstalledAndTheGameEnds() throws Exception {
        MixCoreApi.offerPatch("1.2", HotUpdateTest.patchPackage(null), true, "必须更新后才能继续游戏");
        // the init waits on the update dialog
        GameActivity game = CoreSteps.startUntil(true, DialogManager.getInstance()::isHotUpdateDialogShowing);
        Dialog update = Device.latestDialog();
        assertEquals("资源更新 | 必须更新后才能继续游戏 | 立即更新 |", Device.describe(update));

        System.setSecurityManager(new ExitTrap());
        CoreSteps.click(update, "立即更新");
        SecurityException exit = null;
        try {
            Device.waitFor(() -> false, 6000);
        } catch (SecurityException e) {
            exit = e;
        }
        assertEquals("exit 0", exit.getMessage());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("1.2", FixSharedPreferences.getInstance(game).loadKey("patch_version_sdk_updata"));
        assertEquals("1", FixSharedPreferences.getInstance(game).loadKey("patch_path_updata_status"));
        assertFalse(update.isShowing());
        assertNull(CoreSteps.result(game, InitListen.ACTION_SUCCESS));
    }
}
