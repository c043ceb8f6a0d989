/*
 * Bridges video tasks between native engine code and the Android activity. It tracks the video
 * players it creates so that activity stop and resume reach each of them. Picking or recording a
 * video starts an activity on the UI thread, and onActivityResult reports the outcome through the
 * static native callbacks. Transcoding runs on a worker thread that reads its settings from a
 * Bundle and returns the same Bundle, with results added, to native code. Video metadata is read
 * synchronously into a new Bundle, and onCreate must run first because every path here uses the
 * stored activity.
 */
package com.netease.neox;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;

public class PluginNeoXMedia implements IPlugin {
	public String getName() { return "media"; }
	
	/**
	 * Every player made by the create methods is registered here until destroyVideoPlayer removes
	 * it, so onStop and onResume can pass lifecycle changes to each live player.
	 */
	private ArrayList<NeoXVideoPlayerBase> m_video_players = new ArrayList<NeoXVideoPlayerBase>();
	
	private Activity m_context = null;
	public void onCreate(Activity context, Bundle savedInstanceState) {
		m_context = context;
	};
	
	public void onPause(Activity context) {}
	public void onStop(Activity context) {
		for (NeoXVideoPlayerBase video : m_video_players) {
			video.onStop();
		}
	}
	
	public void onResume(Activity context) {
		for (NeoXVideoPlayerBase video : m_video_players) {
			video.onResume();
		}
	}
	
	public void onRestart(Activity context) {
		
	}
	
	/**
	 * Request codes are derived from fixed strings, so onActivityResult can tell which of this
	 * plugin's requests a result belongs to.
	 */
	private static final int REQUEST_PICK_VIDEO = Math.abs("REQUEST_PICK_VIDEO".hashCode());
	private static final int REQUEST_CAPTURE_VIDEO = Math.abs("REQUEST_CAPTURE_VIDEO".hashCode());
	
