/*
 * Collects a phone number and an SMS code for password recovery: it first sends a code request,
 * then asks the server which accounts belong to that number. The getCodeButton countdown starts
 * before each code request, and codeCallBack stops it when the request reports anything but 1.
 * Confirming checks both inputs, shows a loading dialog and hands the query to a fresh
 * ResetPasswordRequest. accountListCallBack then closes this dialog and opens either a
 * single-account dialog or an account-choice dialog, passing the typed code along. Backing out, by
 * button or by cancel, closes the dialog and falls back to a login with the stored account.
 */
package com.norlatro.layout.dialog.login;

import android.app.Activity;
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
import com.norlatro.layout.bean.UserName;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.request.ResetPasswordRequest;
import com.norlatro.layout.request.VerificationCodeController;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.util.ValidationUtils;
import com.norlatro.layout.widget.TimeTextView;

import java.util.ArrayList;

/**
 * 忘记密码
 */
public class ForgotPasswordDialog extends BaseDialog implements View.OnClickListener {

    /**
     * initView looks these widgets up by resource name, so every click handler and callback below
     * assumes initViews has already run.
     */
    private ImageView backButton;
    private EditText accountInput;
    private EditText codeInput;
    private TextView confirmButton;
    private TimeTextView getCodeButton;

    /**
     * Each field holds only the latest request; a new request cancels the previous one before
     * replacing it, and the SMS request is also cancelled on detach.
     */
    private VerificationCodeController smsRequest;
    private ResetPasswordRequest resetRequest;

    /**
     * Both are built once in initCallBack and reused by every request; result code 1 is the
     * success case for both.
     */
    private ActionCallBack codeCallBack;
    private ActionCallBack accountListCallBack;

    public ForgotPasswordDialog(Context context) {
        super(context);
        // The dialog is cancelable, so the back key fires the cancel listener set in initListener,
        // which acts like the back button.
        setCancelable(true);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_forgot_passwd_step_one");
    }

    @Override
    public void initViews() {

        // The order matters, because the listeners and callbacks use the widgets that initView
        // assigns.
        initView();
        initListener();
        initCallBack();
    }

    /**
     * 初始化视图
     */
    private void initView() {

        backButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_iv_back");
        accountInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_et_account");
        codeInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_et_code");
        getCodeButton = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_tv_get_code");
        confirmButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_tv_confirm");

        ValidationUtils.setNoSpaceFilter(accountInput);
        ValidationUtils.setNoSpaceFilter(codeInput);
    }

