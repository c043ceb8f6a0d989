/*
 * A username-and-password registration form that pre-fills a generated account name and hands
 * submission to LoginFlowController with no SMS code. Its other links switch to the phone form or
 * open the user agreement and privacy texts stored in PrefsManager. Cancelling or the back icon
 * dismisses the tip dialog and resumes login with the stored account.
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
import com.norlatro.layout.util.DateUtils;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.util.ValidationUtils;

import java.util.Date;

/**
 * @Title: RegisterNormalDialog
 * @Description:
 */
public class RegisterNormalDialog extends BaseDialog implements View.OnClickListener {
    public ImageView ivBack;
    public EditText accountInput;
    public EditText passwordInput;
    public TextView confirmButton;
    public TextView telRegisterView;
    public CheckBox agreementCheck;
    public TextView userAgreementView;
    public TextView privacyView;
    /**
     * Built with this dialog as its argument, so the controller works with this form.
     */
    private LoginFlowController presenter;

    public RegisterNormalDialog(Context context) {
        super(context);
        setCancelable(true);
        presenter = new LoginFlowController(this);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_register_nomal");
    }

    @Override
    public void initViews() {
        initView();
        initListener();
    }

    private void initView() {
        ivBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_nomal_iv_back");
        accountInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_nomal_et_account");
        passwordInput = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_nomal_et_passwd");
        confirmButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_nomal_tv_confirm");
        telRegisterView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_nomal_tv_tel");
        agreementCheck = (CheckBox) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_nomal_cbx_agreement");
        userAgreementView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_nomal_tv_agreement");
        privacyView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_register_nomal_tv_privacy");
        String currentDate = DateUtils.formatDate(new Date(),"yyyyMMddHHmmss");
        // Three values from DateUtils.randomDigit are followed by characters 8 onward of the
        // yyyyMMddHHmmss timestamp, which are HHmmss. At 14:05:09 with digits 3, 7 and 1 this
        // gives 371140509. The leading "" makes each + join strings rather than add numbers.
        String tempAccount = "" + DateUtils.randomDigit()
                + DateUtils.randomDigit() + DateUtils.randomDigit()
                + currentDate.substring(8, currentDate.length());
        accountInput.setText(tempAccount);
        ValidationUtils.setNoSpaceFilter(accountInput);
        ValidationUtils.setNoSpaceFilter(passwordInput);
    }

    private void initListener() {
        // Cancel does the same as the back icon: dismiss the tip dialog and resume login with the
        // stored account.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogManager.getInstance().dismissTipDialog();
                UserSession.loginWithStoredAccount(mContext);
            }
        });
        confirmButton.setOnClickListener(this);
        telRegisterView.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Branches are picked by comparing view ids. Each branch first hides the soft keyboard
        // through passwordInput.
        if (view.getId() == ivBack.getId()) {
            KeyboardUtils.hideSoftInput(mContext, passwordInput);
            DialogManager.getInstance().dismissTipDialog();
            UserSession.loginWithStoredAccount(mContext);
        } else if (view.getId() == confirmButton.getId()) {
            KeyboardUtils.hideSoftInput(mContext, passwordInput);
            // The null third argument is the SMS code, which this form does not collect. The
            // checkbox state is passed as is.
            presenter.register(accountInput.getText().toString(),
                    passwordInput.getText().toString(),
                    null,
                    agreementCheck.isChecked());
        } else if (view.getId() == telRegisterView.getId()) {
            KeyboardUtils.hideSoftInput(mContext, passwordInput);
            // Switches to the phone form by dismissing through dismissTipDialog and opening
            // through showWarningDialog. RegisterTelDialog uses the reverse pair to come back.
            DialogManager.getInstance().dismissTipDialog();
            DialogManager.getInstance().showWarningDialog(mContext);
        } else if (view.getId() == userAgreementView.getId()) {
            KeyboardUtils.hideSoftInput(mContext, passwordInput);
            // The agreement texts come from PrefsManager under the USER_AGREEMENT and
            // PRIVACY_AGREEMENT keys.
            DialogManager.getInstance().showHintDialog(mContext, PrefsManager.getInstance().getString("USER_AGREEMENT"));
        } else if (view.getId() == privacyView.getId()) {
            KeyboardUtils.hideSoftInput(mContext, passwordInput);
            DialogManager.getInstance().showPromptDialog(mContext, PrefsManager.getInstance().getString("PRIVACY_AGREEMENT"));
        }
    }
}
