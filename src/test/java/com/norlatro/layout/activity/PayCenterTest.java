package com.norlatro.layout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.bean.PreOrderInfo;
import com.norlatro.layout.dialog.afterlogin.ServiceCenterDialog;
import com.norlatro.layout.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MixApi;
import stubserver.MixCenterApi;
import stubserver.MixLoginApi;
import stubserver.MixPayApi;

/** Jobs 1, 3 and 6: the game's pay → order dialog → juhe order and pre-order → the pay centre; closing it. */
@RunWith(RobolectricTestRunner.class)
public class PayCenterTest {

    @Test
    public void opensWithTheOrderAmountAndTheServersPayWays() throws Exception {
        GameActivity game = PaySteps.loggedIn("payer1");
        MixApi.LOG.clear();
        PayCenter$TransPluginActivity centre = PaySteps.pay(game, "cp-1", 6);

        String order = centre.mPresenter.getOrderInfo().getOrder();
        assertTrue("the juhe site's order for the game's " + MixApi.LOG, MixApi.LOG.stream().anyMatch(l -> l.matches("(?s)[aA]pi/buildOrder .*") && l.contains("order=cp-1,")));
        assertTrue("pre-order of the juhe order " + order, MixApi.LOG.stream().anyMatch(l -> l.startsWith("PRE_CREATE_ORDER") && l.contains("order=" + order + ",")));
        String screen = Device.describe(centre);
        assertTrue(screen, screen.startsWith("充值中心 | 订单金额： | 6.00 |  元 | 商品名称： | 60钻石 | 代金券 | 暂无可用代金券 | "
                + "支付方式 | 平台币 | 支付宝 | 微信支付 | 扫码支付 | 微信小程序 | 平台币余额： | 0.00 | "));
        assertTrue("the server's banner", ((ImageView) PaySteps.view(centre, "mixsdk_pay_iv_advert")).getDrawable() != null);
        // platform coins, picked first, cannot pay with no balance; another way can
        assertTrue(screen, screen.endsWith("合计： | 6.00 | 余额不足请先充值 |"));
        assertFalse(PaySteps.view(centre, "mixsdk_pay_tv_commit").isEnabled());
        PaySteps.pickWay(centre, "支付宝");
        assertTrue(Device.describe(centre), Device.describe(centre).endsWith("合计： | 6.00 | 立即支付 |"));
        assertTrue(PaySteps.view(centre, "mixsdk_pay_tv_commit").isEnabled());
    }

    @Test
    public void closingAsksThenCancelsAndOffersTheRechargeMarketing() throws Exception {
        MixLoginApi.marketing = true;
        MixPayApi.rechargeMarketing = true;
        try {
            GameActivity game = PaySteps.startGame("payer6");
            game.login();
            LoginSteps.await(com.norlatro.layout.dialog.login.LoginDialog.class);
            LoginSteps.type("请输入手机号/账号", "payer6");
            LoginSteps.type("请输入密码", "pass1234");
            LoginSteps.click("登录");
            LoginSteps.await(ServiceCenterDialog.class);
            LoginSteps.clickId("mixsdk_connect_service_detail_clsoe_iv");
            assertTrue(LoginSteps.loginResult(game).startsWith("jt-"));

            PayCenter$TransPluginActivity centre = PaySteps.pay(game, "cp-6", 30);
            PaySteps.tap(centre, "mixsdk_img_back");
            assertEquals("ConfirmDialog: 退出支付 | 交易未完成，是否结束支付 | 确定退出 | 继续支付 |", LoginSteps.top());
            LoginSteps.click("继续支付");
            assertFalse(centre.isFinishing());
            assertEquals("nothing", LoginSteps.top());
            PaySteps.tap(centre, "mixsdk_img_back");
            LoginSteps.click("确定退出");
            assertTrue(centre.isFinishing());
            assertEquals("取消", PaySteps.outcome(3000));
            assertTrue(game.results.get(game.results.size() - 1).contains("\"order_id\":\"cp-6\""));
            ServiceCenterDialog marketing = LoginSteps.await(ServiceCenterDialog.class);
            assertTrue(Device.describe(marketing).contains("添加专属客服，领取新手礼包"));
            assertFalse(MixPayApi.isPaid("cp-6"));
        } finally {
            MixLoginApi.marketing = false;
            MixPayApi.rechargeMarketing = false;
        }
    }

    @Test
    public void platformAndExclusiveCoinsAreDeductedFromTheAmount() throws Exception {
        GameActivity game = PaySteps.loggedIn("payer3");
        MixCenterApi.setCoins("payer3", 5, 3);
        PayCenter$TransPluginActivity centre = PaySteps.pay(game, "cp-3", 6);
        String screen = Device.describe(centre);
        assertTrue(screen, screen.contains("平台币余额： | 3.00 | 专属币余额： | 5.0 | 平台币+专属币 | "));
        assertTrue(screen, screen.endsWith("合计： | 6.00-3.00= | 3.00 | 余额不足请先充值 |"));

        PaySteps.tap(centre, "mixsdk_pay_iv_mixcoin_des");
        assertEquals("MessageDialog: 扣币规则 | 混合支付时扣币规则\n先扣减平台币余额，再扣减专属币余额 | 确定 |", LoginSteps.top());
        LoginSteps.click("确定");
        PaySteps.tap(centre, "mixsdk_pay_layout_zscoin");
        assertTrue(Device.describe(centre), Device.describe(centre).endsWith("合计： | 6.00-5.0= | 1.00 | 余额不足请先充值 |"));
        PaySteps.tap(centre, "mixsdk_pay_layout_mixcoin");
        assertTrue(Device.describe(centre), Device.describe(centre).endsWith("合计： | 6.00-3.00-3.0= | 0.00 | 立即支付 |"));
        PaySteps.tap(centre, "mixsdk_pay_tv_commit");
        assertEquals("成功", PaySteps.outcome(5000));
        assertTrue(MixPayApi.isPaid("cp-3"));
        assertEquals("[0.0, 2.0]", java.util.Arrays.toString(MixPayApi.coins("payer3")));
    }

    @Test
    public void opensWhenThePreOrderHasNoCoinData() throws Exception {
        GameActivity game = PaySteps.loggedIn("payer8");
        game.pay("cp-8", 6, "gem6", "60钻石");
        Intent intent = Device.nextStarted(game, 20000);
        ((PreOrderInfo) intent.getSerializableExtra("pre_order_info")).setBiData(null); // a pre-order without BiData
        PayCenter$TransPluginActivity centre = Device.launch(PayCenter$TransPluginActivity.class, intent);
        Device.pump(600);
        assertTrue(Device.describe(centre), Device.describe(centre).endsWith("平台币余额： | 0 | 合计： | 6.00 | 余额不足请先充值 |"));
        // unticked, another way, then platform coins again: it asks for a coin
        PaySteps.tap(centre, "mixsdk_pay_cb_coin_select");
        PaySteps.pickWay(centre, "支付宝");
        PaySteps.pickWay(centre, "平台币");
        assertTrue(Device.describe(centre), Device.describe(centre).endsWith("合计： | 6.00 | 请选择平台币支付方式 |"));
        assertFalse(PaySteps.view(centre, "mixsdk_pay_tv_commit").isEnabled());
    }
}
