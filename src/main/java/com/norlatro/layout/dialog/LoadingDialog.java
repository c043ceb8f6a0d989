package com.norlatro.layout.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;

/**
 * 加载中弹窗
 */
public class LoadingDialog extends BaseDialog {

    private TextView messageView;
    private CharSequence message = "数据加载中...";

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(true);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_loading");
    }

    @Override
    public void initViews() {
        messageView = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_loading_tv_msg");
        messageView.setText(message);
    }

    public void setMessage(CharSequence msg) {
        message = msg;
        if (messageView != null) {
            messageView.setText(msg);
        }
    }

    public void setMessageRes(int resId) {
        setMessage(mContext.getText(resId));
    }
}
