package com.dranolix.gamesdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.dialogmanager.CallbackHolder;
import com.norlatro.layout.main.MixSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the game's jobs go YlwlDo → OUniApi → the proxies → path B's bridge → MixSDK, with the game's data. */
@RunWith(RobolectricTestRunner.class)
public class ProxiesTest {

    @Test
    public void theGamesJobsReachMixSdk() {
        GameActivity game = Device.launch(GameActivity.class, new Intent());
        assertSame("the app's start reaches MixSDK.onAppCreate", game.getApplication(), MixSDK.localApplication);

        // no player yet: the pay misses its user name; a second pay within 2 s is ignored
        game.pay("order-1", 6, "gem60", "60钻石");
        assertEquals("用户名不能为空，请先登录", ShadowToast.getTextOfLatestToast());
        game.pay("order-2", 6, "gem60", "60钻石");
        assertEquals("2秒内只能产生一笔订单!", ShadowToast.getTextOfLatestToast());
        Device.pump(100);
        assertEquals(2, game.results.size());
        assertTrue(game.results.get(1), game.results.get(1).startsWith(PayListen.ACTION_DEFEAT + " {\"order_id\":\"order-2\""));

        // a player logged in to MixSDK
        UserInfo player = new UserInfo("jh10001", "token-1");
        UserSession.setUserInfo(player);
        UserSession.setCachedUserInfo(player);
        game.submitRole("levelup", "12");
        RoleInfo role = UserSession.getRoleInfo();
        assertEquals("1001 hero 12 1 server 1 3", role.getRoleId() + " " + role.getRoleName() + " " + role.getLevel()
                + " " + role.getServerId() + " " + role.getServerName() + " " + role.getSubmitType());

        // after 2 s the player's pay passes the checks and MixSDK takes it (past its own login check)
        Device.pump(2000);
        Object before = CallbackHolder.getInstance().getPayCallBack();
        game.pay("order-3", 6, "gem60", "60钻石");
        assertTrue(CallbackHolder.getInstance().getPayCallBack() != before);

        game.exitGame();
        assertSame(game, MixSDK.getExitActivity());
        CallbackHolder.getInstance().getExitCallBack().onExit();
        assertTrue(game.exitConfirmed);

        game.results.clear();
        game.logout();
        Device.pump(100);
        assertFalse(MixSDK.isLogin());
        assertEquals(LogoutListen.ACTION_SUCCESS + " null", game.results.get(0));
    }
}
