package com.norlatro.layout.dialog.login;

import static com.norlatro.layout.login.LoginSteps.await;
import static com.norlatro.layout.login.LoginSteps.click;
import static com.norlatro.layout.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MixApi;
import stubserver.MixLoginApi;

@RunWith(RobolectricTestRunner.class)
public class CaptchaDialogTest {

    @Test
    public void captchaAfterWrongPasswords() throws Exception {
        MixLoginApi.addUser("carol2024", "carol-pw1");
        GameActivity game = LoginSteps.startGame();
        game.login();
        for (int i = 0; i < 3; i++) {
            await(LoginDialog.class);
            type("请输入手机号/账号", "carol2024");
            type("请输入密码", "guess-" + i);
            click("登录");
        }
        await(LoginDialog.class);
        type("请输入密码", "carol-pw1");
        click("登录");
        await(CaptchaDialog.class);
        assertEquals("请先完成手势验证", Device.toast());

        // closing the captcha goes back to the login screen
        LoginSteps.clickId("mixsdk_vaptcha_iv_close");
        LoginDialog dialog = await(LoginDialog.class);
        assertEquals("carol2024", dialog.accountInput.getText().toString());

        type("请输入密码", "carol-pw1");
        click("登录");
        await(CaptchaDialog.class);
        MixApi.LOG.clear();
        LoginSteps.passCaptcha();
        LoginSteps.assertLoggedIn(game, "carol2024");
        assertTrue(MixApi.LOG.stream().anyMatch(r -> r.startsWith("LOGIN") && r.contains("vaptchaToken=vaptcha-")));
    }
}
