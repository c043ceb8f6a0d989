/*
 * Shows a confirmation dialog with one button that reports success to the caller and then closes
 * itself through DialogManager. The button is looked up inside mContentView, so the layout from
 * getContentView must already be inflated when initViews runs.
 */
package com.norlatro.layout.dialog.afterlogin.image;

import android.content.Context;
import android.view.View;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialogmanager.DialogManager;

/**
 * 提交成功弹窗
 */

public class CommitSucceedDialog extends BaseDialog {
    /**
     * Receives result code 1 with an empty message on each tap of the button; it must be non-null,
     * because the click handler calls it without a check.
     */
    private final ActionCallBack actionCallback;

    public CommitSucceedDialog(Context context, ActionCallBack actionCallback) {
        super(context);
        this.actionCallback = actionCallback;
    }

    @Override
    public View getContentView() {

        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_commit_succeed");
    }

    @Override
    public void initViews() {
        initView();
    }

    private void initView() {
        View mAffirm = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_affirm");
        mAffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dismiss, so the caller is notified while the dialog
                // is still on screen.
                actionCallback.onActionResult(1, "");
                DialogManager.getInstance().dismissAgreeDialog();
            }
        });
    }
}
