/*
 * A phone registration form that adds an SMS code field and a get-code button that doubles as a
 * countdown display. Submission passes phone, password, code and agreement state to
 * LoginFlowController, and the get-code button sends the phone number to its sendSmsCode. Back and
 * cancel both resume login with the stored account. Leaving the window cancels any pending SMS
 * request through the controller.
 */
package com.norlatro.layout.dialog.login;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.account.PrefsManager;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.login.LoginFlowController;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.util.ValidationUtils;
import com.norlatro.layout.widget.TimeTextView;

/**
 * @Title: RegisterTelDialog
 * @Description:
 */
public class RegisterTelDialog extends BaseDialog implements View.OnClickListener {
    public ImageView ivBack;
    public EditText accountInput;
    public EditText passwordInput;
    /**
     * Serves as both the get-code button and its countdown display; startCountdown and
     * stopCountdown forward to its starRun and stopRun.
     */
    public TimeTextView getCodeView;
    public EditText codeInput;
    public TextView confirmButton;
    public TextView normalRegisterButton;
    public CheckBox agreementCheck;
    public TextView userAgreementView;
    public TextView privacyView;
    /**
     * Built with this dialog as its argument, the same way RegisterNormalDialog builds its own.
     */
    private LoginFlowController presenter;

    public RegisterTelDialog(Context context) {
        super(context);
        setCancelable(true);
        presenter = new LoginFlowController(this);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_register_tel");
    }

    @Override
    public void initViews() {
        initView();
        initListener();
    }

    private void initView() {
        ivBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_tel_iv_back");
        accountInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_tel_et_account");
        passwordInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_tel_et_passwd");
        getCodeView = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_tel_tv_get_code");
        codeInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_tel_et_code");
        confirmButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_tel_tv_confirm");
        normalRegisterButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_tel_tv_nomal");
        agreementCheck = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_tel_cbx_agreement");
        userAgreementView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_tel_tv_agreement_text");
        privacyView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_tel_tv_privacy_text");
        ValidationUtils.setNoSpaceFilter(accountInput);
        ValidationUtils.setNoSpaceFilter(passwordInput);
        ValidationUtils.setNoSpaceFilter(codeInput);
    }

    private void initListener() {
        // Cancel uses dismissTipDialog while the back icon uses dismissWarningDialog. Both then
        // resume stored-account login.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogManager.getInstance().dismissTipDialog();
                UserSession.loginWithStoredAccount(mContext);

            }
        });
        confirmButton.setOnClickListener(this);
        normalRegisterButton.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Branches are picked by view id. Each branch first hides the keyboard through
        // passwordInput.
        if (view.getId() == ivBack.getId()) {
            KeyboardUtils.hideSoftInput(mContext, passwordInput);
            DialogManager.getInstance().dismissWarningDialog();
            UserSession.loginWithStoredAccount(mContext);
        } else if (view.getId() == confirmButton.getId()) {
            KeyboardUtils.hideSoftInput(mContext, passwordInput);
            // Unlike the normal form, the typed SMS code is passed as the third argument.
            presenter.register(accountInput.getText().toString(),
                    passwordInput.getText().toString(),
                    codeInput.getText().toString(),
                    agreementCheck.isChecked());
        } else if (view.getId() == normalRegisterButton.getId()) {
            KeyboardUtils.hideSoftInput(mContext, passwordInput);
            // Swaps back to the normal form: this form goes through dismissWarningDialog and the
            // normal one through showTipDialog, the reverse of RegisterNormalDialog's switch.
            DialogManager.getInstance().dismissWarningDialog();
            DialogManager.getInstance().showTipDialog(mContext);
        } else if (view.getId() == getCodeView.getId()) {
            KeyboardUtils.hideSoftInput(mContext, passwordInput);
            // Only the phone number is sent. This handler does not start the countdown itself.
            presenter.sendSmsCode(accountInput.getText().toString());
        } else if (view.getId() == userAgreementView.getId()) {
            KeyboardUtils.hideSoftInput(mContext, passwordInput);
            // Uses the same PrefsManager keys as the normal form.
            DialogManager.getInstance().showHintDialog(mContext, PrefsManager.getInstance().getString("USER_AGREEMENT"));
        } else if (view.getId() == privacyView.getId()) {
            KeyboardUtils.hideSoftInput(mContext, passwordInput);
            DialogManager.getInstance().showPromptDialog(mContext, PrefsManager.getInstance().getString("PRIVACY_AGREEMENT"));
        }
    }

    //开始倒计时
    public void startCountdown() {
        // No handler in this class calls startCountdown or stopCountdown, so the countdown is
        // driven from outside the dialog.
        getCodeView.starRun();
    }

    public void stopCountdown() {
        getCodeView.stopRun();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any in-flight SMS request is cancelled through the controller once the form leaves its
        // window.
        presenter.cancelSmsRequest();
    }
}
