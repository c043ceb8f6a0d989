package com.norlatro.layout.fragment.personal;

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

import java.util.Arrays;

import stubserver.MixCenterApi;
import stubserver.MixLoginApi;

@RunWith(RobolectricTestRunner.class)
public class MyVoucherFragmentTest {

    @Test
    public void exchangesCodesListsUsableAndUnusableVouchersAndExplainsThem() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        MixCenterApi.addVoucherCode("VC-NEW-10", "新手礼券", "10", "50", now - 3600, 30);
        MixCenterApi.addVoucherCode("VC-NEXT-5", "周末礼券", "5", "0", now + 86400, 7);
        MixLoginApi.addUser("ucvoucher01", "pass1234");
        GameActivity game = UserCentreSteps.loggedIn("ucvoucher01", "pass1234");
        game.submitRole("enterserver", "10");
        Float$TransPluginActivity centre = UserCentreSteps.open(game);
        sees(() -> page(centre), "ucvoucher01");
        click(page(centre), "mixsdk_llay_item_voucher");
        sees(() -> page(centre), "我的代金券 | 无效券 | [请输入代金券激活码] 兑换", "当前没有有效代金券哦");

        type(page(centre), "mixsdk_et_voucher_code", "VC-WRONG");
        tap(() -> page(centre), "兑换");
        assertTrue(Device.waitFor(() -> "激活码无效或已被使用".equals(Device.toast()), 5000));
        type(page(centre), "mixsdk_et_voucher_code", "VC-NEW-10");
        tap(() -> page(centre), "兑换");
        sees(() -> page(centre), "10 | 新手礼券 | 满50元可用 | 适用范围:全区服");
        type(page(centre), "mixsdk_et_voucher_code", "VC-NEXT-5");
        tap(() -> page(centre), "兑换");
        assertTrue(Device.waitFor(() -> MixCenterApi.vouchersOf("ucvoucher01").size() == 2, 5000));
        assertEquals(Arrays.asList("VC-NEW-10:1", "VC-NEXT-5:14"), MixCenterApi.vouchersOf("ucvoucher01"));
        Device.pump(1000);
        assertTrue("the voucher not yet valid is not usable", !Device.describe(page(centre)).contains("周末礼券"));

        tap(() -> page(centre), "无效券");
        sees(() -> page(centre), "无效券", "5 | 周末礼券 | 无门槛 | 适用范围:全区服");
        UserCentreSteps.back(centre);
        click(page(centre), "mixsdk_tv_title_right_img");
        sees(() -> page(centre), "代金券介绍 | 1. 代金券可在游戏内充值时抵扣相应金额");
    }
}
