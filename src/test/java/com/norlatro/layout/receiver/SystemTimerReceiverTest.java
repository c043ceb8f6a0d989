package com.norlatro.layout.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mellerel.common.listen.LogoutListen;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.login.LoginSteps;
import com.norlatro.layout.main.CoreSteps;
import com.norlatro.layout.main.MixSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AuthCenterApi;
import stubserver.MixLoginApi;

/**
 * Jobs 5 and 8: a verified player's login is reported to the real-name auth centre
 * (REPORT_BEHAVIOR_LOGIN, RealNameAuth's own cipher), every fifth minute tick while logged in
 * reports online time (REPORT_BEHAVIOR_ONLINE); the game's logout ends the session, tells the
 * game's logout listener and stops the reports.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemTimerReceiverTest {

    private static void minutes(GameActivity game, int count) {
        for (int i = 0; i < count; i++) {
            game.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            Device.pump(20);
        }
    }

    @Test
    public void onlineTimeIsReportedUntilLogout() throws Exception {
        MixLoginApi.User player = MixLoginApi.addUser("online_player", "pass1234");
        GameActivity game = CoreSteps.startGame();
        AuthCenterApi.ONLINE.remove(player.idCard);
        int reports = AuthCenterApi.LOG.size();
        LoginSteps.login(game, "online_player", "pass1234");

        assertTrue(Device.waitFor(() -> AuthCenterApi.ONLINE.containsKey(player.idCard), 5000));
        String login = AuthCenterApi.LOG.get(reports);
        assertTrue(login, login.startsWith("REPORT_BEHAVIOR_LOGIN {"));
        assertTrue(login, login.contains("realName=" + player.realName) && login.contains("username=online_player"));
        assertTrue(SystemTimerReceiver.hasRegisterReceiver());

        minutes(game, 4);
        Device.pump(500);
        assertEquals(0, (int) AuthCenterApi.ONLINE.get(player.idCard));
        minutes(game, 1);
        assertTrue(Device.waitFor(() -> AuthCenterApi.ONLINE.get(player.idCard) == 5, 5000));
        minutes(game, 5);
        assertTrue(Device.waitFor(() -> AuthCenterApi.ONLINE.get(player.idCard) == 10, 5000));

        game.results.clear();
        game.logout();
        assertTrue(Device.waitFor(() -> CoreSteps.result(game, LogoutListen.ACTION_SUCCESS) != null, 5000));
        assertFalse(MixSDK.isLogin());
        assertFalse(SystemTimerReceiver.hasRegisterReceiver());
        int after = AuthCenterApi.LOG.size();
        minutes(game, 5);
        Device.pump(1000);
        assertEquals(after, AuthCenterApi.LOG.size());
    }
}
