package com.dranolix.gamesdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dranolix.gamesdk.utils.AppSharedPreferences;
import com.dranolix.gamesdk.utils.MMKVUtils;
import com.mellerel.common.listen.InitListen;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.dialogmanager.CallbackHolder;
import com.norlatro.layout.widget.plugin.YLWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.GameSdkApi;
import stubserver.Keys;
import stubserver.StubServer;

/** Job 1: the game's start → YlwlDo → OUniApi.auth → privacy dialog → key fetch → upgrade check → the bridge's IAuth → the game's init listener. */
@RunWith(RobolectricTestRunner.class)
public class AuthProxyTest {

    /** Lets the init run on: agrees to a privacy guide, grants what is asked; true once the game got its init result. */
    public static boolean awaitInit(GameActivity game) {
        return Device.waitFor(() -> {
            Device.answerPermissions(game, true);
            View agree = Device.topDialog() == null ? null : Device.findText(Device.topDialog().getWindow().getDecorView(), "同意并继续");
            if (agree != null) {
                agree.performClick();
            }
            return game.results.stream().anyMatch(r -> r.startsWith(InitListen.TAG));
        }, 30000);
    }

    @Test
    public void initRunsFromPrivacyDialogToTheGamesListener() throws Exception {
        StubServer.start();
        GameSdkApi.reset();
        GameSdkApi.LOG.clear();
        Object before = CallbackHolder.getInstance().getAuthCallBack();
        GameActivity game = Device.launch(GameActivity.class, new Intent());

        Dialog privacy = Device.latestDialog();
        assertTrue(privacy.isShowing());
        assertTrue(Device.describe(privacy).contains("请务必阅读《用户协议》和《隐私政策》"));
        // the 《用户协议》 and 《隐私政策》 links open their agreement's page in the YLWebView
        TextView content = privacy.findViewById(id(game, "ouni_auth_personal_Info_guide_text_content"));
        String[] texts = {"欢迎使用本平台的游戏服务", "我们如何收集、使用和保护您的个人信息"};
        for (int i = 0; i < texts.length; i++) {
            ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[i].onClick(content);
            Dialog agreement = Device.latestDialog();
            assertTrue(agreement.findViewById(id(game, "ouni_user_agreement_web")) instanceof YLWebView);
            String page = Device.browse(agreement.findViewById(id(game, "ouni_user_agreement_web")));
            assertTrue(page, page != null && page.contains(texts[i]));
            agreement.findViewById(id(game, "ouni_user_agreement_iv_back")).performClick();
            assertFalse(agreement.isShowing());
            assertTrue(privacy.isShowing());
        }

        Device.findText(privacy.getWindow().getDecorView(), "同意并继续").performClick();
        assertFalse(privacy.isShowing());
        assertFalse(AppSharedPreferences.getInstance(game).loadBooleanKey("String_ShowPrivace", true));

        assertTrue("the bridge's IAuth hands the init to MixSDK.auth",
                Device.waitFor(() -> CallbackHolder.getInstance().getAuthCallBack() != before, 15000));
        assertEquals(Keys.KEY, MMKVUtils.getInstance().decodeString("String_VIPARA_General_Super"));
        assertEquals(2, GameSdkApi.LOG.size());
        assertTrue(GameSdkApi.LOG.get(0), GameSdkApi.LOG.get(0).matches("api/v1/handler \\{.*pfmId=ylwl.*"));
        assertTrue(GameSdkApi.LOG.get(1), GameSdkApi.LOG.get(1).matches("Api/checkUpdata \\{(?=.*version=1\\.0\\.0)(?=.*pid=1001)(?=.*channel=ylwl).*"));

        assertTrue(awaitInit(game));
        assertEquals(InitListen.ACTION_SUCCESS + " init success", game.results.get(0));
    }

    private static int id(GameActivity game, String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }
}
