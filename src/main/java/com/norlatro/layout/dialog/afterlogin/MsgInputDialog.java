/*
 * Prompts for one line of text, with an optional hint, optional prefilled text and a length cap.
 * Confirm rejects empty input with a toast. For TYPE_NORMAL the text goes straight to MsgCallBack
 * and the dialog is dismissed; for TYPE_EMAIL the text must pass ValidationUtils.isEmail first,
 * otherwise a toast is shown and the dialog stays open. The no button dismisses without calling
 * the callback.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.util.ValidationUtils;

public class MsgInputDialog extends BaseDialog implements View.OnClickListener {
    /**
     * The types are compared with ==, so a combined value such as TYPE_NORMAL | TYPE_EMAIL (3)
     * matches neither branch and confirm does nothing.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_EMAIL = 1 << 1;
    private String defaultText;
    private String hintText;
    private int maxLength;
    int inputType;
    /**
     * Called without a null check, so the constructor's callBack must be non-null.
     */
    private MsgCallBack msgCallBack;
    private EditText inputEditText;
    private TextView yesButton;
    private TextView noButton;

    public MsgInputDialog(Context context, String defaultText, String hintText, int maxLength, int inputType, MsgCallBack callBack) {
        super(context);
        setCancelable(true);

        this.defaultText = defaultText;
        this.hintText = hintText;
        this.maxLength = maxLength;
        this.inputType = inputType;
        this.msgCallBack = callBack;

    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_dialog_msg_input");
    }

    @Override
    public void initViews() {
        noButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_no");
        yesButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_yes");
        inputEditText = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_et_msg_input");
        if (!TextUtils.isEmpty(hintText)) {
            inputEditText.setHint(hintText);
        }
        if (!TextUtils.isEmpty(defaultText)) {
            inputEditText.setText(defaultText);
            // Places the cursor after the prefilled text.
            inputEditText.setSelection(defaultText.length());
        }

        // The filter is set after setText, so a defaultText longer than maxLength stays whole;
        // only input typed afterwards is capped.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (noButton.getId() == id) {
            // Cancelling closes the dialog without telling msgCallBack.
            DialogManager.getInstance().dismissMsgInputDialog();
        } else if (yesButton.getId() == id) {
            String msg = inputEditText.getText().toString();
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.show("(MIXSDK)输入内容不能为空！");
                return;
            }
            if (inputType == TYPE_NORMAL) {
                msgCallBack.msgResult(msg);
                DialogManager.getInstance().dismissMsgInputDialog();

            } else if (inputType == TYPE_EMAIL) {
                if (TextUtils.isEmpty(msg)) {
                    msgCallBack.msgResult("");
                } else {
                    // Only a valid address is delivered and closes the dialog; otherwise the toast
                    // below appears and the user can edit.
                    boolean email = ValidationUtils.isEmail(msg);
                    if (email) {
                        msgCallBack.msgResult(msg);
                        DialogManager.getInstance().dismissMsgInputDialog();
                    } else {
                        ToastUtils.show("(MIXSDK)请输入正确的邮箱！");
                    }
                }
            }

        }

    }

    public interface MsgCallBack {
        void msgResult(String msg);
    }
}
