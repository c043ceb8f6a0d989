package com.norlatro.layout.fragment.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.activity.Float$TransPluginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Job: the integral exchange — the account's points, exchanging items, the records and a record's details. */
@RunWith(RobolectricTestRunner.class)
public class IntegralExchangeTest {

    @Test
    public void exchangePointsForItems() throws Exception {
        GameActivity game = CentreSteps.playing("welfare03");

        Float$TransPluginActivity centre = WelfareCentreTest.rebate(game, "有礼兑换");
        CentreSteps.sees(centre, "福利积分： | 100.00 | 兑换 | 兑换记录");
        CentreSteps.tap(centre, "兑换");
        CentreSteps.sees(centre, "申请 | 活动剩余福利积分：100.00 | [搜索道具] 合计:0.00 | 提交");
        CentreSteps.sees(centre, "坐骑激活码 | 激活码 | 价值： | 30.00 | 剩余次数：1");
        // an item without a limit takes any count; one limited to a single exchange is set back to it
        CentreSteps.count(centre, 0).setText("3");
        CentreSteps.count(centre, 1).setText("5");
        assertEquals("1", CentreSteps.count(centre, 1).getText().toString());
        CentreSteps.count(centre, 2).setText("2");
        Device.pump(300);
        TextView submit = CentreSteps.view(centre, "mixsdk_tv_apply_submit");
        assertEquals("合计:100.00 提交", ((TextView) CentreSteps.view(centre, "mixsdk_tv_sum_money")).getText() + " " + submit.getText());
        CentreSteps.count(centre, 0).setText("4");
        Device.pump(300);
        // more points than the account has
        assertEquals("合计:110.00 超出额度", ((TextView) CentreSteps.view(centre, "mixsdk_tv_sum_money")).getText() + " " + submit.getText());
        assertFalse(submit.isEnabled());
        CentreSteps.count(centre, 2).setText("1");
        Device.pump(300);
        submit.performClick();
        Device.pump(1500);
        assertEquals("(MixSDK)提交成功", Device.toast());
        // the points left; the level-50 group failed for a level-5 role, the code waits to be fetched
        CentreSteps.sees(centre, "福利积分： | 10.00 | 兑换 | 兑换记录 | 0 | 待发放 | 1 | 发放中 | 1 | 发放成功 | 1 | 发放失败");

        CentreSteps.tap(centre, "兑换记录");
        String records = CentreSteps.sees(centre, "兑换记录 | 福利积分：10.00 | 下拉刷新 | 上拉加载更多 | 积分兑换 | ");
        assertEquals(records, true, records.matches(".*积分兑换 \\| [-0-9: ]+ \\| -90\\.00 \\| 活动赠送 \\| [-0-9: ]+ \\| 100\\.00 \\|.*"));
        CentreSteps.tapRow(centre, "积分兑换");
        CentreSteps.sees(centre, "金币 | 道具数量：4 | 坐骑激活码 | 道具数量：1 | 强化礼包组 | 道具数量：1 | 道具组： | 【强化礼包组】");
        CentreSteps.tap(centre, "发放中");
        CentreSteps.sees(centre, "坐骑激活码 | 道具数量：1 | 领取");
        CentreSteps.tap(centre, "发放失败");
        CentreSteps.sees(centre, "强化礼包组 | 道具数量：1 | 角色等级不足50级，发放失败");
    }
}
