/*
 * Shows video in a separate Dialog that holds a TextureView, placed as a positionable overlay
 * above the activity. The constructor builds the dialog on the UI thread. When the TextureView's
 * surface becomes available, the player is pointed at it, and onPrepared applies the scale mode
 * and shows the dialog. Changes to window size, fullscreen, rotation, video size and scale mode
 * all go through updateScaleMode. It posts to the UI thread and recomputes the view's rotation and
 * layout size from the video dimensions and the dialog's rectangle. Touches on the dialog's decor
 * view go to native code as inside or outside touches.
 */
package com.netease.neox;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class NeoXVideoPlayerWindowed extends NeoXVideoPlayerBase
implements View.OnTouchListener,
TextureView.SurfaceTextureListener
{
    /**
     * Valid modes for setScaleMode; values outside 0..3 are ignored.
     */
    public static final int SM_NO_SCALE    = 0;
    public static final int SM_SHOW_ALL    = 1;
    public static final int SM_EXACT_FIT   = 2;
    public static final int SM_NO_BORDER   = 3;

    /**
     * Created asynchronously by the constructor's UI runnable, so this can still be null just
     * after construction; destroy nulls it again.
     */
    private Dialog      m_dialog    = null;
    private TextureView   m_view      = null;
    private int         m_scale_mode= SM_SHOW_ALL;

    public NeoXVideoPlayerWindowed(Activity context)
    {
        super(context);
        // Captured so the inner runnable can register the outer object as touch and surface
        // listener.
        final NeoXVideoPlayerWindowed windowed = this;
        m_context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_dialog = new Dialog(m_context, android.R.style.Theme);
                // Back presses and outside taps cannot dismiss the dialog.
                m_dialog.setCancelable(false);
                m_dialog.setCanceledOnTouchOutside(false);
                m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                m_view = new TextureView(m_context);
                m_dialog.setContentView(m_view);
                m_dialog.getWindow().getDecorView().setOnTouchListener(windowed);

                WindowManager.LayoutParams wl = m_dialog.getWindow().getAttributes();
                wl.x = 0; wl.y = 0;
                // -1 is MATCH_PARENT, so the dialog starts full-screen; isVideoPlayerFullScreen
                // tests for exactly these values.
                wl.width = -1;
                wl.height = -1;
                wl.alpha = 1.0f;
                wl.dimAmount = 0.0f;
                wl.gravity = Gravity.TOP | Gravity.START;
                // NOT_TOUCH_MODAL passes touches outside the dialog to the activity.
                // WATCH_OUTSIDE_TOUCH still reports them as ACTION_OUTSIDE, which onTouch
                // forwards.
                wl.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                wl.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                wl.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

                wl.verticalMargin = 0;
                wl.horizontalMargin = 0;

                m_dialog.getWindow().setAttributes(wl);

                // Hides the system bars immersively; whenever their visibility changes, they are
                // hidden again after AUTO_HIDE_DELAY_MILLIS.
                m_view.setSystemUiVisibility(KITKAT_UI_OPTION);
                m_view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        delayedHide(AUTO_HIDE_DELAY_MILLIS);
                    }
                });
                m_view.setSurfaceTextureListener(windowed);
            }
        });
    }

    private static final int KITKAT_UI_OPTION = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;

    private static final int OTHER_UI_OPTION = View.SYSTEM_UI_FLAG_LOW_PROFILE
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;

    private Handler     m_hideHandler   = null;
    private Runnable    m_hideRunnable  = null;

    /**
     * The Handler is created lazily on the calling thread. Removing the pending runnable before
     * posting restarts the countdown, so repeated visibility changes do not queue several hides.
     */
    private void delayedHide(int delayMillis) {
        if (m_hideHandler == null) {
            m_hideHandler = new Handler();
        }
        if (m_hideRunnable == null) {
            m_hideRunnable = new Runnable() {
                @Override
                public void run() {
                    if (m_view != null) {
                        m_view.setSystemUiVisibility(KITKAT_UI_OPTION);
                    }
                }
            };
        }
        m_hideHandler.removeCallbacks(m_hideRunnable);
        m_hideHandler.postDelayed(m_hideRunnable, delayMillis);
    }

    /**
     * Window coordinates and size are applied asynchronously on the UI thread. Passing -1 for
     * width or height fills the screen in that dimension; nothing happens until the dialog exists.
     */
    public void setVideoPlayerSize(final int x, final int y, final int width, final int height)
    {
        if(m_context != null) {
            m_context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (m_dialog != null) {
                        WindowManager.LayoutParams wl = m_dialog.getWindow().getAttributes();
                        wl.x = x;
                        wl.y = y;
                        wl.width = width;
                        wl.height = height;
                        m_dialog.getWindow().setAttributes(wl);
                        updateScaleMode();
                    }
                }
            });
        }
    }

    /**
     * A non-positive width or height is replaced by the activity decor view's size, with that
     * origin set to 0. Example: x=50, y=20, width=-1, height=300 with a 1920x1080 decor gives
     * Rect(0, 20, 1920, 320). Returns null if there is no dialog or decor, or if the size is still
     * zero.
     */
    public Rect    getVideoPlayerSize()
    {
        if(m_context == null || m_dialog == null) return null;
        WindowManager.LayoutParams wl = m_dialog.getWindow().getAttributes();
        int x = wl.x;
        int y = wl.y;
        int width = wl.width;
        int height = wl.height;
        View view = m_context.getWindow().peekDecorView();
        if (view == null) {
            return null;
        }
        if (width <= 0) {
            x = 0;
            width = view.getWidth();
        }
        if (height <= 0) {
            y = 0;
            height = view.getHeight();
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        return new Rect(x, y, x + width, y + height);
    }

    public boolean isVideoPlayerFullScreen()
    {
        if(m_dialog != null) {
            WindowManager.LayoutParams wl = m_dialog.getWindow().getAttributes();
            // True only when both dimensions are -1; a size set to -1 on just one side does not
            // count.
            return wl.width == -1 && wl.height == -1;
        }

        return false;
    }

    public void    requestVideoPlayerFullScreen()
    {
        if(m_context != null) {
            m_context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(m_dialog != null) {
                        WindowManager.LayoutParams wl = m_dialog.getWindow().getAttributes();
                        wl.x = 0; wl.y = 0;
                        wl.width = -1;
                        wl.height = -1;
                        m_dialog.getWindow().setAttributes(wl);
                        updateScaleMode();
                    }
                }
            });
        }
    }

    public void    setScaleMode(int mode){
        // Out-of-range modes are silently ignored and leave the current mode as it is.
        if(mode >= SM_NO_SCALE && mode <= SM_NO_BORDER){
            m_scale_mode = mode;
            updateScaleMode();
        }
    };
    public int    getScaleMode(){
        return m_scale_mode;
    };

	public void show(final boolean bShow)
    {
        if(m_context != null) {
            m_context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Toggles both the view's visibility and the dialog, so a hidden player shows
                    // nothing even while the dialog window exists.
                    if(m_view != null) m_view.setVisibility(bShow ? View.VISIBLE:View.INVISIBLE);
                    if(m_dialog != null) {
                        if(bShow) m_dialog.show();
                        else m_dialog.hide();
                    }
                }
            });
        }
    }

    public void setRotation(int rotation) {
        super.setRotation(rotation);
        updateScaleMode();
    }

	/**
	 * Base cleanup runs first. The UI runnable then detaches the surface listener and dismisses
	 * the dialog, and any updateScaleMode runnable that runs later returns early because the
	 * fields are null.
	 */
	void destroy()
	{
        super.destroy();
        if(m_context != null) {
            m_context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(m_view != null) {
                        m_view.setSurfaceTextureListener(null);
                        m_view = null;
                    }
                    if(m_dialog != null){
                        m_dialog.dismiss();
                        m_dialog = null;
                    }
                }
            });
        }
	}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        synchronized (this) {
            // A zero handle means there is no native side, so touches are not forwarded; only DOWN
            // and OUTSIDE actions are passed on.
            if(m_handle != 0) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        nativeOnTouchInside(m_handle);
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        nativeOnTouchOutside(m_handle);
                        break;
                }
            }
        }
        return v.performClick();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if(m_player != null) {
            // Each availability or size change wraps the texture in a new Surface and hands it to
            // the player.
            m_player.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if(m_player != null) {
            m_player.setSurface(new Surface(surface));
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if(m_player != null) m_player.setSurface(null);
        // Returning true lets the TextureView release its SurfaceTexture itself once the player
        // has been detached.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
        // Video dimensions are known at this point, so sizing is applied before the dialog is
        // shown.
        setScaleMode(m_scale_mode);
        if(m_view != null) m_view.setVisibility(View.VISIBLE);
        if(m_dialog != null) m_dialog.show();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        super.onVideoSizeChanged(mp, width, height);
        updateScaleMode();
    }

    private void updateScaleMode() {
        if(m_context != null) {
            m_context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Returns early after destroy, or before the video size is known, when it is
                    // zero.
                    if (m_view == null || m_player == null) return;
                    int videoW = m_player.getVideoWidth();
                    int videoH = m_player.getVideoHeight();
                    if (videoW <= 0 || videoH <= 0) return;
                    Rect r = getVideoPlayerSize();
                    // Rotations 1 and 3 turn the view by 90 or 270 degrees, so the target rect's
                    // width and height are swapped; 1920x1080 becomes 1080x1920 before sizing.
                    switch (getRotation()) {
                        case 1: {
                            if (r != null) { int tmp = r.width(); r.right = r.left + r.height(); r.bottom = r.top + tmp; }
                            m_view.setRotation(90);
                        }
                        break;
                        case 2:
                            m_view.setRotation(180);
                            break;
                        case 3: {
                            if (r != null) { int tmp = r.width(); r.right = r.left + r.height(); r.bottom = r.top + tmp; }
                            m_view.setRotation(270);
                        }
                        break;
                        default:
                            m_view.setRotation(0);
                            break;
                    }
                    FrameLayout.LayoutParams vl = (FrameLayout.LayoutParams)m_view.getLayoutParams();
                    vl.gravity = 153;
                    // Without a rect, only the rotation is applied and the view's size is left
                    // unchanged.
                    if (r == null) return;
                    switch (m_scale_mode) {
                        case SM_NO_SCALE:
                            // Uses the video's own pixel size, regardless of the window.
                            vl.width = videoW;
                            vl.height = videoH;
                            break;
                        case SM_SHOW_ALL:
                            // Compares aspect ratios by cross-multiplying and fits the whole video
                            // inside the rect. Example: video 640x480 in 1920x1080 gives 921600 vs
                            // 691200, not less, so height is 1080 and width 1080*640/480 = 1440,
                            // leaving side borders.
                            if (r.width() * videoH < r.height() * videoW) {
                                vl.width = r.width();
                                vl.height = vl.width * videoH / videoW;
                            } else {
                                vl.height = r.height();
                                vl.width = vl.height * videoW / videoH;
                            }
                            break;
                        case SM_NO_BORDER:
                            // The opposite choice covers the whole rect. The same 640x480 in
                            // 1920x1080 gives width 1920 and height 1920*480/640 = 1440, which is
                            // taller than the window.
                            if (r.width() * videoH < r.height() * videoW) {
                                vl.height = r.height();
                                vl.width = vl.height * videoW / videoH;
                            } else {
                                vl.width = r.width();
                                vl.height = vl.width * videoH / videoW;
                            }
                            break;
                        default:
                            // SM_EXACT_FIT stretches the view over the whole window
                            vl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            vl.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            break;
                    }
                    m_view.setLayoutParams(vl);
                }
            });
        }
    }

    /**
     * Both receive the base player's native handle and are called only while it is nonzero.
     */
    public static native void nativeOnTouchInside(long handle);
    public static native void nativeOnTouchOutside(long handle);
};
