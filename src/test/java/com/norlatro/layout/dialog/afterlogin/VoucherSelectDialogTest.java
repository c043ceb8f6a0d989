package com.norlatro.layout.dialog.afterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.activity.PaySteps;
import com.norlatro.layout.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MixApi;
import stubserver.MixCenterApi;
import stubserver.MixPayApi;

/** Job 2: the pay centre's vouchers — the choice, the unusable ones, a voucher that pays the whole order. */
@RunWith(RobolectricTestRunner.class)
public class VoucherSelectDialogTest {

    @Test
    public void aVoucherLowersTheAmountAndOneCoveringItPaysAlone() throws Exception {
        GameActivity game = PaySteps.loggedIn("payer2");
        MixPayApi.giveVoucher("payer2", "满100减20", "20", "100", 30);
        MixPayApi.giveVoucher("payer2", "2元代金券", "2", "0", 30);
        MixPayApi.giveVoucher("payer2", "10元代金券", "10", "5", 30);
        MixPayApi.giveVoucher("payer2", "过期券", "5", "0", -1);
        PayCenter$TransPluginActivity centre = PaySteps.pay(game, "cp-2", 6);
        PaySteps.pickWay(centre, "支付宝");
        // the first usable voucher is taken
        assertTrue(Device.describe(centre), Device.describe(centre).contains("代金券 | -2 | "));
        assertTrue(Device.describe(centre), Device.describe(centre).endsWith("合计： | 6.0-2= | 4.00 | 立即支付 |"));

        PaySteps.tap(centre, "mixsdk_pay_layout_voucher_name");
        VoucherSelectDialog select = LoginSteps.await(VoucherSelectDialog.class);
        String list = Device.describe(select);
        assertTrue(list, list.contains("满100减20 |") && list.contains("2元代金券 |") && list.contains("10元代金券 |") && !list.contains("过期券"));
        ListView vouchers = PaySteps.find(select, ListView.class);
        vouchers.performItemClick(null, 0, 0);
        Device.pump(200);
        assertEquals("该代金券满100元可用", Device.toast());
        assertTrue(select.isShowing());

        LoginSteps.click("无效券");
        UnuseVoucherDialog unusable = LoginSteps.await(UnuseVoucherDialog.class);
        Device.waitFor(() -> Device.describe(unusable).contains("过期券"), 5000);
        assertTrue(Device.describe(unusable), Device.describe(unusable).contains("5 | 元 | 过期券 | "));
        LoginSteps.clickId("mixsdk_img_back");

        vouchers.performItemClick(null, 2, 2);
        Device.pump(500);
        assertTrue(!select.isShowing());
        assertTrue(Device.describe(centre), Device.describe(centre).endsWith("合计： | 6.0-10= | 0.00 | 立即支付 |"));
        PaySteps.tap(centre, "mixsdk_pay_tv_commit");
        assertEquals("成功", PaySteps.outcome(5000));
        assertTrue(MixApi.LOG.stream().anyMatch(l -> l.startsWith("BUILD_ORDER") && l.contains("bank=VOUYL")));
        assertTrue(MixPayApi.isPaid("cp-2"));
        assertTrue("the user centre sees the voucher used", MixCenterApi.vouchersOf("payer2").stream().filter(v -> v.endsWith(":11")).count() == 1);
    }
}
