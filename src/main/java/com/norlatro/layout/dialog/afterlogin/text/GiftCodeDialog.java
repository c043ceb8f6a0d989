/*
 * Shows a gift code with optional usage text and a copy button that puts the code on the clipboard
 * and reports back through an ActionCallBack. The callback receives 1 after a copy and 2 when the
 * dialog is cancelled by back or an outside touch, each with an empty message.
 */
package com.norlatro.layout.dialog.afterlogin.text;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialogmanager.DialogManager;

public class GiftCodeDialog extends BaseDialog {

    private final String giftCode;
    private final String useMethod;
    private final ActionCallBack callback;

    public GiftCodeDialog(Context context, String giftCode, String useMethod, ActionCallBack callback) {
        super(context);
        this.giftCode = giftCode;
        this.useMethod = useMethod;
        this.callback = callback;
        // Turns on both cancel paths; each one reaches the cancel listener set in initView.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_gift_code");
    }

    @Override
    public void initViews() {
        initView();
    }

    private void initView() {
        // Widgets are looked up in mContentView, inherited from BaseDialog, so the gift code
        // layout must contain these names.
        TextView giftCodeView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_show_gift_code");
        TextView methodView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_show_gift_method");
        giftCodeView.setText(giftCode);
        // An empty or null usage text hides the line, but the label is still formatted and set on
        // the hidden view.
        methodView.setVisibility(TextUtils.isEmpty(useMethod) ? View.GONE: View.VISIBLE);
        methodView.setText(String.format("使用方法：%s", useMethod));
        ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_copy").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the code back from the view, so an empty code makes the button do nothing
                // and no callback fires.
                if (TextUtils.isEmpty(giftCodeView.getText().toString())) {
                    return;
                }
                ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData data = ClipData.newPlainText("copy gift code", giftCodeView.getText().toString());
                if (manager != null) {
                    manager.setPrimaryClip(data);
                }
                ToastUtils.show("(MixSDK)"+"复制成功");
                if (callback != null) {
                    // Result code 1 marks a copy, after which the dialog closes through
                    // DialogManager.
                    callback.onActionResult(1, "");
                }
                DialogManager.getInstance().dismissTextActionDialog();
            }
        });
        // Result code 2 reports a cancel, such as the back key or a touch outside the dialog.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onActionResult(2, "");
                }
            }
        });
    }
}
