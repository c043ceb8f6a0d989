package com.norlatro.layout.fragment.setting;

import static com.norlatro.layout.activity.UserCentreSteps.byId;
import static com.norlatro.layout.activity.UserCentreSteps.click;
import static com.norlatro.layout.activity.UserCentreSteps.page;
import static com.norlatro.layout.activity.UserCentreSteps.sees;
import static com.norlatro.layout.activity.UserCentreSteps.tap;
import static com.norlatro.layout.activity.UserCentreSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.mellerel.common.listen.LogoutListen;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.UserCentreSteps;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.dialog.login.LoggingInDialog;
import com.norlatro.layout.dialog.login.LoginDialog;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.MixLoginApi;

/** Settings → more → cancel the account in its steps; logging in again revokes the application. */
@RunWith(RobolectricTestRunner.class)
public class LogoutAccountFragmentTest {

    @Test
    public void appliesToCancelTheAccountAndRevokesItAtTheNextLogin() throws Exception {
        MixLoginApi.addUser("ucquit01", "pass1234");
        GameActivity game = UserCentreSteps.loggedIn("ucquit01", "pass1234");
        Float$TransPluginActivity centre = UserCentreSteps.open(game);
        tap(() -> page(centre), "设置");
        tap(() -> page(centre), "账号设置");
        tap(() -> page(centre), "更多设置");
        tap(() -> page(centre), "注销账号");
        sees(() -> page(centre), "注销账号 | ucquit01 | 申请注销");

        tap(() -> page(centre), "申请注销");
        sees(() -> page(centre), "账号ucquit01的登录密码 | [请输入登录密码]");
        type(page(centre), "mixsdk_logout_account_step2_passwd_et_code", "guess0000");
        click(page(centre), "mixsdk_logout_account_step2_tv_confirm_passwd");
        assertTrue(Device.waitFor(() -> "密码错误".equals(Device.toast()), 5000));
        type(page(centre), "mixsdk_logout_account_step2_passwd_et_code", "pass1234");
        click(page(centre), "mixsdk_logout_account_step2_tv_confirm_passwd");
        sees(() -> page(centre), "【温馨提示】在注销账号前，请您务必仔细阅读《账号注销协议》");
        tap(() -> page(centre), "确认注销");
        assertEquals("(MixSDK)请先阅读并同意《账号注销协议》", Device.toast());

        tap(() -> page(centre), "《账号注销协议》");
        WebView agreement = byId(page(centre), "mixsdk_common_web");
        assertTrue(Device.browse(agreement).contains("注销后账号的数据将被删除且无法恢复"));
        UserCentreSteps.back(centre);
        ((CheckBox) byId(page(centre), "mixsdk_logout_account_step3_cbx_agreement")).setChecked(true);
        tap(() -> page(centre), "确认注销");
        Dialog applied = LoginSteps.await(ConfirmDialog.class);
        assertTrue(Device.describe(applied).contains("请在15天内不要再登录此账号"));
        LoginSteps.click("退出登录");
        assertTrue("logged out", Device.waitFor(() -> game.results.stream().anyMatch(r -> r.startsWith(LogoutListen.ACTION_SUCCESS)), 5000));
        assertEquals("1", MixLoginApi.byName("ucquit01").cancellation);

        game.login();
        if (LoginSteps.await(Dialog.class) instanceof LoggingInDialog) {
            LoginSteps.click("切换账号");
        }
        LoginSteps.await(LoginDialog.class);
        LoginSteps.type("请输入手机号/账号", "ucquit01");
        LoginSteps.type("请输入密码", "pass1234");
        LoginSteps.click("登录");
        Device.waitFor(() -> Device.describe(Device.topDialog()).contains("当前账号正在注销处理中"), 10000);
        LoginSteps.click("登录");
        assertTrue(LoginSteps.loginResult(game).startsWith("jt-"));
        assertEquals("revoked", "0", MixLoginApi.byName("ucquit01").cancellation);
    }

    /** A cancellation status answered after the player closed the user centre opens no page, so tells of no failure. */
    @Test
    public void aStatusAnsweredAfterTheCentreClosedOpensNoPage() throws Exception {
        MixLoginApi.addUser("ucquit02", "pass1234");
        GameActivity game = UserCentreSteps.loggedIn("ucquit02", "pass1234");
        UserCentreSteps.touch(UserCentreSteps.logo(), 20, 20, 20, 20);
        ActivityController<Float$TransPluginActivity> opened =
                Robolectric.buildActivity(Float$TransPluginActivity.class, Device.nextStarted(game, 1500)).setup();
        Float$TransPluginActivity centre = opened.get();
        tap(() -> page(centre), "设置");
        tap(() -> page(centre), "账号设置");
        tap(() -> page(centre), "更多设置");
        byId(page(centre), "mixsdk_safety_logout_account").performClick(); // the answer waits on the main looper
        centre.onBackPressed();
        opened.pause().stop().destroy();
        assertTrue("answered", Device.waitFor(() -> !DialogManager.getInstance().isLoadingDialogShowing(), 5000));
        assertNotEquals("(MixSDK)加载失败,请稍后重试", Device.toast());
    }
}
