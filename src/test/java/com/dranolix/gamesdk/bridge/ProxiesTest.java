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
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.dialogmanager.CallbackHolder;
import com.norlatro.layout.main.MixSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.MixCoreApi;
import stubserver.MixLoginApi;
import stubserver.StubServer;

/** Job 6: the game's jobs go YlwlDo → OUniApi → the proxies → path B's bridge → MixSDK, with the game's data. */
@RunWith(RobolectricTestRunner.class)
public class ProxiesTest {

    @Test
    public void aPlayersJobsReachMixSdk() throws Exception {
        StubServer.start();
        GameActivity game = Device.launch(GameActivity.class, new Intent());
        assertTrue(AuthProxyTest.awaitInit(game));
        assertSame("the app's start reaches MixSDK.onAppCreate", game.getApplication(), MixSDK.localApplication);

        // no player yet: the pay misses its user name; a second pay within 2 s is ignored
        game.results.clear();
        game.pay("order-1", 6, "gem60", "60钻石");
        assertEquals("用户名不能为空，请先登录", Device.toast());
        game.pay("order-2", 6, "gem60", "60钻石");
        assertEquals("2秒内只能产生一笔订单!", Device.toast());
        Device.pump(100);
        assertEquals(2, game.results.size());
        assertTrue(game.results.get(1), game.results.get(1).startsWith(PayListen.ACTION_DEFEAT + " {\"order_id\":\"order-2\""));

        // a player logged in to MixSDK (the session its login leaves)
        MixLoginApi.User account = MixLoginApi.addUser("gs_player", "gs_pass_1");
        UserInfo player = new UserInfo(account.name, account.token);
        UserSession.setUserInfo(player);
        UserSession.setCachedUserInfo(player);
        game.submitRole("levelup", "12");
        assertTrue(Device.waitFor(() -> MixCoreApi.JUHE_ROLES.containsKey("gs_player/1001"), 5000));
        Map<String, String> role = MixCoreApi.JUHE_ROLES.get("gs_player/1001");
        assertEquals("hero 12 1 server 1 3 guild 100", role.get("role") + " " + role.get("level") + " " + role.get("server")
                + " " + role.get("serverName") + " " + role.get("dataType") + " " + role.get("partyName") + " " + role.get("rolePower"));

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
