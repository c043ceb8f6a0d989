package com.norlatro.layout.request.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.activity.PaySteps;
import com.norlatro.layout.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MixApi;

/** Job 5: the app pay way (Alipay) and the WeChat mini-program way hand the order to the outside app. */
@RunWith(RobolectricTestRunner.class)
public class PayHandOverTest {

    @Test
    public void alipayAndTheMiniProgramGetTheOrder() throws Exception {
        GameActivity game = PaySteps.loggedIn("payer7");

        // Alipay's answer "cancelled" (the stand-in's default): "not finished", then cancel
        pay(game, "cp-7a", "支付宝");
        assertTrue(MixApi.LOG.stream().anyMatch(l -> l.startsWith("BUILD_ORDER") && l.contains("bank=ALIPAY")));
        assertTrue(Device.waitFor(() -> LoginSteps.top().equals("ConfirmDialog: 退出支付 | 交易未完成 | 确定 |"), 3000));
        LoginSteps.click("确定");
        assertEquals("取消", PaySteps.outcome(3000));

        PayTask.setNextResultStatus("9000");
        pay(game, "cp-7b", "支付宝");
        assertEquals("成功", PaySteps.outcome(3000));

        // the signed order goes to WeChat's mini program; WeChat is not on this machine
        PayCenter$TransPluginActivity centre = pay(game, "cp-7c", "微信小程序");
        assertEquals("失败", PaySteps.outcome(3000));
        assertEquals("(MixSDK)您还未安装微信客户端", Device.toast());
        assertTrue(centre.isFinishing());
    }

    private static PayCenter$TransPluginActivity pay(GameActivity game, String order, String way) {
        PayCenter$TransPluginActivity centre = PaySteps.pay(game, order, 18);
        MixApi.LOG.clear();
        PaySteps.pickWay(centre, way);
        PaySteps.tap(centre, "mixsdk_pay_tv_commit");
        return centre;
    }
}
