package com.raldanor.resloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.netease.sgrlz.example.Device;
import com.norlatro.layout.constant.PathConstants;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.util.PermissionHelper;
import com.raldanor.PUDApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ReflectResourceTest {

    /** MixSDK's permission dialog comes from NorlaTroSDK_Res.apk, found by name, as the app's start copies it. */
    @Test
    public void dialogLayoutAndViewsFromTheResourceApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getFilesDir(), PathConstants.RES_APK_PATH);
        long size;
        try (InputStream in = app.getAssets().open(PathConstants.RES_APK_NAME)) {
            size = in.available();
        }
        assertTrue(Device.waitFor(() -> apk.length() == size, 10000));
        File unzip = new File(app.getFilesDir(), PathConstants.UNZIP_PATH);
        PUDApi.initResLoader(app, apk.getPath(), SdkConfig.RES_PACKAGE_NAME, "", false,
                new File(unzip, "lib").getPath(), new File(unzip, "assets").getPath());

        Activity activity = Device.launch(Activity.class, null);
        int[] result = {0};
        PermissionHelper.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, (code, data) -> result[0] = code);
        Dialog dialog = Device.latestDialog();
        assertTrue(Device.describe(dialog).startsWith("允许开启你的“相机”授权 | 你还没有开启相机权限"));
        assertTrue(Device.describe(dialog).endsWith("取消 | 确定 |"));
        ReflectResource res = ReflectResource.getInstance(activity);
        TextView title = res.getWidgetView(dialog.getWindow().getDecorView(), "mixsdk_nomal_tv_title");
        assertEquals("允许开启你的“相机”授权", title.getText().toString());
        assertEquals(0, app.getResources().getIdentifier("mixsdk_nomal_tv_title", "id", app.getPackageName()));
        assertEquals(0, res.getWidgetViewID("no_such_view"));

        Device.findText(dialog.getWindow().getDecorView(), "确定").performClick();
        assertTrue(Device.answerPermissions(activity, true));
        Device.pump(100);
        assertEquals(1, result[0]);
    }
}
