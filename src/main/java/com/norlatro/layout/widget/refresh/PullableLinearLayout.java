/*
 * A vertical container that holds a fixed header view and a scrollable Pullable content view, and
 * can swap the content for an inflated no-data panel or error panel. On its first layout pass it
 * takes child 0 as the header and child 1 as the content. It then inflates both panels by resource
 * name through ReflectResource and appends them hidden. canPullDown and canPullUp pass the
 * question to the content only while the content is visible. The show methods switch visibility
 * among the content and the two panels, and apply any image name and hint text stored beforehand
 * through setNoDataViewData or setErrorViewData.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DensityUtils;

public class PullableLinearLayout extends LinearLayout implements Pullable {
    private Pullable mDataView;
    private Context mContext;
    /**
     * Set on the first onLayout, so the children are captured and the panels are added only once.
     * Later layout passes skip all of this.
     */
    private boolean isLayout = false;
    private View mTopDataView;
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

    public PullableLinearLayout(Context context) {
        super(MixSDK.getViewContext(context));
    }

    public PullableLinearLayout(Context context, AttributeSet attrs) {
        super(MixSDK.getViewContext(context), attrs);
    }

    public PullableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(MixSDK.getViewContext(context), attrs, defStyle);
    }

    public PullableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(MixSDK.getViewContext(context), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Needs mTopDataView and mDataView already assigned, which onLayout does before calling it.
     * The panels are appended after the existing children.
     */
    private void initView(Context context) {
        mContext = context;

        mNoDataView = ReflectResource.getInstance(context).getLayoutView("mixsdk_view_no_data");

        mErrView = ReflectResource.getInstance(context).getLayoutView("mixsdk_view_err_data");

        mIvNoData = (ImageView) ReflectResource.getInstance(context).getWidgetView(mNoDataView, "mixsdk_iv_nodata");
        mTvNoData = (TextView) ReflectResource.getInstance(context).getWidgetView(mNoDataView, "mixsdk_tv_nodata");

        mErrView = ReflectResource.getInstance(context).getLayoutView("mixsdk_view_err_data");
        mIvError = (ImageView) ReflectResource.getInstance(context).getWidgetView(mErrView, "mixsdk_iv_error_logo");
        mTvError = (TextView) ReflectResource.getInstance(context).getWidgetView(mErrView, "mixsdk_tv_error_hint");

        // Both panels fill the container. They are set to GONE below, so they take no space until
        // a show method makes one visible.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        addView(mNoDataView, params);
        addView(mErrView, params2);

        mTopDataView.setVisibility(View.VISIBLE);
        ((View) mDataView).setVisibility(View.VISIBLE);

        mNoDataView.setVisibility(View.GONE);
        mErrView.setVisibility(View.GONE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // In the layout the children must come in this order: the header first, the content
        // second. If the content does not implement Pullable, the cast fails and this is reported
        // as an IllegalArgumentException.
        if (!isLayout) {
            // 这里两个孩子按顺序，第一个是topdataview，第二个是dataview
            mTopDataView = getChildAt(0);
            try {
                mDataView = (Pullable) getChildAt(1);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException(
                        "The child control (mDataView) of PullableLinearLayout must inherit from Pullable!!!");
            }
            isLayout = true;
            initView(getContext());
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean canPullDown() {
        // When the content is hidden behind a panel, pulling down is always allowed, so a refresh
        // can still start from the empty or error state. Pulling up in that state is refused.
        if (((View) mDataView).getVisibility() == View.VISIBLE) {
            return mDataView.canPullDown();
        } else {
            return true;
        }
    }

    @Override
    public boolean canPullUp() {
        if (((View) mDataView).getVisibility() == View.VISIBLE) {
            return mDataView.canPullUp();
        } else {
            return false;
        }
    }

    public View getTopDataView() {
        return mTopDataView;
    }

    /**
     * 显示正常数据的view
     */
    public void showDataView() {
        // Before the first layout the content reference is still null. The first layout leaves the
        // content visible anyway, so returning here gives the same result without touching panels
        // that do not exist yet.
        if (mDataView == null) {
            // 首次布局时会自动显示正常数据的view
            return;
        }
        ((View) mDataView).setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.GONE);
        mErrView.setVisibility(View.GONE);
    }

    /**
     * 隐藏所有view
     */
    public void hideView() {
        ((View) mDataView).setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
        mErrView.setVisibility(View.GONE);
    }

    /**
     * 显示无数据view
     */
    public void showNoDataView() {
        showNoDataView(false);
    }

    /**
     * 显示无数据view
     *
     * @param adjustLayout 是否需要调整布局，调整后图片尺寸及位置改变
     */
    public void showNoDataView(boolean adjustLayout) {
        // The panel image is shrunk only when the caller asks for it and SdkConfig reports
        // landscape.
        if (adjustLayout && SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            setLayoutParams(mIvNoData);
        }

        ((View) mDataView).setVisibility(View.GONE);
        // Only names that start with mixsdk are resolved to a drawable id. Other non-empty names
        // are ignored, and the panel keeps its current image.
        if (!TextUtils.isEmpty(mImgName)) {
            if (mImgName.startsWith("mixsdk")) {
                mIvNoData.setImageResource(ReflectResource.getInstance(mContext).getDrawableId(mImgName));
            }
        }
        // Only a null hint falls back to the default text.
        mTvNoData.setText(null != mHintMsg ? mHintMsg : "暂无数据");
        mNoDataView.setVisibility(View.VISIBLE);
        mErrView.setVisibility(View.GONE);
    }

    public void showErrDataView() {
        showErrDataView(false);
    }

    public void showErrDataView(boolean adjustLayout) {
        if (adjustLayout && SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            setLayoutParams(mIvError);
        }

        ((View) mDataView).setVisibility(View.GONE);

        mNoDataView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mErrorImgName)) {
            if (mErrorImgName.startsWith("mixsdk")) {
                mIvError.setImageResource(ReflectResource.getInstance(mContext).getDrawableId(mErrorImgName));
            }
        }
        mTvError.setText(null != mErrorHintMsg ? mErrorHintMsg : "获取数据失败");
        mErrView.setVisibility(View.VISIBLE);
    }

    /**
     * 横屏时需要重新设置布局
     */
    private void setLayoutParams(ImageView imageView) {
        // Casts to LinearLayout.LayoutParams, so the image must sit directly inside a LinearLayout
        // in the inflated panel. It sets the image to 110 by 105 dp, converted through
        // DensityUtils.dip2px, and setLayoutParams applies the new size.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.height = DensityUtils.dip2px(mContext, 105.0F);
        params.width = DensityUtils.dip2px(mContext, 110.0F);
        imageView.setLayoutParams(params);
    }

    /**
     * 设置空布局显示的图片和提示
     *
     * @param imgUrl   图片名称
     * @param hintMsg  提示信息
     */
    public void setNoDataViewData(String imgUrl, String hintMsg) {
        // The values are only stored here. They take effect at the next showNoDataView call and do
        // not change a panel that is already visible.
        this.mImgName = imgUrl;
        this.mHintMsg = hintMsg;
    }

    /**
     * 设置错误布局显示的图片和提示
     *
     * @param imgUrl   图片名称
     * @param hintMsg  提示信息
     */
    public void setErrorViewData(String imgUrl, String hintMsg) {
        this.mErrorImgName = imgUrl;
        this.mErrorHintMsg = hintMsg;
    }
}
