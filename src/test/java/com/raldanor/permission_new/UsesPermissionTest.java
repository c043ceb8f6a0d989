package com.raldanor.permission_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.netease.sgrlz.example.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UsesPermissionTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

    /** One granted before, one denied that may be asked again, one denied for good: the lists and the tips. */
    @Test
    public void grantedAndDeniedLists() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(CAMERA);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        Activity activity = Device.launch(Activity.class, null);
        List<List<String>> lists = new ArrayList<>();
        new UsesPermission(activity, app, CAMERA, PHONE, AUDIO) {
            @Override
            protected void onComplete(ArrayList<String> request, ArrayList<String> reject, ArrayList<String> rejectFinal,
                                      ArrayList<String> press, ArrayList<String> grant) {
                lists.addAll(Arrays.asList(request, reject, rejectFinal, press, grant));
                super.onComplete(request, reject, rejectFinal, press, grant);
            }

            @Override
            protected void onFalse(ArrayList<String> press, ArrayList<String> reject, ArrayList<String> rejectFinal) {
                lists.add(press);
            }
        }.run();
        assertTrue(Device.answerPermissions(activity, false));

        Dialog tips = Device.latestDialog();
        assertEquals("提示 | 需要权限:（读取手机状态）才能正常使用，请允许授权 | 取消 | 去授权 |", Device.describe(tips));
        Device.findText(tips.getWindow().getDecorView(), "取消").performClick();
        Device.pump(100);
        assertEquals("权限:（读取手机状态）未授权", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(Arrays.asList(CAMERA, PHONE, AUDIO), Arrays.asList(PHONE), Arrays.asList(AUDIO),
                Arrays.asList(PHONE, AUDIO), Arrays.asList(CAMERA), Arrays.asList(PHONE, AUDIO)), lists);
    }
}
