/*
 * Shows a warning bar pinned to the top centre of the screen, closed by an upward swipe or by the
 * TopWarnView cancel callback. onCreateView builds the cancel callback before the TopWarnView that
 * receives it. The constructor then reads contentView to set the content text, so it relies on
 * onCreateView having already run during construction. On release, an upward swipe longer than a
 * third of the bar height hides the bar through FloatWindowManager, and a shorter move puts it
 * back at its y. Enter and exit animations run on attach and detach.
 */
package com.norlatro.layout.floatview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseFloatingView;
import com.norlatro.layout.bean.TopContentInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialogmanager.FloatWindowManager;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.AmountCalculator;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.widget.TopWarnView;

/**
 * 顶部警告悬浮窗，上滑关闭。
 */

public class TopWarnFloatView extends BaseFloatingView {

    /**
     * 顶部条的高度
     */
    public static int HEIGHT_SIZE = 35;
    private TopWarnView contentView ;
    private ActionCallBack cancelCallBack;

    public TopWarnFloatView(Context context, TopContentInfo contentBean) {
        super(context);
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("TopWarnFloatView of Context can't be ApplicationContext!!!");
        }
        contentView.setDrawContent(contentBean.getTopContent());
        if (contentBean.getId()>0){
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public View onCreateView() {
        initCallBack();
        contentView = new TopWarnView(mBaseContext,"",cancelCallBack);
        return contentView;
    }

    @Override
    protected void updateViewPosition() {
        // Keeps the bar horizontally centred at the top whenever its position is updated; the
        // window layout changes only while the view is attached.
        mParams.gravity = Gravity.TOP | Gravity.CENTER;
        mParams.x = 0;
        if (getParent() != null) {
            windowManager.updateViewLayout(this, mParams);
        }
    }
    // 上滑关闭TOP警告框
    @Override
    public void doOnTouchUp(){
        super.doOnTouchUp();
        int dx = DensityUtils.dip2px(MixSDK.getApplicationContext(),HEIGHT_SIZE);
        // The threshold is a third of the bar height in pixels: 35 dp at density 3 gives 105 px,
        // so the threshold is 35 px.
        double deltaX = AmountCalculator.divide(dx,3.0);

        int[] location = new int[2];
        getLocationOnScreen(location);
        //向上滑动超过阈值，关闭悬浮窗，否则复位
        if(yInScreen < yDownInScreen
                && yDownInScreen - yInScreen > deltaX){
            FloatWindowManager.getInstance().hideTopWarn();
        }else{
            updateViewPositionY(mParams.y);
        }
    }

    private void initCallBack(){
        cancelCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                FloatWindowManager.getInstance().hideTopWarn();
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 进场动画
        startAnimation(ReflectResource.getInstance(mBaseContext).getAnim(mBaseContext,"mixsdk_anim_topwarn_enter"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 退场动画
        startAnimation(ReflectResource.getInstance(mBaseContext).getAnim(mBaseContext,"mixsdk_anim_topwarn_exit"));
    }
}