    /**
     * 初始化监听
     */
    private void initListener() {

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancel does the same as the back button: it closes through DialogManager, then
                // logs in with the stored account.
                DialogManager.getInstance().dismissAlertDialog(); // 关闭界面
                UserSession.loginWithStoredAccount(mContext);
            }
        });
        backButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 初始化回调
     */
    private void initCallBack() {

        // 验证码回调
        codeCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {

                // Any code other than 1 counts as failure and stops the countdown so the user can
                // ask for a new code; on success the countdown keeps running.
                if (resultCode != 1) {
                    getCodeButton.stopRun();
                }
            }
        };

        accountListCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int requestCode, Object result) {

                // The loading dialog opened in next() is closed for every outcome, before the
                // result is inspected.
                DialogManager.getInstance().dismissLoadingDialog();
                // On failure, or on success with a null or empty list, nothing else happens and
                // this dialog stays open for another try.
                if (requestCode == 1) {
                    ArrayList<String> tempList = (ArrayList<String>) result;
                    if (tempList != null && tempList.size() > 0) {
                        DialogManager.getInstance().dismissAlertDialog();
                        // A single account goes straight to the input dialog. With, say, three
                        // accounts, three UserName entries are built, all marked "0", and the
                        // first is then set to "1", so the chooser opens with the first account
                        // preselected.
                        if (tempList.size() == 1) {
                            // The SMS code is read from the field when the response arrives, not
                            // when the request was sent.
                            DialogManager.getInstance().showInputTextDialog(mContext, tempList.get(0), codeInput.getText().toString());
                        } else {
                            ArrayList<UserName> resultList = new ArrayList<>();
                            for (String temp : tempList) {
                                resultList.add(new UserName(temp, "0"));
                            }
                            resultList.get(0).setIsSelect("1");
                            DialogManager.getInstance().showUserNameDialog(mContext, resultList, codeInput.getText().toString());
                        }
                    }
                }
            }
        };
    }

    /**
     * 界面点击事件
     */
    @Override
    public void onClick(View view) {

        // Each branch compares view ids, so each button needs a distinct id in the layout.
        if (view.getId() == backButton.getId()) {
            DialogManager.getInstance().dismissAlertDialog(); // 关闭界面
            UserSession.loginWithStoredAccount(mContext);
        } else if (view.getId() == getCodeButton.getId()) {
            requestSmsCode(accountInput.getText().toString()); // 发送验证码
        } else if (view.getId() == confirmButton.getId()) {
            next(); // 下一步
        }
    }

    /**
     * 发送验证码
     */
    private void requestSmsCode(String phoneNumber) {

        // 隐藏输入法
        try {
            // The keyboard is hidden through the dialog's Activity when the context is one,
            // otherwise through the login activity if it exists. Any exception is swallowed, so a
            // failure here never blocks the request.
            if (mContext instanceof Activity) {
                KeyboardUtils.hideSoftInput(mContext, ((Activity) mContext).getWindow().getDecorView());
            } else {
                if (MixSDK.getLoginActivity() != null) {
                    KeyboardUtils.hideSoftInput(mContext, MixSDK.getLoginActivity().getWindow().getDecorView());
                }
            }
        } catch (Exception e) {
        }
        // An empty or malformed number shows a toast and sends nothing, and the countdown is not
        // started.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }
        if (!ValidationUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }

        // 获取验证码
        getCodeButton.starRun();
        // The countdown was started just above, before the request, so a failure reported through
        // codeCallBack can stop it. The previous controller is told to cancel its pending task
        // before it is replaced.
        if (smsRequest != null) {
            smsRequest.cancelPendingTask();
        }
        smsRequest = new VerificationCodeController(mContext);
        smsRequest.sendVerificationCode(phoneNumber, false, codeCallBack);
    }

    /**
     * 下一步
     */
    private void next() {

        // Hides the keyboard the same way requestSmsCode does, with errors swallowed.
        try {
            if (mContext instanceof Activity) {
                KeyboardUtils.hideSoftInput(mContext, ((Activity) mContext).getWindow().getDecorView());
            } else {
                if (MixSDK.getLoginActivity() != null) {
                    KeyboardUtils.hideSoftInput(mContext, MixSDK.getLoginActivity().getWindow().getDecorView());
                }
            }
        } catch (Exception e) {
        }

        // The number is checked again here because confirming does not require a code request
        // first.
        String phoneNumber = accountInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }
        if (!ValidationUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }

        String smsCode = codeInput.getText().toString();
        // validateCode returns an error message, so a null or empty result means the code is
        // accepted; any other text is shown as a toast.
        String verificationCodeError = ValidationUtils.validateCode(smsCode);
        if (!TextUtils.isEmpty(verificationCodeError)) {
            ToastUtils.show(verificationCodeError);
            return;
        }

        // 请求忘记密码
        DialogManager.getInstance().showLoadingDialog(mContext, "加载中...");
        // The loading dialog is opened before the request and is closed only in
        // accountListCallBack. A previous reset request is cancelled before it is replaced.
        if (resetRequest != null) {
            resetRequest.cancelRequest();
        }
        resetRequest = new ResetPasswordRequest(mContext);
        resetRequest.queryAccountsByPhone(phoneNumber, smsCode, accountListCallBack);
    }

    /**
     * 界面移除时取消验证码请求
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Only the SMS request is cancelled here; the reset request is left as it is.
        if (smsRequest != null) {
            smsRequest.cancelPendingTask();
        }
    }

}
