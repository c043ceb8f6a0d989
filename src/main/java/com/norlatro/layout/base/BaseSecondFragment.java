/*
 * Abstract fragment base that shows a subclass-supplied view and wires a shared title bar and a
 * loading, error and empty-state overlay to it. onCreateView calls getContentView, finds the
 * shared widgets by resource name through ReflectResource, then calls initFragment, so subclasses
 * can use the widget fields there. The constructor ties the fragment to the Activity behind the
 * given context, and every resource lookup uses that Activity. Each helper returns quietly when
 * its widget is absent from the layout.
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

public abstract class BaseSecondFragment extends Fragment{
	public abstract View getContentView();
	public abstract void initFragment();
	
	/**
	 * Holds the Activity found by findActivity, or null when unwrapping finds none; every
	 * ReflectResource lookup uses it.
	 */
	protected Context mContext;
	protected EmptyLayout mEmptyLayout;
	public ImageView mImgBack;
	public TextView mTvTitle;
	public TextView mTvRight;
	public ImageView mImgRight;
	public ImageView mIvBackAll;
	public View mContentView = null;
	
	public BaseSecondFragment(Context context) {
		// Throws IllegalArgumentException for a context equal to its own application context,
		// before mContext is set.
		if(context.getClass().equals("Application")||context.equals(context.getApplicationContext())){
			throw new IllegalArgumentException("BaseSecondFragment of Context can't be ApplicationContext!!!");
		}
		mContext = findActivity(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try{
			// The view must exist before initBaseView searches it, and initFragment runs after
			// both, so subclass setup can use the widget fields.
			this.mContentView = getContentView();
			initBaseView();
			initFragment();
		}catch (Exception e){
			// Any exception during view creation or setup leaves the fragment with no view instead
			// of crashing.
			return null;
		}
		return this.mContentView;
	}

	private void initBaseView(){
		if(this.mContentView == null){
			return;
		}
		// Fills each widget field with whatever the lookup returns for its resource name; the
		// helpers check for null before use.
		this.mEmptyLayout = (EmptyLayout)(ReflectResource.getInstance(this.mContext).getWidgetView(mContentView, "mixsdk_empty_layout"));
		this.mImgBack = (ImageView)(ReflectResource.getInstance(this.mContext).getWidgetView(mContentView, "mixsdk_img_back"));
		mIvBackAll = (ImageView) (ReflectResource.getInstance(mContext).getWidgetView(mContentView,
				"mixsdk_tv_back_all"));

		this.mTvTitle = (TextView)(ReflectResource.getInstance(this.mContext).getWidgetView(mContentView, "mixsdk_tv_title"));
		this.mTvRight = (TextView)(ReflectResource.getInstance(this.mContext).getWidgetView(mContentView, "mixsdk_tv_right"));
		this.mImgRight = (ImageView)(ReflectResource.getInstance(this.mContext).getWidgetView(mContentView, "mixsdk_img_right"));
	}

	
    /**
     * 设置点击重试监听。
     */
	public void setRetryListener(EmptyLayout.OnRetryListener onRetryListener) {
		if (mEmptyLayout != null) {
			mEmptyLayout.setRetryListener(onRetryListener);
		}
	}


    /** 显示加载中界面 */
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
    
    public void hideEmptyLayout(){
    	if (mEmptyLayout != null) {
			mEmptyLayout.hide();
		}
    }

    /** 显示网络错误界面 */
	public void showNetError(){
		if (mEmptyLayout != null) {
			mEmptyLayout.showErrorView();
			// The message is set after the error view is shown; showNoNet uses the same view and
			// differs only in its text.
			mEmptyLayout.setErrMessage("呃，数据加载失败~\n点击页面重试");
		}
	}
	
	public void showNoNet(){
		if (mEmptyLayout != null) {
			mEmptyLayout.showErrorView();
			mEmptyLayout.setErrMessage("暂无网络\n点击页面重试");
		}
	}
	
	public void showNoData(){
		if (mEmptyLayout != null) {
			mEmptyLayout.showNoDataView();
		}
	}

	public void showNoData(String msg){
		if (mEmptyLayout != null) {
			mEmptyLayout.showNoDataView(msg);
		}
	}

	public void showNoData(String msg,Drawable drawable){
		if (mEmptyLayout != null) {
			mEmptyLayout.showNoDataView(msg, drawable);
		}
	}
    
    /**
     * 设置返回键事件。
     */
    public void setBackOnClickListener(View.OnClickListener onClickListener) {
    	// The back image is made visible only once a listener is given.
    	if(this.mImgBack == null){
    		return;
    	}
		this.mImgBack.setVisibility(View.VISIBLE);
		this.mImgBack.setOnClickListener(onClickListener);
	}
    
    public void setTitleText(String title) {
    	if(this.mTvTitle == null){
    		return;
    	}
    	this.mTvTitle.setVisibility(View.VISIBLE);
    	// String.valueOf turns a null title into the text "null" instead of throwing.
    	this.mTvTitle.setText(String.valueOf(title));
	}


    public void setRightText(String text) {
    	if(this.mTvRight == null){
    		return;
    	}
		this.mTvRight.setVisibility(View.VISIBLE);
    	this.mTvRight.setText(String.valueOf(text));
	}
    
    public void setRightTextAndListener(String text,View.OnClickListener onClickListener){
    	if(this.mTvRight == null){
    		return;
    	}
		this.mTvRight.setVisibility(View.VISIBLE);
    	this.mTvRight.setText(String.valueOf(text));
    	this.mTvRight.setOnClickListener(onClickListener);
    }
    
    public void setRightImage(String drawable) {
    	if(this.mImgRight == null){
    		return;
    	}
    	this.mImgRight.setVisibility(View.VISIBLE);
    	// The string is resolved to a drawable by ReflectResource through the stored Activity.
    	this.mImgRight.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(drawable));
	}
    
    public void setRightImage(String drawable,View.OnClickListener onClickListener) {
    	if(this.mImgRight == null){
    		return;
    	}
    	this.mImgRight.setVisibility(View.VISIBLE);
    	this.mImgRight.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(drawable));
    	this.mImgRight.setOnClickListener(onClickListener);
	}

	/**
	 * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity, and
	 * returns null for a null context or for one that is neither an Activity nor a wrapper.
	 */
	private Activity findActivity(Context context){
		if(context == null){
			return null;
		}
		if(context instanceof Activity){
			return (Activity)context;
		}else if (context instanceof ContextWrapper){
			return findActivity(((ContextWrapper) context).getBaseContext());
		}
		return null;
	}
}
