package com.netease.neox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;

import com.netease.sgrlz.example.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.netease.neox", shadows = NeoXEngine.class)
public class NeoXVideoPlayerTest {

    /** Both players play a local half-second video; each reports its size and its end to the engine. */
    @Test
    public void windowedAndTexturedPlayersPlayALocalFile() throws Exception {
        Activity activity = Device.launch(Activity.class, null);
        PluginNeoXMedia media = new PluginNeoXMedia();
        media.onCreate(activity, null);
        File intro = video(activity, "intro.mp4");
        File clip = video(activity, "clip.mp4");
        File missing = new File(activity.getFilesDir(), "none.mp4");
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing.getPath()), new IOException("no such file"));

        NeoXVideoPlayerWindowed windowed = media.createVideoPlayerWindowed();
        NeoXVideoPlayerTextured textured = media.createVideoPlayerTextured();
        windowed.m_handle = 1; // the engine's handles of its players
        textured.m_handle = 2;
        assertTrue(textured.open(clip.getPath()));
        assertTrue(windowed.open(intro.getPath()));
        assertTrue(textured.bindTexture(7));
        assertFalse(new NeoXVideoPlayerTextured(activity).open(missing.getPath()));
        Device.pump(100);
        Dialog window = Device.latestDialog();
        assertTrue(window.isShowing() && windowed.isVideoPlayerFullScreen());
        assertTrue(windowed.m_player.isPlaying() && textured.m_player.isPlaying());
        assertNotNull(textured.updateTexture());

        Device.pump(500);
        // (the shadow player runs an event it was given once or twice: the distinct reports count)
        assertEquals("NativeOnVideoCompletion player=1, NativeOnVideoCompletion player=2, "
                        + "NativeOnVideoSizeChanged player=1 size=640x360, NativeOnVideoSizeChanged player=2 size=640x360",
                ShadowLog.getLogsForTag("NeoX").stream().map(log -> log.msg).distinct().sorted()
                        .collect(Collectors.joining(", ")));
        media.destroyVideoPlayer(windowed);
        media.destroyVideoPlayer(textured);
        Device.pump(100);
        assertFalse(window.isShowing());
    }

    /** A local file as the device's player plays it: ready after 50 ms, 0.5 s long, 640x360 from its first frame. */
    private static File video(Activity activity, String name) throws IOException {
        File file = new File(activity.getFilesDir(), name);
        Files.write(file.toPath(), "a local video".getBytes());
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(500, 50);
        info.scheduleEventAtOffset(1, (mp, shadow) -> ((MediaPlayer.OnVideoSizeChangedListener)
                ReflectionHelpers.getField(mp, "mOnVideoSizeChangedListener")).onVideoSizeChanged(mp, 640, 360));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), info);
        return file;
    }
}
