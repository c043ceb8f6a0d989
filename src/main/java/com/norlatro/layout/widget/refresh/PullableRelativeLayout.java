/*
 * A relative container whose first child must be a Pullable content view. An error panel and a
 * no-data panel, inflated by resource name through ReflectResource, lie over that content. Setup
 * runs once, on the first layout pass or on the first show call through ensureInit, whichever
 * comes first. canPullDown and canPullUp follow the content while it is visible. The show methods
 * choose which of the three views is visible and apply any image name and hint stored through
 * setNoDataViewData or setErrorViewData.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DensityUtils;

public class PullableRelativeLayout extends RelativeLayout implements Pullable {
	private Pullable mDataView;
	private Context mContext;
	private boolean isLayout = false;
	private View mNoDataView;
	private View mErrView;
	private TextView mTvNoData;
	private TextView mTvError;
	private ImageView mIvNoData;
	private ImageView mIvError;
	private String mImgName;
	private String mErrorImgName;
	private String mHintMsg;
	private String mErrorHintMsg;
    
	public PullableRelativeLayout(Context context) {
		super(MixSDK.getViewContext(context));
	}

	public PullableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public PullableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Returns null until setup has run, through the first layout or a show call.
	 */
	public ImageView getNoDataImageView(){
		return mIvNoData;
	}

	public ImageView getErrorImageView(){
		return mIvError;
	}

	private void initView(Context context){
			try {
				// Child 0 must be the content and must implement Pullable; a failed cast is
				// reported as an IllegalArgumentException. It must be read before the panels are
				// added below, since they come after it.
				mDataView = (Pullable) getChildAt(0);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IllegalArgumentException(
						"The child control (mDataView) of PullableRelativeLayout must inherit from Pullable!!!");
			}
		
		mContext = context;

		mNoDataView = ReflectResource.getInstance(context).getLayoutView("mixsdk_view_no_data");

		mIvNoData = (ImageView) ReflectResource.getInstance(context).getWidgetView(mNoDataView, "mixsdk_iv_nodata");
		mTvNoData = (TextView) ReflectResource.getInstance(context).getWidgetView(mNoDataView, "mixsdk_tv_nodata");

		mErrView = ReflectResource.getInstance(context).getLayoutView("mixsdk_view_err_data");
		mIvError = (ImageView) ReflectResource.getInstance(context).getWidgetView(mErrView, "mixsdk_iv_error_logo");
		mTvError = (TextView) ReflectResource.getInstance(context).getWidgetView(mErrView, "mixsdk_tv_error_hint");

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// The panels are added after the content, so the RelativeLayout draws them on top of it
		// over the same area.
		addView(mNoDataView, params);
		addView(mErrView, params2);

		// 默认显示数据的view
		((View) mDataView).setVisibility(View.VISIBLE);
		
		mNoDataView.setVisibility(View.GONE);
		mErrView.setVisibility(View.GONE);
	}

	/**
	 * 设置空布局显示的图片和提示
	 * 
	 * @param imgResId 图片名称
	 * @param hintMsg 提示信息
	 */
	public void setNoDataViewData(String imgResId, String hintMsg){
		// The values are only stored here and are applied at the next showNoDataView call.
		this.mImgName = imgResId;
		this.mHintMsg = hintMsg;
	}

	/**
	 * 设置错误布局显示的图片和提示
	 * 
	 * @param imgResId 图片名称
	 * @param hintMsg 提示信息
	 */
	public void setErrorViewData(String imgResId, String hintMsg){
		this.mErrorImgName = imgResId;
		this.mErrorHintMsg = hintMsg;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// This shares the isLayout flag with ensureInit, so whichever runs first does the setup
		// and the other does nothing.
		if (!isLayout) {
			isLayout = true;
			initView(getContext());
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public boolean canPullDown() {
		// While the content is hidden behind a panel, pulling down stays allowed so the empty or
		// error state can still be refreshed. Pulling up in that state is refused.
		if(((View) mDataView).getVisibility() == View.VISIBLE){
			return mDataView.canPullDown();
		}else{
			return true;
		}
	}

	@Override
	public boolean canPullUp() {
		if(((View) mDataView).getVisibility() == View.VISIBLE){
			return mDataView.canPullUp();
		}else{
			return false;
		}
	}
	
	/**
	 * 显示正常数据的view
	 */
	public void showDataView(){
		ensureInit();
		((View) mDataView).setVisibility(View.VISIBLE);
		mNoDataView.setVisibility(View.GONE);
		mErrView.setVisibility(View.GONE);
	}

	private void ensureInit(){
		if (!isLayout) {
			isLayout = true;
			initView(getContext());
		}
	}

	public void showNoDataView(){
		showNoDataView(false);
	}

	/**
	 * 显示无数据view
	 * @param adjustLayout 是否需要调整布局，调整后图片尺寸及位置改变
	 */
	public void showNoDataView(boolean adjustLayout){
		ensureInit();
		if(adjustLayout && SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND){
			setLayoutParams(mIvNoData);
		}

		((View) mDataView).setVisibility(View.GONE);
		// Only image names that start with mixsdk are looked up as drawables. A null, empty or
		// other name leaves the current image in place.
		if(!TextUtils.isEmpty(mImgName)){
			if(mImgName.startsWith("mixsdk")){
				mIvNoData.setImageResource(ReflectResource.getInstance(mContext).getDrawableId(mImgName));
			}
		}
		// Only a null hint falls back to the default text.
		mTvNoData.setText(null != mHintMsg ? mHintMsg : "暂无数据");
		mNoDataView.setVisibility(View.VISIBLE);
		mErrView.setVisibility(View.GONE);
	}

	public void showErrDataView(){
		showErrDataView(false);
	}

	public void showErrDataView(boolean adjustLayout){
		ensureInit();
		if(adjustLayout && SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND){
			setLayoutParams(mIvError);
		}

		((View) mDataView).setVisibility(View.GONE);
		mNoDataView.setVisibility(View.GONE);

		if(!TextUtils.isEmpty(mErrorImgName)){
			if(mErrorImgName.startsWith("mixsdk")){
				mIvError.setImageResource(ReflectResource.getInstance(mContext).getDrawableId(mErrorImgName));
			}
		}
		mTvError.setText(null != mErrorHintMsg ? mErrorHintMsg : "获取数据失败");
		mErrView.setVisibility(View.VISIBLE);
	}

	/**
	 * 横屏时需要重新设置布局
	 */
	private void setLayoutParams(ImageView imageView){
		// The cast requires the image's parent in the inflated panel to be a LinearLayout. The
		// image is set to 110 by 105 dp through DensityUtils.dip2px.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		params.height = DensityUtils.dip2px(mContext, 105.0F);
		params.width = DensityUtils.dip2px(mContext, 110.0F);
		imageView.setLayoutParams(params);
	}
}
