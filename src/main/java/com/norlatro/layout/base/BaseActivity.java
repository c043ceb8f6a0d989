/*
 * Base screen for the SDK's activities. onCreate stores the activity in a shared activity stack,
 * clears the floating windows, applies window flags and screen orientation, then asks the subclass
 * for its content view. It looks up the common title-bar and empty-state widgets by resource name
 * and finally calls initActivity. Subclasses supply getContentView and initActivity and may
 * override initPreData and isMustLandActivity. The show and set helpers act on the looked-up
 * widgets and do nothing when a layout lacks them. Resume and pause are reported to a collection
 * manager, and onDestroy removes the stack entry and may redraw the floating logo over the login
 * activity.
 */
package com.norlatro.layout.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.ActivityStack;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.dialogmanager.FloatWindowManager;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.widget.EmptyLayout;
import com.norlatro.messagecollect.CollectManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Set from getContentView during onCreate; initBaseView reads every widget from this view and
     * does nothing while it is null.
     */
    public View mContentView;

    /**
     * Found by the name mixsdk_empty_layout; when the layout has no such view it stays null and
     * every loading, error and no-data helper below becomes a no-op.
     */
    protected EmptyLayout mEmptyLayout;

    /**
     * Title-bar images found by name in initBaseView; each stays null when the layout lacks it,
     * which is why every setter checks before use.
     */
    public ImageView mImgBack, mImgRight, mIvBackAll;

    public TextView mTvTitle, mTvRight;

    /**
     * Key returned by the activity stack when this instance is stored; onDestroy hands it back so
     * the stack can drop this entry.
     */
    public String activityCurrentName;

    /**
     * 获取contentView
     */
    public abstract View getContentView();

    /**
     * Called last in onCreate, after the content view is set and the base widgets are bound, so
     * subclasses can use those fields here.
     */
    public abstract void initActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The reflective reset runs only on API 26 and only for translucent or floating
        // activities, because that release rejects a fixed orientation for such windows; it has to
        // happen before super.onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                boolean result = fixOrientation();
                Logger.i("onCreate fixOrientation when Oreo, result = " + result);
            }
        }
        // Orientation patching above must come first; everything below relies on the activity
        // being created.
        super.onCreate(savedInstanceState);
        //存储打开的activity
        activityCurrentName = ActivityStack.getInstance().putActivity(getClass().getName(), this);
        // Clears any floating windows whenever a new SDK activity opens.
        FloatWindowManager.getInstance().removeAllViews();
        // A window feature can only be requested before setContentView, so this precedes the
        // content setup further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Fullscreen is applied only when this config flag is on; the floating view reads the same
        // flag to decide whether to subtract the status bar.
        if (SdkConfig.FLAG_B_ENABLED) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //去掉通知栏
        }
        // A failing initPreData is only printed; creation continues with the view setup.
        try {
            initPreData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置屏幕显示方向
        try {
            //强制横屏
            if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND && isMustLandActivity()) {
                // Rotation is requested only when the current orientation differs, e.g. an
                // activity already in landscape skips setRequestedOrientation and is not
                // recreated.
                int oldOrientation = getResources().getConfiguration().orientation;
                if (oldOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                // Portrait is forced whenever the SDK is not configured for landscape or the
                // subclass returns false from isMustLandActivity.
                int oldOrientation = getResources().getConfiguration().orientation;
                if (oldOrientation != Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One try wraps all four steps, so an exception in an earlier step skips the later ones,
        // e.g. a throwing getContentView leaves the widgets unbound and initActivity uncalled.
        try {
            mContentView = getContentView();
            setContentView(mContentView);
            initBaseView();
            initActivity();
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 初始化基础view
     */
    private void initBaseView() {
        // Guard for a subclass that returned null or a failed getContentView; the widget fields
        // then stay null.
        if (mContentView == null) {
            return;
        }
        // Widgets are resolved by resource name at run time through the resource loader and cast
        // to their expected types.
        mEmptyLayout = (EmptyLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_empty_layout");

        mImgBack = (ImageView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_img_back");
        mIvBackAll = (ImageView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_tv_back_all");
        mTvTitle = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_tv_title");
        mTvRight = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_tv_right");
        mImgRight = (ImageView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_img_right");

    }

    /**
     * 初始化预处理数据
     */
    public void initPreData() {

    }

    /**
     * 是否是强制横屏的Activity
     *
     * @return
     */
    public boolean isMustLandActivity() {
        // Defaults to true, so under a landscape SDK config every subclass is forced landscape
        // unless it overrides this.
        return true;
    }

    /**
     * 设置重试事件
     *
     * @param l
     */
    public void setRetryListener(EmptyLayout.OnRetryListener l) {
        // The retry listener only reaches the empty layout if one was found; otherwise it is
        // dropped.
        if (mEmptyLayout != null) {
            mEmptyLayout.setRetryListener(l);
        }
    }

    /**
     * 显示加载对话框
     */
    public void showLoading() {
        // All state helpers below share this null check and forward to the empty layout.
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
            // Same error view as showNoNet; only the fixed message text differs.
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
            // Without arguments the empty layout's own default no-data view is shown.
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
        // The back button is made visible only when a click listener is attached.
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
        // String.valueOf turns a null title into the literal text "null" instead of throwing.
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
        // As with the title, a null argument is shown as "null".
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
        mTvRight.setText(String.valueOf(text));
        // Visibility, text and listener are set together; a null listener just leaves the view
        // without a click handler.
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
        // The drawable is resolved by name through the resource loader rather than by resource id.
        mImgRight.setImageDrawable(ReflectResource.getInstance(this).getDrawable(drawableName));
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
        // Same lookup as the single-argument overload, plus the click listener.
        mImgRight.setImageDrawable(ReflectResource.getInstance(this).getDrawable(drawableName));
        mImgRight.setOnClickListener(onClickListener);
    }

    /**
     * 判断窗口是否透明，或者为浮动窗口
     *
     * @return
     */
    private boolean isTranslucentOrFloating() {
        // Any reflection failure leaves this false, so the Oreo orientation fix is skipped.
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the platform's internal Window styleable array, obtains this activity's themed
            // attributes with it, and invokes the hidden static
            // ActivityInfo.isTranslucentOrFloating on them.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * 8.0方向问题
     *
     * @return
     */
    private boolean fixOrientation() {
        try {
            // Overwrites the requested orientation in Activity's private mActivityInfo with
            // UNSPECIFIED before super.onCreate sees it.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            if (o != null) {
                o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
            field.setAccessible(false);
            // Reports success even when the field held null and nothing was changed; only an
            // exception yields false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onResume() {
        // Each resume is reported to the collection manager with this activity.
        super.onResume();
        //activity埋点用得
        CollectManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        // Paired with the resume report so the manager sees when this activity leaves the
        // foreground.
        super.onPause();
        //activity埋点用得
        CollectManager.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The entry is removed first so that the stack checks below already reflect this
        // activity's removal.
        ActivityStack.getInstance().removeActivity(activityCurrentName);
        // The logo is redrawn only when no dialog is showing, the stack reports no remaining
        // activity and is empty, and the login activity exists and is neither destroyed nor
        // finishing.
        if (!DialogManager.getInstance().isAnyDialogShowing() && ActivityStack.getInstance().isActivityExist() == false
                && ActivityStack.getInstance().isEmpty() == true && MixSDK.getLoginActivity() != null && !MixSDK.getLoginActivity().isDestroyed() && !MixSDK.getLoginActivity().isFinishing()) {
            FloatWindowManager.getInstance().refreshLogo(MixSDK.getLoginActivity());
        }
    }
}
