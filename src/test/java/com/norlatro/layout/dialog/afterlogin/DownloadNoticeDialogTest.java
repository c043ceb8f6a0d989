package com.norlatro.layout.dialog.afterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mellerel.common.listen.LoginListen;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.dialog.login.LoginDialog;
import com.norlatro.layout.login.LoginSteps;
import com.norlatro.layout.main.CoreSteps;
import com.norlatro.layout.main.MixSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MixCoreApi;
import stubserver.MixLoginApi;

/**
 * Job 4, a download notice (NOTICE_LIST's download_notice_data): it takes the screen on its own
 * page at login, and the login goes no further.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadNoticeDialogTest {

    @Test
    public void aDownloadNoticeStopsTheLoginOnItsPage() throws Exception {
        MixLoginApi.addUser("download_player", "pass1234");
        String url = NoticeListDialogTest.page("notice-download.html", "请下载新版本");
        MixCoreApi.publishNotice("新版本上线", url, true);
        GameActivity game = CoreSteps.startGame();
        game.login();
        LoginSteps.await(LoginDialog.class);
        LoginSteps.type("请输入手机号/账号", "download_player");
        LoginSteps.type("请输入密码", "pass1234");
        LoginSteps.click("登录");

        DownloadNoticeDialog page = LoginSteps.await(DownloadNoticeDialog.class);
        assertEquals("新版本上线 | <web " + url + ">", Device.describe(page));
        Device.pump(2000);
        assertTrue(page.isShowing());
        assertFalse(game.results.toString(), game.results.stream().anyMatch(r -> r.startsWith(LoginListen.TAG)));
        assertFalse(MixSDK.isLogin());
    }
}
