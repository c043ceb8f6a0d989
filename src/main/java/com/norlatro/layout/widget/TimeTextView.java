/*
 * Countdown button for requesting a verification code. starRun disables the view and enters run,
 * which re-posts itself every 1000 ms, decrements msecond and shows msecond plus loadingText until
 * the count reaches zero. stopRun then restores the idle background and text color, shows
 * loadingOverText, re-enables the view and clears the run flag, so any still-pending callback ends
 * itself. While isRefreshCanvas is true, each tick and the stop use the custom run or end styling
 * when both a color and a drawable were set, otherwise the packaged resources.
 */
package com.norlatro.layout.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;

/**
 * 倒计时Text
 */
@SuppressLint("AppCompatCustomView")
public class TimeTextView extends TextView implements Runnable {
    private Drawable runDrawable = null;
    private Drawable endDrawable = null;
    private int runTextColor = 0;
    private int endTextColor = 0;
    /**
     * Remaining one-second ticks; starts at 60 and stopRun puts it back to 60, so a value from
     * setTimes only lasts for the next countdown.
     */
    private long msecond = 60;
    // 是否运行
    private boolean run = false;
    // 是否请求过验证码
    private boolean isRequestCode = false;
    // 是否刷新背景色
    public boolean isRefreshCanvas = true;
    // 等待中的提示语
    private String loadingText = "s";
    // 等待结束后的提示语
    private String loadingOverText = "获取验证码";

    /**
     * Kept so computeTime and stopRun can look up the packaged drawable and color resources.
     */
    private Context mContext = null;

    public TimeTextView(Context context) {
        super(context);
        mContext = context;
        loadingOverText = "获取验证码";
        // Each constructor starts in the idle look: enabled background with white text.
        setBackground(
                ReflectResource.getInstance(mContext).getDrawable("mixsdk_background_getcode_enable")
        );
        setTextColor(
                ReflectResource.getInstance(mContext).getColor("mixsdk_color_white")
        );
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        loadingOverText = "获取验证码";
        setBackground(
                ReflectResource.getInstance(context).getDrawable("mixsdk_background_getcode_enable")
        );
        setTextColor(
                ReflectResource.getInstance(context).getColor("mixsdk_color_white")
        );
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        loadingOverText = "获取验证码";
        setBackground(
                ReflectResource.getInstance(context).getDrawable("mixsdk_background_getcode_enable")
        );
        setTextColor(
                ReflectResource.getInstance(context).getColor("mixsdk_color_white")
        );
    }

    /**
     * 设置倒计时时间
     * @param msecond long
     */
    public void setTimes(long msecond) {
        this.msecond = msecond;
    }

    /**
     * 是否刷新背景色
     * @param isRefreshCanvas boolean
     */
    public void setIsRefreshCanvas(boolean isRefreshCanvas) {
        this.isRefreshCanvas = isRefreshCanvas;
    }

    /**
     * 设置运行中的提示语
     * @param loadingText String
     */
    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    /**
     * 设置结束的提示语
     * @param loadingOverText String
     */
    public void setLoadingOverText(String loadingOverText) {
        this.loadingOverText = loadingOverText;
    }

    /**
     * 设置 Run 状态下的 Drawable 背景
     * @param runDrawable Drawable
     */
    public void setRunDrawable(Drawable runDrawable) {
        this.runDrawable = runDrawable;
    }

    /**
     * 设置 End 状态下的 Drawable 背景
     * @param endDrawable Drawable
     */
    public void setEndDrawable(Drawable endDrawable) {
        this.endDrawable = endDrawable;
    }

    /**
     * 设置 End 状态下的Text Color 颜色
     * @param endTextColor int
     */
    public void setEndTextColor(int endTextColor) {
        this.endTextColor = endTextColor;
    }

    /**
     * 设置 Run 状态下的Text Color 颜色
     * @param runTextColor int
     */
    public void setRunTextColor(int runTextColor) {
        this.runTextColor = runTextColor;
    }

    private void computeTime() {
        if (isRefreshCanvas) {
            // Custom run styling needs both values; a color of 0 counts as unset, so setting one
            // without the other falls back to the disabled background with white text.
            if (0 != runTextColor && null != runDrawable) {
                setTextColor(runTextColor);
                setBackgroundDrawable(runDrawable);
            } else {
                setBackgroundDrawable(
                        ReflectResource.getInstance(mContext).getDrawable("mixsdk_background_getcode_disenable")
                );
                setTextColor(
                        ReflectResource.getInstance(mContext).getColor("mixsdk_color_white")
                );
            }
        }
        // The decrement comes before run displays the value, so starting from 60 the first text
        // shown is "59s" and the last is "1s".
        msecond-- ;
    }

    public boolean isRun() {
        return run;
    }

    public boolean isRequestCode() {
        return isRequestCode;
    }

    /**
     * 开始执行
     */
    public void starRun() {
        run = true;
        // Stays true after the countdown ends, letting callers tell whether a code was ever
        // requested.
        isRequestCode = true;
        setEnabled(false);
        // Runs the first tick at once rather than after a one-second delay.
        run();
    }

    /**
     * 停止执行
     */
    public void stopRun() {
        if (isRefreshCanvas) {
            if (0 != endTextColor && null != endDrawable) {
                setTextColor(endTextColor);
                setBackgroundDrawable(endDrawable);
            } else {
                setBackgroundDrawable(
                        ReflectResource.getInstance(mContext).getDrawable("mixsdk_background_getcode_enable")
                );
                setTextColor(
                        ReflectResource.getInstance(mContext).getColor("mixsdk_color_white")
                );
            }
        }
        msecond = 60;
        run = false;

        setText(loadingOverText);
        setEnabled(true);
    }

    @Override
    public void run() {
        if (run) {
            computeTime();

            // Zero ends the countdown: with msecond 1 on entry, computeTime drops it to 0 and
            // stopRun is called instead of posting another tick.
            if (msecond != 0) {
                setText(msecond + loadingText);
                postDelayed(this, 1000);
            } else {
                removeCallbacks(this);
                stopRun();
            }
        } else {
            // Reached when stopRun cleared the flag between ticks; removing callbacks drops any
            // further post of this runnable.
            removeCallbacks(this);
        }
    }
}
