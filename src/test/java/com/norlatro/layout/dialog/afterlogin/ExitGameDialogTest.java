package com.norlatro.layout.dialog.afterlogin;

import static com.norlatro.layout.login.LoginSteps.await;
import static com.norlatro.layout.login.LoginSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.mellerel.common.listen.LogoutListen;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.dialog.login.LoginDialog;
import com.norlatro.layout.dialog.login.RegisterNormalDialog;
import com.norlatro.layout.dialog.login.UserAgreementDialog2;
import com.norlatro.layout.dialog.login.UserPrivacyDialog;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.login.LoginSteps;
import com.norlatro.layout.main.MixSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MixLoginApi;

@RunWith(RobolectricTestRunner.class)
public class ExitGameDialogTest {

    @Test
    public void agreementsLogoutAndExit() throws Exception {
        MixLoginApi.addUser("hank2024", "hank-pw1");
        GameActivity game = LoginSteps.startGame();

        // the register screen's links open the agreements' pages
        game.login();
        await(LoginDialog.class);
        click("注册账号");
        await(RegisterNormalDialog.class);
        click("《用户协议》");
        await(UserAgreementDialog2.class);
        assertTrue(Device.browse(LoginSteps.find(LoginSteps.root(), WebView.class)).contains("欢迎使用本平台的游戏服务"));
        LoginSteps.clickId("mixsdk_user_agreement_iv_back");
        await(RegisterNormalDialog.class);
        click("《隐私政策》");
        await(UserPrivacyDialog.class);
        assertTrue(Device.browse(LoginSteps.find(LoginSteps.root(), WebView.class)).contains("我们如何收集、使用和保护您的个人信息"));
        LoginSteps.clickId("mixsdk_user_privacy_iv_back");
        await(RegisterNormalDialog.class).cancel();
        await(LoginDialog.class).cancel();
        assertTrue(LoginSteps.loginResult(game).contains("登录取消"));

        // the logout dialog: continue keeps the player, exit logs out and stops the auto login
        LoginSteps.login(game, "hank2024", "hank-pw1");
        DialogManager.getInstance().showWaitDialog(game);
        await(LogoutDialog.class);
        click("继续游戏");
        assertTrue(MixSDK.isLogin());
        DialogManager.getInstance().showWaitDialog(game);
        await(LogoutDialog.class);
        click("退出");
        assertFalse(MixSDK.isLogin());
        assertTrue(game.results.stream().anyMatch(r -> r.startsWith(LogoutListen.ACTION_SUCCESS)));
        game.login();
        await(LoginDialog.class);
        Device.topDialog().cancel();
        LoginSteps.loginResult(game);

        // the exit dialog: continue stays, exit tells the game
        LoginSteps.login(game, "hank2024", "hank-pw1");
        game.exitGame();
        await(ExitGameDialog.class);
        click("继续游戏");
        assertFalse(game.exitConfirmed);
        game.exitGame();
        await(ExitGameDialog.class);
        click("退出");
        assertTrue(game.exitConfirmed);
        assertNull(MixSDK.getUserInfo());
    }

    @Test
    public void aSecondWaitDialogOutlivesTheFirstsDismiss() throws Exception {
        MixLoginApi.addUser("ivy2024", "ivy-pw1");
        GameActivity game = LoginSteps.startGame();
        LoginSteps.login(game, "ivy2024", "ivy-pw1");
        DialogManager.getInstance().showWaitDialog(game);
        DialogManager.getInstance().showWaitDialog(game);
        Device.pump(300);
        assertTrue(DialogManager.getInstance().isWaitDialogShowing());
        await(LogoutDialog.class);
        click("退出");
        assertFalse(DialogManager.getInstance().isWaitDialogShowing());
        assertFalse(MixSDK.isLogin());
    }
}
