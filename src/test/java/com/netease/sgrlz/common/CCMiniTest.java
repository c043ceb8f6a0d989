package com.netease.sgrlz.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.netease.sgrlz.example.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CCMiniTest {

    /** The CC mini window: refused before start, shown, controlled, reported as JSON, closed. */
    @Test
    public void startControlAndCloseTheMiniWindow() {
        Activity activity = Device.launch(Activity.class, null);
        View screen = activity.getWindow().getDecorView();
        CCMini mini = new CCMini(activity);
        assertEquals("{\"code\":1,\"msg\":\"CC mini not started\"}", mini.control("mute", 0));

        mini.start();
        Device.pump(50);
        assertNotNull(Device.findText(screen, "CC"));
        assertEquals("{\"code\":0}", mini.control("{\"action\":\"join\",\"room\":7}", 1));
        Device.pump(50);
        assertNotNull(Device.findText(screen, "CC: {\"action\":\"join\",\"room\":7}"));
        assertEquals("{\"started\":true,\"commands\":[{\"text\":\"{\\\"action\\\":\\\"join\\\",\\\"room\\\":7}\",\"newWindow\":1}]}",
                mini.getJsonData());

        mini.close();
        Device.pump(50);
        assertNull(Device.findText(screen, "CC: {\"action\":\"join\",\"room\":7}"));
        assertEquals("{\"started\":false,\"commands\":[]}", mini.getJsonData());
    }
}
