/*
 * Base for modal dialogs with no title bar and a transparent background, which cannot be dismissed
 * by the back key or an outside touch. On show, the screen behind is dimmed by half and
 * input-method focus is re-enabled, so text fields in subclasses can bring up the soft keyboard.
 */
package com.dranolix.gamesdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseNothingDialog extends AlertDialog {
    protected Context mContext;

    public BaseNothingDialog(Context context) {
        super(context);
        // An application context is rejected because a dialog window needs an activity window
        // token to be displayed.
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("BaseNothingDialog of Context can't be ApplicationContext!!!");
        }
        this.mContext = context;
        // 把标题隐去
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 透明背景
        Window window = getWindow();
        // A color of 0 is fully transparent, so only the subclass's own layout is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.alpha = 1;
        wlp.dimAmount = 0.5f;
        window.setAttributes(wlp);

        // dimAmount takes effect only while FLAG_DIM_BEHIND is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 清除不可获取焦点标志，使对话框能接收输入法输入
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // 显示时弹出软键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
