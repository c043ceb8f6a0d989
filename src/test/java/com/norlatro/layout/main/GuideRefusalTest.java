package com.norlatro.layout.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Dialog;

import com.mellerel.common.listen.InitListen;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.account.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubserver.MixApi;

/**
 * Job 1's refusal path: declining MixSDK's guide fails the init (GuideDisagreeCallAuthFailed=true
 * in NorlaTroConfig.ini), and the game hears of the failed init.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideRefusalTest {

    @Test
    public void decliningTheGuideFailsTheGamesInit() throws Exception {
        MixApi.LOG.clear();
        GameActivity game = CoreSteps.startToGuide(true);
        Dialog guide = Device.latestDialog();
        CoreSteps.click(guide, "不同意");
        Device.pump(2000);
        // the init ends there: nothing more is asked or reported, and the game hears it failed
        assertFalse(guide.isShowing());
        assertSame(guide, Device.latestDialog());
        assertFalse(SettingsStore.getInstance(game).loadBooleanKey(SettingsStore.agreePersonalInfoGuideKey, true));
        assertFalse(MixApi.LOG.toString(), MixApi.LOG.stream().anyMatch(l -> l.startsWith("ACTIVEINFO")));
        assertEquals(Collections.singletonList(InitListen.ACTION_DEFEAT + " init failed"), game.results);
    }
}
