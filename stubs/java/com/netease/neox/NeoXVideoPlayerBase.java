package com.netease.neox;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Stand-in for the NeoX engine's NeoXVideoPlayerBase (closed engine code that no registry serves):
 * the MediaPlayer that the windowed and textured players show, the display rotation (0-3 quarter
 * turns), and pausing/resuming the playback with the activity.
 */
public class NeoXVideoPlayerBase implements MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {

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

	/** The base player keeps no size; the subclasses lay the video out again. */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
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
