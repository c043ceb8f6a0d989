package com.norlatro.layout.fragment.setting;

import static com.norlatro.layout.activity.UserCentreSteps.click;
import static com.norlatro.layout.activity.UserCentreSteps.page;
import static com.norlatro.layout.activity.UserCentreSteps.sees;
import static com.norlatro.layout.activity.UserCentreSteps.tap;
import static com.norlatro.layout.activity.UserCentreSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.UserCentreSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MixLoginApi;

/** Settings → account: bind a phone with an SMS code, then change it (a wrong code refused). */
@RunWith(RobolectricTestRunner.class)
public class BindOrChangeBindPhoneFragmentTest {

    @Test
    public void bindsAPhoneThenChangesIt() throws Exception {
        MixLoginApi.addUser("ucphone01", "pass1234");
        GameActivity game = UserCentreSteps.loggedIn("ucphone01", "pass1234");
        Float$TransPluginActivity centre = UserCentreSteps.open(game);
        tap(() -> page(centre), "设置");
        tap(() -> page(centre), "账号设置");
        sees(() -> page(centre), "账号设置 | 修改密码 | 绑定手机 | 未绑定");

        tap(() -> page(centre), "绑定手机");
        sees(() -> page(centre), "绑定手机 | [请输入账号密码] [请输入手机号]");
        type(page(centre), "mixsdk_old_password", "pass1234");
        type(page(centre), "mixsdk_new_phone", "13800000001");
        click(page(centre), "mixsdk_send_new_verification_code");
        assertTrue("code sent", Device.waitFor(() -> MixLoginApi.lastCode("13800000001") != null, 5000));
        type(page(centre), "mixsdk_new_verification_code", MixLoginApi.lastCode("13800000001"));
        tap(() -> page(centre), "确定");
        sees(() -> page(centre), "绑定手机 | 138****0001");
        assertEquals("13800000001", MixLoginApi.byName("ucphone01").phone);

        tap(() -> page(centre), "绑定手机");
        sees(() -> page(centre), "换绑手机", "138****0001");
        click(page(centre), "mixsdk_send_old_verification_code");
        assertTrue(Device.waitFor(() -> MixLoginApi.lastCode("13800000001") != null, 5000));
        type(page(centre), "mixsdk_old_verification_code", MixLoginApi.lastCode("13800000001"));
        type(page(centre), "mixsdk_new_phone", "13900000002");
        click(page(centre), "mixsdk_send_new_verification_code");
        assertTrue(Device.waitFor(() -> MixLoginApi.lastCode("13900000002") != null, 5000));
        type(page(centre), "mixsdk_new_verification_code", "wrong");
        tap(() -> page(centre), "确定");
        assertTrue(Device.waitFor(() -> "新手机验证码错误".equals(Device.toast()), 5000));
        type(page(centre), "mixsdk_new_verification_code", MixLoginApi.lastCode("13900000002"));
        tap(() -> page(centre), "确定");
        sees(() -> page(centre), "绑定手机 | 139****0002");
        assertEquals("13900000002", MixLoginApi.byName("ucphone01").phone);
    }
}
