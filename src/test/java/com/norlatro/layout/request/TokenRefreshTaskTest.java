package com.norlatro.layout.request;

import static com.norlatro.layout.login.LoginSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.account.UserInfoDao;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.dialog.login.LoggingInDialog;
import com.norlatro.layout.dialog.login.LoginDialog;
import com.norlatro.layout.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.MixApi;
import stubserver.MixLoginApi;

@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTaskTest {

    @Test
    public void autoLoginWithTheSavedToken() throws Exception {
        MixLoginApi.User bob = MixLoginApi.addUser("bob2024", "bob-pw12");
        GameActivity game = LoginSteps.startGame();
        LoginSteps.login(game, "bob2024", "bob-pw12");

        // the next login goes by the saved token, with no login screen
        game.logout();
        MixApi.LOG.clear();
        game.login();
        assertEquals("bob2024，登录中……", Device.describe(await(LoggingInDialog.class)).split(" \\|")[0]);
        LoginSteps.assertLoggedIn(game, "bob2024");
        assertTrue(MixApi.LOG.stream().anyMatch(r -> r.startsWith("LOGIN") && r.contains("loginType=4")));

        // an access token that ran out: the refresh token gets new ones and the login goes on
        game.logout();
        MixLoginApi.expireAccessToken("bob2024");
        game.login();
        LoginSteps.assertLoggedIn(game, "bob2024");
        assertTrue(MixApi.LOG.stream().anyMatch(r -> r.startsWith("REFRESH_TOKEN")));
        UserInfoDao dao = new UserInfoDao(RuntimeEnvironment.getApplication());
        assertEquals(bob.accessToken, dao.getUserByAccount("bob2024").getAccessToken());
        dao.close();

        // tokens the server no longer knows: back to the login screen with the account
        game.logout();
        MixLoginApi.expireAccessToken("bob2024");
        bob.refreshToken = "revoked";
        game.login();
        LoginDialog dialog = await(LoginDialog.class);
        assertEquals("bob2024", dialog.accountInput.getText().toString());
        assertEquals("登录已失效，请重新登录", Device.toast());
    }

    /** A token login of an account the device keeps under another login type saves a row of its own. */
    @Test
    public void tokenLoginSavesTheAccountUnderItsOwnLoginType() {
        UserInfoDao dao = new UserInfoDao(RuntimeEnvironment.getApplication());
        UserInfo byPassword = new UserInfo();
        byPassword.setAccount("carol2024");
        byPassword.setPassword("carol-pw");
        byPassword.setLoginType(1);
        byPassword.setLastLoginTime("1000001");
        dao.insertUser(byPassword);
        UserInfo byToken = new UserInfo();
        byToken.setAccount("carol2024");
        byToken.setAccessToken("carol-at");
        byToken.setLoginType(4);
        byToken.setLastLoginTime("1000002");
        dao.saveUser(byToken);
        UserInfo latest = dao.getUserByAccount("carol2024");
        dao.close();
        assertEquals("4 carol-at", latest.getLoginType() + " " + latest.getAccessToken());
    }
}
