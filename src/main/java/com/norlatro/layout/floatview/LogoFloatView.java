/*
 * Shows a draggable floating logo ball. It loads its menu data through ConfigManager, then waits
 * for the service center, either through ThirdStatusObservable or a direct request, before setting
 * the ball icon and red dot. Three int fields form a small state machine: logoStatusFX records
 * which screen edge the ball is snapped to, logoStatusZK whether it is extended or tucked in, and
 * logoStatusZKL gates dragging and collapse. Touch-down cancels the shared Timer; touch-up snaps
 * the ball to the nearer edge and restarts a showTime countdown, whose main-thread Handler hides
 * the item bodies and plays a tuck-in animation. Tapping an extended ball opens the menu Activity
 * with the item list.
 */
package com.norlatro.layout.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.imageloader.ImageRequestListener;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.ServiceCenterNavigator;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseFloatingView;
import com.norlatro.layout.bean.FloatItemInfo;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialogmanager.ActivityLauncher;
import com.norlatro.layout.dialogmanager.ConfigManager;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.util.status.ThirdStatusObservable;
import com.norlatro.layout.widget.gif.GifView;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class LogoFloatView extends BaseFloatingView {
    // the width of the screen
    private int mScreenWidth;
    // 浮动的logo 以及红点
    private ImageLoader mImageLoader;
    /**
     * GIF-capable image view for the ball icon; initFloatViewMsg fills it from the remote icon URL
     * or from the bundled default drawable.
     */
    private GifView mImgLogo;
    /**
     * Item bodies on each side of the ball; timeHide sets both to GONE before the ball tucks in.
     */
    private LinearLayout mLlayItemBodyR,mLlayItemBodyL;
    /**
     * Red dots on either side of the ball; bigBallRedPointStatus shows at most one, on the side
     * facing away from the edge the ball is snapped to.
     */
    private ImageView mImgPointLeft,mImgPointRight;
    /**
     * Holds "加载中" until float data is applied; the click listener compares against that exact text
     * to decide whether data is still missing, and initFloatViewMsg clears it.
     */
    private TextView mTvCenterHint;

    /**
     * Container that the tuck-in and pull-back animations run on.
     */
    private RelativeLayout layoutView;
    /**
     * Single countdown shared by timeHide, doChildHandleDown and onDetachedFromWindow; each of
     * them cancels it and sets it to null before any new one is made.
     */
    public Timer timer;
    /**
     * Delay in milliseconds before the ball tucks in; onCreateView sets it to 5000 and timeHide
     * passes it to Timer.schedule.
     */
    public long showTime;

    //根据座位记录，悬浮窗 的定位，以及定时收缩并停留在左边或右边
    private int logoStatusFX = FLOAT_RIGHT;
    /**
     * FLOAT_ON means the ball is extended at its edge; FLOAT_OFF means a tuck-in animation has
     * run.
     */
    private int logoStatusZK = FLOAT_ON;
    /**
     * While this is FLOAT_ON, updateViewPosition skips the base move and doChildHandleUp skips
     * edge snapping; timeHide resets it to FLOAT_OFF.
     */
    private int logoStatusZKL = FLOAT_OFF;
    /**
     * FLOAT_OFF and FLOAT_LEFT share the value 1, and FLOAT_ON and FLOAT_RIGHT share 2, so each
     * constant only has meaning when compared against its own field.
     */
    public static final int FLOAT_OFF = 1;
    public static final int FLOAT_ON = 2;
    public static final int FLOAT_LEFT = 1;
    public static final int FLOAT_RIGHT = 2;

    // 请求重试次数
    private int mLogoFloatViewGetDataTimes = 0;
    /**
     * Counts retries of getServiceData; like mLogoFloatViewGetDataTimes it allows 5 retries, so at
     * most 6 requests, and it is reset on success or detach.
     */
    private int mServiceDataTimes = 0;

    // logo view 容器
    private View contentView;
    /**
     * Float data; getFloatBallAnother supplies the menu items and getFloatBall the custom icon.
     */
    private FloatInfoResponse mDatas;
    private ArrayList<FloatItemInfo> mItemLists;
    /**
     * Bundle key under which toMainActivity passes the menu item list to the launched Activity.
     */
    public static final String MENU_ITEM_LISTS = "menu_item_lists";
    /**
     * Kept so getServiceData and onDetachedFromWindow can unregister the same observer instance
     * that floatDataSuccessHandle added.
     */
    private Observer mServiceDataObserver;

    public LogoFloatView(Context context) {
        super(context);
        // Rejects the application context; toMainActivity can only start the menu from an Activity
        // context.
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("LogoFloat iew of Context can't be ApplicationContext!!!");
        }
    }

    @Override
    public View onCreateView() {
        showTime = 5000;
        mScreenWidth = DensityUtils.getScreenWidth(mBaseContext);
        contentView = ReflectResource.getInstance(mBaseContext).getLayoutView("mixsdk_floatview_logo");
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        initViews(contentView);
        initListener();
        return contentView;
    }

    private void initViews(View view) {
        mLlayItemBodyL = (LinearLayout) ReflectResource.getInstance(mBaseContext).getWidgetView(view, "mixsdk_llay_item_body_left");
        mLlayItemBodyR = (LinearLayout) ReflectResource.getInstance(mBaseContext).getWidgetView(view, "mixsdk_llay_item_body_right");
        mTvCenterHint = (TextView) ReflectResource.getInstance(mBaseContext).getWidgetView(view, "mixsdk_tv_logo_center_hint");
        mImgPointLeft = (ImageView) ReflectResource.getInstance(mBaseContext).getWidgetView(view, "mixsdk_logo_img_point_left");
        mImgPointRight = (ImageView) ReflectResource.getInstance(mBaseContext).getWidgetView(view, "mixsdk_logo_img_point_right");
        mImgLogo = (GifView) ReflectResource.getInstance(mBaseContext).getWidgetView(view, "mixsdk_logo_tv_float_view");
        mImgLogo.setVisibility(View.VISIBLE);
        layoutView = (RelativeLayout)ReflectResource.getInstance(mBaseContext).getWidgetView(view, "mixsdk_logo_layout_content");
        layoutView.setVisibility(View.VISIBLE);
        layoutView.setAlpha(1f);
        // 初次加载 提示用户加载中
        mTvCenterHint.setText("加载中");
        // Cached float info is shown until the request below replaces it; it may be null, which
        // the click listener checks.
        mDatas =  UserSession.getFloatInfo();
        mLogoFloatViewGetDataTimes = 0;
        // Starts the load with the counter just reset, so this fresh load gets its full 5 retries.
        netGetFloatData();
    }

    private void netGetFloatData() {
        // Result code 1 carries a FloatInfoResponse and continues to floatDataSuccessHandle. Code
        // 2 retries by recursion: after the fifth retry the counter is 5 and no further request is
        // made. Other codes are ignored.
        ConfigManager.getInstance().showPanel(mBaseContext, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object result) {
                if (resultCode == 1){
                    mLogoFloatViewGetDataTimes = 0;
                    mDatas = (FloatInfoResponse)result;
                    floatDataSuccessHandle();
                }else if (resultCode == 2){
                    if (mLogoFloatViewGetDataTimes < 5){
                        mLogoFloatViewGetDataTimes++;
                        netGetFloatData();
                    }
                }
            }
        });
    }

    private void floatDataSuccessHandle() {
        // If the service center is already open, the view is filled at once; otherwise an observer
        // waits for ThirdStatusObservable to report on it.
        if(ServiceCenterNavigator.getInstance().isServiceOpened()){
            initFloatViewMsg();
        }else{
            mServiceDataObserver = new Observer() {
                @Override
                public void update(Observable observable, Object data) {
                    if (data instanceof String){
                        // Only the exact string "success" fills the view; any other string falls
                        // back to a direct service request, and non-String payloads are ignored.
                        if ("success".equals((String)data)){
                            System.out.println("initFloatViewMsg");
                            initFloatViewMsg();
                        }else {
                            //重试
                            getServiceData();
                        }
                    }
                }
            };
            ThirdStatusObservable.getInstance().addObserver(mServiceDataObserver);
        }
    }

    private void getServiceData() {
        // The observer is removed before the direct request so that a later status notification
        // cannot start a second fill or another retry chain.
        if (ThirdStatusObservable.getInstance().countObservers() > 0){
            ThirdStatusObservable.getInstance().deleteObserver(mServiceDataObserver);
        }
        // Uses the same result codes as netGetFloatData: 1 fills the view and resets the counter,
        // and 2 retries up to 5 times.
        ConfigManager.getInstance().showPopup(mBaseContext, "", new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object result) {
                if (resultCode == 1){
                    initFloatViewMsg();
                    mServiceDataTimes = 0;
                }else if (resultCode == 2){
                    if (mServiceDataTimes < 5){
                        mServiceDataTimes++;
                        getServiceData();
                    }
                }
            }
        });
    }

    /**
     * 加载悬浮球信息
     */
    private void initFloatViewMsg() {
        // Stores the menu items so bigBallRedPointStatus can read their dot tags; mDatas must be
        // non-null by this point.
        mItemLists = mDatas.getFloatBallAnother();//小红点
        FloatItemInfo ftbail = mDatas.getFloatBall();
        //显示自定义悬浮球
        if (ftbail != null && ftbail.getIconUrl() != null && ftbail.getIconUrl().startsWith("http") && ftbail.getIconUrl().length() > 20){
            // On failure the default ball drawable is set; on success the downloaded file is shown
            // through the GIF view, with mixsdk_ic_default as its fallback.
            mImageLoader.loadImage(new ImageRequestListener() {
                @Override
                public boolean onLoadFailed(Drawable errorDrawable) {
                    mImgLogo.setDefaultDrawable(ReflectResource.getInstance(mBaseContext).getDrawable("mixsdk_ic_logo_float_ball"));
                    return true;
                }
                @Override
                public boolean onResourceReady(String filePath, Bitmap bitmap) {
                    mImgLogo.setGifImageByPath(filePath,1,ReflectResource.getInstance(mBaseContext).getDrawable("mixsdk_ic_default"));
                    return true;
                }
            },ftbail.getIconUrl(),mImgLogo,true, ReflectResource.getInstance(mBaseContext).getDrawable("mixsdk_ic_logo_float_ball"),1);
        }else{
            //显示默认悬浮球图标
            mImgLogo.setDefaultDrawable(ReflectResource.getInstance(mBaseContext).getDrawable("mixsdk_ic_logo_float_ball"));
        }
        //显示悬浮球红点
        bigBallRedPointStatus();
        // Clearing the hint marks the data as loaded, which switches the click listener from
        // reloading to normal tap handling.
        mTvCenterHint.setText("");
    }

    // 视图创建后开始倒计时
    @Override
    public void onAfterView() {
        // After the base setup, the first countdown is started so that an untouched ball tucks in
        // after showTime.
        super.onAfterView();
        //倒计时结束后 缩上去
        timeHide();
    }



    private void initListener() {
        // A tap while still loading retries whichever step is missing. Otherwise, a tap on a
        // tucked-in ball only marks it extended, and a tap on an extended ball opens the menu.
        onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击失效下面是加载中的提示
                if ("加载中".equals(mTvCenterHint.getText().toString())){
                    // 重新获取悬浮球数据
                    ToastUtils.show("(MIXSDK)悬浮球信息加载中...");
                    // With no cached data the full request chain restarts; with data but no
                    // service center bean, only the service request is repeated.
                    mDatas = UserSession.getFloatInfo();
                    if (mDatas == null){
                        netGetFloatData();
                    }else {
                        if (ServiceCenterNavigator.getInstance().getServiceCenterBean() == null){
                            getServiceData();
                        }
                    }
                    return;
                }
                //如果显示在左边，并且已缩起
                if (logoStatusFX == FLOAT_LEFT && logoStatusZK == FLOAT_OFF) {
                    logoStatusZK = FLOAT_ON;
                }
                //如果显示在右边，并且已缩起
                else if (logoStatusFX == FLOAT_RIGHT && logoStatusZK == FLOAT_OFF) {
                    logoStatusZK = FLOAT_ON;
                }
                //已展开，打开主界面
                else if (logoStatusFX == FLOAT_LEFT && logoStatusZK == FLOAT_ON && logoStatusZKL == FLOAT_OFF) {
                    toMainActivity();
                }
                else if (logoStatusFX == FLOAT_RIGHT && logoStatusZK == FLOAT_ON && logoStatusZKL == FLOAT_OFF) {
                    toMainActivity();
                }

            }
        };
    }

    // 带参数打开 主界面/menuActivity
    private void toMainActivity() {
        // The menu opens only when there is at least one item; otherwise a toast is shown.
        if (mDatas != null && mDatas.getFloatBallAnother() != null && mDatas.getFloatBallAnother().size() > 0){
            // Without a service center bean, the first item of module type "6" is dropped; the
            // loop breaks right after the removal, so shifted indices are never read.
            if(ServiceCenterNavigator.getInstance().getServiceCenterBean() == null){
                for (int i=0;i<mDatas.getFloatBallAnother().size();i++) {
                    FloatItemInfo floatItemInfo = mDatas.getFloatBallAnother().get(i);
                    if ("6".equals(floatItemInfo.getModuleType())){
                        mDatas.getFloatBallAnother().remove(i);
                        break;
                    }
                }
            }
            ArrayList<FloatItemInfo> mList = mDatas.getFloatBallAnother();
            Bundle bundle = new Bundle();
            bundle.putSerializable(MENU_ITEM_LISTS,mList);
            // The menu Activity needs an Activity context, and the notice list dialog is dismissed
            // before the launch.
            if (mBaseContext instanceof Activity) {
                DialogManager.getInstance().dismissNoticeListDialog();
                ActivityLauncher.startFloat(((Activity) mBaseContext), bundle);
            }else{
                ToastUtils.show("(MIXSDK)上下文对象错误！");
            }
        }else{
            ToastUtils.show("(MIXSDK)无页面内容");
        }
    }

    // 倒计时 处理方法
    private void timeHide() {
        // Runs on the main looper because it changes view visibility; the TimerTask below fires on
        // the Timer's own thread and only posts an empty message.
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                int[] location = new int[2];
                // The current screen x decides which edge the ball tucks into.
                getLocationOnScreen(location);

                //用户展开了，并且全展开，并且没动过，
                if (logoStatusFX == FLOAT_RIGHT && logoStatusZK == FLOAT_ON && logoStatusZKL == FLOAT_ON) {
                    mLlayItemBodyL.setVisibility(View.GONE);
                    logoStatusZKL = FLOAT_OFF;
                    timeHide();
                }
                //用户展开了，并且全展开，并且没动过，
                else if (logoStatusFX == FLOAT_LEFT && logoStatusZK == FLOAT_ON && logoStatusZKL == FLOAT_ON) {
                    mLlayItemBodyR.setVisibility(View.GONE);
                    logoStatusZKL = FLOAT_OFF;
                    timeHide();
                    //用户展开了，并且没动过时间到了
                } else if (logoStatusZK == FLOAT_ON && logoStatusZKL == FLOAT_OFF) {
                    //在notch的左边
                    if (location[0] <= mNotchLocationX + 10) {
                        mLlayItemBodyL.setVisibility(View.GONE);
                        mLlayItemBodyR.setVisibility(View.GONE);
                        logoStatusZKL = FLOAT_OFF;
                        logoStatusZK = FLOAT_OFF;
                        startLogoViewAnimation("mixsdk_anim_float_to_left");
                        mLlayItemBodyR.setVisibility(View.GONE);
                        //在屏幕右半边
                    } else if (location[0] > mScreenWidth / 2) {
                        mLlayItemBodyL.setVisibility(View.GONE);
                        mLlayItemBodyR.setVisibility(View.GONE);
                        logoStatusZKL = FLOAT_OFF;
                        logoStatusZK = FLOAT_OFF;
                        startLogoViewAnimation("mixsdk_anim_float_to_right");
                    }
                }
            }
        };
        //如果计时器不为空，清除timer，并置空，
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        //触发消息即,启动handler，处理消息。
        TimerTask task = new TimerTask() {
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        //新建timer实例
        timer = new Timer();
        // Only one countdown is pending at a time: the previous timer was cancelled above, and
        // this task fires once after showTime milliseconds.
        timer.schedule(task, showTime);
    }

    @Override
    protected void doChildHandleDown() {
        // Pressing stops the pending countdown so the ball cannot tuck in mid-drag, and a
        // tucked-in ball is animated back out from its edge.
        super.doChildHandleDown();
        //取消上次计时器
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        //在左侧，全缩，点击
        if (logoStatusFX == FLOAT_LEFT && logoStatusZK == FLOAT_OFF){
            startLogoViewAnimation("mixsdk_anim_float_to_left_back");
            //在右侧，全缩，点击
        }else if (logoStatusFX == FLOAT_RIGHT && logoStatusZK == FLOAT_OFF){
            startLogoViewAnimation("mixsdk_anim_float_to_right_back");
        }
    }

    @Override
    protected void updateViewPosition() {
        // The base class moves the view only while logoStatusZKL is FLOAT_OFF. Any move also marks
        // a tucked-in ball as extended, matching the pull-back animation started on touch-down.
        if (logoStatusZKL == FLOAT_OFF) {
            super.updateViewPosition();
        }
        //动完，左展开
        if (logoStatusFX == FLOAT_LEFT && logoStatusZK == FLOAT_OFF) {
            logoStatusZK = FLOAT_ON;
        }
        //动完，右展开
        else if (logoStatusFX == FLOAT_RIGHT && logoStatusZK == FLOAT_OFF) {
            logoStatusZK = FLOAT_ON;
        }
    }

    @Override
    public void doChildHandleUp() {
        super.doChildHandleUp();
        // Snaps to the nearer edge. With mScreenWidth 1080, a release at x 600 goes to x 1080 on
        // the right, and a release at x 540 goes to x 0 on the left. The red dot is then redrawn
        // for the new side.
        if (logoStatusZKL == FLOAT_OFF) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            // 靠近 右边
            if (location[0] > mScreenWidth / 2) {
                updateViewPositionX(mScreenWidth);
                logoStatusFX = FLOAT_RIGHT;
                bigBallRedPointStatus();
                // 靠近 左边
            } else {
                updateViewPositionX(0);
                logoStatusFX = FLOAT_LEFT;
                bigBallRedPointStatus();
            }
        }
    }

    @Override
    public void doOnTouchUp() {
        // Each release restarts the countdown, so the ball tucks in showTime after the last touch.
        super.doOnTouchUp();
        // 抬起再缩
        timeHide();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Logo上红点的设置
        bigBallRedPointStatus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the countdown so the Handler does not act after detach, then closes the panel
        // and popup and removes the observer, whose anonymous callbacks reference this view. Both
        // retry counters are reset for the next attach.
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        // 避免造成内存泄漏，
        ConfigManager.getInstance().dismissPanel();
        ConfigManager.getInstance().dismissPopup();
        if (ThirdStatusObservable.getInstance().countObservers() > 0){
            ThirdStatusObservable.getInstance().deleteObserver(mServiceDataObserver);
        }
        mLogoFloatViewGetDataTimes = 0;
        mServiceDataTimes = 0;

    }

    /**
     * 隐藏view更换图标时用，
     */
    private void startLogoViewAnimation(String animResName) {
        //小红点变化
        bigBallRedPointStatus();
        Animation animationLeftIn = ReflectResource.getInstance(mBaseContext).getAnim(mContext, animResName);
        // Fill-after keeps the layout at the animation's end state, so the ball stays where the
        // animation left it until the next animation runs.
        animationLeftIn.setFillAfter(true);
        layoutView.startAnimation(animationLeftIn);
    }

    /**
     * 处理LOGO红点状态
     */
    private void bigBallRedPointStatus() {
        //默认没红点
        boolean hasPoint = false;
        // Any item whose dot tag is "1" turns the dot on; a null or empty item list leaves both
        // dots hidden.
        for (int i = 0; mItemLists !=null && i < mItemLists.size(); i++) {
            //检查到有红点，设置红点变量
            if ("1".equals(mItemLists.get(i).getDotTag())){
                hasPoint = true;
            }
        }
        //有红点，
        if (hasPoint){
            //在左
            if (logoStatusFX == FLOAT_LEFT){
                // At the left edge the right-hand dot shows, and at the right edge the left-hand
                // dot shows.
                mImgPointLeft.setVisibility(View.GONE);
                mImgPointRight.setVisibility(View.VISIBLE);
                //在右
            }else if (logoStatusFX == FLOAT_RIGHT){
                mImgPointLeft.setVisibility(View.VISIBLE);
                mImgPointRight.setVisibility(View.GONE);
            }
            //没红点
        }else {
            mImgPointLeft.setVisibility(View.GONE);
            mImgPointRight.setVisibility(View.GONE);
        }

    }

}
