package com.norlatro.layout.login;

import static com.norlatro.layout.login.LoginSteps.await;
import static com.norlatro.layout.login.LoginSteps.click;
import static com.norlatro.layout.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.dialog.afterlogin.RealNameDialog;
import com.norlatro.layout.dialog.afterlogin.RegisterSuccessDialog;
import com.norlatro.layout.dialog.login.CaptchaDialog;
import com.norlatro.layout.dialog.login.LoggingInDialog;
import com.norlatro.layout.dialog.login.LoginDialog;
import com.norlatro.layout.dialog.login.RegisterNormalDialog;
import com.norlatro.layout.dialog.login.RegisterTelDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MixApi;
import stubserver.MixLoginApi;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowControllerTest {

    @Test
    public void registerByAccountThenByPhone() throws Exception {
        GameActivity game = LoginSteps.startGame();
        game.login();
        await(LoginDialog.class);
        click("注册账号");
        RegisterNormalDialog normal = await(RegisterNormalDialog.class);
        String account = normal.accountInput.getText().toString();
        type("请输入6-20位密码", "new-pw-1");
        click("注册并登录");
        assertEquals("(MixSDK)请先阅读并同意用户协议和隐私政策", Device.toast());
        normal.agreementCheck.setChecked(true);
        click("注册并登录");
        await(CaptchaDialog.class);
        LoginSteps.passCaptcha();
        assertEquals("账号：" + account, Device.describe(await(RegisterSuccessDialog.class)).split(" \\| ")[1]);
        click("关闭");
        realName("张三", "11010519491231002X");
        LoginSteps.assertLoggedIn(game, account);
        assertEquals("new-pw-1", MixLoginApi.byName(account).password);

        // switch account, register by phone with the SMS code
        game.logout();
        game.login();
        await(LoggingInDialog.class);
        click("切换账号");
        await(LoginDialog.class);
        click("注册账号");
        click("手机号注册");
        RegisterTelDialog tel = await(RegisterTelDialog.class);
        type("请输入手机号", "13812345678");
        click("获取验证码");
        Device.pump(2000);
        assertTrue(tel.getCodeView.getText().toString().matches("5\\ds"));
        assertFalse(tel.getCodeView.isEnabled());
        type("请输入验证码", MixLoginApi.lastCode("13812345678"));
        type("请输入6-20位密码", "tel-pw-1");
        tel.agreementCheck.setChecked(true);
        click("注册并登录");
        await(CaptchaDialog.class);
        LoginSteps.passCaptcha();
        realName("李四", "11010519491231002X");
        LoginSteps.assertLoggedIn(game, "13812345678");
        assertEquals("13812345678", MixLoginApi.byName("13812345678").phone);
        assertTrue(MixApi.LOG.stream().anyMatch(r -> r.startsWith("REGISTER") && r.contains("type=3")));
    }

    private static void realName(String name, String idCard) {
        await(RealNameDialog.class);
        type("请输入真实姓名", name);
        type("请输入身份证号", idCard);
        click("提交认证");
    }
}
