package com.norlatro.layout.dialog.login;

import static com.norlatro.layout.login.LoginSteps.await;
import static com.norlatro.layout.login.LoginSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MixCoreApi;
import stubserver.MixLoginApi;

@RunWith(RobolectricTestRunner.class)
public class LoginOtherDialogTest {

    @Test
    public void boxAppAuthorisesTheLogin() throws Exception {
        MixLoginApi.addUser("erin2024", "erin-pw1");
        MixCoreApi.SETTINGS.put("boxLoginStatus", "1");
        try {
            GameActivity game = LoginSteps.startGame();
            game.login();
            await(LoginDialog.class);
            click("其他方式登录");
            await(LoginOtherDialog.class);
            LoginSteps.clickId("mixsdk_login_other_layout_fun");
            await(ConfirmDialog.class);
            assertTrue(LoginSteps.top().contains("你还未安装番茄Fun，请先安装"));
            // 安装 hands the box app's download address to a browser; there is none here
            click("安装");
            assertEquals("(MixSDK)请下载浏览器", Device.toast());

            // with the box app installed, it is asked to authorise this game
            Uri auth = Uri.parse("ylhzmarket://otherapp/auth?type=1&packagename=" + game.getPackageName() + "&gameplatid=1");
            ResolveInfo box = new ResolveInfo();
            box.activityInfo = new ActivityInfo();
            box.activityInfo.packageName = "com.ylwl.market";
            box.activityInfo.name = "com.ylwl.market.AuthActivity";
            shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent().setData(auth), box);
            LoginSteps.clickId("mixsdk_login_other_layout_fun");
            Intent asked;
            do {
                asked = shadowOf(game).getNextStartedActivity();
            } while (!"ylhzmarket".equals(asked.getScheme()));
            assertEquals(game.getPackageName(), Uri.parse(asked.getDataString()).getQueryParameter("packagename"));

            Intent answer = new Intent("ylhzmarket.otherapp.auth").putExtra("packagename", game.getPackageName());
            game.sendBroadcast(new Intent(answer).putExtra("result", "2"));
            Device.pump(300);
            assertEquals("您取消了授权", Device.toast());
            game.sendBroadcast(new Intent(answer).putExtra("result", "1").putExtra("username", "erin2024")
                    .putExtra("token", MixLoginApi.authoriseBox("erin2024")));
            LoginSteps.assertLoggedIn(game, "erin2024");
        } finally {
            MixCoreApi.SETTINGS.put("boxLoginStatus", "0");
        }
    }
}
