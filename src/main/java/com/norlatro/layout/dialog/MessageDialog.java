package com.norlatro.layout.dialog;

import android.content.Context;
import android.view.View;

/**
 * 只有一个“确定”按钮的提示弹窗
 */
public class MessageDialog extends ConfirmDialog {

    public MessageDialog(Context context, String title, String message, View.OnClickListener listener) {
        super(context, title, message, null, "确定", null, listener);
    }
}
