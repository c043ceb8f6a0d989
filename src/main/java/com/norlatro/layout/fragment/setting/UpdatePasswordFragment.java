/*
 * Changes the account password in one of two modes, chosen by whether the current session user has
 * a bound phone. With a phone, the old-password row is hidden and an SMS code row is shown.
 * Without one, the old password is required and must differ from the new one. The send-code button
 * starts its countdown before the request and stops it if the request fails. Confirm validates the
 * inputs in a fixed order, sends them through DataLoader, and on success turns off auto-login and
 * logs out a second later; onDestroy cancels any pending requests.
 */
package com.norlatro.layout.fragment.setting;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.loader.DataLoader;
import com.norlatro.layout.request.VerificationCodeController;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.account.SettingsStore;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.widget.TimeTextView;

/**
 * 修改密码
 *
 */
public class UpdatePasswordFragment extends BaseSimpleFragment {
    /**
     * Input fields bound in initView. The SMS sender and password loader below are created on
     * first use, reused for later clicks, and then cancelled and nulled in onDestroy.
     */
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private EditText verificationCodeInput;
    private TimeTextView sendCodeButton;
    private VerificationCodeController smsCodeSender;
    private DataLoader passwordChanger;
    private TextView confirmButton;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_update_password_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_update_password");
        }

        initBaseView();
        initView();
        initListener();
        return mContentView;
    }

    private void initView() {

        oldPasswordInput = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_old_password");
        newPasswordInput = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_new_password");
        confirmPasswordInput = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_confirm_password");
        verificationCodeInput = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_verification_code");
        LinearLayout oldPasswordLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_old_password_layout");
        LinearLayout newPasswordLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_new_password_layout");
        ImageView oldPasswordLayoutShadow = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_old_password_layout_shadow");
        LinearLayout certificationLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_certification_layout");
        ImageView certificationLayoutShadow = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_certification_layout_shadow");
        sendCodeButton = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_send_verification_code");
        confirmButton = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_confirm");

        // The cast requires newPasswordLayout's parent to be a LinearLayout; the top margin is
        // edited in place and applied again below.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) newPasswordLayout.getLayoutParams();

        // Phone-bound mode sets a 15 dp top margin and shows the verification-code row. Otherwise
        // the margin is -13 dp and the old-password row is shown instead.
        if (UserSession.getUserInfo() != null && !TextUtils.isEmpty(UserSession.getUserInfo().getBindingPhone())) {
            layoutParams.topMargin = DensityUtils.dip2px(getContext(), 15.0F);
            oldPasswordLayout.setVisibility(View.GONE);
            oldPasswordLayoutShadow.setVisibility(View.GONE);
            certificationLayout.setVisibility(View.VISIBLE);
            certificationLayoutShadow.setVisibility(View.VISIBLE);

        } else {
            layoutParams.topMargin = DensityUtils.dip2px(getContext(), -13.0F);
            oldPasswordLayout.setVisibility(View.VISIBLE);
            oldPasswordLayoutShadow.setVisibility(View.VISIBLE);
            certificationLayout.setVisibility(View.GONE);
            certificationLayoutShadow.setVisibility(View.GONE);
        }
        // Reassigns the params so the margin change takes effect on the next layout pass.
        newPasswordLayout.setLayoutParams(layoutParams);
        setTitleText("修改密码");
    }

    private void initListener() {
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a session there is no phone to send to, so the click is ignored and no
                // countdown starts.
                if (UserSession.getUserInfo() == null) {
                    return;
                }

                if (smsCodeSender == null) {
                    smsCodeSender = new VerificationCodeController(getContext());
                }
                // The countdown starts before the request, and stopCountdown resets it when the
                // result code is anything but 1.
                startCountdown();

                smsCodeSender.sendVerificationCode(UserSession.getUserInfo().getBindingPhone(), true,
                        new ActionCallBack() {
                            @Override
                            public void onActionResult(int resultCode, Object result) {
                                if (resultCode != 1) {
                                    stopCountdown();
                                }
                            }
                        });
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order, each stopping at the first failure: old password
                // (no phone only), new password not empty, new length 6 to 20, new differs from
                // old (no phone only), confirmation not empty, confirmation matches, and the code
                // (phone mode only). A 5-character "abc12" fails the length check.
                String oldPassword = oldPasswordInput.getText().toString();
                String verificationCode = verificationCodeInput.getText().toString();
                if ((UserSession.getUserInfo() == null || TextUtils.isEmpty(UserSession.getUserInfo()
                        .getBindingPhone())) && TextUtils.isEmpty(oldPassword)) {
                    ToastUtils.show("(MixSDK)请输入原密码");
                    return;
                }

                String newPassword = newPasswordInput.getText().toString();
                if (TextUtils.isEmpty(newPassword)) {
                    ToastUtils.show("(MixSDK)请输入6-20位新密码");
                    return;
                }
                if (newPassword.length() > 20 || newPassword.length() < 6) {
                    ToastUtils.show("(MixSDK)新密码请输入6-20位数字、字母、字符或组合");
                    return;
                }
                if (UserSession.getUserInfo() == null || TextUtils.isEmpty(UserSession.getUserInfo().getBindingPhone())) {
                    if (oldPassword.equals(newPassword)) {
                        ToastUtils.show("(MixSDK)新密码不能与原密码一致");
                        return;
                    }
                }

                if (TextUtils.isEmpty(confirmPasswordInput.getText().toString())) {
                    ToastUtils.show("(MixSDK)请输入确认新密码");
                    return;
                }
                if (!confirmPasswordInput.getText().toString().equals(newPassword)) {
                    ToastUtils.show("(MixSDK)两次密码不一致");
                    return;
                }

                if (UserSession.getUserInfo() != null && !TextUtils
                        .isEmpty(UserSession.getUserInfo().getBindingPhone())) {
                    if (TextUtils.isEmpty(verificationCode)) {
                        ToastUtils.show("(MixSDK)请输入验证码");
                        return;
                    }
                }
                if (passwordChanger == null) {
                    passwordChanger = new DataLoader(getContext());
                }
                DialogManager.getInstance().showLoadingDialog(getContext(), "加载中...");

                // Both the old password and the code are always sent; whichever field was hidden
                // in the current mode is usually empty.
                passwordChanger.load(oldPassword, newPassword, verificationCode, new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object result) {
                        DialogManager.getInstance().dismissLoadingDialog();
                        if (resultCode == 1) {
                            ToastUtils.show("(MixSDK)密码修改成功");
                            // After a 1000 ms delay it clears the stored auto-login flag and only
                            // then logs the account out.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SettingsStore.getInstance(getContext()).saveBooleanKey(SettingsStore.isAutoLoginKey, false);
                                    MixSDK.logoutAccount();
                                }
                            }, 1000L);
                        } else {
                            // A failure shows result.toString() when a result is present, and
                            // otherwise the default failure message.
                            ToastUtils.show(result != null ? result.toString() : "(MixSDK)修改密码失败，请稍后再试");
                        }
                    }
                });
            }
        });

    }

    /**
     * The countdown and its reset are delegated to TimeTextView's starRun and stopRun.
     */
    private void startCountdown() {
        sendCodeButton.starRun();
    }

    private void stopCountdown() {
        sendCodeButton.stopRun();
    }

    /**
     * Cancels in-flight SMS and password requests and drops the references, so their callbacks do
     * not work on a destroyed view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (smsCodeSender != null) {
            smsCodeSender.cancelPendingTask();
            smsCodeSender = null;
        }
        if (passwordChanger != null) {
            passwordChanger.cancelRequest();
            passwordChanger = null;
        }
        stopCountdown();
    }

    /**
     * On first resume the three password fields are emptied, while the verification-code field is
     * left as it is.
     */
    @Override
    public void onFirstResume() {
        super.onFirstResume();
        if (oldPasswordInput != null) {
            oldPasswordInput.setText("");
        }
        if (newPasswordInput != null) {
            newPasswordInput.setText("");
        }
        if (confirmPasswordInput != null) {
            confirmPasswordInput.setText("");
        }
    }
}
