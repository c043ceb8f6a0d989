/*
 * Drives SMS-code sending, account registration and the follow-up steps after registration for a
 * hosting dialog. Every toast, dialog and request uses that dialog's context. Registration runs in
 * this order, each step started from the previous step's callback: input validation, an optional
 * account dialog, the login request, local storage of the account, a popup, an optional welcome
 * dialog, an optional marketing dialog, a preload step and a real-name check. The real-name result
 * and session flags then pick which prompt appears and whether login completes before or after it.
 * The session's force-bind flag, set when registration succeeds, carries state between these
 * steps.
 */
package com.norlatro.layout.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.ServiceCenterNavigator;
import com.norlatro.layout.account.SettingsStore;
import com.norlatro.layout.account.UserInfoDao;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.RuntimeFlags;
import com.norlatro.layout.dialog.login.RegisterNormalDialog;
import com.norlatro.layout.dialog.login.RegisterTelDialog;
import com.norlatro.layout.dialogmanager.CallbackHolder;
import com.norlatro.layout.dialogmanager.ConfigManager;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.dialogmanager.FloatWindowManager;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.request.LoginController;
import com.norlatro.layout.request.RealNameCheckTask;
import com.norlatro.layout.request.VerificationCodeController;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.util.ValidationUtils;
import com.norlatro.layout.util.WebSettingsUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Helper that centralises the login / register / SMS flow and its post-login follow-up logic.
 */
public class LoginFlowController {

    /**
     * Dialog that owns this flow. Its base context is used for every dialog, toast, request and
     * store, and its content view is the last fallback for hiding the keyboard and is used for
     * delayed posting.
     */
    private BaseDialog host;
    /**
     * Kept so that a new submission cancels the previous in-flight request. This leaves at most
     * one request whose callback can advance the flow.
     */
    private LoginController registerTask;
    /**
     * Current SMS request. It is replaced on every send and cleared by cancelSmsRequest.
     */
    private VerificationCodeController smsCodeTask;
    public LoginFlowController(BaseDialog host) {
        this.host = host;
    }

    /**
     * Hides the keyboard, validates the number, starts the countdown and then sends the code. A
     * failure result stops the countdown again, so the user can retry.
     */
    public void sendSmsCode(String phoneNumber) {

        try {
            // Picks a view to hide the keyboard from. It uses the decor view of the host's context
            // when that context is an Activity, otherwise the login activity's decor view,
            // otherwise the host's content view. Any exception is swallowed, so a keyboard problem
            // never blocks the send.
            if (host.getBaseContext() instanceof Activity) {
                KeyboardUtils.hideSoftInput(host.getBaseContext(), ((Activity) host.getBaseContext()).getWindow().getDecorView());
            } else {
                if (MixSDK.getLoginActivity() != null) {
                    KeyboardUtils.hideSoftInput(host.getBaseContext(), MixSDK.getLoginActivity().getWindow().getDecorView());
                } else {
                    KeyboardUtils.hideSoftInput(host.getBaseContext(), host.mContentView);
                }
            }
        } catch (Exception ignored) {
        }
        // An empty number is rejected before the format check. Either rejection returns before the
        // countdown starts or any request is made.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }
        if (!ValidationUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }

        // The countdown starts before the request goes out, and only for the phone-registration
        // dialog.
        if (host instanceof RegisterTelDialog) {
            ((RegisterTelDialog) host).startCountdown();
        }

        // Cancels the earlier request first, so a late reply from an old send cannot stop the new
        // countdown.
        if (smsCodeTask != null) {
            smsCodeTask.cancelPendingTask();
            smsCodeTask = null;
        }
        smsCodeTask = new VerificationCodeController(host.getBaseContext());
        smsCodeTask.sendVerificationCode(phoneNumber, false, new ActionCallBack() {

            @Override
            public void onActionResult(int successCode, Object message) {
                // Any code other than 1 counts as failure. For example, a code of 0 stops the
                // countdown, while 1 lets it run on.
                if (successCode != 1) {
                    ((RegisterTelDialog) host).stopCountdown();
                }
            }
        });
    }

