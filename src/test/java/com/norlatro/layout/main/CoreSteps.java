package com.norlatro.layout.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.mellerel.common.listen.InitListen;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.dialogmanager.DialogManager;

import stubserver.StubServer;

/** What a player does while the game starts and MixSDK inits, for the tests of MixSDK's core jobs. */
public final class CoreSteps {

    private CoreSteps() {
    }

    /**
     * Starts the game (a first start), answers the game's permission request and agrees to the
     * channel's privacy dialog; returns when MixSDK's guide shows.
     */
    public static GameActivity startToGuide(boolean grantGamePermissions) throws Exception {
        return startUntil(grantGamePermissions, DialogManager.getInstance()::isActionDialogShowing);
    }

    /** As startToGuide, until the condition holds (MixSDK's init shows its dialogs in turn). */
    public static GameActivity startUntil(boolean grantGamePermissions, java.util.function.BooleanSupplier until) throws Exception {
        StubServer.start();
        GameActivity game = Device.launch(GameActivity.class, new Intent());
        Device.answerPermissions(game, grantGamePermissions);
        assertTrue("MixSDK's init", Device.waitFor(() -> {
            Dialog top = Device.latestDialog();
            if (top != null && top.isShowing() && !DialogManager.getInstance().isActionDialogShowing()
                    && Device.findText(top.getWindow().getDecorView(), "同意并继续") != null) {
                click(top, "同意并继续");
            }
            return until.getAsBoolean();
        }, 20000));
        return game;
    }

    /** Starts the game and passes MixSDK's init (guide agreed, permissions granted), logged out. */
    public static GameActivity startGame() throws Exception {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        GameActivity game = startToGuide(true);
        Device.pump(7000);
        click(Device.latestDialog(), "同意并继续");
        assertTrue("init", Device.waitFor(() -> result(game, InitListen.ACTION_SUCCESS) != null, 15000));
        game.logout();
        Device.pump(200);
        return game;
    }

    /** The game's first result of this action, or null. */
    public static String result(GameActivity game, String action) {
        return game.results.stream().filter(r -> r.startsWith(action + " ")).findFirst().orElse(null);
    }

    public static void click(Dialog dialog, String text) {
        View view = Device.findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " on " + Device.describe(dialog), view);
        view.performClick();
        Device.pump(300);
    }
}
