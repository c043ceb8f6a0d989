/*
 * Routes a MediaPlayer's decoded frames into an OpenGL texture through a SurfaceTexture and gives
 * the renderer a texture transform for each frame. bindTexture attaches the texture once the
 * player exists. onFrameAvailable only sets a flag under the object lock. updateTexture, called on
 * the thread that owns the texture's GL context, latches the newest frame and returns the adjusted
 * 4x4 matrix. destroy releases the SurfaceTexture after the base cleanup.
 */
package com.netease.neox;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.Surface;

public class NeoXVideoPlayerTextured extends NeoXVideoPlayerBase
implements SurfaceTexture.OnFrameAvailableListener
{
	/**
	 * Set by onFrameAvailable and cleared after updateTexImage, always under this object's lock.
	 */
	private boolean         m_update_texture= false;
	/**
	 * Zero means unbound, so the bound state is held by this field alone.
	 */
	private int             m_texture_id    = 0;
	private SurfaceTexture  m_surface_texture   = null;
	/**
	 * This one buffer is reused and returned by updateTexture, so callers see it overwritten on
	 * the next call.
	 */
	private float[]         m_transform     = new float[16];
	
	public NeoXVideoPlayerTextured(Activity context)
	{
		super(context);
	}

	public boolean bindTexture(int texture_id)
	{
		if(m_player == null) return false;
		// Refuses a second bind and a zero texture id.
		if(m_texture_id != 0 || texture_id == 0) return false;

		try {
			m_surface_texture = new SurfaceTexture(texture_id);
			m_texture_id = texture_id;
			Surface surface = new Surface(m_surface_texture);
			m_player.setSurface(surface);
			surface.release();
			m_surface_texture.setOnFrameAvailableListener(this);
		} catch (Surface.OutOfResourcesException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public boolean isTextureBound() {
		return m_texture_id != 0;
	}

	public float[] updateTexture()
	{
		synchronized (this) {
			// Latches only when a new frame has arrived since the last call.
			if (m_update_texture && m_surface_texture != null)
			{
				m_surface_texture.updateTexImage();
				m_update_texture = false;
			}
			if (m_surface_texture != null)
			{
				// After the fetch, entries 1, 5, 9 and 13 each become entry 3, 7, 11 or 15 minus
				// itself; for an identity matrix, entry 5 becomes -1 and entry 13 becomes 1, so y
				// maps to 1 - y.
				m_surface_texture.getTransformMatrix(m_transform);
				// 矩阵颠倒下
				m_transform[1] = m_transform[3] - m_transform[1];
				m_transform[5] = m_transform[7] - m_transform[5];
				m_transform[9] = m_transform[11] - m_transform[9];
				m_transform[13] = m_transform[15] - m_transform[13];
				// 如果分辨率方向和显示方向不一致，反翻转矩阵
				if (m_player.getVideoWidth() < m_player.getVideoHeight()) {
					// For portrait video, this also flips x and applies the y step a second time,
					// which undoes it; for identity, x maps to 1 - x and y is restored.
					m_transform[0] = m_transform[3] - m_transform[0];
					m_transform[1] = m_transform[3] - m_transform[1];
					m_transform[4] = m_transform[7] - m_transform[4];
					m_transform[5] = m_transform[7] - m_transform[5];
					m_transform[8] = m_transform[11] - m_transform[8];
					m_transform[9] = m_transform[11] - m_transform[9];
					m_transform[12] = m_transform[15] - m_transform[12];
					m_transform[13] = m_transform[15] - m_transform[13];
				}
				nativeRotate(m_transform, getRotation());
				return m_transform;
			}
		}
		// Null when no texture is bound or after destroy.
		return null;
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture)
	{
		synchronized (this) {
			m_update_texture = true;
		}
	}

	@Override
	public void destroy()
	{
		super.destroy();

		if (m_surface_texture != null) {
			m_surface_texture.release();
		}
		m_surface_texture = null;
	}
	
};
