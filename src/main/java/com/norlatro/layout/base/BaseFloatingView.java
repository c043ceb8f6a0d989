/*
 * Draggable overlay view for a window-manager window. The constructor builds the subclass view on
 * the application context, measures the horizontal offset of the host activity's content, and
 * records orientation and notch presence once. onTouchEvent tracks the finger in screen
 * coordinates and moves the window on every move. A release within 40 pixels of the press on both
 * axes counts as a click; anything farther goes to doChildHandleUp, and doOnTouchUp runs either
 * way. setParams must be called with the window's layout params before any drag, since the
 * position updates write into them.
 */
package com.norlatro.layout.base;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.raldanor.log.Logger;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.util.notch.NotchDetector;
import com.norlatro.layout.util.notch.NotchFeatureUtil;
import com.norlatro.layout.util.notch.NotchReflector;

import java.lang.reflect.Field;

public abstract class BaseFloatingView extends RelativeLayout {

    /**
     * mBaseContext is the caller's context, expected to be an Activity for the offset measurement;
     * mContext is its application context, used for the view and the window service.
     */
    protected Context mBaseContext, mContext;

    protected WindowManager windowManager;

    /**
     * xInView and yInView hold the finger's offset inside the view at press time, subtracted while
     * dragging so the view does not jump to the finger.
     */
    protected float xInScreen, yInScreen, xDownInScreen, yDownInScreen, xInView, yInView;

    protected WindowManager.LayoutParams mParams;

    protected OnClickListener onClickListener;

    /**
     * Static cache shared by all floating views; 0 means not yet read.
     */
    protected static int statusBarHeight;

    /**
     * Decided once in the constructor from the screen size; rotation afterwards does not update
     * it.
     */
    private boolean isPortraitScreen = true;

    private boolean isNotchPhone = false;

    protected int mNotchLocationX;

    public BaseFloatingView(Context baseContext) {
        // Built on the application context so the view does not hold the activity it was created
        // from.
        super(baseContext.getApplicationContext());
        mBaseContext = baseContext;
        mContext = baseContext.getApplicationContext();
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        addView(onCreateView());
        try {
            // If mBaseContext is not an Activity the cast throws, and the catch falls back to an
            // offset of 0.
            ViewGroup decorView = (ViewGroup) ((Activity)mBaseContext).getWindow().getDecorView();
            View docorVieGroupChild = decorView.getChildAt(0);
            int[] location = new int[2];
            docorVieGroupChild.getLocationOnScreen(location);
            // Left edge of the content on screen, e.g. 80 when a landscape notch pushes the
            // content 80 pixels right.
            mNotchLocationX = location[0];
        } catch (Exception e) {
            Logger.w("计算刘海屏高度失败："+e.getMessage());
            mNotchLocationX = 0;
        }
        onAfterView();

        // Width greater than height means landscape; a square screen counts as portrait.
        if (DensityUtils.getScreenWidth(mBaseContext) > DensityUtils.getScreenHeight(mBaseContext)) {
            isPortraitScreen = false;
        } else {
            isPortraitScreen = true;
        }

        // Any one of the three detectors reporting a notch is enough.
        if (NotchReflector.hasNotch(mBaseContext) || NotchDetector.hasNotch(mBaseContext) || NotchFeatureUtil.isNotchFeatureSupported(mBaseContext)) {
            isNotchPhone = true;
        } else {
            isNotchPhone = false;
        }

    }

    public abstract View onCreateView();

    public void onAfterView() {
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                // The press point uses the same status-bar correction as later moves, so the
                // 40-pixel click test compares like with like.
                yDownInScreen = getYInScreen(event);
                xInScreen = event.getRawX();
                yInScreen = getYInScreen(event);
                doChildHandleDown();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = getYInScreen(event);
                // Every move event repositions the window immediately.
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:

                // Example: press at (100, 200), release at (130, 235) differs by 30 and 35, so it
                // is a click; release at (150, 200) differs by 50 in x and is treated as a drag.
                if (Math.abs(xDownInScreen - xInScreen) < 40f && Math.abs(yDownInScreen - yInScreen) < 40f) {
                    if (onClickListener != null) {
                        onClickListener.onClick(BaseFloatingView.this);
                    }
                } else {
                    doChildHandleUp();
                }
                doOnTouchUp();

                break;
            default:
                break;
        }
        // Consuming every event keeps the MOVE and UP events coming to this view.
        return true;
    }

    /**
     * With the fullscreen flag on there is no status bar to subtract except on a notched phone in
     * portrait; otherwise raw Y is always reduced by the status-bar height, e.g. raw 300 with a
     * 60-pixel bar gives 240.
     */
    private float getYInScreen(MotionEvent event) {
        float yInScreen = 0;
        if (SdkConfig.FLAG_B_ENABLED) {
            if (isPortraitScreen && isNotchPhone) {
                yInScreen = event.getRawY() - getStatusBarHeight();
            } else {
                yInScreen = event.getRawY();
            }

        } else {
            yInScreen = event.getRawY() - getStatusBarHeight();
        }
        return yInScreen;
    }

    /**
     * Only in landscape mode is the content offset subtracted, and only when the result stays
     * positive, e.g. raw 300 with offset 80 gives 220, raw 50 gives 50.
     */
    private float getXInScreen(float rawX) {
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            if (rawX - mNotchLocationX>0) {
                return rawX - mNotchLocationX;
            } else {
                return rawX;
            }
        }
        return rawX;
    }

    protected void doChildHandleDown() {
    }

    public void doOnTouchUp() {
    }

    public void doChildHandleUp() {
    }

    protected void updateViewPosition() {
        // START and TOP gravity make x and y offsets from the top-left corner.
        mParams.gravity = Gravity.START | Gravity.TOP;
        // Example: finger at screen x 500 after correction and 30 into the view places the view's
        // left edge at 470.
        mParams.x = (int) (getXInScreen(xInScreen) - xInView);
        mParams.y = (int) (yInScreen - yInView);
        // A view not yet added to the window manager has no parent, so only the params are updated
        // and the move takes effect when it is added.
        if (getParent() != null) {
            windowManager.updateViewLayout(this, mParams);
        }
    }

    protected void updateViewPositionX(int xPoint) {
        // Sets one axis directly, e.g. for snapping to an edge, and pushes it only while attached.
        mParams.x = xPoint;
        if (getParent() != null) {
            windowManager.updateViewLayout(this, mParams);
        }
    }

    protected void updateViewPositionY(int yPoint) {
        mParams.y = yPoint;
        if (getParent() != null) {
            windowManager.updateViewLayout(this, mParams);
        }
    }


    private int getStatusBarHeight() {
        // Read once and cached; if the lookup fails the value stays 0 and is retried on the next
        // call.
        if (statusBarHeight == 0) {
            try {
                // The status-bar height is read through the platform's internal dimen resource id
                // obtained by reflection, then converted to pixels with this view's resources.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }


}
