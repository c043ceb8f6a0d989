/*
 * Fragment counterpart of the base activity. onCreateView asks the subclass for its view, takes
 * mContext from that view if none was set, binds the same named title-bar and empty-state widgets,
 * then calls initFragment. Any exception in that sequence is printed and onCreateView returns
 * null, so the fragment shows no view. The show and set helpers mirror the activity's but resolve
 * resources through mContext, so that context must be available before initBaseView runs.
 */
package com.norlatro.layout.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.widget.EmptyLayout;

public abstract class BaseFirstFragment extends Fragment {

    protected long loadingDelay = 1000L;
    public View mContentView;
    /**
     * Filled from the content view in onCreateView only when still null, so a value a subclass
     * assigns earlier is kept.
     */
    protected Context mContext;

    /**
     * Looked up in initBaseView; null disables every loading, error and no-data helper.
     */
    protected EmptyLayout mEmptyLayout;

    /**
     * Title-bar images found by name; each may stay null and every setter checks before use.
     */
    public ImageView mImgBack, mImgRight, mIvBackAll;

    public TextView mTvTitle, mTvRight;

    /**
     * onResume是否执行
     */
    protected boolean resumed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            mContentView = getContentView();
            // Takes the inflated view's context for later resource lookups; if the view is null
            // mContext may stay null, but initBaseView then returns early.
            if (mContentView != null && mContext == null) {
                mContext = mContentView.getContext();
            }
            initBaseView();
            // Runs after the base widgets are bound, so subclasses can use them here.
            initFragment();
            // Assigned only after every step succeeded; an exception anywhere leaves view null and
            // the fragment returns no layout.
            view = mContentView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Called from onCreateView; its result becomes mContentView and the fragment's returned view.
     */
    public abstract View getContentView();

    /**
     * 初始化Fragment
     */
    public abstract void initFragment();

    public abstract void initData2();

    public abstract void initListener2();

    /**
     * 初始化基础view
     */
    private void initBaseView() {
        // Without a content view none of the widget fields are assigned and they stay null.
        if (mContentView == null) {
            return;
        }
        // Resource lookup uses mContext rather than getActivity, relying on the context taken from
        // the content view.
        mEmptyLayout = (EmptyLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_empty_layout");

        mImgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_img_back");
        mIvBackAll = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_back_all");
        mTvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_title");
        mTvRight = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_right");
        mImgRight = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_img_right");

    }

    /**
     * 设置重试事件
     *
     * @param l
     */
    public void setRetryListener(EmptyLayout.OnRetryListener l) {
        // The retry listener is only set when an empty layout was found.
        if (mEmptyLayout != null) {
            mEmptyLayout.setRetryListener(l);
        }
    }

    /**
     * 显示加载对话框
     */
    public void showLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.showLoadingView();
        }
    }

    public void showLoading(String content) {
        if (mEmptyLayout != null) {
            mEmptyLayout.showLoadingView(content);
        }
    }

    /**
     * 隐藏EmptyLayout
     */
    public void hideEmptyLayout() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    /**
     * 显示网络异常
     */
    public void showNetError() {
        if (mEmptyLayout != null) {
            mEmptyLayout.showErrorView();
            // Same error view as showNoNet with a different fixed message.
            mEmptyLayout.setErrMessage("呃，数据加载失败~\n" + "点击页面重试");
        }
    }

    /**
     * 显示无网络
     */
    public void showNoNet() {
        if (mEmptyLayout != null) {
            mEmptyLayout.showErrorView();
            mEmptyLayout.setErrMessage("暂无网络\n" + "点击页面重试");
        }
    }

    /**
     * 显示无数据
     */
    public void showNoData() {
        if (mEmptyLayout != null) {
            mEmptyLayout.showNoDataView();
        }
    }

    /**
     * 显示无数据以及文字
     */
    public void showNoData(String description) {
        if (mEmptyLayout != null) {
            mEmptyLayout.showNoDataView(description);
        }
    }

    /**
     * 显示无数据
     *
     * @param description
     * @param drawable
     */
    public void showNoData(String description, Drawable drawable) {
        if (mEmptyLayout != null) {
            mEmptyLayout.showNoDataView(description, drawable);
        }
    }

    /**
     * 返回按钮点击
     */
    public void setBackOnClickListener(View.OnClickListener onClickListener) {
        if (mImgBack == null) {
            return;
        }
        // The back button is made visible only when a listener is attached.
        mImgBack.setVisibility(View.VISIBLE);
        mImgBack.setOnClickListener(onClickListener);
    }

    /**
     * 标题
     *
     * @param title
     */
    public void setTitleText(String title) {
        if (mTvTitle == null) {
            return;
        }
        mTvTitle.setVisibility(View.VISIBLE);
        // String.valueOf shows a null title as the literal text "null".
        mTvTitle.setText(String.valueOf(title));
    }

    /**
     * 右边文字
     *
     * @param text
     */
    public void setRightText(String text) {
        if (mTvRight == null) {
            return;
        }
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(String.valueOf(text));
    }

    /**
     * 右边文字和点击事件
     *
     * @param text
     * @param onClickListener
     */
    public void setRightTextAndListener(String text, View.OnClickListener onClickListener) {
        if (mTvRight == null) {
            return;
        }
        mTvRight.setVisibility(View.VISIBLE);
        // Visibility, text and listener are set together; a null text again appears as "null".
        mTvRight.setText(String.valueOf(text));
        mTvRight.setOnClickListener(onClickListener);
    }

    /**
     * 右边图片
     *
     * @param drawableName
     */
    public void setRightImage(String drawableName) {
        if (mImgRight == null) {
            return;
        }
        mImgRight.setVisibility(View.VISIBLE);
        // The drawable is resolved by name through the resource loader using mContext.
        mImgRight.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(drawableName));
    }


    /**
     * 右边切换按钮
     *
     * @param drawableName
     * @param onClickListener
     */
    public void setRightImage(String drawableName, View.OnClickListener onClickListener) {
        if (mImgRight == null) {
            return;
        }
        mImgRight.setVisibility(View.VISIBLE);
        mImgRight.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(drawableName));
        mImgRight.setOnClickListener(onClickListener);
    }


    /**
     * 递归遍历寻找Activity
     */
    private Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found, e.g. a theme wrapper around an
        // activity returns that activity, while an application context ends at a non-wrapper base
        // and yields null.
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on the first resume and never cleared here, because onPause is not overridden.
        resumed = true;
    }
}
