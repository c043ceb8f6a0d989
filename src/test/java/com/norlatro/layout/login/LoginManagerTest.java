package com.norlatro.layout.login;

import static com.norlatro.layout.login.LoginSteps.await;
import static com.norlatro.layout.login.LoginSteps.click;
import static com.norlatro.layout.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.WindowManager;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.dialog.afterlogin.BindPhoneDialog;
import com.norlatro.layout.dialog.afterlogin.RealNameBindDialog;
import com.norlatro.layout.dialog.afterlogin.RealNameDialog;
import com.norlatro.layout.dialog.afterlogin.ServiceCenterDialog;
import com.norlatro.layout.dialog.login.LoggingInDialog;
import com.norlatro.layout.dialog.login.LoginDialog;
import com.norlatro.layout.floatview.LogoFloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MixLoginApi;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Test
    public void dialogsAfterLogin() throws Exception {
        MixLoginApi.User frank = MixLoginApi.addUser("frank2024", "frank-pw");
        frank.cancellation = "1";
        frank.verified = "0";
        MixLoginApi.marketing = true;
        GameActivity game = LoginSteps.startGame();
        try {
            game.login();
            await(LoginDialog.class);
            type("请输入手机号/账号", "frank2024");
            type("请输入密码", "frank-pw");
            click("登录");
            assertTrue(LoginSteps.top().contains("frank2024，登录中……"));

            // the marketing dialog, then the revoke of the pending cancellation, then the real name
            await(ServiceCenterDialog.class);
            click("联系客服");
            assertTrue(Device.waitFor(() -> "android.intent.action.VIEW".equals(
                    java.util.Optional.ofNullable(shadowOf(game).getNextStartedActivity()).map(i -> i.getAction()).orElse("")), 1000));
            await(ConfirmDialog.class);
            click("登录");
            await(RealNameDialog.class);
            assertEquals("0", frank.cancellation);
            type("请输入真实姓名", "赵六");
            type("请输入身份证号", "110105194912310021");
            click("提交认证");
            Device.pump(1500);
            assertTrue(Device.toast().contains("身份证号码有误"));
            type("请输入身份证号", "11010519491231002X");
            click("提交认证");
            LoginSteps.assertLoggedIn(game, "frank2024");
            assertEquals("1", frank.verified);
            assertTrue(MixLoginApi.MARKET_REPORTS.contains("frank2024 " + "login"));
            Device.waitFor(() -> floatLogoShown(game), 3000);
            assertTrue(floatLogoShown(game));
        } finally {
            MixLoginApi.marketing = false;
        }

        // the platform asks logins to bind a phone: verified accounts bind it alone
        MixLoginApi.forceBindPhone = true;
        try {
            game.logout();
            game.login();
            await(LoggingInDialog.class);
            await(BindPhoneDialog.class);
            type("请输入手机号", "13700001111");
            click("获取验证码");
            Device.pump(1000);
            type("请输入验证码", MixLoginApi.lastCode("13700001111"));
            click("绑定");
            LoginSteps.assertLoggedIn(game, "frank2024");
            assertEquals("13700001111", frank.phone);

            // and accounts with neither a real name nor a phone do both in one dialog
            MixLoginApi.addUser("gina2024", "gina-pw1").verified = "0";
            game.logout();
            game.login();
            await(LoggingInDialog.class);
            click("切换账号");
            await(LoginDialog.class);
            type("请输入手机号/账号", "gina2024");
            type("请输入密码", "gina-pw1");
            click("登录");
            await(RealNameBindDialog.class);
            type("请输入真实姓名", "钱七");
            type("请输入身份证号", "11010519491231002X");
            type("请输入手机号", "13700002222");
            click("获取验证码");
            Device.pump(1000);
            type("请输入验证码", MixLoginApi.lastCode("13700002222"));
            click("提交");
            LoginSteps.assertLoggedIn(game, "gina2024");
            assertEquals("13700002222", MixLoginApi.byName("gina2024").phone);
        } finally {
            MixLoginApi.forceBindPhone = false;
        }
    }

    private static boolean floatLogoShown(GameActivity game) {
        WindowManager windows = (WindowManager) game.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews().stream().anyMatch(v -> v instanceof LogoFloatView);
    }
}
