package com.norlatro.layout.fragment.setting;

import static com.norlatro.layout.activity.UserCentreSteps.byId;
import static com.norlatro.layout.activity.UserCentreSteps.page;
import static com.norlatro.layout.activity.UserCentreSteps.sees;
import static com.norlatro.layout.activity.UserCentreSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.UserCentreSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MixApi;
import stubserver.MixCenterApi;
import stubserver.MixLoginApi;

/** Settings: the user agreement and privacy policy (new versions marked until read), clearing the cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void opensTheAgreementsMarkedNewAndClearsTheCache() throws Exception {
        MixCenterApi.userAgreementVersion = "2025-03-01 10:00:00";
        MixLoginApi.addUser("ucsetting01", "pass1234");
        GameActivity game = UserCentreSteps.loggedIn("ucsetting01", "pass1234");
        Float$TransPluginActivity centre = UserCentreSteps.open(game);
        tap(() -> page(centre), "设置");
        sees(() -> page(centre), "设置 | 账号 | 账号设置 | 关于 | 用户协议 | 隐私政策 | 清除缓存");
        View agreementDot = byId(page(centre), "mixsdk_right_redpoint_agreement");
        assertTrue("new versions marked", Device.waitFor(() -> agreementDot.getVisibility() == View.VISIBLE
                && byId(page(centre), "mixsdk_right_redpoint_privacy").getVisibility() == View.VISIBLE, 5000));

        tap(() -> page(centre), "用户协议");
        WebView web = byId(page(centre), "mixsdk_common_web");
        assertTrue(Device.browse(web).contains("欢迎使用本平台的游戏服务"));
        sees(() -> page(centre), "用户协议");
        assertTrue("read", Device.waitFor(() -> MixApi.LOG.stream().anyMatch(l -> l.startsWith("SET_RED_DOT_DATA")
                && l.contains("dotType=5") && l.contains("relKey=2025-03-01 10:00:00")), 5000));
        UserCentreSteps.back(centre);
        assertEquals(View.GONE, agreementDot.getVisibility());

        tap(() -> page(centre), "隐私政策");
        assertTrue(Device.browse(byId(page(centre), "mixsdk_common_web")).contains("我们如何收集、使用和保护您的个人信息"));
        UserCentreSteps.back(centre);
        assertEquals(View.GONE, byId(page(centre), "mixsdk_right_redpoint_privacy").getVisibility());
        assertTrue("nothing new for the user", Device.waitFor(() -> "0".equals(MixCenterApi.dot(MixLoginApi.byName("ucsetting01"), "5")), 5000));

        tap(() -> page(centre), "清除缓存");
        assertTrue(Device.waitFor(() -> "(MixSDK)清除成功".equals(Device.toast()), 5000));
        sees(() -> page(centre), "清除缓存 | 0M");
    }
}
