package com.norlatro.layout.fragment.servicecenter;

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

import java.net.URLEncoder;

import stubserver.MixLoginApi;
import stubserver.MixServiceApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceCenterFragmentTest {

    /**
     * Without a service tab, the personal centre opens the service centre as a page: its FAQ
     * groups are tabs (ProblemFragment), a question opens its answer (CommonWebFragment), and the
     * feedback records open as the work-order page for the player.
     */
    @Test
    public void faqTabsOpenTheAnswers() throws Exception {
        MixServiceApi.serviceTab = false;
        MixLoginApi.addUser("svcfaq01", "pass1234");
        GameActivity game = UserCentreSteps.loggedIn("svcfaq01", "pass1234");
        Float$TransPluginActivity centre = ServiceSteps.tab(game, "我的");
        UserCentreSteps.tap(() -> UserCentreSteps.page(centre), "客服中心");
        View faq = UserCentreSteps.page(centre);
        UserCentreSteps.sees(() -> faq, "客服中心 | 在线反馈 | 反馈记录 | 账号问题 | 充值问题 | 忘记密码怎么办？ | 如何绑定手机？");

        ServiceSteps.tapRow(faq, "如何绑定手机？");
        View answer = UserCentreSteps.page(centre);
        WebView web = ServiceSteps.find(answer, WebView.class);
        assertEquals(StubServer.BASE + "h5/faq?q=" + URLEncoder.encode("如何绑定手机？", "UTF-8"), web.getUrl());
        assertTrue(Device.browse(web).contains("<title>如何绑定手机？</title>"));
        UserCentreSteps.sees(() -> answer, "问题详情");
        UserCentreSteps.byId(answer, "mixsdk_img_back").performClick();
        Device.pump(600);

        UserCentreSteps.tap(() -> faq, "充值问题");
        UserCentreSteps.sees(() -> faq, "充值未到账怎么办？");
        UserCentreSteps.tap(() -> faq, "反馈记录");
        WebView records = ServiceSteps.find(UserCentreSteps.page(centre), WebView.class);
        assertTrue(records.getUrl(), records.getUrl().startsWith(StubServer.BASE + "h5/sdkWorkOrder.html/order?sign="));
        assertTrue(Device.browse(records).contains("玩家 svcfaq01"));
    }
}
