package com.norlatro.layout.dialog.afterlogin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.main.CoreSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MixApi;

/** Job 8, exit: the game's exit → MixSDK.exit → the exit dialog → the game's LogoutGameListen.confirm. */
@RunWith(RobolectricTestRunner.class)
public class ExitGameDialogTest {

    @Test
    public void theExitDialogConfirmsOnlyWhenThePlayerLeaves() throws Exception {
        GameActivity game = CoreSteps.startGame();
        MixApi.LOG.clear();
        game.exitGame();
        Device.pump(500);
        Dialog exit = Device.latestDialog();
        assertTrue(DialogManager.getInstance().isLoginInfoDialogShowing());
        assertTrue(Device.describe(exit), Device.describe(exit).startsWith("确定要退出游戏吗？ | "));
        assertTrue(MixApi.LOG.toString(), MixApi.LOG.stream().anyMatch(l -> l.startsWith("AD_DATA ") && l.contains("type=6")));

        CoreSteps.click(exit, "继续游戏");
        assertFalse(exit.isShowing());
        assertFalse(game.exitConfirmed);

        game.exitGame();
        Device.pump(500);
        CoreSteps.click(Device.latestDialog(), "退出");
        assertFalse(DialogManager.getInstance().isLoginInfoDialogShowing());
        assertTrue(game.exitConfirmed);
    }
}
