package com.mellerel.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.mellerel.superutil.MResource;
import com.netease.sgrlz.example.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyWebDialogTest {

    /** The privacy page in a dialog 80% of the screen high, closed by its button. */
    @Test
    public void showsThePageAndCloses() {
        Activity activity = Device.launch(Activity.class, null);
        PrivacyWebDialog dialog = new PrivacyWebDialog(activity, "http://127.0.0.1:18089/files/privacy.html");
        dialog.show();
        assertEquals("关闭 | <web http://127.0.0.1:18089/files/privacy.html>", Device.describe(dialog));
        View main = dialog.findViewById(MResource.getIdByName(activity, "id", "privacy_web_main"));
        assertEquals((int) (activity.getResources().getDisplayMetrics().heightPixels * 0.8), main.getLayoutParams().height);

        assertTrue(Device.findText(main, "关闭").performClick());
        assertFalse(dialog.isShowing());
    }
}
