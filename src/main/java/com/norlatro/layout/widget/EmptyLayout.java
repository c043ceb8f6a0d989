package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;

/**
 * 覆盖在页面内容上的状态布局：加载中、加载失败（点击重试）、暂无数据
 */
public class EmptyLayout extends FrameLayout {

    public interface OnRetryListener {
        void onRetry();
    }

    private LinearLayout mLoadingView;
    private TextView mTvLoading;
    private View mNoDataView;
    private ImageView mIvNoData;
    private TextView mTvNoData;
    private Drawable mDefaultNoDataDrawable;
    private int[] mDefaultImageSize;
    private View mErrorView;
    private TextView mTvError;
    private OnRetryListener mRetryListener;

    public EmptyLayout(Context context) {
        super(context);
        init(context);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mLoadingView = new LinearLayout(context);
        mLoadingView.setOrientation(LinearLayout.VERTICAL);
        mLoadingView.setGravity(Gravity.CENTER);
        mLoadingView.addView(new ProgressBar(context.getApplicationContext()));
        mTvLoading = new TextView(context);
        mTvLoading.setGravity(Gravity.CENTER);
        mLoadingView.addView(mTvLoading);
        addView(mLoadingView, params);
        mNoDataView = ReflectResource.getInstance(context).getLayoutView("mixsdk_view_no_data");
        mIvNoData = ReflectResource.getInstance(context).getWidgetView(mNoDataView, "mixsdk_iv_nodata");
        mTvNoData = ReflectResource.getInstance(context).getWidgetView(mNoDataView, "mixsdk_tv_nodata");
        mDefaultNoDataDrawable = mIvNoData.getDrawable();
        addView(mNoDataView, params);

        mErrorView = ReflectResource.getInstance(context).getLayoutView("mixsdk_view_err_data");
        mTvError = ReflectResource.getInstance(context).getWidgetView(mErrorView, "mixsdk_tv_error_hint");
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRetryListener != null) {
                    mRetryListener.onRetry();
                }
            }
        });
        addView(mErrorView, params);

        // 显示时拦截对下层内容的点击
        setClickable(true);
        setVisibility(GONE);
    }

    private void showOnly(View view) {
        mLoadingView.setVisibility(view == mLoadingView ? VISIBLE : GONE);
        mNoDataView.setVisibility(view == mNoDataView ? VISIBLE : GONE);
        mErrorView.setVisibility(view == mErrorView ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    public void setRetryListener(OnRetryListener listener) {
        mRetryListener = listener;
    }

    public void showLoadingView() {
        showLoadingView("加载中...");
    }

    public void showLoadingView(String msg) {
        mTvLoading.setText(msg);
        showOnly(mLoadingView);
    }

    public void showErrorView() {
        showOnly(mErrorView);
    }

    public void setErrMessage(String msg) {
        mTvError.setText(msg);
    }

    public void showNoDataView() {
        showNoDataView("暂无数据");
    }

    public void showNoDataView(String msg) {
        showNoDataView(msg, mDefaultNoDataDrawable);
    }

    public void showNoDataView(String msg, Drawable drawable) {
        mTvNoData.setText(msg);
        mIvNoData.setImageDrawable(drawable);
        showOnly(mNoDataView);
    }

    /**
     * @param isLessen 是否缩小暂无数据的图片
     */
    public void setImageLessen(boolean isLessen) {
        ViewGroup.LayoutParams lp = mIvNoData.getLayoutParams();
        if (mDefaultImageSize == null) {
            mDefaultImageSize = new int[]{lp.width, lp.height};
        }
        float density = getResources().getDisplayMetrics().density;
        lp.width = isLessen ? (int) (110 * density) : mDefaultImageSize[0];
        lp.height = isLessen ? (int) (105 * density) : mDefaultImageSize[1];
        mIvNoData.setLayoutParams(lp);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
