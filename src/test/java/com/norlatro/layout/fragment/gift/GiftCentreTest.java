package com.norlatro.layout.fragment.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.UserCentreSteps;
import com.norlatro.layout.fragment.setting.BindOrChangeBindPhoneFragment;
import com.norlatro.layout.fragment.welfare.CentreSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MixLoginApi;
import stubserver.MixWelfareApi;

/** Job: the gift centre from the user centre — list, details, receiving a code, my gifts. */
@RunWith(RobolectricTestRunner.class)
public class GiftCentreTest {

    @Test
    public void receiveGiftsAndListThem() throws Exception {
        MixWelfareApi.Gift starter = MixWelfareApi.addGift("见面礼", "金币x500", "设置-兑换码中输入", 3);
        MixWelfareApi.Gift advanced = MixWelfareApi.addGift("成长礼", "钻石x50", "设置-兑换码中输入", 2);
        MixLoginApi.addUser("gift01", "pass1234");
        GameActivity game = UserCentreSteps.loggedIn("gift01", "pass1234");
        Float$TransPluginActivity centre = CentreSteps.open(game, "礼包");
        CentreSteps.sees(centre, "成长礼 | 钻石x50 | 截至：2099-12-31 | 剩余：100% | 领  取 | 见面礼 | 金币x500 | 截至：2099-12-31 | 剩余：100% | 领  取");

        // details; receiving without a bound phone binds one first, then the code shows
        CentreSteps.tapRow(centre, "见面礼");
        CentreSteps.sees(centre, "礼包详情 | 见面礼 | 有效期 | 2024-01-01至2099-12-31 | 礼包内容 | 金币x500 | 使用方法 | 设置-兑换码中输入 | 领 取");
        CentreSteps.tap(centre, "领 取");
        assertTrue(CentreSteps.page(centre) instanceof BindOrChangeBindPhoneFragment);
        Device.findHint(CentreSteps.shown(centre), "请输入账号密码").setText("pass1234");
        Device.findHint(CentreSteps.shown(centre), "请输入手机号").setText("13800138001");
        CentreSteps.tap(centre, "获取验证码");
        Device.findHint(CentreSteps.shown(centre), "请输入验证码").setText(MixLoginApi.lastCode("13800138001"));
        CentreSteps.tap(centre, "确定");
        String code = starter.taken.get("gift01");
        CentreSteps.sees(centre, "礼包详情 | 见面礼 | 礼包码： | " + code + " | 复制");
        CentreSteps.view(centre, "mixsdk_gift_code_copy").performClick();
        Device.pump(300);
        assertEquals("领取成功 | " + code + " | 使用方法：设置-兑换码中输入 | 复制礼包码 |", Device.describe(Device.topDialog()));
        CentreSteps.tap(Device.topDialog().getWindow().getDecorView(), "复制礼包码");
        ClipboardManager clipboard = (ClipboardManager) centre.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // back on the list, with the phone bound the list's button gives the code at once
        CentreSteps.view(centre, "mixsdk_img_back").performClick();
        CentreSteps.sees(centre, "见面礼 | 金币x500 | 截至：2099-12-31 | 剩余：66% | 已领取");
        CentreSteps.tapInRow(centre, "成长礼", "领  取");
        assertEquals("领取成功 | " + advanced.taken.get("gift01") + " | 使用方法：设置-兑换码中输入 | 复制礼包码 |",
                Device.describe(Device.topDialog()));
        CentreSteps.tap(Device.topDialog().getWindow().getDecorView(), "复制礼包码");
        CentreSteps.sees(centre, "成长礼 | 钻石x50 | 截至：2099-12-31 | 剩余：50% | 已领取");

        CentreSteps.tap(centre, "我的礼包");
        CentreSteps.sees(centre, "成长礼 | 礼包码： | " + advanced.taken.get("gift01") + " | 截至：2099-12-31 | 复制 | 见面礼 | 礼包码： | " + code);
    }
}
