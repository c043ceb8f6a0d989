package com.norlatro.layout.widget.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 可播放 GIF 动图的 ImageView，非 GIF 图片按普通图片显示
 */
public class GifView extends ImageView {

    /** 播放 GIF 动画 */
    public static final int TYPE_ANIMATE = 1;

    private Movie mMovie;
    private long mMovieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示本地图片文件
     *
     * @param path            图片路径
     * @param type            TYPE_ANIMATE 时播放 GIF 动画，其他值只显示第一帧
     * @param defaultDrawable 图片无法解析时显示的图片
     */
    public void setGifImageByPath(String path, int type, Drawable defaultDrawable) {
        mMovie = null;
        if (type == TYPE_ANIMATE && isGif(path)) {
            try {
                mMovie = Movie.decodeFile(path);
            } catch (Throwable e) {
                mMovie = null;
            }
            if (mMovie != null && mMovie.duration() > 0) {
                mMovieStart = 0;
                setImageDrawable(null);
                setLayerType(LAYER_TYPE_SOFTWARE, null);
                requestLayout();
                invalidate();
                return;
            }
            mMovie = null;
        }
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            setImageDrawable(defaultDrawable);
        }
    }

    /**
     * 显示默认图片，停止动画
     */
    public void setDefaultDrawable(Drawable drawable) {
        mMovie = null;
        setImageDrawable(drawable);
    }

    private static boolean isGif(String path) {
        if (path == null) {
            return false;
        }
        byte[] head = new byte[4];
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
        } catch (Exception e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
                resolveSize(mMovie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        mMovie.setTime((int) ((now - mMovieStart) % mMovie.duration()));
        float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        canvas.save();
        canvas.translate((getWidth() - mMovie.width() * scale) / 2f, (getHeight() - mMovie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        postInvalidateOnAnimation();
    }
}
