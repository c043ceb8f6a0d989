package com.norlatro.layout.fragment.personal;

import static com.norlatro.layout.activity.UserCentreSteps.byId;
import static com.norlatro.layout.activity.UserCentreSteps.page;
import static com.norlatro.layout.activity.UserCentreSteps.sees;
import static com.norlatro.layout.activity.UserCentreSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.mellerel.common.listen.LogoutListen;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.UserCentreSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MixCenterApi;
import stubserver.MixLoginApi;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    @Test
    public void showsTheAccountCopiesItReadsMessagesAndLogsOut() throws Exception {
        MixLoginApi.addUser("ucperson01", "pass1234");
        MixCenterApi.setCoins("ucperson01", 12.5, 30);
        MixCenterApi.postMessage("ucperson01", "封禁通知", "您的账号因异常操作被限制发言 24 小时");
        GameActivity game = UserCentreSteps.loggedIn("ucperson01", "pass1234");
        Float$TransPluginActivity centre = UserCentreSteps.open(game);

        sees(() -> page(centre), "ucperson01 | ucperson01 | 复制 | 0 | 礼包 | 0 | 代金券 | 12.50 | 专属币 | 30.00 | 平台币");
        View messageDot = byId(page(centre), "mixsdk_listitem_right_redpoint_xxzx");
        assertEquals(View.VISIBLE, messageDot.getVisibility());

        tap(() -> page(centre), "复制");
        ClipboardManager clipboard = (ClipboardManager) centre.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ucperson01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(() -> page(centre), "消息中心");
        sees(() -> page(centre), "消息中心 | 封禁通知 | 您的账号因异常操作被限制发言 24 小时");
        assertEquals(View.GONE, messageDot.getVisibility());
        assertTrue("read on the server", Device.waitFor(() -> stubserver.MixApi.LOG.stream()
                .anyMatch(l -> l.startsWith("SET_RED_DOT_DATA") && l.contains("dotType=3")), 5000));
        UserCentreSteps.back(centre);
        tap(() -> page(centre), "切换账号");
        tap(() -> Device.topDialog().getWindow().getDecorView(), "退出");
        assertTrue("logged out", Device.waitFor(() -> game.results.stream().anyMatch(r -> r.startsWith(LogoutListen.ACTION_SUCCESS)), 10000));
    }
}
