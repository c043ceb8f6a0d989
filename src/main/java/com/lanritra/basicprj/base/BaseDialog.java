package com.lanritra.basicprj.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * CSDK 对话框基类：无标题、透明背景，布局由子类从资源包中加载
 */
public class BaseDialog extends Dialog {

    protected Context dialogContext;

    public BaseDialog(Context context) {
        super(context);
        dialogContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 设置提示文字；基类没有文字区域，带文字的对话框覆盖此方法
     */
    public void setMessage(CharSequence message) {
    }
}
