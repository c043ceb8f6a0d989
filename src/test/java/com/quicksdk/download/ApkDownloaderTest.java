package com.quicksdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.netease.sgrlz.example.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {

    /** The game's new apk, downloaded from the server into the download folder under its name. */
    @Test
    public void downloadsAFile() throws Exception {
        StubServer.start();
        byte[] apk = new byte[3 * 1024 * 1024 + 17];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        String url = StubServer.putFile("sgrlz-1.2.apk", apk);
        List<Integer> messages = new CopyOnWriteArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what));
        ApkDownloader downloader = new ApkDownloader(Device.launch(Activity.class, null), handler);

        downloader.startDownload(url, "sgrlz-1.2.apk");
        assertTrue(Device.waitFor(() -> messages.contains(5), 10000));
        assertEquals(2, (int) messages.get(0));
        assertEquals(3, downloader.getTotalMegabytes());
        assertEquals(3, downloader.getDownloadedMegabytes());
        assertArrayEquals(apk, Files.readAllBytes(new File(downloader.getDownloadDir(), "sgrlz-1.2.apk").toPath()));
    }
}
