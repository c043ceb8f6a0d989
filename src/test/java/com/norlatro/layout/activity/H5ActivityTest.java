package com.norlatro.layout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.dialog.afterlogin.NoticeListDialog;
import com.norlatro.layout.fragment.servicecenter.ServiceSteps;
import com.norlatro.layout.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MixCoreApi;
import stubserver.MixLoginApi;
import stubserver.MixServiceApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {

    /**
     * A link in a notice opens the H5 activity; a page that cannot be reached shows the SDK's
     * error page (NorlaTroWebError.html), whose button reloads it through the JS bridge.
     */
    @Test
    public void h5PageReloadsAfterAFailedLoad() throws Exception {
        MixLoginApi.addUser("svch502", "pass1234");
        MixCoreApi.publishNotice("活动公告", StubServer.BASE + "h5/notice?q=活动公告", false);
        GameActivity game = LoginSteps.startGame();
        LoginSteps.login(game, "svch502", "pass1234");

        MixServiceApi.pagesDown = true;
        Dialog notices = LoginSteps.await(NoticeListDialog.class);
        WebView notice = ServiceSteps.find(notices.getWindow().getDecorView(), WebView.class);
        shadowOf(notice).getWebViewClient().shouldOverrideUrlLoading(notice, StubServer.BASE + "h5/kefu");
        Intent link = Device.nextStarted(game, 1000);
        assertEquals(H5Activity$TransPluginActivity.class.getName(), link.getComponent().getClassName());
        H5Activity$TransPluginActivity h5 = Device.launch(H5Activity$TransPluginActivity.class, link);
        WebView page = ServiceSteps.find(h5.getWindow().getDecorView(), WebView.class);
        assertNull("the server is down", Device.browse(page));
        assertTrue(page.getUrl(), page.getUrl().endsWith("/NorlaTroWebError.html"));
        assertTrue(Device.browse(page).contains("页面加载失败"));
        MixServiceApi.pagesDown = false;
        Device.js(page, "obj", "reloadURL");
        Device.pump(300);
        assertEquals(StubServer.BASE + "h5/kefu", page.getUrl());
        Device.browse(page);
        UserCentreSteps.sees(() -> h5.getWindow().getDecorView(), "在线客服");
    }
}
