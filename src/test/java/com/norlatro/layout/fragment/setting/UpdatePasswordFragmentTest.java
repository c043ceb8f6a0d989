package com.norlatro.layout.fragment.setting;

import static com.norlatro.layout.activity.UserCentreSteps.page;
import static com.norlatro.layout.activity.UserCentreSteps.sees;
import static com.norlatro.layout.activity.UserCentreSteps.tap;
import static com.norlatro.layout.activity.UserCentreSteps.type;
import static org.junit.Assert.assertTrue;

import com.mellerel.common.listen.LogoutListen;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.UserCentreSteps;
import com.norlatro.layout.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MixLoginApi;

/** Settings → account → change password: a wrong old password is refused; a changed one logs out. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordFragmentTest {

    @Test
    public void changesThePasswordByTheOldOneThenLogsOut() throws Exception {
        MixLoginApi.addUser("ucpasswd01", "pass1234");
        GameActivity game = UserCentreSteps.loggedIn("ucpasswd01", "pass1234");
        Float$TransPluginActivity centre = UserCentreSteps.open(game);
        tap(() -> page(centre), "设置");
        tap(() -> page(centre), "账号设置");
        tap(() -> page(centre), "修改密码");
        sees(() -> page(centre), "修改密码 | [请输入原密码] [请输入6-20位新密码] [请再次输入新密码]");

        type(page(centre), "mixsdk_old_password", "guess0000");
        type(page(centre), "mixsdk_new_password", "newpass88");
        type(page(centre), "mixsdk_confirm_password", "newpass88");
        tap(() -> page(centre), "确定");
        assertTrue(Device.waitFor(() -> "原密码错误".equals(Device.toast()), 5000));
        type(page(centre), "mixsdk_old_password", "pass1234");
        tap(() -> page(centre), "确定");
        assertTrue(Device.waitFor(() -> "(MixSDK)密码修改成功".equals(Device.toast()), 5000));
        assertTrue("logged out", Device.waitFor(() -> game.results.stream().anyMatch(r -> r.startsWith(LogoutListen.ACTION_SUCCESS)), 5000));
        assertTrue(LoginSteps.login(game, "ucpasswd01", "newpass88").startsWith("jt-"));
    }
}
