/*
 * Shows a form for binding a phone number to the account in userInfo: the user types a number,
 * asks for an SMS code and confirms. A get-code click checks the number, starts the TimeTextView
 * countdown and fires a VerificationCodeController request; a confirm click checks number and
 * code, shows a cancellable loading dialog and fires a BindPhoneRequest. The replies come back
 * through the two ActionCallBack fields built in initCallBack, and the caller's callBack hears 1
 * after a successful bind or 2 from the cancel button. The latest request of each kind is kept in
 * a field so a repeat click, the loading dialog's cancel or detaching the window can cancel it.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.request.BindPhoneRequest;
import com.norlatro.layout.request.VerificationCodeController;
import com.norlatro.layout.util.ValidationUtils;
import com.norlatro.layout.widget.TimeTextView;

public class BindPhoneDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Caller's listener, null when the three-argument constructor is used, so every call is
     * null-checked; it receives 1 after a bind succeeds and 2 from the cancel button.
     */
    private ActionCallBack callBack;
    private ActionCallBack sendCodeCallBack;
    private ActionCallBack bindCallBack;
    private TextView cancelView;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TimeTextView getCodeView;
    private TextView confirmView;
    private UserInfo userInfo;
    /**
     * The latest code and bind requests, kept so the next click, the loading dialog's cancel or
     * onDetachedFromWindow can cancel what is still pending.
     */
    private VerificationCodeController sendCodeRequest;
    private BindPhoneRequest bindRequest;
    /**
     * Passed unchanged into sendVerificationCodeFor; this dialog does not read it otherwise.
     */
    private boolean isFromLogin;

    public BindPhoneDialog(Context context, UserInfo userInfo, boolean isFromLogin) {
        super(context);
        this.userInfo = userInfo;
        this.isFromLogin = isFromLogin;
    }

    public BindPhoneDialog(Context context, UserInfo userInfo, boolean isFromLogin, ActionCallBack callBack) {
        super(context);
        this.userInfo = userInfo;
        this.isFromLogin = isFromLogin;
        this.callBack = callBack;
    }

    @Override
    public View getContentView() {

        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_bind_phone");
    }

    @Override
    public void initViews() {
        // initView must run first because initListener dereferences the views it looks up.
        initView();
        initListener();
        initCallBack();


    }

    private void initView() {
        cancelView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_bind_phone_tv_cancel");
        cancelView.setVisibility(View.GONE);
        TextView accountView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_bind_phone_tv_account");
        phoneEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_bind_phone_et_account");
        codeEdit = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_bind_phone_et_code");
        getCodeView = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_bind_phone_tv_get_code");
        confirmView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_bind_phone_tv_confirm");
        ValidationUtils.setNoSpaceFilter(phoneEdit);
        ValidationUtils.setNoSpaceFilter(codeEdit);


        // userInfo must be non-null here, and again in sendCode and next, which read its user
        // name.
        accountView.setText(userInfo.getAccount());
    }

    private void initListener() {
        cancelView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    private void initCallBack() {

        sendCodeCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                // Any code other than 1 stops the countdown so the user can ask again at once; on
                // 1 the countdown keeps running.
                if (1 != resultCode) {
                    getCodeView.stopRun();
                }
            }
        };

        bindCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                // The loading dialog is closed for every result, but only a 1 closes the user info
                // dialog and reports success, so after a failure the form stays open for another
                // try.
                DialogManager.getInstance().dismissLoadingDialog();
                if (1 == resultCode) {
                    DialogManager.getInstance().dismissUserInfoDialog();
                    if (callBack != null) {
                        callBack.onActionResult(1, null);
                    }
                }
            }
        };

    }

    @Override
    public void onClick(View v) {
        // Each branch matches the clicked view's id against a widget looked up in initView.
        int buttonId = v.getId();
        if (buttonId == cancelView.getId()) {
            DialogManager.getInstance().dismissUserInfoDialog();
            if (callBack != null) {
                callBack.onActionResult(2, null);
            }
        } else if (buttonId == getCodeView.getId()) {
            String phoneNum = phoneEdit.getText().toString();
            sendCode(phoneNum);
        } else if (buttonId == confirmView.getId()) {
            next();

        }
    }

    /**
     * Validation stops at the first failing check (empty number, then bad format) with a toast and
     * no request.
     */
    private void sendCode(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }
        if (!ValidationUtils.isPhoneNumber(phoneNum)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }
        // The countdown starts before the request goes out, and sendCodeCallBack stops it again if
        // the send fails.
        getCodeView.starRun();
        if (sendCodeRequest != null) {
            sendCodeRequest.cancelPendingTask();
        }
        sendCodeRequest = new VerificationCodeController(mContext);
        sendCodeRequest.sendVerificationCodeFor(phoneNum, userInfo.getUserName(), isFromLogin, sendCodeCallBack);
    }


    /**
     * Checks run in order: empty phone, phone format, then the code; validateCode returns an error
     * message, and an empty result means the code is acceptable.
     */
    private void next() {
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }
        if (!ValidationUtils.isPhoneNumber(phone)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }

        String code = codeEdit.getText().toString();
        String validate = ValidationUtils.validateCode(code);
        if (!TextUtils.isEmpty(validate)) {
            ToastUtils.show(validate);
            return;
        }
        Dialog loadingDialog = DialogManager.getInstance().showLoadingDialog(mContext, "加载中...");
        // The loading dialog can be cancelled; its listener reads bindRequest when the cancel
        // happens, so it cancels the request created below.
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (bindRequest != null) {
                    bindRequest.cancelPendingTask();
                }
            }
        });
        // An earlier bind still pending from a previous confirm click is cancelled before it is
        // replaced.
        if (bindRequest != null) {
            bindRequest.cancelPendingTask();
        }
        bindRequest = new BindPhoneRequest(mContext);
        bindRequest.bindPhone(phone, code, userInfo.getUserName(), bindCallBack);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both pending requests are cancelled once the dialog leaves the window.
        if (sendCodeRequest != null) {
            sendCodeRequest.cancelPendingTask();
        }
        if (bindRequest != null) {
            bindRequest.cancelPendingTask();
        }
    }


}
