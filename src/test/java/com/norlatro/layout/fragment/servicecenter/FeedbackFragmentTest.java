package com.norlatro.layout.fragment.servicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.UserCentreSteps;
import com.norlatro.layout.dialog.afterlogin.image.CommitSucceedDialog;
import com.norlatro.layout.dialog.afterlogin.image.PhotoViewDialog;
import com.norlatro.layout.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.MixCenterApi;
import stubserver.MixLoginApi;
import stubserver.MixServiceApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {

    /**
     * Feedback with its type, text and a photo from the album (compressed, uploaded to the
     * object storage) is submitted; an empty description is refused; the records list it with the
     * platform's reply and its details show the photo, which opens in the photo viewer.
     */
    @Test
    public void feedbackWithAPhotoIsSubmittedAndListed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MixLoginApi.addUser("svcfb01", "pass1234");
        GameActivity game = UserCentreSteps.loggedIn("svcfb01", "pass1234");
        Float$TransPluginActivity centre = ServiceSteps.tab(game, "客服");
        // nothing in the SDK opens the native feedback page: it is pushed as the service pages push theirs
        centre.goChildFragmentForword(new FeedbackFragment());
        Device.pump(600);
        View form = UserCentreSteps.page(centre);

        UserCentreSteps.tap(() -> form, "请选择问题类型");
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        UserCentreSteps.tap(types::getContentView, "游戏问题");
        UserCentreSteps.tap(() -> form, "提交");
        assertEquals("(MixSDK)请输入问题描述", Device.toast());
        Device.findHint(form, "请详细描述您遇到的问题（10字以上）").setText("进入副本时游戏闪退，重启后仍然如此");
        Device.findHint(form, "联系邮箱（必填）").setText("player01@qq.com");

        UserCentreSteps.byId(form, "mixsdk_bitmap").performClick();
        ServiceSteps.installApp(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        LoginSteps.click("从相册选择");
        ServiceSteps.pick(centre, Intent.ACTION_PICK, ServiceSteps.photo("crash.jpg"));
        LinearLayout pics = UserCentreSteps.byId(form, "mixsdk_add_pics_layout");
        assertEquals("the photo and the +", 2, pics.getChildCount());
        UserCentreSteps.tap(() -> form, "提交");
        LoginSteps.await(CommitSucceedDialog.class);
        MixServiceApi.Feedback sent = MixServiceApi.FEEDBACK.get(MixServiceApi.FEEDBACK.size() - 1);
        assertEquals("svcfb01 2 进入副本时游戏闪退，重启后仍然如此", sent.user + " " + sent.type + " " + sent.content);
        String photo = sent.pics.replaceAll("[\\[\\]\"]", "");
        byte[] jpeg = MixCenterApi.ossObject(photo.substring((StubServer.BASE + "oss/").length()));
        assertTrue(photo, jpeg != null && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
        LoginSteps.click("确定");
        Device.pump(600);

        MixServiceApi.reply(sent.id, "已为您修复，请更新游戏");
        centre.goChildFragmentForword(new FeedbackFragment());
        Device.pump(600);
        UserCentreSteps.tap(() -> UserCentreSteps.page(centre), "反馈记录");
        View records = UserCentreSteps.page(centre);
        UserCentreSteps.sees(() -> records, "游戏问题 | 已回复 | 进入副本时游戏闪退，重启后仍然如此");
        ServiceSteps.tapRow(records, "进入副本时游戏闪退，重启后仍然如此");
        View details = UserCentreSteps.page(centre);
        UserCentreSteps.sees(() -> details, "p******1@qq.com");
        UserCentreSteps.sees(() -> details, "已为您修复，请更新游戏");
        LinearLayout shots = UserCentreSteps.byId(details, "mixsdk_pics_layout");
        shots.getChildAt(0).performClick();
        assertEquals("1/1", Device.describe(LoginSteps.await(PhotoViewDialog.class)).replaceAll(".*?(\\d/\\d).*", "$1"));
    }
}
