package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 水平循环滚动的文字（跑马灯）
 */
public class ScrollTextView extends TextView {

    private int mSpeed;
    private float mOffsetX;

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param speed 每帧移动的像素，负数向左滚动，正数向右滚动，0 停止
     */
    public void setSpeed(int speed) {
        mSpeed = speed;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSpeed == 0) {
            super.onDraw(canvas);
            return;
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        String text = getText() == null ? "" : getText().toString();
        float textWidth = paint.measureText(text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = (getHeight() - fm.bottom - fm.top) / 2f;
        canvas.drawText(text, getPaddingLeft() + mOffsetX, baseline, paint);

        mOffsetX += mSpeed;
        if (mSpeed < 0 && mOffsetX < -textWidth) {
            mOffsetX = getWidth();
        } else if (mSpeed > 0 && mOffsetX > getWidth()) {
            mOffsetX = -textWidth;
        }
        postInvalidateDelayed(16);
    }
}
