package com.norlatro.layout.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dranolix.gamesdk.bridge.GetInfoProxy;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.util.Map;

import stubserver.MixApi;
import stubserver.MixCoreApi;
import stubserver.MixLoginApi;

/**
 * Job 3: the game's role reports (YlwlDo.game_info → submitUserGameRole) reach the platform
 * (INSERT_GAME_INFO) and, the channel being aggregated, the juhe site (Api/getRole); a
 * throttled channel drops a report within a minute of the last; events go to REPORT_EVENT_TRACKING.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleAndEventTest {

    @Test
    public void rolesAndEventsReachThePlatform() throws Exception {
        MixLoginApi.addUser("role_player", "pass1234");
        GameActivity game = CoreSteps.startGame();
        LoginSteps.login(game, "role_player", "pass1234");
        // the platform knows the player by account, the juhe site by its own name
        String key = "role_player/1001";
        String juheKey = MixLoginApi.byName("role_player").juheName + "/1001";
        MixCoreApi.ROLES.remove(key);
        MixCoreApi.JUHE_ROLES.remove(juheKey);

        game.submitRole("enterserver", "12");
        assertTrue(Device.waitFor(() -> MixCoreApi.ROLES.containsKey(key) && MixCoreApi.JUHE_ROLES.containsKey(juheKey), 5000));
        Map<String, String> role = MixCoreApi.ROLES.get(key);
        assertEquals("hero", role.get("roleName"));
        assertEquals("12", role.get("level"));
        assertEquals("2", role.get("dataType"));
        assertEquals("1", role.get("serverNum"));
        Map<String, String> juhe = MixCoreApi.JUHE_ROLES.get(juheKey);
        assertEquals("12", juhe.get("level"));
        assertEquals("ylwl", juhe.get("channel"));

        // a throttled channel (MiscConstants.ALLOWED_CHANNELS) drops reports within 60 s of the last
        String channel = SdkConfig.CHANNEL_CODE;
        long reports = MixApi.LOG.stream().filter(l -> l.startsWith("INSERT_GAME_INFO ")).count();
        SdkConfig.CHANNEL_CODE = "shuowan";
        try {
            game.submitRole("levelup", "13");
        } finally {
            SdkConfig.CHANNEL_CODE = channel;
        }
        game.submitRole("levelup", "14");
        assertTrue(Device.waitFor(() -> "14".equals(MixCoreApi.ROLES.get(key).get("level")), 5000));
        assertEquals("3", MixCoreApi.ROLES.get(key).get("dataType"));
        assertEquals(reports + 1, MixApi.LOG.stream().filter(l -> l.startsWith("INSERT_GAME_INFO ")).count());

        int events = MixCoreApi.EVENTS.size();
        GetInfoProxy.getInstance().submitEventInfo(game, "open_shop", "{\"shop\":\"daily\"}");
        assertTrue(Device.waitFor(() -> MixCoreApi.EVENTS.size() > events, 5000));
        Map<String, Object> event = MixCoreApi.EVENTS.get(events);
        assertEquals("open_shop", event.get("evenId"));
        assertEquals("{\"shop\":\"daily\"}", event.get("highInfo"));
        assertEquals("role_player", event.get("userName"));
    }
}
