package com.norlatro.layout.dialog.afterlogin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.webkit.WebView;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.login.LoginSteps;
import com.norlatro.layout.main.CoreSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import stubserver.MixCoreApi;
import stubserver.MixLoginApi;
import stubserver.StubServer;

/**
 * Job 4: the notices that NOTICE_LIST gives at login show in the notice list after the login;
 * a page the player has looked at for NOW_TIME's noticeReadSecond is marked read (READ_NOTICE).
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeListDialogTest {

    static String page(String name, String title) {
        String html = "<html><head><title>" + title + "</title></head><body>" + title + "</body></html>";
        return StubServer.putFile(name, html.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void noticesShowAfterLoginAndTheOneLookedAtIsMarkedRead() throws Exception {
        MixLoginApi.addUser("notice_player", "pass1234");
        int first = MixCoreApi.publishNotice("开服公告", page("notice-open.html", "开服活动"), false);
        int second = MixCoreApi.publishNotice("维护公告", page("notice-fix.html", "停服维护"), false);
        GameActivity game = CoreSteps.startGame();
        LoginSteps.login(game, "notice_player", "pass1234");

        assertTrue(Device.waitFor(DialogManager.getInstance()::isNoticeListDialogShowing, 5000));
        Dialog notices = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NoticeListDialog).findFirst().get();
        String shown = Device.describe(notices);
        assertTrue(shown, shown.startsWith("公告 | 开服公告 | 维护公告 | <web " + StubServer.BASE + "files/notice-open.html>"));

        // the first page loads; after the read time it counts as read, the other one does not
        WebView web = LoginSteps.find(notices.getWindow().getDecorView(), WebView.class);
        Device.browse(web);
        Device.pump(2000);
        assertFalse(MixCoreApi.hasRead("notice_player", first));
        assertTrue(Device.waitFor(() -> MixCoreApi.hasRead("notice_player", first), 3000));
        assertFalse(MixCoreApi.hasRead("notice_player", second));
    }
}
