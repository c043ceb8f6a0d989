package com.norlatro.layout.widget.selectzoneutils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动选择条目，松手后停在最近的条目上
 */
public class WheelView extends View {

    private ArrayWheelAdapter<?> mAdapter;
    private int mVisibleItems = 5;
    private int mCurrentItem;
    /** 滚动位置（以条目为单位），拖动时带小数 */
    private float mPosition;
    private boolean mCyclic;
    private float mLineSpacingMultiplier = 2.2f;
    private int mTextColorOut = 0xFFAAAAAA;
    private int mTextColorCenter = 0xFF333333;
    private int mDividerColor = 0xFFDDDDDD;
    private String mLabel;
    private boolean mLabelCenterOnly;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private float mLastY;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        mCurrentItem = clamp(mCurrentItem);
        mPosition = mCurrentItem;
        requestLayout();
        invalidate();
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return mAdapter;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mPosition = clamp(index);
        updateCurrentItem();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        mLineSpacingMultiplier = multiplier;
        requestLayout();
    }

    public void setTextColors(int outColor, int centerColor) {
        mTextColorOut = outColor;
        mTextColorCenter = centerColor;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    /**
     * @param label      条目后的单位文字
     * @param centerOnly 只在选中条目后显示
     */
    public void setLabel(String label, boolean centerOnly) {
        mLabel = label;
        mLabelCenterOnly = centerOnly;
        invalidate();
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int clamp(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        if (mCyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    private void updateCurrentItem() {
        int item = clamp(Math.round(mPosition));
        if (item != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = item;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, item);
            }
        }
    }

    private float itemHeight() {
        float textSize = mAdapter != null ? mAdapter.getTextSizePx() : 16 * getResources().getDisplayMetrics().scaledDensity;
        return textSize * mLineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * mVisibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        mPaint.setColor(mDividerColor);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mPaint);
        if (count == 0) {
            return;
        }
        mPaint.setTextSize(mAdapter.getTextSizePx());
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int base = (int) Math.floor(mPosition);
        int half = mVisibleItems / 2 + 1;
        for (int i = base - half; i <= base + half + 1; i++) {
            int index = i;
            if (mCyclic) {
                index = clamp(i);
            } else if (i < 0 || i >= count) {
                continue;
            }
            float y = centerY + (i - mPosition) * itemHeight;
            boolean center = Math.abs(y - centerY) < itemHeight / 2;
            String text = mAdapter.getItemText(index).toString();
            if (mLabel != null && (center || !mLabelCenterOnly)) {
                text = text + mLabel;
            }
            mPaint.setColor(center ? mTextColorCenter : mTextColorOut);
            canvas.drawText(text, getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mPosition += (mLastY - event.getY()) / itemHeight();
                mLastY = event.getY();
                if (!mCyclic) {
                    mPosition = Math.max(-0.5f, Math.min(count() - 0.5f, mPosition));
                }
                updateCurrentItem();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float fling = -mVelocityTracker.getYVelocity() * 0.15f / itemHeight();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                smoothScrollToItem(Math.round(mPosition + fling));
                break;
            default:
                break;
        }
        return true;
    }

    private void smoothScrollToItem(int target) {
        if (!mCyclic) {
            target = clamp(target);
        }
        mAnimator = ValueAnimator.ofFloat(mPosition, target);
        mAnimator.setDuration(Math.min(600, 150 + (long) (Math.abs(target - mPosition) * 60)));
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPosition = (Float) animation.getAnimatedValue();
                updateCurrentItem();
                invalidate();
            }
        });
        mAnimator.start();
    }
}