    /**
     * Cancels and drops any outstanding SMS request. It does nothing when no request is held.
     */
    public void cancelSmsRequest() {
        if (smsCodeTask != null) {
            smsCodeTask.cancelPendingTask();
            smsCodeTask = null;
        }
    }

    /**
     * Checks run in a fixed order: the agreement box, then the phone and code fields or the
     * account name, then the password. The first failing check shows its toast and returns.
     */
    public void register(final String phone, final String password,
                         final String verificationCode, boolean agreementChecked) {

        try {
            if (host.getBaseContext() instanceof Activity) {
                KeyboardUtils.hideSoftInput(host.getBaseContext(), ((Activity) host.getBaseContext()).getWindow().getDecorView());
            } else {
                if (MixSDK.getLoginActivity() != null) {
                    KeyboardUtils.hideSoftInput(host.getBaseContext(), MixSDK.getLoginActivity().getWindow().getDecorView());
                } else {
                    KeyboardUtils.hideSoftInput(host.getBaseContext(), host.mContentView);
                }
            }
        } catch (Exception ignored) {
        }
        // The agreement check comes before any field check, so an unchecked box is reported even
        // when the fields are also empty.
        if (!agreementChecked) {
            ToastUtils.show("(MixSDK)请先阅读并同意用户协议和隐私政策");
            return;
        }

        // The phone dialog checks phone format and a non-empty code. Other hosts check the value
        // as an account name instead; a non-empty error string from validateAccount means invalid.
        if (host instanceof RegisterTelDialog) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show("(MixSDK)请输入手机号");
                return;
            }
            if (!ValidationUtils.isPhoneNumber(phone)) {
                ToastUtils.show("(MixSDK)请输入正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(verificationCode)) {
                ToastUtils.show("(MixSDK)请输入验证码");
                return;
            }
        } else {
            String accountError = ValidationUtils.validateAccount(phone);
            if (!TextUtils.isEmpty(accountError)) {
                ToastUtils.show(accountError);
                return;
            }
        }

        // validatePassword returns an error message, and an empty result means the password
        // passed.
        String passwordError = ValidationUtils.validatePassword(password);
        if (!TextUtils.isEmpty(passwordError)) {
            ToastUtils.show(passwordError);
            return;
        }

