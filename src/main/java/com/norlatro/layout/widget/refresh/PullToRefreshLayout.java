package com.norlatro.layout.widget.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的布局，内容控件需实现 Pullable
 */
public class PullToRefreshLayout extends RelativeLayout {

    public static final int INIT = 0;
    public static final int RELEASE_TO_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int RELEASE_TO_LOAD = 3;
    public static final int LOADING = 4;
    public static final int DONE = 5;

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /** 手指移动距离与布局移动距离之比 */
    private static final float RATIO = 2f;

    private int state = INIT;
    private OnRefreshListener mListener;
    private final TextView mHeadView;
    private final TextView mFootView;
    private View mPullableView;
    private final float mTriggerDist;
    /** 下拉距离（>=0）与上拉距离（<=0） */
    private float mPullDownY, mPullUpY;
    private float mLastY;
    private boolean mMultiTouch;
    private ValueAnimator mAnimator;
    private final Runnable mResetRunnable = new Runnable() {
        @Override
        public void run() {
            changeState(INIT);
            animateTo(0, mPullDownY > 0);
        }
    };
    private final Runnable mNotifyRefresh = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onRefresh(PullToRefreshLayout.this);
            }
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTriggerDist = 60 * getResources().getDisplayMetrics().density;
        mHeadView = createStateView(context);
        mFootView = createStateView(context);
        changeState(INIT);
    }

    private TextView createStateView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF999999);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, (int) mTriggerDist));
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        changeState(state);
    }

    private void changeState(int to) {
        state = to;
        switch (to) {
            case INIT:
                mHeadView.setText("下拉刷新");
                mFootView.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                mHeadView.setText("释放立即刷新");
                break;
            case REFRESHING:
                mHeadView.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                mFootView.setText("释放立即加载");
                break;
            case LOADING:
                mFootView.setText("正在加载...");
                break;
            default:
                break;
        }
    }

    /**
     * 自动刷新：显示刷新头并回调 onRefresh
     */
    public void autoRefresh() {
        removeCallbacks(mResetRunnable);
        mPullUpY = 0;
        changeState(REFRESHING);
        animateTo(mTriggerDist, true);
        // 回调放到消息队列：页面尚未布局时（在 onCreateView 中自动刷新），内容控件要布局后才就绪
        removeCallbacks(mNotifyRefresh);
        post(mNotifyRefresh);
    }

    /**
     * @param refreshResult SUCCEED 刷新成功，FAIL 刷新失败
     */
    public void refreshFinish(int refreshResult) {
        refreshFinish(refreshResult, null);
    }

    /**
     * @param refreshResult SUCCEED 刷新成功，FAIL 刷新失败
     * @param msg           刷新头显示的提示，为空时显示默认提示
     */
    public void refreshFinish(int refreshResult, String msg) {
        mHeadView.setText(!TextUtils.isEmpty(msg) ? msg : (refreshResult == SUCCEED ? "刷新成功" : "刷新失败"));
        finish();
    }

    /**
     * @param loadResult SUCCEED 加载成功，FAIL 加载失败
     */
    public void loadmoreFinish(int loadResult) {
        mFootView.setText(loadResult == SUCCEED ? "加载成功" : "加载失败");
        finish();
    }

    private void finish() {
        state = DONE;
        removeCallbacks(mResetRunnable);
        postDelayed(mResetRunnable, 800);
    }

    /**
     * @param target 目标距离（>=0）
     * @param down   true 移动刷新头，false 移动加载更多
     */
    private void animateTo(float target, final boolean down) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(down ? mPullDownY : mPullUpY, down ? target : -target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (down) {
                    mPullDownY = (Float) animation.getAnimatedValue();
                } else {
                    mPullUpY = (Float) animation.getAnimatedValue();
                }
                requestLayout();
            }
        });
        mAnimator.start();
    }

    private boolean canPullDown() {
        return mPullableView instanceof Pullable && ((Pullable) mPullableView).canPullDown();
    }

    private boolean canPullUp() {
        return mPullableView instanceof Pullable && ((Pullable) mPullableView).canPullUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mMultiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                mMultiTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - mLastY) / RATIO;
                mLastY = ev.getY();
                if (mMultiTouch || state == DONE) {
                    break;
                }
                boolean pulling = false;
                if (state != LOADING && (mPullDownY > 0 || (dy > 0 && mPullUpY == 0 && canPullDown()))) {
                    mPullDownY = Math.max(0, mPullDownY + dy);
                    if (state != REFRESHING) {
                        changeState(mPullDownY >= mTriggerDist ? RELEASE_TO_REFRESH : INIT);
                    }
                    pulling = true;
                } else if (state != REFRESHING && (mPullUpY < 0 || (dy < 0 && mPullDownY == 0 && canPullUp()))) {
                    mPullUpY = Math.min(0, mPullUpY + dy);
                    if (state != LOADING) {
                        changeState(-mPullUpY >= mTriggerDist ? RELEASE_TO_LOAD : INIT);
                    }
                    pulling = true;
                }
                if (pulling) {
                    requestLayout();
                    // 拉动时不再把事件交给内容控件
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                }
                if (mPullDownY > 0) {
                    animateTo(state == REFRESHING ? mTriggerDist : 0, true);
                } else if (mPullUpY < 0) {
                    animateTo(state == LOADING ? mTriggerDist : 0, false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mPullableView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof Pullable) {
                    mPullableView = getChildAt(i);
                    break;
                }
            }
            if (mPullableView == null) {
                return;
            }
        }
        int offset = (int) (mPullDownY + mPullUpY);
        int width = getMeasuredWidth();
        int contentTop = mPullableView.getTop();
        int contentHeight = mPullableView.getMeasuredHeight();
        mPullableView.layout(mPullableView.getLeft(), contentTop + offset,
                mPullableView.getLeft() + mPullableView.getMeasuredWidth(), contentTop + offset + contentHeight);
        mHeadView.layout(0, contentTop + offset - mHeadView.getMeasuredHeight(), width, contentTop + offset);
        mFootView.layout(0, contentTop + offset + contentHeight, width,
                contentTop + offset + contentHeight + mFootView.getMeasuredHeight());
    }
}
