package com.norlatro.layout.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;
import com.norlatro.layout.main.CoreSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 6: once MixSDK.auth has run, a crash on one of the game's threads shows the crash dialog
 * with the device's data and the trace, and its copy action puts them on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void aThreadCrashShowsTheTraceAndCopiesIt() throws Exception {
        GameActivity game = CoreSteps.startToGuide(true);
        Dialog guide = Device.latestDialog();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("save file broken");
        }, "game-worker");
        worker.start();
        worker.join();
        assertTrue(Device.waitFor(() -> Device.latestDialog() != guide, 2000));
        Dialog crash = Device.latestDialog();
        String shown = Device.describe(crash);
        assertTrue(shown, shown.startsWith("显示异常信息 | "));
        assertTrue(shown, shown.contains("包名=com.netease.sgrlz"));
        assertTrue(shown, shown.contains("java.lang.IllegalStateException: save file broken"));

        CoreSteps.click(crash, "复制");
        assertFalse(crash.isShowing());
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("java.lang.IllegalStateException: save file broken"));
        assertEquals("crash msg", clipboard.getPrimaryClip().getDescription().getLabel());
    }
}
