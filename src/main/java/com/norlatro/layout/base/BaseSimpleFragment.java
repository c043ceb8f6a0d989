/*
 * Base fragment that finds an optional title bar and EmptyLayout inside mContentView by resource
 * name and offers helpers to show loading, error and no-data states and to fill the title bar.
 * Subclasses set mContentView and call initBaseView before using the helpers; each helper does
 * nothing when its view was not found. A flag set in onActivityCreated turns the next onResume
 * into a one-time onFirstResume call, and onDestroyView detaches mContentView from its parent and
 * drops it.
 */
package com.norlatro.layout.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.widget.EmptyLayout;

/**
 * fragment 基类
 */

public class BaseSimpleFragment extends Fragment {

    /**
     * Root view set by the subclass; initBaseView searches inside it and
     * removeContentViewFromParent clears it.
     */
    public View mContentView;
    public ImageView mImgBack;
    public TextView mTvRight;
    public TextView mTvTitle;
    public ImageView mImgRight;
    protected EmptyLayout mEmptyLayout;
    public ImageView mIvBackAll;
    public ImageView mImgTitleRight;

    /**
     * Each lookup goes through ReflectResource by name, so a layout lacking one of these ids
     * leaves that field null rather than failing; called before mContentView is set, it returns
     * and every field stays null.
     */
    protected void initBaseView() {
        if (mContentView == null) {
            return;
        }
        mEmptyLayout = (EmptyLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_empty_layout");
        mImgBack = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_img_back");
        mIvBackAll = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_back_all");
        mTvTitle = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_title");
        mImgTitleRight = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_title_right_img");
        mTvRight = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_right");
        mImgRight = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_img_right");
    }


    public void showLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.showLoadingView();
        }
    }

    public void showLoading(String msg) {
        if (mEmptyLayout != null) {
            mEmptyLayout.showLoadingView(msg);
        }
    }

    public void hideEmptyLayout() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    /**
     * Both network messages reuse the error view and differ only in the text shown.
     */
    public void showNetError() {
        if (mEmptyLayout != null) {
            mEmptyLayout.showErrorView();
            mEmptyLayout.setErrMessage("呃，数据加载失败~\n点击页面重试");
        }
    }

    public void showNoNet() {
        if (mEmptyLayout != null) {
            mEmptyLayout.showErrorView();
            mEmptyLayout.setErrMessage("暂无网络\n点击页面重试");
        }
    }

    public void showNoData() {
        if (mEmptyLayout != null) {
            mEmptyLayout.showNoDataView();
        }
    }

    public void showNoData(String msg) {
        if (mEmptyLayout != null) {
            mEmptyLayout.showNoDataView(msg);
        }
    }

    public void showNoData(String msg, Drawable drawable) {
        if (mEmptyLayout != null) {
            mEmptyLayout.showNoDataView(msg, drawable);
        }
    }


    /**
     * Title-bar views are made visible only when a setter runs, so unused parts keep the layout's
     * own visibility.
     */
    public void setBackOnClickListener(View.OnClickListener onClickListener) {
        if (mImgBack == null) {
            return;
        }
        mImgBack.setVisibility(View.VISIBLE);
        mImgBack.setOnClickListener(onClickListener);
    }

    /**
     * String.valueOf turns a null text into the literal "null".
     */
    public void setTitleText(String text) {
        if (mTvTitle == null) {
            return;
        }
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(String.valueOf(text));
    }

    public void setRightText(String text) {
        if (mTvRight == null) {
            return;
        }
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(String.valueOf(text));
    }

    public void setRightTextAndListener(String text, View.OnClickListener listener) {
        if (mTvRight == null) {
            return;
        }
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(String.valueOf(text));
        mTvRight.setOnClickListener(listener);
    }


    public void setRightImage(String png) {
        if (mImgRight == null) {
            return;
        }
        mImgRight.setVisibility(View.VISIBLE);
        // The drawable is looked up by name through ReflectResource on each call.
        Drawable drawable = ReflectResource.getInstance(getContext()).getDrawable(png);

        mImgRight.setImageDrawable(drawable);
    }

    public void setRightImage(String png, View.OnClickListener listener) {
        if (mImgRight == null) {
            return;
        }
        mImgRight.setVisibility(View.VISIBLE);
        Drawable drawable = ReflectResource.getInstance(getContext()).getDrawable(png);

        mImgRight.setImageDrawable(drawable);
        mImgRight.setOnClickListener(listener);
    }


    /**
     * True only from onActivityCreated until the next onResume.
     */
    public boolean mViewCreated=false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewCreated=true;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the view is created, onActivityCreated sets the flag, onResume calls
        // onFirstResume and clears it; later resumes from the background skip the call until
        // onActivityCreated runs again.
        if(mViewCreated){
            onFirstResume();

        }
        mViewCreated=false;
    }

    /**
     * onActivityCreated之后的第一次onResume时调用，子类可重写
     */
    public void onFirstResume(){

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the root and clears mContentView, so a rebuilt view must be inflated again
        // rather than reused.
        removeContentViewFromParent();
    }


    public void removeContentViewFromParent() {
        if (mContentView != null) {
            if (mContentView.getParent() != null) {
                // Each branch calls removeView on the parent and then nulls mContentView; a parent
                // that is not a ViewGroup is left alone and the reference is kept.
                if (mContentView.getParent() instanceof ViewPager) {
                    ((ViewPager) mContentView.getParent()).removeView(mContentView);
                    mContentView = null;
                } else if (mContentView.getParent() instanceof LinearLayout) {
                    ((LinearLayout) mContentView.getParent()).removeView(mContentView);
                    mContentView = null;
                } else if (mContentView.getParent() instanceof RelativeLayout) {
                    ((RelativeLayout) mContentView.getParent()).removeView(mContentView);
                    mContentView = null;
                } else if (mContentView.getParent() instanceof FrameLayout) {
                    ((FrameLayout) mContentView.getParent()).removeView(mContentView);
                    mContentView = null;
                } else if (mContentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mContentView.getParent()).removeView(mContentView);
                    mContentView = null;
                } else if (mContentView.getParent() instanceof TabHost) {
                    ((TabHost) mContentView.getParent()).removeView(mContentView);
                    mContentView = null;
                }
            }

        }
    }


}
