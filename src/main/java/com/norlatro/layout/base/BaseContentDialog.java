/*
 * Base for full-screen dialogs with a transparent background, whose layout comes from a subclass.
 * The constructor rejects an application context and sets up the window. onCreate then takes the
 * subclass's view from getContentView, binds the shared title-bar and empty-state widgets by
 * resource name, and finally calls initViews. The public helpers switch the empty-state widget
 * between loading, error and no-data views, or fill the title bar, and each does nothing when its
 * widget was not bound. show displays the dialog only while a usable Activity exists, then
 * stretches the window to match its parent.
 */
package com.norlatro.layout.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.constant.RuntimeFlags;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.widget.EmptyLayout;

public abstract class BaseContentDialog extends Dialog {
    /**
     * Stored by the constructor; used for every ReflectResource lookup, and checked in show to
     * decide whether an Activity is still alive.
     */
    protected Context mContext;
    public View mContentView;

    /**
     * 控制布局为空的Wdiget
     **/
    protected
    EmptyLayout mEmptyLayout;
    /**
     * 返回Widget（有的页面不需要）
     **/
    public ImageView mImgBack;
    /**
     * 显示的title标题（有的页面不需要）
     **/
    public TextView mTvTitle;
    /**
     * 显示的title标题右侧图片（有的页面不需要）
     **/
    public ImageView mImgTitleRight;
    /**
     * 显示的title标题右侧文字 （有的页面不需要）
     **/
    public TextView mTvRight;
    /**
     * Bound in initBaseView from the name mixsdk_tv_back_all.
     */
    public ImageView mIvBackAll;
    /**
     * Right-hand title image; the setRightImage methods make it visible and give it a drawable or
     * a click listener.
     */
    public ImageView mImgRight;

