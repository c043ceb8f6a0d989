package com.norlatro.layout.demo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.netease.sgrlz.example.Device;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    /** WeChat comes back from the pay mini program: its answer reaches the pay centre's callback. */
    @Test
    public void entryActivityReceivesTheMiniProgramAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        String[] answer = new String[1];
        WXEntryActivity.miniProgramCallBack = (code, data) -> answer[0] = code + " " + data;
        // WeChat's side, through the served SDK's own channel
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "{\"result\":\"success\"}";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Intent fromWeChat = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");

        com.mellerel.application.WXEntryActivity entry = Device.launch(com.mellerel.application.WXEntryActivity.class, fromWeChat);
        assertEquals("13 mini_program_normal_back_to_application_and_pay_success", answer[0]);
        assertTrue(entry.isFinishing());
    }

    /** WeChat's refresh broadcast makes the app register; without WeChat installed the SDK refuses and sends nothing. */
    @Test
    public void appRegistersWithWeChat() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(app.getPackageName()));
        Device.pump(50);
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.equals("register app failed for wechat app signature check failed")));
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }
}
