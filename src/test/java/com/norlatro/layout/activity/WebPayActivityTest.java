package com.norlatro.layout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.dialogmanager.ActivityStack;
import com.norlatro.layout.login.LoginSteps;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import stubserver.MixApi;
import stubserver.MixPayApi;
import stubserver.StubServer;

/** Job 4: the web pay way and the QR one: the page polls the order; paid, unpaid and closed. */
@RunWith(RobolectricTestRunner.class)
public class WebPayActivityTest {

    @Test
    public void webPagePollsTheOrderUntilPaidOrTimeUp() throws Exception {
        GameActivity game = PaySteps.loggedIn("payer4");

        // unpaid: after ten seconds of queries the game hears "checking"
        WebPayActivity$TransPluginActivity page = openPage(game, "cp-4a", "微信支付", WebPayActivity$TransPluginActivity.class).get();
        assertTrue(Device.describe(page), Device.describe(page).matches("微信支付 \\| <web " + StubServer.BASE + "mix/cashier\\?order=JH\\d+&way=12>"));
        toWeChat(page);
        assertTrue("the page asks for the order", Device.waitFor(() -> MixApi.LOG.stream().anyMatch(l -> l.startsWith("QUERY_ORDER")), 3000));
        assertNull(PaySteps.outcome(8000));
        assertEquals("检查中", PaySteps.outcome(6000));
        assertTrue(page.isFinishing());

        // paid while the page asks: the success dialog, then success
        page = openPage(game, "cp-4b", "微信支付", WebPayActivity$TransPluginActivity.class).get();
        toWeChat(page);
        assertTrue(MixPayApi.markPaid("cp-4b"));
        assertTrue(Device.waitFor(() -> LoginSteps.top().equals("ConfirmDialog: 提示 | 支付成功 | 确定 |"), 5000));
        LoginSteps.click("确定");
        assertEquals("成功", PaySteps.outcome(3000));

        // the cashier's cancel link: "not finished", then cancel
        page = openPage(game, "cp-4c", "微信支付", WebPayActivity$TransPluginActivity.class).get();
        WebView web = LoginSteps.find(page.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, StubServer.BASE + "mix/cashier?result=cancel");
        assertEquals("ConfirmDialog: 退出支付 | 交易未完成 | 确定 |", LoginSteps.top());
        LoginSteps.click("确定");
        Device.pump(600);
        assertEquals("ConfirmDialog: 退出支付 | 交易未完成 | 确定 |", LoginSteps.top());
        LoginSteps.click("确定");
        assertEquals("取消", PaySteps.outcome(3000));
        assertFalse(MixPayApi.isPaid("cp-4c"));
    }

    @Test
    public void qrPageAsksOnReturnAndClosingLeavesItChecking() throws Exception {
        GameActivity game = PaySteps.loggedIn("payer5");

        ActivityController<QRWebActivity$TransPluginActivity> page = openPage(game, "cp-5a", "扫码支付", QRWebActivity$TransPluginActivity.class);
        toWeChat(page.get());
        assertFalse("no query before the player comes back", MixApi.LOG.stream().anyMatch(l -> l.startsWith("QUERY_ORDER")));
        MixPayApi.markPaid("cp-5a");
        page.pause().resume();
        assertEquals("成功", PaySteps.outcome(5000));
        assertTrue(page.get().isFinishing());

        page = openPage(game, "cp-5b", "扫码支付", QRWebActivity$TransPluginActivity.class);
        page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("ConfirmDialog: 退出支付 | 交易未完成，是否结束支付 | 确定退出 | 继续支付 |", LoginSteps.top());
        LoginSteps.click("确定退出");
        assertEquals("检查中", PaySteps.outcome(3000));
        assertFalse(MixPayApi.isPaid("cp-5b"));
    }

    @Test
    public void webPagePaidAfterThePayCentreIsGoneCloses() throws Exception {
        GameActivity game = PaySteps.loggedIn("payer9");
        WebPayActivity$TransPluginActivity page = openPageCentreGone(game, "cp-9", "微信支付", WebPayActivity$TransPluginActivity.class).get();
        toWeChat(page);
        assertTrue(MixPayApi.markPaid("cp-9"));
        assertTrue(Device.waitFor(() -> LoginSteps.top().equals("ConfirmDialog: 提示 | 支付成功 | 确定 |"), 5000));
        LoginSteps.click("确定");
        assertTrue(page.isFinishing());
    }

    @Test
    public void qrPagePaidAfterThePayCentreIsGoneClosesAndStopsAsking() throws Exception {
        GameActivity game = PaySteps.loggedIn("payer10");
        ActivityController<QRWebActivity$TransPluginActivity> page = openPageCentreGone(game, "cp-10", "扫码支付", QRWebActivity$TransPluginActivity.class);
        toWeChat(page.get());
        assertTrue(MixPayApi.markPaid("cp-10"));
        page.pause().resume();
        assertTrue(Device.waitFor(() -> page.get().isFinishing(), 5000));
        Device.pump(3000);
        assertEquals("closed, it asks no more", 1, MixApi.LOG.stream().filter(l -> l.startsWith("QUERY_ORDER")).count());
    }

    /** Pays with the named web way and opens the page the pay centre starts. */
    private static <T extends Activity> ActivityController<T> openPage(GameActivity game, String order, String way, Class<T> type) {
        // the last order's pay centre, finished, is gone as on a device
        Activity done = ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
        if (done != null && done.isFinishing()) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(done);
        }
        PayCenter$TransPluginActivity centre = PaySteps.pay(game, order, 12);
        MixApi.LOG.clear();
        PaySteps.pickWay(centre, way);
        PaySteps.tap(centre, "mixsdk_pay_tv_commit");
        Intent intent = Device.nextStarted(centre, 5000);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        Device.pump(300);
        return page;
    }

    /** As openPage, but the system then reclaims the pay centre behind the page. */
    private static <T extends Activity> ActivityController<T> openPageCentreGone(GameActivity game, String order, String way, Class<T> type) {
        game.pay(order, 12, "gem12", "120钻石");
        ActivityController<PayCenter$TransPluginActivity> centre = Robolectric.buildActivity(PayCenter$TransPluginActivity.class, Device.nextStarted(game, 20000)).setup();
        Device.pump(600);
        PaySteps.pickWay(centre.get(), way);
        MixApi.LOG.clear();
        PaySteps.tap(centre.get(), "mixsdk_pay_tv_commit");
        ActivityController<T> page = Robolectric.buildActivity(type, Device.nextStarted(centre.get(), 5000)).setup();
        centre.pause().stop().destroy();
        Device.pump(300);
        return page;
    }

    /** The cashier page sends the player to WeChat to pay. */
    private static void toWeChat(Activity page) {
        WebView web = LoginSteps.find(page.getWindow().getDecorView(), WebView.class);
        String order = web.getUrl().replaceAll(".*order=(\\w+).*", "$1");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=" + order);
        Device.pump(300);
    }
}
