package com.netease.neox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.netease.sgrlz.example.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.netease.neox", shadows = NeoXEngine.class)
public class PluginNeoXMediaTest {

    /** Pick a video from the gallery, read its size and length, transcode it and take its snapshot. */
    @Test
    public void picksTranscodesAndSnapshotsAVideo() throws Exception {
        Activity activity = Device.launch(Activity.class, null);
        PluginNeoXMedia media = new PluginNeoXMedia();
        media.onCreate(activity, null);
        File video = new File(activity.getFilesDir(), "clip.mp4");
        Files.write(video.toPath(), "a local video".getBytes());

        assertTrue(media.pickVideo());
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        media.onActivityResult(activity, pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        media.onActivityResult(activity, pick.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("[pick " + video.getPath() + ", pick cancelled]", NeoXEngine.received.toString());

        // the file as the device's media framework reads it: a 640x360 frame (the shadow serves the
        // time-less frame at 1 us), 3 s, one video track
        Bitmap frame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(activity, Uri.parse(video.getPath()), 1, frame);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(activity, Uri.parse(video.getPath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        Bundle info = media.retrieveVideoInfo(video.getPath());
        assertEquals("640x360 3000", info.getInt("Width") + "x" + info.getInt("Height") + " " + info.getLong("Duration"));
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 360), "frame data".getBytes());

        File out = new File(activity.getFilesDir(), "out.mp4");
        File thumb = new File(activity.getFilesDir(), "out.jpg");
        ShadowMediaMetadataRetriever.addFrame(out.getPath(), 1, frame);
        Bundle task = media.newBundle();
        task.putString("InputPath", video.getPath());
        task.putString("OutputPath", out.getPath());
        task.putString("ThumbnailPath", thumb.getPath());
        task.putInt("DurationLimit", 2000);
        task.putInt("Rotate", 1);
        int id = media.transcodeVideo(task);
        assertTrue(Device.waitFor(() -> NeoXEngine.received.size() == 3, 5000));
        Bundle done = (Bundle) NeoXEngine.received.get(2);
        assertEquals(id, done.getInt("TaskID"));
        assertTrue(done.getBoolean("IsSuccessful"));
        assertTrue(new String(Files.readAllBytes(out.toPath())).contains("frame data"));
        assertTrue(thumb.length() > 0 && thumb.getPath().equals(done.getString("ThumbnailPath")));
    }

    /** A video capture with a 15 s limit asks the camera app for 15 seconds, as the int it reads. */
    @Test
    public void captureVideoPassesTheDurationLimitInSeconds() {
        Activity activity = Device.launch(Activity.class, null);
        PluginNeoXMedia media = new PluginNeoXMedia();
        media.onCreate(activity, null);

        assertTrue(media.captureVideo(1, 15000, 0));
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        assertEquals(15, capture.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
    }
}
