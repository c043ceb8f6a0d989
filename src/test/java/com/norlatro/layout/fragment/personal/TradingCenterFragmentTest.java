package com.norlatro.layout.fragment.personal;

import static com.norlatro.layout.activity.UserCentreSteps.byId;
import static com.norlatro.layout.activity.UserCentreSteps.click;
import static com.norlatro.layout.activity.UserCentreSteps.page;
import static com.norlatro.layout.activity.UserCentreSteps.sees;
import static com.norlatro.layout.activity.UserCentreSteps.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.UserCentreSteps;
import com.norlatro.layout.widget.selectzoneutils.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import stubserver.MixCenterApi;
import stubserver.MixLoginApi;

/** Job 5: exclusive coins, the trading records over a date range, the platform-coin recharge page. */
@RunWith(RobolectricTestRunner.class)
public class TradingCenterFragmentTest {

    @Test
    public void showsCoinsRechargesInTheRangePickedAndTheRechargePage() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        MixLoginApi.addUser("ucwallet01", "pass1234");
        MixCenterApi.setCoins("ucwallet01", 8, 20);
        MixCenterApi.setOtherGameCoins("ucwallet01", "仙侠奇缘", "66.00");
        MixCenterApi.addRecharge("ucwallet01", "ORD-RECENT", "6.00", "支付宝", false, now - 2 * 86400);
        MixCenterApi.addRecharge("ucwallet01", "ORD-OLDER", "30.00", "微信支付", false, now - 30 * 86400);
        GameActivity game = UserCentreSteps.loggedIn("ucwallet01", "pass1234");
        Float$TransPluginActivity centre = UserCentreSteps.open(game);
        sees(() -> page(centre), "8.00 | 专属币 | 20.00 | 平台币");

        click(page(centre), "mixsdk_llay_item_exclusive_gold");
        sees(() -> page(centre), "专属币 | 8.00", "仙侠奇缘 | 专属币： | 66.00");
        UserCentreSteps.back(centre);

        tap(() -> page(centre), "交易记录");
        sees(() -> page(centre), "订单号：ORD-RECENT | 支付宝");
        assertFalse(Device.describe(page(centre)).contains("ORD-OLDER"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(centre, "mixsdk_tv_start_time", day);
        assertTrue(Device.waitFor(() -> "(MIXSDK)选择时间不能大于当前时间！".equals(Device.toast()), 3000));
        day.add(Calendar.DAY_OF_MONTH, -41);
        pickDate(centre, "mixsdk_tv_start_time", day);
        sees(() -> page(centre), "订单号：ORD-RECENT", "订单号：ORD-OLDER | 微信支付");
        UserCentreSteps.back(centre);

        click(page(centre), "mixsdk_llay_item_x_gold");
        assertTrue(Device.waitFor(() -> byId(page(centre), "mixsdk_h5_web") != null, 5000));
        WebView web = byId(page(centre), "mixsdk_h5_web");
        assertTrue(web.getUrl(), web.getUrl().contains("/mix/u/PAY?username=ucwallet01&pid="));
        String recharge = Device.browse(web);
        assertTrue(recharge, recharge.contains("平台币余额：20.00"));
        sees(() -> page(centre), "平台币充值");
    }

    /** Opens the date picker of the field and turns its wheels to the day. */
    private static void pickDate(Float$TransPluginActivity centre, String field, Calendar day) {
        click(page(centre), field);
        ViewGroup wheels = byId(Device.topDialog().getWindow().getDecorView(), "mixsdk_picker_wheels");
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(day.get(Calendar.YEAR) - 1950);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(day.get(Calendar.MONTH));
        ((WheelView) wheels.getChildAt(2)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
        tap(() -> Device.topDialog().getWindow().getDecorView(), "确定");
    }
}