    /**
     * Throws IllegalArgumentException when the context equals its own application context, so the
     * dialog is built on a narrower context. FEATURE_NO_TITLE is requested here because window
     * features must be requested before setContentView runs in onCreate.
     */
    public BaseContentDialog(Context context) {
        super(context);
        //1、检验上下文
        if (!context.getClass().equals("Application") && !context.equals(context.getApplicationContext())) {
            //2、取消默认标题
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            //3、设置全屏
            if (getWindow() != null) {
                // FLAG_FULLSCREEN hides the status bar while the dialog is up. The transparent
                // background drops the default dialog frame, so only the layout's own drawing is
                // visible.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            //4、容器上下文
            mContext = context;
            /** 5、设置可否取消 **/
            setCancelable(true);
            // The back key dismisses the dialog, but a tap outside its content does not.
            setCanceledOnTouchOutside(false);
        } else {
            throw new IllegalArgumentException(
                    "BaseFullScreenDialog of Context can't be ApplicationContext!!!");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the view must be set before initBaseView looks widgets up in it, and
        // initBaseView runs before initViews so subclass code can already use mTvTitle,
        // mEmptyLayout and the other bound fields. Any exception skips the remaining steps and is
        // printed only when RuntimeFlags.IS_DEBUG is set.
        try {
            mContentView = getContentView();
            setContentView(mContentView);
            initBaseView();
            initViews();
        } catch (Exception e) {
            if (RuntimeFlags.IS_DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @name 加载错误空布局
     **/
    private void initBaseView() {
        // With no content view nothing is bound, so every widget field stays null and all the
        // helpers below return without doing anything.
        if (null == mContentView) {
            return;
        }
        /** 加载错误布局 **/
        mEmptyLayout = (EmptyLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_empty_layout");
        // Each widget is found by its resource name inside mContentView through ReflectResource.
        // The casts assume the layout uses these view types under these names.
        mImgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_img_back");
        mIvBackAll = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_back_all");
        mTvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_title");
        mImgTitleRight = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_title_right_img");
        mTvRight = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_right");
        mImgRight = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_img_right");
    }

    /**
     * @param listener 设置空页面事件监听
     * @name 设置空界面监听
     **/

    public void setRetryListener(EmptyLayout.OnRetryListener listener) {
        if (mEmptyLayout != null) {
            mEmptyLayout.setRetryListener(listener);
        }
    }

    /**
     * @name 显示加载动画
     **/
    public void showLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.showLoadingView();
        }
    }

    /**
     * @param str 加载布局展示的文字
     * @name 显示加载动画
     **/
    public void showLoading(String str) {
        if (mEmptyLayout != null) {
            mEmptyLayout.showLoadingView(str);
        }
    }

    /**
     * @name 隐藏EmptyLayout空布局
     **/
    public void hideEmptyLayout() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    /**
     * @name 显示网络错误
     **/
    public void showNetError() {
        if (mEmptyLayout != null) {
            // Switches to the error view first and then replaces its text with a fixed two-line
            // message; showNoNet below differs only in that text.
            mEmptyLayout.showErrorView();
            mEmptyLayout.setErrMessage("呃，数据加载失败~\n点击页面重试");
        }
    }

    /**
     * @name 显示无网络
     **/
    public void showNoNet() {
        if (mEmptyLayout != null) {
            mEmptyLayout.showErrorView();
            mEmptyLayout.setErrMessage("暂无网络\n点击页面重试");
        }
    }

    /**
     * @name 显示暂无数据
     **/
    public void showNoData() {
        if (mEmptyLayout != null) {
            mEmptyLayout.showNoDataView();
        }
    }

    /**
     * @param str 显示的空内容文字
     * @name 显示暂无数据
     **/
    public void showNoData(String str) {
        if (mEmptyLayout != null) {
            mEmptyLayout.showNoDataView(str);
        }
    }

    public void showNoData(String str, Drawable drawable) {
        if (mEmptyLayout != null) {
            mEmptyLayout.showNoDataView(str, drawable);
        }
    }

    public void setImageLessen(boolean isLessen) {
        if (mEmptyLayout != null) {
            mEmptyLayout.setImageLessen(isLessen);
        }
    }

    /**
     * @param listener 返回键点击事件监听
     * @name 设置标题返回键点击事件监听
     **/
    public void setBackOnClickListener(View.OnClickListener listener) {
        if (mImgBack == null) {
            return;
        }
        // Making the back image visible here means a layout can keep it hidden until a listener is
        // attached.
        mImgBack.setVisibility(View.VISIBLE);
        mImgBack.setOnClickListener(listener);
    }

    /**
     * @param str 显示的titlte标题字符串
     * @name 设置显示标题
     **/
    public void setTitleText(String str) {
        if (mTvTitle == null) {
            return;
        }
        mTvTitle.setVisibility(View.VISIBLE);
        // String.valueOf turns a null argument into the text "null", so setTitleText(null) shows
        // the word null rather than clearing the title; setRightText behaves the same way.
        mTvTitle.setText(String.valueOf(str));
    }

    /**
     * @param str 显示的right标题字符串
     * @name 设置显示标题
     **/
    public void setRightText(String str) {
        if (mTvRight == null) {
            return;
        }
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(String.valueOf(str));
    }

    /**
     * @param str      显示的right标题字符串
     * @param listener 监听
     * @name 设置显示标题
     **/
    public void setRightTextAndListener(String str, View.OnClickListener listener) {
        if (mTvRight == null) {
            return;
        }
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(String.valueOf(str));
        mTvRight.setOnClickListener(listener);
    }
    /**
     * @param str 显示的图片
     * @name 设置右侧图片
     **/
    public void setRightImage(String str) {
        if (mImgRight == null) {
            return;
        }
        mImgRight.setVisibility(View.VISIBLE);
        // str is a resource name, not a path; the drawable is resolved from it through
        // ReflectResource on every call.
        mImgRight.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(str));
    }
    /**
     * @param str 显示的图片
     * @param listener onclick
     * @name 设置右侧图片
     **/
    public void setRightImage(String str, View.OnClickListener listener) {
        if (mImgRight == null) {
            return;
        }
        mImgRight.setVisibility(View.VISIBLE);
        mImgRight.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable(str));
        mImgRight.setOnClickListener(listener);
    }

    /**
     * @param listener 设置右侧图片点击事件监听器
     * @name 设置标题右侧图片监听
     **/
    public void setRightImageListener(View.OnClickListener listener) {
        if (mImgRight == null) {
            return;
        }
        mImgRight.setVisibility(View.VISIBLE);
        // Changes only the visibility and the click listener, keeping whatever image the layout or
        // an earlier setRightImage call set.
        mImgRight.setOnClickListener(listener);
    }


    @Override
    public void show() {
        // Shows the dialog only when an Activity is alive: either mContext itself is a
        // non-finishing Activity or, for a non-Activity mContext, MixSDK.getContext() is one.
        // Otherwise super.show is skipped, so no window is attached to a finishing Activity.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            super.show();
        } else if (!(mContext instanceof Activity) && MixSDK.getContext() instanceof Activity && !((Activity) MixSDK.getContext()).isFinishing()) {
            super.show();
        }
        //定义并获取Window
        if (getWindow() != null) {
            // These attributes are applied whether or not the dialog was shown above. MATCH_PARENT
            // in both directions with dimAmount 0 covers the screen without darkening what lies
            // behind.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0.0f;
            getWindow().setAttributes(layoutParams);
            // Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the window take focus and
            // work with the input method. SOFT_INPUT_STATE_VISIBLE asks for the soft keyboard when
            // the window gains focus, so input fields in the layout can receive typing.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * 获取当前activity
     **/
    private Activity getActivity(Context mContext) {
        // Walks down the ContextWrapper chain through getBaseContext until it reaches an Activity.
        // Returns null for a null context or for a chain that ends in a context that is neither an
        // Activity nor a ContextWrapper.
        if (mContext == null) {
            return null;
        } else if (mContext instanceof Activity) {
            return (Activity) mContext;
        } else if (mContext instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) mContext).getBaseContext());
        }
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 加载布局
     **/
    public abstract View getContentView();

    /**
     * 初始化view
     **/
    public abstract void initViews();
}
