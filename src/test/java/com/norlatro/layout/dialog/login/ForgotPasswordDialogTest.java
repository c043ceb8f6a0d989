package com.norlatro.layout.dialog.login;

import static com.norlatro.layout.login.LoginSteps.await;
import static com.norlatro.layout.login.LoginSteps.click;
import static com.norlatro.layout.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MixLoginApi;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordDialogTest {

    @Test
    public void resetInThreeStepsThenLogin() throws Exception {
        MixLoginApi.addUser("dave2024", "dave-pw1").phone = "13900001111";
        MixLoginApi.addUser("dave2025", "dave-pw2").phone = "13900001111";
        GameActivity game = LoginSteps.startGame();
        game.login();
        await(LoginDialog.class);
        click("忘记密码");
        await(ForgotPasswordDialog.class);
        type("请输入绑定的手机号", "13900001111");
        click("获取验证码");
        Device.pump(1000);
        type("请输入验证码", "000000".equals(MixLoginApi.lastCode("13900001111")) ? "111111" : "000000");
        click("下一步");
        Device.pump(1500);
        assertEquals("验证码错误", Device.toast());

        type("请输入验证码", MixLoginApi.lastCode("13900001111"));
        click("下一步");
        await(ForgotPasswordStepTwoDialog.class);
        android.widget.ListView names = LoginSteps.find(LoginSteps.root(), android.widget.ListView.class);
        int dave2025 = ((com.norlatro.layout.bean.UserName) names.getAdapter().getItem(0)).getUsername().equals("dave2025") ? 0 : 1;
        names.performItemClick(null, dave2025, dave2025);
        click("下一步");
        await(ForgotPasswordStepThreeDialog.class);
        type("请输入6-20位新密码", "dave-new");
        click("确定");
        LoginDialog dialog = await(LoginDialog.class);
        assertEquals("dave2025", dialog.accountInput.getText().toString());
        assertEquals("dave-new", dialog.passwordInput.getText().toString());
        assertEquals("dave-pw1", MixLoginApi.byName("dave2024").password);

        click("登录");
        LoginSteps.assertLoggedIn(game, "dave2025");
    }
}
