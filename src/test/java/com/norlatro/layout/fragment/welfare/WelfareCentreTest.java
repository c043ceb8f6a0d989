package com.norlatro.layout.fragment.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.UserCentreSteps;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Jobs: the welfare centre's rebates — the list, a rebate's details with its rules page and the
 * server-role picker, applying for a gear's items within its counts and maximum, and the issue
 * records the application makes (pending, issuing with an activation code, issued, failed and
 * issued again).
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareCentreTest {

    /** Opens the welfare tab and a rebate of it, with the player's role picked in the picker. */
    static Float$TransPluginActivity rebate(GameActivity game, String name) {
        return rebate(CentreSteps.open(game, "福利"), name);
    }

    static Float$TransPluginActivity rebate(Float$TransPluginActivity centre, String name) {
        CentreSteps.tapRow(centre, name);
        // the role picked last is picked again
        if (CentreSteps.sees(centre, "福利详情 | " + name + " | 永久有效 | 规则 | ").contains("请先选择区服角色")) {
            CentreSteps.view(centre, "mixsdk_act_detail_select_server_layout").performClick();
            Device.pump(1000);
            CentreSteps.tap(Device.topDialog().getWindow().getDecorView(), "确定");
        }
        CentreSteps.sees(centre, "区服角色 | server 1-hero");
        return centre;
    }

    @Test
    public void applyForARebateAndFollowItsIssues() throws Exception {
        GameActivity game = CentreSteps.playing("welfare01");

        Float$TransPluginActivity centre = CentreSteps.open(game, "福利");
        CentreSteps.sees(centre, "福利中心 | 下拉刷新 | 上拉加载更多 | 冲级返利  | 永久有效 | 区服冠名 | 永久有效 | 定制称号 | 永久有效 | 有礼兑换 | 永久有效");
        rebate(centre, "冲级返利");
        // the role (level 5) has reached the first gear only
        CentreSteps.sees(centre, "等级达到1级 | 申请(1) | 等级达到10级 | 未达标");

        // the rules page
        CentreSteps.tap(centre, "规则");
        WebView rules = CentreSteps.find(CentreSteps.shown(centre), WebView.class);
        assertEquals(StubServer.BASE + "files/welfare-rule-101.html", rules.getUrl());
        CentreSteps.view(centre, "mixsdk_img_back").performClick();
        Device.pump(1000);

        // applying: a count past an item's number is set back to it; a total past the maximum is refused
        CentreSteps.tap(centre, "申请(1)");
        CentreSteps.sees(centre, "申请福利 | 注:总金额不可超过40.00 | 合计:0.00 | 提交 | 下拉刷新 | 上拉加载更多 | 第1天 | 金币");
        CentreSteps.count(centre, 1).setText("9");
        assertEquals("4", CentreSteps.count(centre, 1).getText().toString());
        CentreSteps.count(centre, 2).setText("2");
        CentreSteps.count(centre, 3).setText("1");
        Device.pump(300);
        TextView submit = CentreSteps.view(centre, "mixsdk_tv_apply_submit");
        assertEquals("合计:48.00 超出额度", ((TextView) CentreSteps.view(centre, "mixsdk_tv_sum_money")).getText() + " " + submit.getText());
        assertFalse(submit.isEnabled());
        CentreSteps.count(centre, 2).setText("1");
        CentreSteps.count(centre, 1).setText("2");
        CentreSteps.count(centre, 5).setText("1");
        Device.pump(300);
        assertEquals("合计:34.00 提交", ((TextView) CentreSteps.view(centre, "mixsdk_tv_sum_money")).getText() + " " + submit.getText());
        submit.performClick();
        Device.pump(1500);
        assertEquals("(MixSDK)提交成功", Device.toast());
        // day 2's item waits, the code waits to be fetched, the level-30 item fails for a level-5 role
        CentreSteps.sees(centre, "等级达到1级 | 查看 | 1 | 待发放 | 1 | 发放中 | 1 | 发放成功 | 1 | 发放失败");

        CentreSteps.tap(centre, "查看");
        CentreSteps.sees(centre, "金币 | 道具数量：2 | 预计发放");
        CentreSteps.tap(centre, "待发放");
        CentreSteps.sees(centre, "新手礼包组 | 道具数量：1 | 预计发放");
        CentreSteps.tap(centre, "发放中");
        CentreSteps.sees(centre, "月卡激活码 | 道具数量：1 | 领取");
        CentreSteps.tap(CentreSteps.shown(centre), "领取");
        ClipboardManager clipboard = (ClipboardManager) centre.getSystemService(Context.CLIPBOARD_SERVICE);
        String code = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(code, code.matches("ACT\\d+-1"));
        assertTrue(Device.describe(Device.topDialog()).startsWith("复制成功 | 激活码为：\n" + code + " |"));
        Device.topDialog().dismiss();

        // the failed item goes through once the role has the level
        CentreSteps.tap(centre, "发放失败");
        CentreSteps.sees(centre, "一键重新发放 | 下拉刷新 | 上拉加载更多 | 神兵 | 道具数量：1 | 角色等级不足30级，发放失败");
        game.submitRole("levelup", "30");
        Device.pump(1000);
        CentreSteps.tap(CentreSteps.shown(centre), "一键重新发放");
        CentreSteps.sees(centre, "当前没有记录哦");
        CentreSteps.tap(centre, "发放成功");
        CentreSteps.refresh(centre);
        CentreSteps.sees(centre, "金币 | 道具数量：2");
        CentreSteps.sees(centre, "月卡激活码 | 道具数量：1");
        CentreSteps.sees(centre, "神兵 | 道具数量：1");
    }

    @Test
    public void pullUpBeforeARoleIsPicked() throws Exception {
        GameActivity game = CentreSteps.playing("welfare05");
        Float$TransPluginActivity centre = CentreSteps.open(game, "福利");
        CentreSteps.tapRow(centre, "冲级返利");
        CentreSteps.sees(centre, "请先选择区服角色");
        // the list is pulled up, as the gesture calls it, with no role picked yet
        WelfareDetailFragment detail = (WelfareDetailFragment) CentreSteps.page(centre);
        detail.onLoadMore(CentreSteps.find(detail.getView(), PullToRefreshLayout.class));
        Device.pump(1000);
        CentreSteps.sees(centre, "请先选择区服角色");
    }

    @Test
    public void plusOnAClearedCount() throws Exception {
        GameActivity game = CentreSteps.playing("welfare06");
        Float$TransPluginActivity centre = rebate(game, "冲级返利");
        CentreSteps.tap(centre, "申请(1)");
        CentreSteps.sees(centre, "第1天 | 金币");
        // the count is cleared, then + counts from none
        EditText count = CentreSteps.count(centre, 1);
        count.setText("");
        UserCentreSteps.byId((View) count.getParent(), "mixsdk_apply_add").performClick();
        assertEquals("1", count.getText().toString());
    }
}
