package com.netease.neox;

import android.app.Activity;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Stand-in for the NeoX engine's NeoXVideoPlayerBase (closed engine code that no registry serves):
 * the MediaPlayer that the windowed and textured players show, opened on a file by the engine and
 * started once prepared; the video's size and the end of the playback are reported to the engine
 * through NativeInterface; the display rotation (0-3 quarter turns), and pausing/resuming the
 * playback with the activity.
 */
public class NeoXVideoPlayerBase implements MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
		MediaPlayer.OnCompletionListener {

	protected Activity m_context;
	protected MediaPlayer m_player;
	/** the engine's native handle of this player, 0 while the engine has none */
	protected long m_handle = 0;
	private int m_rotation = 0;
	private boolean m_resume_on_start = false;

	public NeoXVideoPlayerBase(Activity context) {
		m_context = context;
		m_player = new MediaPlayer();
		m_player.setOnPreparedListener(this);
		m_player.setOnVideoSizeChangedListener(this);
		m_player.setOnCompletionListener(this);
	}

	/** Opens a video file (or URL); it plays once prepared. False when it cannot be opened. */
	public boolean open(String path) {
		synchronized (this) {
			if (m_player == null) {
				return false;
			}
			try {
				m_player.reset();
				m_player.setDataSource(path);
				m_player.prepareAsync();
				return true;
			} catch (IOException | RuntimeException e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	public int getRotation() {
		return m_rotation;
	}

	public void setRotation(int rotation) {
		m_rotation = rotation & 3;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	/** Reports the video's size to the engine; the subclasses lay the video out again. */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		NativeInterface.NativeOnVideoSizeChanged(m_handle, width, height);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		NativeInterface.NativeOnVideoCompletion(m_handle);
	}

	public void onStop() {
		if (m_player != null && m_player.isPlaying()) {
			m_player.pause();
			m_resume_on_start = true;
		}
	}

	public void onResume() {
		if (m_player != null && m_resume_on_start) {
			m_player.start();
			m_resume_on_start = false;
		}
	}

	void destroy() {
		synchronized (this) {
			if (m_player != null) {
				m_player.release();
				m_player = null;
			}
		}
	}

	/** Turns the 4x4 texture transform (column-major) by rotation quarter turns about the texture's centre. */
	protected static void nativeRotate(float[] m, int rotation) {
		int cos = new int[] { 1, 0, -1, 0 }[rotation & 3];
		int sin = new int[] { 0, 1, 0, -1 }[rotation & 3];
		float[] r = new float[16];
		r[0] = cos; r[1] = sin; r[4] = -sin; r[5] = cos; r[10] = 1; r[15] = 1;
		r[12] = 0.5f - 0.5f * cos + 0.5f * sin;
		r[13] = 0.5f - 0.5f * sin - 0.5f * cos;
		float[] out = new float[16];
		for (int col = 0; col < 4; col++) {
			for (int row = 0; row < 4; row++) {
				float sum = 0;
				for (int k = 0; k < 4; k++) {
					sum += m[k * 4 + row] * r[col * 4 + k];
				}
				out[col * 4 + row] = sum;
			}
		}
		System.arraycopy(out, 0, m, 0, 16);
	}
}