	public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PICK_VIDEO) {
	    	if (resultCode == Activity.RESULT_OK) {
	    		// If the content URI cannot be mapped to a file path, the raw URI string is passed
	    		// to native code instead.
	    		String path = UriUtils.getRealFilePath(context, data.getData());
	    		if (path == null) {
	    			path = data.getDataString();
	    		}
	    		PluginNeoXMedia.nativeOnPickVideoSucceeded(path);
	    	}
	    	else if (resultCode == Activity.RESULT_CANCELED) {
	    		PluginNeoXMedia.nativeOnPickVideoCancelled();
	    	}
	    	else {
	    		PluginNeoXMedia.nativeOnPickVideoFailed();
	    	}
		}
		else if (requestCode == REQUEST_CAPTURE_VIDEO) {
			if (resultCode == Activity.RESULT_OK) {
	    		String path = UriUtils.getRealFilePath(context, data.getData());
	    		if (path == null) {
	    			path = data.getDataString();
	    		}
	    		PluginNeoXMedia.nativeOnCaptureVideoSucceeded(path);
	    	}
	    	else if (resultCode == Activity.RESULT_CANCELED) {
	    		PluginNeoXMedia.nativeOnCaptureVideoCancelled();
	    	}
	    	else {
	    		PluginNeoXMedia.nativeOnCaptureVideoFailed();
	    	}
		}
	}
	
	public void onWindowFocusChanged(Activity context, boolean hasFocus) {}
	public void onConfigurationChanged(Activity context, Configuration config) {}
	public void onNewIntent(Activity context, Intent intent) {}
	public void onSaveInstanceState(Activity context, Bundle outState) {}
	public void onBackPressed(Activity context) {}
	
	public NeoXVideoPlayerWindowed createVideoPlayerWindowed() {
		NeoXVideoPlayerWindowed result = new NeoXVideoPlayerWindowed(m_context);
		m_video_players.add(result);
		return result;
	}
	
	public NeoXVideoPlayerTextured createVideoPlayerTextured() {
		NeoXVideoPlayerTextured result = new NeoXVideoPlayerTextured(m_context);
		m_video_players.add(result);
		return result;
	}
	
	/**
	 * The player is destroyed before it is unregistered, and a null argument is ignored.
	 */
	public void destroyVideoPlayer(NeoXVideoPlayerBase player) {
		if (player != null) {
			player.destroy();
			m_video_players.remove(player);
		}
	}
	
	/**
	 * The return value only means the request was queued on the UI thread. The result arrives
	 * later through onActivityResult, or at once through nativeOnPickVideoFailed if no app can
	 * handle the intent.
	 */
	public boolean pickVideo() {
		m_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
				try {
					m_context.startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK_VIDEO);
				}
				catch (android.content.ActivityNotFoundException e) {
					e.printStackTrace();
					nativeOnPickVideoFailed();
				}
			}
		});
		return true;
	}
	
	public boolean captureVideo(final int quality, final long durationLimit, final long sizeLimit) {
		m_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality);
				// The limit is given in milliseconds but sent in whole seconds, so 15500 becomes
				// 15. A value of zero or less adds no limit.
				if (durationLimit > 0)
					intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, (int)(durationLimit/1000));
				if (sizeLimit > 0)
					intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, sizeLimit);
				try {
					m_context.startActivityForResult(intent, REQUEST_CAPTURE_VIDEO);
				}
				catch (android.content.ActivityNotFoundException e) {
					e.printStackTrace();
					nativeOnCaptureVideoFailed();
				}
			}
		});
		return true;
	}
	
	public static native void nativeOnPickVideoSucceeded(String path);
	public static native void nativeOnPickVideoFailed();
	public static native void nativeOnPickVideoCancelled();
	public static native void nativeOnCaptureVideoSucceeded(String path);
	public static native void nativeOnCaptureVideoFailed();
	public static native void nativeOnCaptureVideoCancelled();
	public Bundle newBundle() { return new Bundle(); }
	static int s_transcodeID = 0;
	/**
	 * The constructor marks the Bundle as failed, so it reports failure unless onSuccess is
	 * called.
	 */
	class MyTranscodeCallback implements cc.Transcode.TranscodeCallBack
	{
		public MyTranscodeCallback(Bundle bundle) {
			m_bundle = bundle;
			bundle.putBoolean("IsSuccessful", false);
		}
		private Bundle m_bundle = null;
		@Override
		public void onFailure() {
			m_bundle.putBoolean("IsSuccessful", false);
		}

		@Override
		public void onSuccess() {
			m_bundle.putBoolean("IsSuccessful", true);
		}
	};
	public static native void nativeOnTranscodeVideoDone(Bundle bundle);
	class MyTranscodeThread extends Thread {
    	public MyTranscodeThread(Bundle bundle) {
			m_bundle = bundle;
			// The ID is stored in the constructor, before the thread starts, so transcodeVideo can
			// return it straight away. Pre-increment makes the first ID 1, which leaves 0 free to
			// mean failure.
			m_bundle.putInt("TaskID", ++s_transcodeID);
		}
    	private Bundle m_bundle = null;
    	public void run() {
    		MyTranscodeCallback cb = new MyTranscodeCallback(m_bundle);
			String input = m_bundle.getString("InputPath");
			String output = m_bundle.getString("OutputPath");
			int startTimeM = m_bundle.getInt("StartTime");
			// The end time is the start plus the duration limit in the same unit. A start of 2000
			// with a limit of 5000 gives 7000.
			int endTimeM = m_bundle.getInt("DurationLimit") + startTimeM;
			int bitrate = m_bundle.getInt("BitRate");
			int out_width = m_bundle.getInt("OutputWidth");
			int out_height = m_bundle.getInt("OutputHeight");
			boolean keepAspect = m_bundle.getBoolean("KeepAspect");
			int rotate = m_bundle.getInt("Rotate");
			int rotateDegrees = 0;
			// Rotate codes 1, 2 and 3 map to 90, 180 and 270 degrees. Any other code means no
			// rotation.
			switch (rotate)
			{
			case 1:
				rotateDegrees = 90;
				break;
			case 2:
				rotateDegrees = 180;
				break;
			case 3:
				rotateDegrees = 270;
				break;
			default:
				break;
			}
	    
			cc.Transcode tc =  new cc.Transcode();
			int result = tc.transcodeFile(input, output, startTimeM, endTimeM, out_width, out_height, keepAspect, bitrate, rotateDegrees, cb);
			// A thumbnail is taken only after a transcode that returns 0. If the snapshot fails,
			// ThumbnailPath is removed so native code sees no thumbnail.
			if (result == 0) {
				String thumbPath = m_bundle.getString("ThumbnailPath");
				if (thumbPath != null && !thumbPath.isEmpty()) {
					Bitmap thumb = tc.createVideoSnapShot(output, thumbPath);
					if (thumb == null) {
						m_bundle.remove("ThumbnailPath");
					}
				}
			}
			// Native code is notified on this worker thread whatever the outcome, and the result
			// is carried by IsSuccessful and the other keys.
			PluginNeoXMedia.nativeOnTranscodeVideoDone(m_bundle);
    	}
    };
    public int transcodeVideo(Bundle bundle) {
    	MyTranscodeThread mtt = new MyTranscodeThread(bundle);
    	try {
    		mtt.start();
    		return bundle.getInt("TaskID");
    	}
    	catch (java.lang.IllegalThreadStateException e) {
    		e.printStackTrace();
    		return 0;
    	}
    }
    
    public Bundle retrieveVideoInfo(String urlOrPath) {
    	Bundle result = new Bundle();
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			Bitmap frame = null;
			Uri uri = Uri.parse(urlOrPath);
			if (uri != null) {
				retriever.setDataSource(m_context, uri);
			}
			else {
				retriever.setDataSource(urlOrPath);
			}
			frame = retriever.getFrameAtTime();
			result.putInt("Width", frame.getWidth());
			result.putInt("Height", frame.getHeight());
			// A missing duration or a null frame throws an exception, which the catch turns into a
			// null return.
			result.putLong("Duration", Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
			String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
			if (bitrate != null)
				result.putInt("BitRate", Integer.parseInt(bitrate)/1000);
			retriever.release();
			return result;
		}
		catch (Exception exp) {
			exp.printStackTrace();
			// The retriever is released on the error path too, so it is not held after a failed
			// read.
			try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
		}
		return null;
    }
}
