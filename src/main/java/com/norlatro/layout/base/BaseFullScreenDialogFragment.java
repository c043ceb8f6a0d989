/*
 * Abstract dialog fragment base that shows a subclass-supplied view full-screen over an activity
 * and gives helpers for a shared title bar and a loading, error and empty-state overlay. The
 * constructor resolves the given context to its Activity, and every resource lookup uses that
 * Activity. onCreateView asks the subclass for its view through getContentView, finds the shared
 * widgets in it by resource name, then calls initContentView. onStart sizes the window from the
 * screen dimensions and the configured orientation. Each helper returns quietly when its widget
 * was not found, so a layout may leave any of them out.
 */
package com.norlatro.layout.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.widget.EmptyLayout;

public abstract class BaseFullScreenDialogFragment extends DialogFragment{
	/**
	 * Holds the Activity found by findActivity, or null when unwrapping finds none; showDialog
	 * casts it to FragmentActivity.
	 */
	protected Context mContext;
	protected EmptyLayout mEmptyLayout;
	public ImageView mImgBack;
	public TextView mTvTitle;
	public TextView mTvRight;
	public ImageView mImgRight;
	public View mContentView;
	public ImageView mIvBackAll;

	public BaseFullScreenDialogFragment(Context context) {
		// Throws IllegalArgumentException for a context equal to its own application context,
		// before any field is set.
		if(context.getClass().equals("Application")||context.equals(context.getApplicationContext())){
			throw new IllegalArgumentException("BaseFullScreenDialogFragment of Context can't be ApplicationContext!!!");
		}
		mContext = findActivity(context);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_INPUT makes DialogFragment mark the window not focusable and not touchable, and
        // theme 0 lets it choose its default theme; onStart clears those flags again. setStyle has
        // to run here because it only takes effect before the dialog is created.
        int style = DialogFragment.STYLE_NO_INPUT;
        int theme = 0;
        setStyle(style, theme);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Any exception from the subclass or from a widget lookup makes this return null, so the
		// dialog shows no content rather than crashing.
		try{
			Window window = getDialog().getWindow();
			// The content view must exist before initBaseView searches it, and initContentView
			// runs last so subclasses can already use mTvTitle, mEmptyLayout and the other widget
			// fields.
			this.mContentView = getContentView();
			initBaseView();
			initContentView();
			//设置dialog背景透明
			if(window!=null){
				// ColorDrawable(0) is fully transparent, so only the content view's own background
				// shows; the size set here is replaced in onStart.
				window.setBackgroundDrawable(new ColorDrawable(0));
				int width = WindowManager.LayoutParams.MATCH_PARENT;
				int height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setLayout(width, height);
			}
		}catch (Exception e){
			return null;
		}
		return this.mContentView;
	}

	/**
	 * Fills each widget field with whatever the lookup returns for its resource name; the helpers
	 * below check for null before they touch a widget.
	 */
	private void initBaseView(){
		if(this.mContentView == null){
			return;
		}
		this.mEmptyLayout = (EmptyLayout)(ReflectResource.getInstance(this.mContext).getWidgetView(mContentView, "mixsdk_empty_layout"));
		this.mImgBack = (ImageView)(ReflectResource.getInstance(this.mContext).getWidgetView(mContentView, "mixsdk_img_back"));
		mIvBackAll = (ImageView) (ReflectResource.getInstance(mContext).getWidgetView(mContentView,
				"mixsdk_tv_back_all"));
		mTvTitle = (TextView)(ReflectResource.getInstance(this.mContext).getWidgetView(mContentView, "mixsdk_tv_title"));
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

	public void hideEmptyLayout() {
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
			mEmptyLayout.showNoDataView(msg,drawable);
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
    
    public abstract void initContentView();
	public abstract View getContentView();

	@Override  
    public void onStart() {  
        super.onStart();  
        if(getDialog().getWindow()!=null){
        	WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        	// Landscape takes the larger side as width. If a 1080x1920 screen is reported in
        	// portrait with a 130 px navigation bar, the width is 1920 and the height is
        	// 1080+130=1210; if it is reported as 1920x1080, the height stays 1080 and no bar
        	// height is added.
        	if(SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND){
        		//横向展示
        		int tmpWidth = DensityUtils.getScreenWidth(mContext);
        		int tmpHeight = DensityUtils.getScreenHeight(mContext);
        		params.width = tmpWidth > tmpHeight ?tmpWidth:tmpHeight;
        		int tmpNavBarHeight = DensityUtils.getNavigationBarHeight(mContext);
        		params.height = tmpWidth < tmpHeight? (tmpWidth+tmpNavBarHeight):tmpHeight;
        	}else{
        		//纵向展示
        		params.width = DensityUtils.getScreenWidth(mContext);
        		params.height = DensityUtils.getScreenHeight(mContext);
        	}
        	// FLAG_DIM_BEHIND is set below, but with dimAmount 0 nothing behind the dialog is
        	// darkened.
        	params.dimAmount=0f;
        	getDialog().getWindow().setAttributes(params);
        	getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        	// Clearing these flags undoes what STYLE_NO_INPUT set, so the dialog takes touches and
        	// focus; the soft input mode then asks for the keyboard to show when the window gets
        	// focus.
        	getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        	getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }  

	public void showDialog() {
		try{
			// The cast needs a FragmentActivity. A null or plain Activity context throws here, and
			// the exception is only logged, so no dialog appears; the tag is empty.
			show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
		}catch (Exception e){
			e.printStackTrace();
			Logger.e(e.getMessage());
		}
	}

	/**
	 * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity. It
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
