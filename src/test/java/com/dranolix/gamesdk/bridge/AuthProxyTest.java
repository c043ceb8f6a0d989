package com.dranolix.gamesdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dranolix.gamesdk.utils.MMKVUtils;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.dialogmanager.CallbackHolder;
import com.norlatro.layout.widget.plugin.YLWebView;

import com.dranolix.gamesdk.utils.AppSharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.GameSdkApi;
import stubserver.Keys;
import stubserver.StubServer;

/** Job 1: the game's start → YlwlDo → OUniApi.auth → privacy dialog → key fetch → upgrade check → the bridge's IAuth. */
@RunWith(RobolectricTestRunner.class)
public class AuthProxyTest {

    @Test
    public void initRunsFromPrivacyDialogToTheBridge() throws Exception {
        StubServer.start();
        GameSdkApi.reset();
        GameSdkApi.LOG.clear();
        AppSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).saveBooleanKey("String_ShowPrivace", true); // privacy not agreed yet (the SDK keeps it process-wide)
        Object before = CallbackHolder.getInstance().getAuthCallBack();
        GameActivity game = Device.launch(GameActivity.class, new Intent());

        Dialog privacy = Device.latestDialog();
        assertTrue(privacy.isShowing());
        assertTrue(Device.describe(privacy).contains("请务必阅读《用户协议》和《隐私政策》"));
        // the 《用户协议》 link opens the agreement page in the YLWebView
        TextView content = (TextView) Device.findText(privacy.getWindow().getDecorView(), "退出").getRootView()
                .findViewById(game.getResources().getIdentifier("ouni_auth_personal_Info_guide_text_content", "id", game.getPackageName()));
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        Dialog agreement = Device.latestDialog();
        assertTrue(Device.describe(agreement).contains("<web http://127.0.0.1:18089/files/user.html>"));
        assertTrue(agreement.findViewById(game.getResources().getIdentifier("ouni_user_agreement_web", "id", game.getPackageName())) instanceof YLWebView);
        agreement.findViewById(game.getResources().getIdentifier("ouni_user_agreement_iv_back", "id", game.getPackageName())).performClick();
        assertFalse(agreement.isShowing());
        assertTrue(privacy.isShowing());

        Device.findText(privacy.getWindow().getDecorView(), "同意并继续").performClick();
        assertFalse(privacy.isShowing());
        assertFalse(AppSharedPreferences.getInstance(game).loadBooleanKey("String_ShowPrivace", true));

        assertTrue("the bridge's IAuth hands the init to MixSDK.auth",
                Device.stepUntil(() -> CallbackHolder.getInstance().getAuthCallBack() != before, 15000));
        assertEquals(Keys.KEY, MMKVUtils.getInstance().decodeString("String_VIPARA_General_Super"));
        assertEquals(2, GameSdkApi.LOG.size());
        assertTrue(GameSdkApi.LOG.get(0), GameSdkApi.LOG.get(0).matches("api/v1/handler \\{.*pfmId=ylwl.*"));
        assertTrue(GameSdkApi.LOG.get(1), GameSdkApi.LOG.get(1).matches("Api/checkUpdata \\{(?=.*version=1\\.0\\.0)(?=.*pid=1001)(?=.*channel=ylwl).*"));
    }
}
