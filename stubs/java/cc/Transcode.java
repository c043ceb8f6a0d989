package cc;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Stand-in for CC's video transcoder cc.Transcode (native code that no registry serves). It does
 * the work in a plain way: the samples of every track from the start time up to the end time are
 * copied into a new MP4 (MediaExtractor to MediaMuxer, no re-encoding, so the output keeps the
 * input's size and bit rate) and the rotation is written as the output's orientation hint.
 */
public class Transcode {

	public interface TranscodeCallBack {
		void onFailure();
		void onSuccess();
	}

	/** @return 0 when the output was written, -1 otherwise; an end time not after the start means "to the end". */
	public int transcodeFile(String input, String output, int startTimeMs, int endTimeMs, int width, int height,
			boolean keepAspect, int bitrate, int rotateDegrees, TranscodeCallBack cb) {
		MediaExtractor extractor = new MediaExtractor();
		MediaMuxer muxer = null;
		try {
			extractor.setDataSource(input);
			muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			muxer.setOrientationHint(rotateDegrees);
			int[] tracks = new int[extractor.getTrackCount()];
			int maxSample = 1024 * 1024;
			for (int i = 0; i < tracks.length; i++) {
				MediaFormat format = extractor.getTrackFormat(i);
				if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
					maxSample = Math.max(maxSample, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
				}
				extractor.selectTrack(i);
				tracks[i] = muxer.addTrack(format);
			}
			muxer.start();
			extractor.seekTo(startTimeMs * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
			long endUs = endTimeMs > startTimeMs ? endTimeMs * 1000L : Long.MAX_VALUE;
			long firstUs = -1;
			ByteBuffer buffer = ByteBuffer.allocate(maxSample);
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
				long timeUs = extractor.getSampleTime();
				if (timeUs >= endUs) {
					break;
				}
				if (firstUs < 0) {
					firstUs = timeUs;
				}
				info.offset = 0;
				info.presentationTimeUs = Math.max(0, timeUs - firstUs);
				info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
				muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
				extractor.advance();
			}
			muxer.stop();
			cb.onSuccess();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			cb.onFailure();
			return -1;
		} finally {
			extractor.release();
			if (muxer != null) {
				muxer.release();
			}
		}
	}

	/** Saves the video's first frame to thumbPath (PNG when the name ends in .png, JPEG otherwise); null when it fails. */
	public Bitmap createVideoSnapShot(String videoPath, String thumbPath) {
		try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
			retriever.setDataSource(videoPath);
			Bitmap frame = retriever.getFrameAtTime();
			if (frame == null) {
				return null;
			}
			try (FileOutputStream out = new FileOutputStream(thumbPath)) {
				Bitmap.CompressFormat format = thumbPath.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
				if (!frame.compress(format, 90, out)) {
					return null;
				}
			}
			return frame;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
