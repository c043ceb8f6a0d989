package com.netease.sgrlz.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.netease.sgrlz.example.Device;
import com.netease.unisdk.dctool.unisdkdctool;
import com.netease.unisdk.dctool.unisdkdctoolparams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DctoolTest {

    /**
     * The JSON config becomes a queued diagnosis. libunisdkdctool (ping/trace) does not load on the
     * JVM, so the queue waits and no native answer comes; the upload id that the library would send
     * back still reaches the game, once.
     */
    @Test
    public void configToUploadId() {
        Activity activity = Device.launch(Activity.class, null);
        new Dctool(activity).startDctool("{\"ProductName\":\"sgrlz\",\"ServerIP\":\"127.0.0.1\",\"ServerPort\":18089,"
                + "\"OpenLog\":\"true\",\"scene_id\":\"login\",\"ping_host\":\"127.0.0.1\"}");
        assertEquals(1, ShadowLog.getLogsForTag("DCTOOL").stream()
                .filter(log -> log.msg.startsWith("System loadLibrary, UnsatisfiedLinkError")).count());
        List<unisdkdctoolparams> queue = ReflectionHelpers.getStaticField(unisdkdctool.class, "dctoolparamsList");
        unisdkdctoolparams diagnosis = queue.get(0);
        assertEquals("sgrlz 127.0.0.1:18089 true {ping_host=127.0.0.1, scene_id=login}", diagnosis.getProduct() + " "
                + diagnosis.getServerip() + ":" + diagnosis.getServerport() + " " + diagnosis.isLogopen() + " " + new TreeMap<>(diagnosis.getProp()));
        assertEquals("", unisdkdctool.ntGetProp("scene_id"));

        unisdkdctool.OnToolCallback("upload-20240501-1");
        unisdkdctool.OnToolCallback("upload-20240501-1");
        assertEquals("[upload-20240501-1]",
                ShadowLog.getLogsForTag("DcTool").stream().map(log -> log.msg).collect(Collectors.toList()).toString());
    }
}
