package com.norlatro.layout.dialog.login;

import static com.norlatro.layout.login.LoginSteps.await;
import static com.norlatro.layout.login.LoginSteps.click;
import static com.norlatro.layout.login.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.account.UserInfoDao;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.MixApi;
import stubserver.MixLoginApi;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    @Test
    public void accountLogin() throws Exception {
        MixLoginApi.addUser("alice2024", "alice-pw1");
        UserInfoDao dao = new UserInfoDao(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 21; i++) { // the device remembers 21 accounts, alice the latest
            UserInfo saved = new UserInfo();
            saved.setAccount(i == 20 ? "alice2024" : "player" + i);
            saved.setPassword(i == 20 ? "stale-pw" : "pw" + i);
            saved.setLoginType(1);
            saved.setLastLoginTime(String.valueOf(1_000_000 + i));
            dao.insertUser(saved);
        }
        dao.close();
        GameActivity game = LoginSteps.startGame();
        game.login();
        LoginDialog dialog = await(LoginDialog.class);

        // the account list keeps the 20 latest accounts; picking one fills both fields
        dialog.accountSelectButton.performClick();
        ListView list = LoginSteps.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        assertEquals(20, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("alice2024", dialog.accountInput.getText().toString());
        assertEquals("stale-pw", dialog.passwordInput.getText().toString());

        // an empty field is refused before any request
        MixApi.LOG.clear();
        type("请输入密码", "");
        click("登录");
        assertEquals("(MixSDK)请输入密码", Device.toast());
        type("请输入手机号/账号", "");
        type("请输入密码", "x");
        click("登录");
        assertEquals("(MixSDK)请输入手机号/账号", Device.toast());
        assertFalse(MixApi.LOG.stream().anyMatch(r -> r.startsWith("LOGIN")));

        // a wrong password: the server's message, and the login screen again with the account
        type("请输入手机号/账号", "alice2024");
        type("请输入密码", "stale-pw");
        click("登录");
        dialog = await(LoginDialog.class);
        assertEquals("账号或密码错误", Device.toast());
        assertEquals("alice2024", dialog.accountInput.getText().toString());

        type("请输入密码", "alice-pw1");
        click("登录");
        LoginSteps.assertLoggedIn(game, "alice2024");
    }
}
