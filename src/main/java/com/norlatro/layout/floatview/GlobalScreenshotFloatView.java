package com.norlatro.layout.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 截取指定 View 的画面保存到系统相册，并在窗口上播放截图缩小消失的动画
 */
public class GlobalScreenshotFloatView extends FrameLayout {

    public interface OverListener {
        /**
         * @param succeed 是否已保存到相册
         */
        void onOver(boolean succeed);
    }

    private final Context mBaseContext;
    private final ImageView mScreenshotView;

    public GlobalScreenshotFloatView(Context context) {
        super(context);
        mBaseContext = context;
        setBackgroundColor(Color.WHITE);
        mScreenshotView = new ImageView(context);
        mScreenshotView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mScreenshotView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param view             要截取的 View
     * @param listener         保存结束的回调
     * @param statusBarVisible 动画时是否保留状态栏
     * @param navBarVisible    动画时是否保留导航栏
     */
    public void takeScreenshot(View view, final OverListener listener, boolean statusBarVisible, boolean navBarVisible) {
        boolean saved = false;
        Bitmap bitmap = null;
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try {
                saved = MediaStore.Images.Media.insertImage(mBaseContext.getContentResolver(), bitmap,
                        "Screenshot_" + System.currentTimeMillis(), null) != null;
            } catch (Exception e) {
                saved = false;
            }
        }
        if (bitmap == null || !(mBaseContext instanceof Activity) || ((Activity) mBaseContext).isFinishing()) {
            if (listener != null) {
                listener.onOver(saved);
            }
            return;
        }
        final boolean result = saved;
        final WindowManager windowManager = ((Activity) mBaseContext).getWindowManager();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | (statusBarVisible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN),
                PixelFormat.TRANSLUCENT);
        params.token = ((Activity) mBaseContext).getWindow().getDecorView().getWindowToken();
        if (!navBarVisible) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        mScreenshotView.setImageBitmap(bitmap);
        final Bitmap shot = bitmap;
        try {
            windowManager.addView(this, params);
        } catch (Exception e) {
            if (listener != null) {
                listener.onOver(result);
            }
            return;
        }
        // 白色闪屏后截图缩小淡出
        animate().alpha(0f).scaleX(0.4f).scaleY(0.4f).setStartDelay(150).setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {
                            windowManager.removeViewImmediate(GlobalScreenshotFloatView.this);
                        } catch (Exception ignored) {
                        }
                        mScreenshotView.setImageBitmap(null);
                        shot.recycle();
                        if (listener != null) {
                            listener.onOver(result);
                        }
                    }
                });
    }
}
