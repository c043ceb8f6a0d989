package com.netease.sgrlz.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.netease.sgrlz.example.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SocialNtsdkTest {

    /** Shares end at the engine: a platform with its key succeeds, one without fails; an unknown one is refused. */
    @Test
    public void shareToPlatformsAndBackToTheEngine() throws Exception {
        Activity activity = Device.launch(Activity.class, null);
        File shot = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SocialNtsdk social = new SocialNtsdk(activity);
        social.initialize();
        assertTrue(social.hasShareApp(SocialNtsdk.SOCIAL_WEIXIN));
        social.updateApi(SocialNtsdk.SOCIAL_WEIXIN, "wx-app-key");

        assertTrue(social.shareToFriend(SocialNtsdk.SOCIAL_WEIXIN, "三国", "http://127.0.0.1:18089/files/invite", shot.getPath(), true));
        assertTrue(social.shareToFriend(SocialNtsdk.SOCIAL_SINA_WEIBO, "三国", "来一起玩", shot.getPath(), false));
        assertFalse(social.shareToFriend(9, "三国", "来一起玩", null, false));
        Device.pump(50);
        assertEquals("[NativeOnShareEnd platform=3 result=0 reason=, NativeOnShareEnd platform=2 result=1 reason=no app key for Weibo]",
                ShadowLog.getLogsForTag("NeoX").stream().map(log -> log.msg).collect(Collectors.toList()).toString());
    }
}