        // A status of "1" puts the account dialog in front of the request. Only result 1 from that
        // dialog continues, and the request is posted 100 ms later on the host's content view. Any
        // other status submits at once.
        String verificationStatus = UserSession.getNowTimeInfo().getVerificationStatus();
        if ("1".equals(verificationStatus)) {
            DialogManager.getInstance().showAccountDialog(host.getBaseContext(), new ActionCallBack() {
                @Override
                public void onActionResult(int successCode, Object message) {
                    if (1 == successCode) {
                        host.mContentView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                submitRegistration(phone, password, verificationCode);
                            }
                        }, 100L);
                    }
                }
            }, true);
        } else {
            submitRegistration(phone, password, verificationCode);
        }
    }

    /**
     * Shows a loading dialog that cannot be cancelled, replaces any earlier request, and sends
     * phone, password and code through the login call.
     */
    private void submitRegistration(final String phone, final String password, String verificationCode) {
        DialogManager.getInstance().showLoadingDialog(host.getBaseContext(), "注册中...").setCancelable(false);
        if (registerTask != null) {
            registerTask.cancelRequest();
            registerTask = null;
        }
        registerTask = new LoginController(host.getBaseContext());
        registerTask.login(phone, password, verificationCode, new ActionCallBack() {
            @Override
            public void onActionResult(int successCode, Object message) {
                // On success the message must be a HashMap holding a "KEY_CHANNEL" entry. If it is
                // not a map, or that entry is null, the flow reports cancellation.
                if (successCode == 1) {
                    if (!(message instanceof HashMap)) {
                        notifyLoginCancelled();
                        return;
                    }
                    HashMap<String, UserInfo> resultMap = (HashMap<String, UserInfo>) message;
                    UserInfo channelUserInfo = resultMap.get("KEY_CHANNEL");
                    UserInfo juheUserInfo = resultMap.get("KEY_JUHE");
                    if (channelUserInfo != null) {
                        // Stores whether the channel account must bind a phone ("1" means yes).
                        // routeBindPhone reads this flag later.
                        UserSession.getNowTimeInfo().setForceBindPhoneByRegister("1".equals(channelUserInfo.getForceBindPhone()));
                    }
                    final UserInfoDao userInfoDao = new UserInfoDao(host.getBaseContext());
                    if (channelUserInfo == null) {
                        notifyLoginCancelled();
                        return;
                    }
                    // Saves a copy of the channel user to the local store as login type 1, with
                    // the typed account, password and current time in milliseconds. The store is
                    // closed right after the insert.
                    final UserInfo userInfo = new UserInfo(channelUserInfo, false);
                    userInfo.setAccount(phone);
                    userInfo.setPassword(password);
                    userInfo.setLastLoginTime("" + System.currentTimeMillis());
                    userInfo.setLoginType(1);
                    userInfoDao.insertUser(userInfo);
                    userInfoDao.close();
                    // The "KEY_JUHE" entry is converted here and passed along every later step as
                    // the second user.
                    final UserInfo juheUserInfoCopy = UserInfo.getUserInfoByJH(juheUserInfo);
                    // The popup's result code is ignored. The phone-registration dialog skips the
                    // welcome dialog and goes straight to the marketing step, while the normal
                    // registration dialog shows the welcome dialog first.
                    ConfigManager.getInstance().showPopup(host.getBaseContext(), userInfo.getUserName(), new ActionCallBack() {
                        @Override
                        public void onActionResult(int successCode, Object message) {
                            if (host instanceof RegisterNormalDialog) {
                                DialogManager.getInstance().dismissLoadingDialog();
                                DialogManager.getInstance().dismissTipDialog();
                                showWelcomeThenContinue(userInfo, juheUserInfoCopy);
                            } else {
                                DialogManager.getInstance().dismissWarningDialog();
                                handleMarketingPromo(userInfo, juheUserInfoCopy);
                            }
                        }
                    });
                } else {
                    // On failure only the loading dialog is closed and no cancel callback fires,
                    // so the user stays on the registration dialog.
                    DialogManager.getInstance().dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * Shows a dialog built from the new account and password. The flow continues when it is
     * dismissed, however it is closed.
     */
    private void showWelcomeThenContinue(final UserInfo userInfo, final UserInfo juheUserInfo) {
        DialogManager.getInstance()
                .showTitleDialog(host.getBaseContext(), userInfo.getAccount(), userInfo.getPassword())
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        handleMarketingPromo(userInfo, juheUserInfo);
                    }
                });
    }

    /**
     * The marketing dialog appears only when the bean exists and both its market flags equal 1.
     * Either way, the next step runs only while the login activity exists and is neither finishing
     * nor destroyed; otherwise the flow reports cancellation.
     */
    private void handleMarketingPromo(final UserInfo userInfo, final UserInfo juheUserInfo) {
        ServiceCenterBean serviceCenterBean =
                ServiceCenterNavigator.getInstance().getServiceCenterBean();
        if (serviceCenterBean != null
                && serviceCenterBean.getKefuMarketShow() == 1
                && serviceCenterBean.getKefuMarketRegJumpShow() == 1) {
            DialogManager.getInstance()
                    .showDoubleChoiceDialog(host.getBaseContext(), "reg", userInfo.getUserName(), "0", "0")
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (MixSDK.getLoginActivity() == null
                                    || MixSDK.getLoginActivity().isFinishing()
                                    || MixSDK.getLoginActivity().isDestroyed()) {
                                notifyLoginCancelled();
                            } else {
                                preloadThenCheckRealName(userInfo, juheUserInfo);
                            }
                        }
                    });
        } else {
            if (MixSDK.getLoginActivity() == null
                    || MixSDK.getLoginActivity().isFinishing()
                    || MixSDK.getLoginActivity().isDestroyed()) {
                notifyLoginCancelled();
            } else {
                preloadThenCheckRealName(userInfo, juheUserInfo);
            }
        }
    }

    /**
     * Shows a loading dialog and runs the config dialog step. Result 1 dismisses every dialog and
     * ends the chain with neither success nor cancel reported. Any other result goes on to the
     * real-name check.
     */
    private void preloadThenCheckRealName(final UserInfo userInfo, final UserInfo juheUserInfo) {
        DialogManager.getInstance().showLoadingDialog(host.getBaseContext(), "加载中...");
        ConfigManager.getInstance()
                .showDialog(host.getBaseContext(), new ActionCallBack() {
                    @Override
                    public void onActionResult(int successCode, Object message) {
                        if (successCode == 1) {
                            DialogManager.getInstance().dismissAll();
                        } else {
                            checkRealName(userInfo, juheUserInfo);
                        }
                    }
                });
    }

    /**
     * An ID status of "1" or "2" counts as verified. A verified user with force-bind set and no
     * bound phone gets the verify prompt. An unverified user gets the bind-phone prompt when
     * force-bind is set with no phone, and the real-name prompt otherwise. For example, with
     * status "0", force-bind on, a phone already bound and auth timing enabled, login completes
     * without finishing the flow and then the real-name prompt opens in finish mode.
     */
    private void routeBindPhone(RealNameVerifiedInfo realNameVerifiedInfo, final Context context,
                                final UserInfo userInfo, final UserInfo juheUserInfo) {
        if ("1".equals(realNameVerifiedInfo.getIsIdVerified())
                || "2".equals(realNameVerifiedInfo.getIsIdVerified())) {
            if (UserSession.getNowTimeInfo().isForceBindPhoneByRegister()) {
                if (TextUtils.isEmpty(userInfo.getBindingPhone())) {
                    // With auth timing enabled, login is reported before the prompt and the
                    // prompt's confirm only finishes the flow. With it disabled, the prompt gates
                    // login completion.
                    if (UserSession.isAuthTimingEnabled()) {
                        completeLogin(userInfo, juheUserInfo, false);
                        showVerifyPrompt(context, userInfo, juheUserInfo, true);
                    } else {
                        showVerifyPrompt(context, userInfo, juheUserInfo, false);
                    }
                } else {
                    completeLogin(userInfo, juheUserInfo, true);
                }
            } else {
                completeLogin(userInfo, juheUserInfo, true);
            }
        } else {
            if (UserSession.getNowTimeInfo().isForceBindPhoneByRegister()) {
                if (TextUtils.isEmpty(userInfo.getBindingPhone())) {
                    if (UserSession.isAuthTimingEnabled()) {
                        completeLogin(userInfo, juheUserInfo, false);
                        showBindPhonePrompt(context, userInfo, juheUserInfo, true);
                    } else {
                        showBindPhonePrompt(context, userInfo, juheUserInfo, false);
                    }
                } else {
                    if (UserSession.isAuthTimingEnabled()) {
                        completeLogin(userInfo, juheUserInfo, false);
                        showRealNameVerifyPrompt(context, userInfo, juheUserInfo, true);
                    } else {
                        showRealNameVerifyPrompt(context, userInfo, juheUserInfo, false);
                    }
                }
            } else {
                if (UserSession.isAuthTimingEnabled()) {
                    completeLogin(userInfo, juheUserInfo, false);
                    showRealNameVerifyPrompt(context, userInfo, juheUserInfo, true);
                } else {
                    showRealNameVerifyPrompt(context, userInfo, juheUserInfo, false);
                }
            }
        }
    }

    /**
     * In finish mode, login was already reported, so result 1 finishes the flow and anything else
     * logs the account out. Otherwise, result 1 completes login and anything else reports
     * cancellation.
     */
    private void showVerifyPrompt(final Context context,
                                  final UserInfo userInfo,
                                  final UserInfo juheUserInfo,
                                  final boolean finishOnConfirm) {
        // Clears the shared loading, tip and warning dialogs so that only the prompt remains
        // visible.
        DialogManager.getInstance().dismissLoadingDialog();
        DialogManager.getInstance().dismissTipDialog();
        DialogManager.getInstance().dismissWarningDialog();
        DialogManager.getInstance().showUserInfoDialog(context, userInfo, false,
                new ActionCallBack() {
                    @Override
                    public void onActionResult(int successCode, Object message) {
                        if (finishOnConfirm) {
                            if (1 == successCode) {
                                finishLoginFlow();
                            } else {
                                MixSDK.logoutAccount();
                            }
                        } else {
                            if (1 == successCode) {
                                completeLogin(userInfo, juheUserInfo, true);
                            } else {
                                notifyLoginCancelled();
                            }
                        }
                    }
                });
    }

    /**
     * Follows the same two modes as the verify prompt, plus result 12, which moves to the
     * real-name prompt in the same mode instead of ending.
     */
    private void showBindPhonePrompt(final Context context,
                                     final UserInfo userInfo,
                                     final UserInfo juheUserInfo,
                                     final boolean finishOnConfirm) {
        DialogManager.getInstance().dismissLoadingDialog();
        DialogManager.getInstance().dismissTipDialog();
        DialogManager.getInstance().dismissWarningDialog();
        DialogManager.getInstance().showActionResultDialog(context,
                2, userInfo.getUserName(), new ActionCallBack() {
                    @Override
                    public void onActionResult(int successCode, Object message) {
                        if (finishOnConfirm) {
                            if (successCode == 1) {
                                finishLoginFlow();
                            } else if (successCode == 12) {
                                showRealNameVerifyPrompt(context, userInfo, juheUserInfo, true);
                            } else {
                                MixSDK.logoutAccount();
                            }
                        } else {
                            if (1 == successCode) {
                                completeLogin(userInfo, juheUserInfo, true);
                            } else if (successCode == 12) {
                                showRealNameVerifyPrompt(context, userInfo, juheUserInfo, false);
                            } else {
                                notifyLoginCancelled();
                            }
                        }
                    }
                });
    }

    /**
     * Follows the same two modes as the verify prompt: result 1 confirms, and any other result
     * logs out in finish mode or cancels otherwise.
     */
    private void showRealNameVerifyPrompt(final Context context,
                                          final UserInfo userInfo,
                                          final UserInfo juheUserInfo,
                                          final boolean finishOnConfirm) {
        DialogManager.getInstance().dismissLoadingDialog();
        DialogManager.getInstance().dismissTipDialog();
        DialogManager.getInstance().dismissWarningDialog();
        DialogManager.getInstance().showOptionsDialog(context, true, 5, userInfo.getUserName(), new ActionCallBack() {
                    @Override
                    public void onActionResult(int successCode, Object message) {
                        if (finishOnConfirm) {
                            if (successCode == 1) {
                                finishLoginFlow();
                            } else {
                                MixSDK.logoutAccount();
                            }
                        } else {
                            if (1 == successCode) {
                                completeLogin(userInfo, juheUserInfo, true);
                            } else {
                                notifyLoginCancelled();
                            }
                        }
                    }
                });
    }

    /**
     * Queries verification status only when certification is required; otherwise login completes
     * at once. The result code is not read. Any message that is not a RealNameVerifiedInfo reports
     * cancellation.
     */
    private void checkRealName(final UserInfo userInfo, final UserInfo juheUserInfo) {
        if (UserSession.isCertificationRequired()) {
            DialogManager.getInstance().showLoadingDialog(host.getBaseContext(), "加载中...");
            new RealNameCheckTask(host.getBaseContext())
                    .queryVerifiedInfo(new ActionCallBack() {
                        @Override
                        public void onActionResult(int successCode, Object message) {
                            DialogManager.getInstance().dismissLoadingDialog();
                            if (message instanceof RealNameVerifiedInfo && message != null) {
                                routeBindPhone((RealNameVerifiedInfo) message, host.getBaseContext(),
                                        userInfo, juheUserInfo);
                            } else {
                                notifyLoginCancelled();
                            }
                        }
                    }, userInfo.getUserName());
        } else {
            completeLogin(userInfo, juheUserInfo, true);
        }
    }

    /**
     * Records the account as last-logged-in with auto-login on and stores copies in the session.
     * It finishes the flow only when asked, then reports success if a login callback is
     * registered.
     */
    private void completeLogin(UserInfo userInfo,
                               UserInfo juheUserInfo, boolean finishFlow) {
        DialogManager.getInstance().dismissLoadingDialog();
        DialogManager.getInstance().dismissTipDialog();
        DialogManager.getInstance().dismissWarningDialog();
        // The comparison must run before the save below overwrites the stored name. Web data is
        // cleared only when the account differs from the last one.
        if (!userInfo.getAccount().equals(SettingsStore.getInstance(host.getBaseContext()).loadKey(SettingsStore.lastLoginNameKey))) {
            WebSettingsUtils.clearWebData(host.getBaseContext(), null);
        }
        SettingsStore.getInstance(host.getBaseContext()).saveKey(SettingsStore.lastLoginNameKey, userInfo.getAccount());
        SettingsStore.getInstance(host.getBaseContext()).saveBooleanKey(SettingsStore.isAutoLoginKey, true);
        UserSession.setUserInfo(new UserInfo(userInfo, false));
        // The cached second user is only replaced when one was supplied.
        if (juheUserInfo != null) {
            UserSession.setCachedUserInfo(juheUserInfo);
        }
        if (finishFlow) {
            finishLoginFlow();
        }
        if (CallbackHolder.getInstance().getLoginCallBack() != null) {
            UserInfo result = buildLoginResult(userInfo, juheUserInfo);
            CallbackHolder.getInstance().getLoginCallBack().onLoginSuccess(result);
        }
    }

    /**
     * When the screenshot flag is on, the result carries the second user's name and token, plus
     * its H5 speed config if present. Otherwise it carries the channel user's name and token.
     */
    private UserInfo buildLoginResult(UserInfo userInfo, UserInfo juheUserInfo) {
        UserInfo result = new UserInfo();
        if (RuntimeFlags.IS_SCREENSHOT_ENABLED) {
            result.setUserName(juheUserInfo.getUserName());
            result.setToken(juheUserInfo.getToken());
            if (juheUserInfo.getH5SpeedConfig() != null) {
                result.setH5SpeedConfig(juheUserInfo.getH5SpeedConfig());
            }
        } else {
            result.setUserName(userInfo.getUserName());
            result.setToken(userInfo.getToken());
        }
        return result;
    }

    /**
     * Clears the shared dialogs and passes the account id to the session login call.
     */
    private void saveSession(Context context, String accountId) {
        DialogManager.getInstance().dismissLoadingDialog();
        DialogManager.getInstance().dismissTipDialog();
        DialogManager.getInstance().dismissWarningDialog();
        UserSession.loginWithAccount(context, accountId, "");
    }

    /**
     * Closes the shared dialogs and reports cancellation to the registered login callback, if
     * there is one.
     */
    private void notifyLoginCancelled() {
        DialogManager.getInstance().dismissLoadingDialog();
        DialogManager.getInstance().dismissTipDialog();
        DialogManager.getInstance().dismissWarningDialog();
        if (CallbackHolder.getInstance().getLoginCallBack() != null) {
            CallbackHolder.getInstance().getLoginCallBack().onLoginCancel();
        }
    }

    /**
     * On Android 6.0+ with target SDK 23 or above, the floating logo is shown only when overlay
     * permission is granted, and permission-check errors are printed rather than thrown. On older
     * setups it is always shown.
     */
    private void finishLoginFlow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && host.getBaseContext().getApplicationInfo().targetSdkVersion >= 23) {
            try {
                if (Settings.canDrawOverlays(host.getBaseContext())) {
                    FloatWindowManager.getInstance().showLogo(host.getBaseContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            FloatWindowManager.getInstance().showLogo(host.getBaseContext());
        }

        // The notice list dialog opens only when the session holds at least one notice.
        ArrayList<NoticeInfo> noticeDatas = UserSession.getNotices();
        if (noticeDatas != null && noticeDatas.size() > 0) {
            DialogManager.getInstance().showNoticeListDialog(host.getBaseContext(), noticeDatas);
        }
        // Passes a null callback, so nothing here waits on the result.
        ConfigManager.getInstance().showToast(host.getBaseContext(), null);

        // 启动定时器
        if (UserSession.isCertificationRequired()) {
            // The same certification flag that gates the real-name query decides whether the timer
            // starts.
            SystemTimerReceiver.startTimer(host.getBaseContext());
        }
    }
}
