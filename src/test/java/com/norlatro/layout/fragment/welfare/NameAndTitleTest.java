package com.norlatro.layout.fragment.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.MixWelfareApi;

/** Jobs: applying for a service name and for a custom title, and the lists of what was applied for. */
@RunWith(RobolectricTestRunner.class)
public class NameAndTitleTest {

    @Test
    public void applyForAServiceNameAndACustomTitle() throws Exception {
        GameActivity game = CentreSteps.playing("welfare02");

        // a service name: its length is checked, then it waits for review
        Float$TransPluginActivity centre = WelfareCentreTest.rebate(game, "区服冠名");
        CentreSteps.tap(centre, "申请");
        CentreSteps.sees(centre, "申请福利 | 区服名 | [中文、字母、数字或组合] 最多申请2-6个字 | 提交");
        EditText name = Device.findHint(CentreSteps.shown(centre), "中文、字母、数字或组合");
        name.setText("龙");
        CentreSteps.tap(centre, "提交");
        CentreSteps.sees(centre, "[龙] 不能少于2个字");
        name.setText("龙腾四海");
        CentreSteps.tap(centre, "提交");
        assertEquals("(MixSDK)提交成功", Device.toast());
        CentreSteps.sees(centre, "区服冠名 | 审核通过：0  审核驳回：0 | 查看");
        CentreSteps.tap(centre, "查看");
        CentreSteps.sees(centre, "发放详情 | 下拉刷新 | 上拉加载更多 | 龙腾四海 | ");
        // rejected, it shows its reason, and the gear offers applying again
        MixWelfareApi.review(MixWelfareApi.SERVICE_NAMES.get(0), 2, "名称不合规");
        CentreSteps.refresh(centre);
        CentreSteps.sees(centre, "龙腾四海 | ");
        CentreSteps.sees(centre, "驳回 | 原因：名称不合规");
        CentreSteps.view(centre, "mixsdk_img_back").performClick();
        Device.pump(1000);
        CentreSteps.refresh(centre);
        CentreSteps.sees(centre, "区服冠名 | 审核通过：0  审核驳回：1 | 查看 | 申请");

        // a custom title: a name and a template; the lists show it by its review state
        CentreSteps.view(centre, "mixsdk_img_back").performClick();
        Device.pump(1000);
        WelfareCentreTest.rebate(centre, "定制称号");
        CentreSteps.tap(centre, "申请");
        CentreSteps.sees(centre, "提交申请");
        Device.findHint(CentreSteps.shown(centre), "中文、字母、数字或组合").setText("天下第一");
        CentreSteps.tap(centre, "提交申请");
        assertEquals("(MixSDK)提交成功", Device.toast());
        CentreSteps.tap(centre, "查看");
        CentreSteps.sees(centre, "当前没有记录哦!");
        CentreSteps.tap(centre, "待审核");
        CentreSteps.sees(centre, "天下第一 | 王者之师 | ");
        MixWelfareApi.review(MixWelfareApi.TITLES.get(0), 3, "");
        CentreSteps.tap(centre, "已发放");
        CentreSteps.refresh(centre);
        CentreSteps.sees(centre, "天下第一 | 王者之师 | ");
    }

    @Test
    public void refreshTheTemplatesBeforeTheFirstPictureLoads() throws Exception {
        GameActivity game = CentreSteps.playing("welfare04");
        Float$TransPluginActivity centre = WelfareCentreTest.rebate(game, "定制称号");
        // the templates' first page shows; the first template's picture loads a second later
        CentreSteps.find(CentreSteps.page(centre).getView(), "申请").performClick();
        assertTrue(Device.stepUntil(() -> CentreSteps.page(centre) instanceof CustomTitleFragment && CentreSteps.page(centre).getView() != null
                && CentreSteps.find(CentreSteps.page(centre).getView(), "提交申请") != null, 10000));
        // pulled down before that: the list is cleared, and the refresh's answer comes after that second
        List<Runnable> requests = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        CentreSteps.find(CentreSteps.shown(centre), PullToRefreshLayout.class).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ShadowPausedAsyncTask.overrideExecutor(null);
        requests.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        CentreSteps.sees(centre, "没有更多了");
    }
}
