/*
 * Shows a year-month-day picker in a dialog, built on WheelMain over the inflated layout and
 * seeded from an optional default date. Confirm hands WheelMain's current time string to the
 * SelectDataCallBack, and both buttons close the dialog through DialogManager. The window spans
 * the full width and is offset by the status bar height. Closing plays an exit animation that must
 * finish before the real dismiss.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.callback.function.SelectDataCallBack;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.widget.selecttimeutils.ScreenInfo;
import com.norlatro.layout.widget.selecttimeutils.WheelMain;

public class TimeDialog extends BaseDialog {

    private View mTimeView;
    /**
     * Default date as a dash-separated year, month and day with a 1-based month, for example
     * "2001-12-31"; it may be null or empty.
     */
    private String mDefaultValue;
    private Button mBtn_confirm;
    private Button mBtn_cancel;
    private WheelMain wheelMain;
    private SelectDataCallBack mSelectDataCallBack;

    public TimeDialog(Context context, String mDefaultValue, SelectDataCallBack selectDataCallBack) {
        super(context);
        this.mDefaultValue = mDefaultValue;
        this.mSelectDataCallBack = selectDataCallBack;
    }

    @Override
    public View getContentView() {
        // Stored because initView builds WheelMain on it and show/dismiss animate it, so this must
        // run before initViews.
        mTimeView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_select_time");
        return mTimeView;
    }

    @Override
    public void initViews() {
        initView();
        initListener();
    }


    private void initView(){
        mBtn_confirm = (Button) ReflectResource.getInstance(mContext).getWidgetView(mTimeView, "mixsdk_id_btn_confirm");
        mBtn_cancel = (Button) ReflectResource.getInstance(mContext).getWidgetView(mTimeView, "mixsdk_id_btn_cancel");

        wheelMain = new WheelMain( mTimeView, getContext());

        ScreenInfo screenInfo = new ScreenInfo(KeyboardUtils.toActivity(getContext()));
        // WheelMain receives the screen height of the activity behind this dialog's context before
        // the picker is initialized.
        wheelMain.screenheight = screenInfo.getHeight();


        if(!TextUtils.isEmpty(mDefaultValue)){
            // Needs at least three integer parts; fewer parts or non-numeric text throw. The month
            // is shifted to 0-based, so "2001-12-31" becomes initDateTimePicker(2001, 11, 31).
            String[] split = mDefaultValue.split("-");
            int year = Integer.parseInt(split[0]);
            int month = Integer.parseInt(split[1]);
            int day = Integer.parseInt(split[2]);
            wheelMain.initDateTimePicker(year, month-1, day);
        }else {
            // The fallback values 1999, 9 and 9 go through the same month shift, so month index 8
            // is passed.
            int year = 1999;
            int month = 9;
            int day = 9;
            wheelMain.initDateTimePicker(year, month-1, day);
        }

    }

    private void initListener(){

        mBtn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectDataCallBack != null){
                    // The result is whatever WheelMain.getTime returns at confirm time; cancel
                    // passes nothing to the callback.
                    mSelectDataCallBack.onSelectDataResult(wheelMain.getTime());
                }
                DialogManager.getInstance().dismissSelectDataDialog();
            }
        });
        mBtn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissSelectDataDialog();
            }
        });

    }

    @Override
    public void show() {
        super.show();
        mTimeView.setAnimation(ReflectResource.getInstance(mContext).getAnim(mContext, "mixsdk_anim_photo_dialog_in"));
        // Pins the window to x 0 and y equal to the status bar height, full width and content
        // height; a touch outside closes it.
        Window window = getWindow();
        WindowManager.LayoutParams lp = null;
        if (window != null) {
            lp = window.getAttributes();
            lp.x = 0;
            int statusBarHeight = DensityUtils.getStatusBarHeight(mContext);
            lp.y = statusBarHeight;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void dismiss() {
        // The window closes only when this exit animation ends, through dismissNow.
        Animation animation = ReflectResource.getInstance(mContext).getAnim(mContext, "mixsdk_anim_photo_dialog_out");
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissNow();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mTimeView.startAnimation(animation);
    }

    /**
     * Calls BaseDialog.dismiss directly, since dismiss() here would replay the exit animation
     * instead of closing.
     */
    private void dismissNow() {
        super.dismiss();
    }

}
