package com.norlatro.layout.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.mellerel.common.listen.InitListen;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.account.PrefsManager;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.raldanor.resloader.ReflectResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.MixApi;
import stubserver.StubServer;

/**
 * Job 1: MixSDK's init from the game's start (GameActivity → YlwlDo → OUniApi → the bridge →
 * MixSDK.auth): the resource apk that onAppCreate unpacked, the gateway's URL map, the hot-update
 * check, the server time, the personal-info guide, the permission it asks for, the game's init
 * listener and the first init's activation report.
 */
@RunWith(RobolectricTestRunner.class)
public class MixSDKInitTest {

    @Test
    public void initRunsFromTheGameStartToItsListener() throws Exception {
        MixApi.LOG.clear();
        GameActivity game = CoreSteps.startToGuide(false);
        File files = game.getFilesDir();
        assertTrue(new File(files, "NorlaTroSDK/Res/NorlaTroSDK_Res.apk").isFile());
        assertTrue(new File(files, "NorlaTroSDK/ResUnzip/assets/NorlaTroWebError.html").isFile());
        assertEquals(StubServer.BASE + "mix/u/NOW_TIME", PrefsManager.getInstance().getString("NOW_TIME"));
        assertEquals(List.of("api/v1/handler", "HOT_UPDATE", "NOW_TIME"), keys().subList(keys().size() - 3, keys().size()));

        // the guide lets the player agree only after its countdown
        Dialog guide = Device.latestDialog();
        View agree = guide.findViewById(ReflectResource.getInstance(game).getWidgetViewID("mixsdk_auth_personal_Info_guide_tv_continue"));
        assertFalse(agree.isEnabled());
        assertTrue(Device.describe(guide), Device.describe(guide).contains("同意并继续(5s)"));
        Device.pump(7000);
        assertTrue(agree.isEnabled());
        CoreSteps.click(guide, "同意并继续");
        assertFalse(DialogManager.getInstance().isActionDialogShowing());

        // the game was not granted the phone state: MixSDK explains it, then asks the system
        Dialog ask = Device.latestDialog();
        assertTrue(Device.describe(ask), Device.describe(ask).startsWith("允许访问你的“手机状态”"));
        CoreSteps.click(ask, "确定");
        assertTrue(Device.answerPermissions(game, true));
        assertTrue(Device.waitFor(() -> CoreSteps.result(game, InitListen.ACTION_SUCCESS) != null, 10000));
        assertTrue(MixSDK.isInited());

        // the first init reports the device once
        assertTrue(Device.waitFor(() -> keys().contains("ACTIVEINFO"), 5000));
        String report = MixApi.LOG.stream().filter(l -> l.startsWith("ACTIVEINFO ")).findFirst().orElse(null);
        assertNotNull(report);
        assertTrue(report, report.contains("model=robolectric"));

        // a later init asks nothing and reports no activation again
        GameActivity again = Device.launch(GameActivity.class, new android.content.Intent());
        Device.answerPermissions(again, true);
        assertTrue(Device.waitFor(() -> CoreSteps.result(again, InitListen.ACTION_SUCCESS) != null, 10000));
        Device.pump(1000);
        assertEquals(1, keys().stream().filter("ACTIVEINFO"::equals).count());
    }

    private static List<String> keys() {
        return MixApi.LOG.stream().map(l -> l.substring(0, l.indexOf(' '))).collect(Collectors.toList());
    }
}
