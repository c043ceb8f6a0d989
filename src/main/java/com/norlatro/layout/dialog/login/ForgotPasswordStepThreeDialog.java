/*
 * Collects a new password for a user name chosen in an earlier step, submits it with the
 * verification code, and on success logs straight in with the new credentials. initViews binds the
 * views, attaches the listeners, then builds the result callback. Confirm runs submit, which
 * validates locally, shows a loading dialog and starts a PasswordResetRequest that reports back
 * through that callback. The back button and cancelling both close the input dialog and fall back
 * to logging in with the stored account. At most one request is held at a time; it is cancelled
 * when a newer one starts or when the dialog leaves the window.
 */
package com.norlatro.layout.dialog.login;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.request.PasswordResetRequest;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.util.ValidationUtils;

/**
 * 忘记密码第三步弹窗
 */
public class ForgotPasswordStepThreeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * userName and code arrive from the constructor; newPassword is filled only after the server
     * reports success.
     */
    private String userName;
    private String code;
    private String newPassword;
    private ImageView ivBack;
    private EditText etPassword;
    private TextView tvConfirm;
    private PasswordResetRequest request;
    private ActionCallBack callback;


    public ForgotPasswordStepThreeDialog(Context context,String userName,String code) {
        super(context);
        // Being cancelable lets the system back key and outside taps reach the cancel listener set
        // in initListener.
        setCancelable(true);
        this.userName = userName;
        this.code = code;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_forgot_passwd_step_three");
    }

    @Override
    public void initViews() {
        initView();
        initListener();
        initCallBack();
    }

    private void initView() {
        ivBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_three_iv_back");
        etPassword = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_three_et_passwd");
        tvConfirm = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_three_tv_confirm");
        ValidationUtils.setNoSpaceFilter(etPassword);
    }

    private void initCallBack() {
        callback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // The loading dialog is closed on every result, including failures, so the user
                // can edit and submit again; only resultCode 1 moves on to login.
                DialogManager.getInstance().dismissLoadingDialog();
                if(resultCode == 1) {
                    // The password is read from the field again when the result arrives, not taken
                    // from the value that submit sent.
                    newPassword = etPassword.getText().toString().trim();
                    DialogManager.getInstance().dismissInputTextDialog();
                    UserSession.loginWithAccount(mContext, userName, newPassword);
                }
            }
        };
    }

    private void initListener() {
        // Cancelling follows the same path as the back button, except that it does not hide the
        // keyboard first.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getInstance().dismissInputTextDialog();
                UserSession.loginWithStoredAccount(mContext);
            }
        });
        ivBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == ivBack.getId()) {
            KeyboardUtils.hideSoftInput(mContext, etPassword);
            DialogManager.getInstance().dismissInputTextDialog();
            UserSession.loginWithStoredAccount(mContext);

        } else if(viewId == tvConfirm.getId()) {
            submit();
        }
    }

    private void submit() {
        KeyboardUtils.hideSoftInput(mContext, etPassword);
        String password = etPassword.getText().toString().trim();
        // A non-empty message means the password failed validation; an empty or null message lets
        // the submit go ahead.
        String errorMsg = ValidationUtils.validatePassword(password);
        if(!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
            return;
        }

        DialogManager.getInstance().showLoadingDialog(mContext, "正在提交...");
        // Cancelling the earlier request keeps a second tap from leaving two resets in flight
        // whose callbacks would both fire.
        if(request != null) {
            request.cancelRequest();
        }
        request = new PasswordResetRequest(mContext);
        request.resetPassword(userName, password, code, callback);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the callback from logging in after the dialog is gone;
        // clearing the field means a later submit starts fresh.
        if(null != request) {
            request.cancelRequest();
            request = null;
        }
    }

}
