/*
 * An ImageView whose content is clipped to a rectangle with 6dp rounded corners, rebuilt from the
 * current size on every draw.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PayRoundImageView extends ImageView {

    private Path mPath;
    private RectF mRectF;
    /**
     * The eight values are x/y radius pairs for the four corners, starting top-left and going
     * clockwise. They are computed once in the field initializer, which runs after the superclass
     * constructor, so getContext() is usable.
     */
    private float[] rids = new float[]{
            dp2px(6),dp2px(6),
            dp2px(6),dp2px(6),
            dp2px(6),dp2px(6),
            dp2px(6),dp2px(6)
    };
    public PayRoundImageView(Context context) {
        super(context);
        init();
    }

    public PayRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PayRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PayRoundImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mPath = new Path();
        mRectF = new RectF();
    }

    private int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 6dp at density 1.5 gives 9.5,
        // stored as 9.
        return (int) (dp * (getContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        mRectF.set(0, 0, width, height);
        mPath.reset();
        mPath.addRoundRect(mRectF, rids, Path.Direction.CW);
        // Clipping before super.onDraw keeps the image drawing inside the rounded path.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
