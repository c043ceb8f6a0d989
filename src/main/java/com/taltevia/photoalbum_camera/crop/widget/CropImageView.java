package com.taltevia.photoalbum_camera.crop.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片裁剪控件：拖动、双指缩放图片，保存中间裁剪框（矩形或圆形）内的部分
 */
public class CropImageView extends ImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    public interface OnBitmapSaveCompleteListener {
        void onBitmapSaveSuccess(File file);

        void onBitmapSaveError(File file);
    }

    private Style mStyle = Style.RECTANGLE;
    private int mFocusWidth = 250;
    private int mFocusHeight = 250;
    private final RectF mFocusRect = new RectF();
    private final Matrix mMatrix = new Matrix();
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMaskPath = new Path();
    private final ScaleGestureDetector mScaleDetector;
    private float mLastX, mLastY;
    private Bitmap mRotatedBitmap;
    private boolean mSaving;
    private OnBitmapSaveCompleteListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
        mMaskPaint.setColor(0xAF000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    public void setOnBitmapSaveCompleteListener(OnBitmapSaveCompleteListener listener) {
        mListener = listener;
    }

    public void setFocusStyle(Style style) {
        mStyle = style;
        invalidate();
    }

    /** @param width 裁剪框宽度（px） */
    public void setFocusWidth(int width) {
        mFocusWidth = width;
        initImage();
    }

    /** @param height 裁剪框高度（px） */
    public void setFocusHeight(int height) {
        mFocusHeight = height;
        initImage();
    }

    /**
     * 按角度旋转图片，返回新的图片（角度为 0 时返回原图）
     */
    public Bitmap rotate(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        mRotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return mRotatedBitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initImage();
    }

    private Bitmap currentBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * 计算裁剪框（超出控件时等比缩小）并让图片居中铺满裁剪框
     */
    private void initImage() {
        Bitmap bitmap = currentBitmap();
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float fit = Math.min(1f, Math.min(width * 0.9f / mFocusWidth, height * 0.9f / mFocusHeight));
        float fw = mFocusWidth * fit;
        float fh = mFocusHeight * fit;
        mFocusRect.set((width - fw) / 2f, (height - fh) / 2f, (width + fw) / 2f, (height + fh) / 2f);
        if (bitmap != null) {
            float scale = Math.max(fw / bitmap.getWidth(), fh / bitmap.getHeight());
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
            setImageMatrix(mMatrix);
        }
        invalidate();
    }

    /**
     * 保证图片铺满裁剪框：不够大时放大，留白时移回
     */
    private void limitImage() {
        Bitmap bitmap = currentBitmap();
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        mMatrix.mapRect(rect);
        float scale = Math.max(mFocusRect.width() / rect.width(), mFocusRect.height() / rect.height());
        if (scale > 1f) {
            mMatrix.postScale(scale, scale, mFocusRect.centerX(), mFocusRect.centerY());
            rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            mMatrix.mapRect(rect);
        }
        float dx = 0;
        float dy = 0;
        if (rect.left > mFocusRect.left) {
            dx = mFocusRect.left - rect.left;
        } else if (rect.right < mFocusRect.right) {
            dx = mFocusRect.right - rect.right;
        }
        if (rect.top > mFocusRect.top) {
            dy = mFocusRect.top - rect.top;
        } else if (rect.bottom < mFocusRect.bottom) {
            dy = mFocusRect.bottom - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (currentBitmap() == null || mSaving) {
            return true;
        }
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX(0);
                mLastY = event.getY(0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(remaining);
                mLastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    setImageMatrix(mMatrix);
                }
                mLastX = event.getX(0);
                mLastY = event.getY(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                limitImage();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFocusRect.isEmpty()) {
            return;
        }
        mMaskPath.reset();
        mMaskPath.setFillType(Path.FillType.EVEN_ODD);
        mMaskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mStyle == Style.CIRCLE) {
            float radius = Math.min(mFocusRect.width(), mFocusRect.height()) / 2f;
            mMaskPath.addCircle(mFocusRect.centerX(), mFocusRect.centerY(), radius, Path.Direction.CW);
            canvas.drawPath(mMaskPath, mMaskPaint);
            canvas.drawCircle(mFocusRect.centerX(), mFocusRect.centerY(), radius, mBorderPaint);
        } else {
            mMaskPath.addRect(mFocusRect, Path.Direction.CW);
            canvas.drawPath(mMaskPath, mMaskPaint);
            canvas.drawRect(mFocusRect, mBorderPaint);
        }
    }

    /**
     * 在后台把裁剪框内的图片保存到目录 folder，完成后回调 OnBitmapSaveCompleteListener
     *
     * @param expectWidth     输出宽度
     * @param exceptHeight    输出高度
     * @param isSaveRectangle 圆形裁剪框时是否仍按矩形保存
     */
    public void saveBitmapToFile(File folder, int expectWidth, int exceptHeight, final boolean isSaveRectangle) {
        final Bitmap bitmap = currentBitmap();
        if (mSaving || bitmap == null) {
            return;
        }
        mSaving = true;
        final boolean circle = mStyle == Style.CIRCLE && !isSaveRectangle;
        final File file = new File(folder, "IMG_" + System.currentTimeMillis() + (circle ? ".png" : ".jpg"));
        // 裁剪框对应到原图上的区域
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        RectF src = new RectF(mFocusRect);
        inverse.mapRect(src);
        final int left = Math.max(0, (int) src.left);
        final int top = Math.max(0, (int) src.top);
        final int width = Math.min(bitmap.getWidth() - left, (int) src.width());
        final int height = Math.min(bitmap.getHeight() - top, (int) src.height());
        final int outWidth = expectWidth;
        final int outHeight = exceptHeight;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
                    Bitmap output = Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true);
                    if (circle) {
                        output = toCircle(output);
                    }
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    OutputStream out = new FileOutputStream(file);
                    ok = output.compress(circle ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean success = ok;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSaving = false;
                        if (mListener == null) {
                            return;
                        }
                        if (success) {
                            mListener.onBitmapSaveSuccess(file);
                        } else {
                            mListener.onBitmapSaveError(file);
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap toCircle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * 释放控件持有的图片（包括旋转生成的图片）
     */
    public void recycleRes() {
        setImageDrawable(null);
        if (mRotatedBitmap != null && !mRotatedBitmap.isRecycled()) {
            mRotatedBitmap.recycle();
        }
        mRotatedBitmap = null;
    }
}
