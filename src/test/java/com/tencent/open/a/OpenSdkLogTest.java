package com.tencent.open.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class OpenSdkLogTest {

    /** An info line goes to logcat and to the log file, after the app's header; a debug line only to logcat. */
    @Test
    public void writesALogLine() throws Exception {
        f.b("openSDK_LOG.Test", "debug detail");
        f.c("openSDK_LOG.Test", "share to QQ started");
        f.b(); // flushes and closes the file logger
        File[] files = f.c_3.dir.listFiles();
        assertEquals(1, files.length);
        String log = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        assertTrue(log, log.matches("(?s).*\\|A\\|[^|]*\\|openSDK_LOG\\|PACKAGE:com.netease.sgrlz .* SDK_VERSION:3.3.0.lite\n"
                + ".*\\|I\\|[^|]*\\|openSDK_LOG.Test\\|share to QQ started\n"));
        assertTrue(!log.contains("debug detail"));
    }
}
