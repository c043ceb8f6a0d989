package com.norlatro.layout.fragment.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.UserCentreSteps;
import com.norlatro.layout.fragment.servicecenter.ServiceSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MixLoginApi;
import stubserver.MixServiceApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class H5PublicFragmentTest {

    /**
     * An H5 tab loads its page with the player's token. The integral tab reloads on
     * pull-to-refresh and, when left, announces an exchange made in the mall.
     */
    @Test
    public void h5TabsLoadWithTheToken() throws Exception {
        MixServiceApi.h5Tabs = true;
        MixLoginApi.addUser("svch501", "pass1234");
        GameActivity game = UserCentreSteps.loggedIn("svch501", "pass1234");

        Float$TransPluginActivity centre = ServiceSteps.tab(game, "综合");
        View zone = UserCentreSteps.page(centre);
        WebView web = ServiceSteps.find(zone, WebView.class);
        assertEquals(StubServer.BASE + "h5/zone?tab=2&token=" + UserSession.getUserInfo().getToken(), web.getUrl());
        assertTrue(Device.browse(web).contains("欢迎你，svch501"));
        UserCentreSteps.sees(() -> zone, "综合");

        UserCentreSteps.tap(() -> UserCentreSteps.byId(centre.getWindow().getDecorView(), "mixsdk_float_main_menuitem_body"), "积分");
        View mall = UserCentreSteps.page(centre);
        WebView shop = ServiceSteps.find(mall, WebView.class);
        String home = shop.getUrl();
        assertTrue(Device.browse(shop).contains("欢迎你，svch501"));
        shadowOf(shop).getWebViewClient().shouldOverrideUrlLoading(shop, StubServer.BASE + "h5/integral/exchange?token="
                + UserSession.getUserInfo().getToken());
        assertTrue(Device.browse(shop).contains("兑换成功"));
        ServiceSteps.pullDown(ServiceSteps.find(mall, SwipeRefreshLayout.class));
        assertEquals("pull-to-refresh reloads the mall", home, shop.getUrl());
        UserCentreSteps.tap(() -> UserCentreSteps.byId(centre.getWindow().getDecorView(), "mixsdk_float_main_menuitem_body"), "综合");
        assertTrue(Device.waitFor(() -> "(MixSDK)积分兑换成功，请到个人中心-我的存号箱查收".equals(Device.toast()), 5000));
    }
}
