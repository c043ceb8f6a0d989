package com.norlatro.layout.fragment.setting;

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

import stubserver.MixApi;
import stubserver.MixLoginApi;

/** Settings → account → real name: what is refused before any request, what the server refuses, a new certification. */
@RunWith(RobolectricTestRunner.class)
public class CertificationFragmentTest {

    @Test
    public void certifiesAgainWithANewValidIdNumber() throws Exception {
        MixLoginApi.addUser("ucreal01", "pass1234");
        GameActivity game = UserCentreSteps.loggedIn("ucreal01", "pass1234");
        Float$TransPluginActivity centre = UserCentreSteps.open(game);
        tap(() -> page(centre), "设置");
        tap(() -> page(centre), "账号设置");
        tap(() -> page(centre), "实名认证");
        sees(() -> page(centre), "实名认证 | [张**] [110", "02X] 重新认证");

        tap(() -> page(centre), "重新认证");
        assertEquals("the masked number shown is not sent", "(MixSDK)请重新输入要提交认证的实名信息", Device.toast());
        type(page(centre), "mixsdk_user_name", "李四");
        type(page(centre), "mixsdk_id_number", " ");
        tap(() -> page(centre), "重新认证");
        assertEquals("(MixSDK)请输入成人身份证号", Device.toast());
        assertTrue("nothing sent", MixApi.LOG.stream().noneMatch(l -> l.startsWith("REAL_NAME")));

        type(page(centre), "mixsdk_id_number", "110105199001011235");
        tap(() -> page(centre), "重新认证");
        assertTrue(Device.waitFor(() -> "姓名或身份证号码有误，请检查后提交".equals(Device.toast()), 5000));
        type(page(centre), "mixsdk_id_number", "110105199001011232");
        tap(() -> page(centre), "认证");
        assertTrue(Device.waitFor(() -> "(MixSDK)实名认证成功".equals(Device.toast()), 5000));
        sees(() -> page(centre), "账号设置");
        assertEquals("李四 110105199001011232", MixLoginApi.byName("ucreal01").realName + " " + MixLoginApi.byName("ucreal01").idCard);
    }
}
