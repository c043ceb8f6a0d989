/*
 * Runs a three-step account cancellation flow inside one inflated layout, with only one of the
 * three step panels visible at a time. Step one shows the current user's avatar and name, and its
 * confirm button asks the server for the account status. A successful check returns an id that
 * step two captures. Step two verifies identity either with an SMS code sent to the bound phone or
 * with the login password, and success yields a new id plus a password flag for step three. Step
 * three submits the cancellation only after the agreement box is ticked; the success dialog then
 * disables auto-login and logs the user out.
 */
package com.norlatro.layout.fragment.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.PrefsManager;
import com.norlatro.layout.account.SettingsStore;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.AuditDaysInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.fragment.personal.LogoutAgreementWebFragment;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.request.AccountStatusRequest;
import com.norlatro.layout.request.CancellationApplyRequest;
import com.norlatro.layout.request.VerificationCodeController;
import com.norlatro.layout.request.VerifyResult;
import com.norlatro.layout.util.ValidationUtils;
import com.norlatro.layout.widget.CircleImageView;
import com.norlatro.layout.widget.TimeTextView;

public class LogoutAccountFragment extends BaseSimpleFragment {

    /**
     * Step panels: initStep1, showStep2 and showStep3 each make exactly one of step1Layout,
     * step2Layout and step3Layout visible. Inside step two, codeLayout and passwordLayout
     * alternate, each shown or hidden together with its shadow view.
     */
    View step1Layout, step2Layout, codeLayout, passwordLayout, step3Layout;
    CircleImageView avatarView;
    TextView accountText;
    TextView step1ConfirmButton, confirmCodeButton, confirmPasswordButton, confirmButton;
    TextView agreementLinkView, switchToPasswordButton, switchToCodeButton;
    TextView codeTipView, passwordTipView, agreementTipView;
    EditText codeInput, passwordInput;
    TimeTextView getCodeButton;
    ImageView codeShadowView, passwordShadow;
    CheckBox agreementCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout resource is picked from the global orientation setting. mContentView must be
        // assigned before the init calls, because every widget lookup searches inside it.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_logout_account_step_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_logout_account_step");
        }
        initBaseView();
        initView();
        initListener();
        return mContentView;
    }

    /**
     * Each widget is looked up by resource name inside whichever layout onCreateView inflated, so
     * the landscape and portrait layouts are expected to define the same names.
     */
    private void initView() {
        setTitleText("注销账号");

        step1Layout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step1");
        avatarView = (CircleImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step1_iv_head");
        accountText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step1_tv_account");
        step1ConfirmButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step1_tv_confirm");

        step2Layout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2");
        codeLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_layout_confim_code");
        codeShadowView = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_layout_confim_code_shadow");
        codeTipView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_code_tv_tip");
        codeInput = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_et_code");
        getCodeButton = (TimeTextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_tv_get_code");
        switchToPasswordButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_tv_check_passwd");
        confirmCodeButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_tv_confirm");

        passwordLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_layout_confim_passwd");
        passwordShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_layout_confim_passwd_shadow");
        passwordTipView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_passwd_tv_tip");
        passwordInput = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_passwd_et_code");
        switchToCodeButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_tv_check_code");
        confirmPasswordButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_tv_confirm_passwd");
        passwordInput.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_f1f4f7_radius_12"));

        step3Layout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step3");
        agreementTipView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step3_tv_tip");
        agreementCheckBox = (CheckBox) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step3_cbx_agreement");
        agreementLinkView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step3_tv_agreement_text");
        confirmButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step3_tv_confirm");
        // Called last, because it uses avatarView, accountText, step1ConfirmButton and the step
        // panels, which are only resolved by the lookups above.
        initStep1();
    }

    private void initListener() {
        // The back button pops the child fragment stack through the host activity. The cast
        // requires the fragment to be hosted by Float$TransPluginActivity.
        setBackOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
    }

    private void initStep1() {
        step1Layout.setVisibility(View.VISIBLE);
        step2Layout.setVisibility(View.GONE);
        step3Layout.setVisibility(View.GONE);
        ImageLoader imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        if (UserSession.getUserInfo().getAvatarPicture() != null) {
            if (UserSession.getUserInfo().getAvatarPicture().startsWith("http://") || UserSession.getUserInfo().getAvatarPicture().startsWith("https://")) {
                imageLoader.loadImage(UserSession.getUserInfo().getAvatarPicture(), avatarView, true);
            }
        }
        accountText.setText(UserSession.getUserInfo().getUserName());
        step1ConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming does not move to step two directly. showStep2 runs only from the
                // status-check callback, after the server accepts the account.
                checkAccountStatus();
            }
        });

    }

    /**
     * accountId is the code returned by the status check. The click listener below captures it and
     * forwards it to verifyIdentity.
     */
    private void showStep2(final String accountId) {
        // Both inputs are cleared so that entries left from an earlier visit to this step are not
        // submitted again.
        passwordInput.setText("");
        codeInput.setText("");
        step1Layout.setVisibility(View.GONE);
        step2Layout.setVisibility(View.VISIBLE);
        step3Layout.setVisibility(View.GONE);
        final String bindingPhone = UserSession.getUserInfo().getBindingPhone();
        passwordTipView.setText("账号" + UserSession.getUserInfo().getUserName() + "的登录密码");
        // Without a bound phone, only the password panel is offered. The switch-to-code button is
        // hidden because there is no number to send a code to.
        if (TextUtils.isEmpty(bindingPhone)) {
            passwordLayout.setVisibility(View.VISIBLE);
            passwordShadow.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.GONE);
            codeShadowView.setVisibility(View.GONE);
            switchToCodeButton.setVisibility(View.GONE);
        } else {
            passwordLayout.setVisibility(View.GONE);
            passwordShadow.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);
            codeShadowView.setVisibility(View.VISIBLE);
            switchToPasswordButton.setVisibility(View.VISIBLE);
            codeTipView.setText("接收验证码的手机号:" + ValidationUtils.maskPhone(bindingPhone));
        }
        // One listener serves all five step-two buttons and dispatches on view id. It is rebuilt
        // on every showStep2 call, so it always captures the latest accountId and bindingPhone.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View widgetView) {
                final int id = widgetView.getId();
                if (id == getCodeButton.getId()) {
                    requestVerifyCode();
                } else if (id == switchToPasswordButton.getId()) {
                    passwordInput.setText("");
                    codeInput.setText("");
                    passwordLayout.setVisibility(View.VISIBLE);
                    passwordShadow.setVisibility(View.VISIBLE);
                    switchToCodeButton.setVisibility(View.VISIBLE);
                    codeLayout.setVisibility(View.GONE);
                    codeShadowView.setVisibility(View.GONE);
                } else if (id == confirmCodeButton.getId()) {
                    if (TextUtils.isEmpty(codeInput.getText().toString())) {
                        ToastUtils.show("(MixSDK)请输入验证码");
                    } else {
                        // The code path passes a null password, so verifyIdentity later hands
                        // showStep3 a false password flag.
                        verifyIdentity(accountId, null, codeInput.getText().toString(), bindingPhone);
                    }
                } else if (id == switchToCodeButton.getId()) {
                    passwordInput.setText("");
                    codeInput.setText("");
                    passwordLayout.setVisibility(View.GONE);
                    passwordShadow.setVisibility(View.GONE);
                    codeLayout.setVisibility(View.VISIBLE);
                    codeShadowView.setVisibility(View.VISIBLE);
                    switchToPasswordButton.setVisibility(View.VISIBLE);
                } else if (id == confirmPasswordButton.getId()) {
                    final String password = passwordInput.getText().toString();
                    if (TextUtils.isEmpty(password)) {
                        ToastUtils.show("(MixSDK)请输入密码");
                    } else {
                        // The password path passes a null code and phone. Because the password is
                        // non-empty here, showStep3 receives true for isSetPassword.
                        verifyIdentity(accountId, password, null, null);
                    }
                }
            }
        };
        getCodeButton.setOnClickListener(listener);
        switchToPasswordButton.setOnClickListener(listener);
        confirmCodeButton.setOnClickListener(listener);
        switchToCodeButton.setOnClickListener(listener);
        confirmPasswordButton.setOnClickListener(listener);
    }

    /**
     * accountId is the code returned by verifyIdentity, not the one from step one. isSetPassword
     * only travels on to submitCancellation.
     */
    private void showStep3(final String accountId, final boolean isSetPassword) {
        step1Layout.setVisibility(View.GONE);
        step2Layout.setVisibility(View.GONE);
        step3Layout.setVisibility(View.VISIBLE);
        String tip = "【温馨提示】在注销账号前，请您务必仔细阅读《账号注销协议》并在同意全部条款后方可进行下一步注销操作";
        final SpannableStringBuilder spannable = new SpannableStringBuilder(tip);
        // The span range 21 to 29 is end-exclusive and covers characters 21 through 28 of tip.
        // Counting from 【 at index 0, 《 sits at 21 and 》 at 28, so exactly the bracketed agreement
        // title becomes a tappable link. Any change to the tip text means moving these offsets.
        spannable.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View arg0) {
                openAgreement();
            }


            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4894FF"));
                ds.setUnderlineText(false);
            }
        }, 21, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps. Without it, tapping the
        // text would not open the agreement.
        agreementTipView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTipView.setText(spannable);
        // An alpha of 00 makes the press highlight fully transparent, so tapping the link does not
        // tint its background.
        agreementTipView.setHighlightColor(Color.parseColor("#00ffffff"));
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == agreementLinkView.getId()) {
                    openAgreement();
                } else if (id == confirmButton.getId()) {
                    // Submission is gated on the checkbox. Until it is ticked, the confirm button
                    // only shows a toast.
                    if (!agreementCheckBox.isChecked()) {
                        ToastUtils.show("(MixSDK)请先阅读并同意《账号注销协议》");
                    } else {
                        submitCancellation(accountId, isSetPassword);
                    }
                }
            }
        };
        agreementLinkView.setOnClickListener(listener);
        confirmButton.setOnClickListener(listener);
    }

    /**
     * This is the same check call that verifyIdentity makes, here with null id and credentials.
     * Success needs both i == 1 and a non-null result, whose code becomes the accountId for step
     * two. Any other outcome shows a dialog: a String result replaces the default message, while
     * any other failure keeps the default text and also shows a toast.
     */
    private void checkAccountStatus() {
        DialogManager.getInstance().showLoadingDialog(getContext(), "正在检查账号状态...");
        AccountStatusRequest request = new AccountStatusRequest(getContext());
        request.check(new ActionCallBack() {
            @Override
            public void onActionResult(int i, Object obj) {
                DialogManager.getInstance().dismissLoadingDialog();
                if (i == 1 && obj != null) {
                    final VerifyResult verifyResult = (VerifyResult) obj;
                    showStep2(verifyResult.getCode());
                } else {
                    String message = "注销失败，该账号近期修改过密码、手机号码等敏感信息，账号可能存在风险，暂时无法注销账号。";
                    if (obj != null && obj instanceof String) {
                        message = (String) obj;
                    } else {
                        ToastUtils.show("(MixSDK)检查账号状态失败，请稍后重试");
                    }
                    // A one-element array lets the anonymous listener reach the dialog, since the
                    // dialog is assigned only after the listener has been built.
                    final ConfirmDialog[] dialogs = {null};
                    dialogs[0] = new ConfirmDialog(getContext(), "提示",
                            message,
                            "",
                            "知道了", null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogs[0].dismiss();
                                }
                            });
                    dialogs[0].show();
                }
            }
        }, null, null, null, null);
    }

    private void requestVerifyCode() {
        // The countdown starts before the request is sent. The callback stops it only when the
        // result code is not 1, so a successful send leaves the countdown running.
        getCodeButton.starRun();
        VerificationCodeController controller = new VerificationCodeController(getContext());
        controller.sendVerificationCode(UserSession.getUserInfo().getBindingPhone(), true, new ActionCallBack() {
            @Override
            public void onActionResult(int i, Object o) {
                if (i != 1) {
                    getCodeButton.stopRun();
                }
            }
        });
    }

    /**
     * Success moves to step three, passing the returned code as the new id and flagging a password
     * check when password is non-empty. A String failure result is shown as given; anything else
     * gets a generic retry toast.
     */
    private void verifyIdentity(String accountId, String password, String code, String phone) {
        DialogManager.getInstance().showLoadingDialog(getContext(), "验证中...");
        AccountStatusRequest request = new AccountStatusRequest(getContext());
        request.check(new ActionCallBack() {
            @Override
            public void onActionResult(int i, Object obj) {
                DialogManager.getInstance().dismissLoadingDialog();
                if (i == 1 && obj != null) {
                    final VerifyResult verifyResult = (VerifyResult) obj;
                    showStep3(verifyResult.getCode(), !TextUtils.isEmpty(password));
                } else if (obj != null && obj instanceof String) {
                    ToastUtils.show(String.valueOf(obj));
                } else {
                    ToastUtils.show("(MixSDK)验证失败，请稍后重试");
                }
            }
        }, accountId, password, code, phone);
    }

    /**
     * 打开账号注销协议
     */
    private void openAgreement() {
        // The agreement URL is read from preferences under CANCELLATION_AGREEMENT. The web
        // fragment is pushed onto the host activity's child fragment stack, so back returns here.
        LogoutAgreementWebFragment fragment = new LogoutAgreementWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "账号注销协议");
        bundle.putString("url", PrefsManager.getInstance().getString("CANCELLATION_AGREEMENT"));
        fragment.setArguments(bundle);
        ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
    }

    /**
     * On success, the confirmation dialog has a single button. That button disables auto-login and
     * then logs the account out.
     */
    private void submitCancellation(String accountId, boolean isSetPassword) {
        DialogManager.getInstance().showLoadingDialog(getContext(), "正在申请...");
        CancellationApplyRequest request = new CancellationApplyRequest(getContext());
        request.apply(new ActionCallBack() {
            @Override
            public void onActionResult(int i, Object obj) {
                DialogManager.getInstance().dismissLoadingDialog();
                if (i == 1) {
                    // The waiting period defaults to 15 days. It is replaced only when the result
                    // is an AuditDaysInfo with non-empty days; for example, days of "7" would make
                    // the message say 7 days.
                    String auditDays = "15";
                    if (obj instanceof AuditDaysInfo && !TextUtils.isEmpty(((AuditDaysInfo) obj).getAuditDays())) {
                        auditDays = ((AuditDaysInfo) obj).getAuditDays();
                    }
                    String message = "您的账号注销申请已提交，请在" + auditDays + "天内不要再登录此账号，以保证成功注销。如果再次登录账号，将会撤回注销申请。";

                    final ConfirmDialog[] dialogs = {null};
                    dialogs[0] = new ConfirmDialog(getContext(), "提示",
                            message,
                            "",
                            "退出登录", null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogs[0].dismiss();
                                    // Auto-login is turned off before logging out so the account
                                    // does not sign itself back in, which the dialog text says
                                    // would withdraw the cancellation request.
                                    SettingsStore.getInstance(getContext()).saveBooleanKey(SettingsStore.isAutoLoginKey, false);
                                    MixSDK.logoutAccount();

                                }
                            });
                    dialogs[0].show();
                } else if (obj != null && obj instanceof String) {
                    ToastUtils.show(String.valueOf(obj));
                } else {
                    ToastUtils.show("(MixSDK)申请失败，请稍后重试");
                }
            }
        }, accountId, isSetPassword);
    }

    /**
     * Both inputs are cleared when they exist. Both switch buttons are then made visible,
     * whichever verification panel showStep2 chose.
     */
    @Override
    public void onFirstResume() {
        super.onFirstResume();
        if (codeInput != null) {
            codeInput.setText("");
        }
        if (passwordInput != null) {
            passwordInput.setText("");
        }
        switchToCodeButton.setVisibility(View.VISIBLE);
        switchToPasswordButton.setVisibility(View.VISIBLE);
    }
}
