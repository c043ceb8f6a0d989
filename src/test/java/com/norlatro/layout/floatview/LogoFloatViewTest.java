package com.norlatro.layout.floatview;

import static com.norlatro.layout.activity.UserCentreSteps.byId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.UserCentreSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.MixCenterApi;
import stubserver.MixCoreApi;
import stubserver.MixLoginApi;
import stubserver.MixServiceApi;

@RunWith(RobolectricTestRunner.class)
public class LogoFloatViewTest {

    @Test
    public void logoOpensTheUserCentreWithTheServersTabs() throws Exception {
        MixLoginApi.addUser("ucfloat01", "pass1234");
        MixCenterApi.postMessage("ucfloat01", "登录提醒", "您的账号在新设备上登录");
        MixServiceApi.proclaim("今晚 23:00 停服维护");
        GameActivity game = UserCentreSteps.loggedIn("ucfloat01", "pass1234");

        assertTrue("top banner", Device.waitFor(() -> UserCentreSteps.floating(TopWarnFloatView.class) != null, 5000));
        View banner = ((ViewGroup) UserCentreSteps.floating(TopWarnFloatView.class)).getChildAt(0);
        assertEquals("今晚 23:00 停服维护", ReflectionHelpers.getField(banner, "drawContent"));

        LogoFloatView logo = UserCentreSteps.logo();
        assertEquals("an unread message: a red dot on the logo, away from the edge", View.VISIBLE,
                byId(logo, "mixsdk_logo_img_point_left").getVisibility());
        UserCentreSteps.touch(logo, 300, 200, 5, 200);
        assertEquals("dragged to the left edge", View.VISIBLE, byId(logo, "mixsdk_logo_img_point_right").getVisibility());
        assertEquals(View.GONE, byId(logo, "mixsdk_logo_img_point_left").getVisibility());

        Float$TransPluginActivity centre = UserCentreSteps.open(game);
        ViewGroup menu = byId(centre.getWindow().getDecorView(), "mixsdk_float_main_menuitem_body");
        assertEquals("我的 | 礼包 | 福利 | 客服 |", Device.describe(menu));
        assertEquals("the personal tab's red dot", View.VISIBLE, byId(menu.getChildAt(0), "mixsdk_adapter_item_redpoint").getVisibility());
        assertEquals(View.GONE, byId(menu.getChildAt(1), "mixsdk_adapter_item_redpoint").getVisibility());
        UserCentreSteps.sees(() -> UserCentreSteps.page(centre), "ucfloat01");

        int clicks = MixCoreApi.CLICKS.getOrDefault("CLICK_DATA_COLLECTION:3", 0);
        UserCentreSteps.tap(() -> menu, "礼包");
        assertEquals(1, ((ViewPager) byId(centre.getWindow().getDecorView(), "mixsdk_float_view_pager")).getCurrentItem());
        assertTrue("tab click reported", Device.waitFor(() -> MixCoreApi.CLICKS.getOrDefault("CLICK_DATA_COLLECTION:3", 0) == clicks + 1, 5000));
    }
}
