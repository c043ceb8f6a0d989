/*
 * Runs an SDK login from one of three credential sources (password, access token or box token)
 * through a chain of dialogs to a finished session. Each entry point prepares its inputs and
 * passes a LoginTask and a persistence callback to startLoginFlow. startLoginFlow shows a waiting
 * dialog and sends the request two seconds later unless the login was cancelled. A successful
 * result is saved, then goes through a config popup, an optional service-center dialog, an account
 * notice, a deregistration check and real-name/phone-binding checks. finishLogin then writes the
 * session and notifies the registered login callback. The fields cancelled and pendingTask are
 * shared by the cancel button, the delayed handler and the result callbacks; failures end in
 * openLoginPage or notifyLoginCancel.
 */
package com.norlatro.layout.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.ServiceCenterNavigator;
import com.norlatro.layout.account.SettingsStore;
import com.norlatro.layout.account.UserInfoDao;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.RuntimeFlags;
import com.norlatro.layout.dialog.login.LoginDialog;
import com.norlatro.layout.dialogmanager.CallbackHolder;
import com.norlatro.layout.dialogmanager.ConfigManager;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.dialogmanager.FloatWindowManager;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.request.AccountUserInfoRequest;
import com.norlatro.layout.request.AdvertController;
import com.norlatro.layout.request.BoxUserInfoRequest;
import com.norlatro.layout.request.DeregisterRevokeController;
import com.norlatro.layout.request.LoginTask;
import com.norlatro.layout.request.RealNameCheckTask;
import com.norlatro.layout.request.TokenRefreshTask;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.util.WebSettingsUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All state lives in instance fields, so cancel and the delayed-request checks only affect logins
 * started through the same instance.
 */
public class LoginManager {

    /**
     * The current advert request; it is replaced on each loadAdvert and set to null by
     * cancelAdvert.
     */
    private AdvertController advertLoader;
    /**
     * The login task in flight; it is cancelled before another task replaces it, and when the user
     * presses cancel.
     */
    private LoginTask pendingTask;
    /**
     * Set by the cancel button and cleared each time startLoginFlow shows its waiting dialog; the
     * delayed handler and the success callback both read it, so a result that arrives after cancel
     * is dropped.
     */
    private boolean cancelled = false;

    // ─── 广告 ────────────────────────────────────────────────────────────────

    public void loadAdvert(final LoginDialog loginDialog) {
        // The previous request is stopped before its reference is overwritten, so at most one
        // loader is held at a time.
        cancelAdvert();
        advertLoader = new AdvertController(loginDialog.getBaseContext());
        advertLoader.loadAdvert(new ActionCallBack() {
            @Override
            public void onActionResult(int i, Object info) {
                // Only result code 1 shows the advert; any other code leaves the dialog as it is.
                if (i == 1) {
                    loginDialog.showAdvert((AdvertInfo) info);
                }
            }
        }, 3);
    }

    /**
     * With no loader held this does nothing, so repeated calls are harmless.
     */
    public void cancelAdvert() {
        if (advertLoader != null) {
            advertLoader.cancelPendingTask();
            advertLoader = null;
        }
    }

    // ─── 登录入口 ────────────────────────────────────────────────────────────

    public void loginByPassword(final Context context, final String account, final String password) {
        // 收起键盘
        try {
            // The keyboard is hidden from the context's own window when it is an Activity,
            // otherwise from the SDK login activity; any exception is swallowed so a keyboard
            // failure never blocks the login.
            if (context instanceof Activity) {
                KeyboardUtils.hideSoftInput(context, ((Activity) context).getWindow().getDecorView());
            } else if (MixSDK.getLoginActivity() != null) {
                KeyboardUtils.hideSoftInput(context, MixSDK.getLoginActivity().getWindow().getDecorView());
            }
        } catch (Exception ignored) {}

        // TextUtils.isEmpty is true for both null and "", so either value shows a toast and
        // returns before any request or dialog is started.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("(MixSDK)请输入手机号/账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("(MixSDK)请输入密码");
            return;
        }
        // subtype and extra are null on a first attempt; only the login-limit retry inside
        // startLoginFlow passes values for them.
        startLoginFlow(
                context, account,
                new AccountUserInfoRequest(context, account, password),
                new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object result) {
                        // Called with the channel UserInfo once the request succeeds. It copies
                        // that record, stamps the typed account and password and the current time
                        // in milliseconds as a string, and inserts the copy into the local store.
                        UserInfo info = (UserInfo) result;
                        UserInfoDao dao = new UserInfoDao(context);
                        UserInfo toSave = new UserInfo(info, false);
                        toSave.setAccount(account);
                        toSave.setPassword(password);
                        toSave.setLastLoginTime("" + System.currentTimeMillis());
                        // Type 1 marks password logins; box-token logins use 3, and token logins
                        // use the caller's type or 4.
                        toSave.setLoginType(1);
                        dao.insertUser(toSave);
                        dao.close();
                    }
                },
                null, null
        );
    }

    public void loginByToken(final Context context,
                             String token,
                             String refreshToken,
                             String accessToken,
                             final String account,
                             final int loginType) {
        // The refresh token is stored before the flow starts; finishLogin sets it back to null
        // once the login completes.
        UserSession.setRefreshToken(refreshToken);
        startLoginFlow(
                context, account,
                new TokenRefreshTask(context, accessToken, account),
                new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object result) {
                        UserInfo info = (UserInfo) result;
                        UserInfoDao dao = new UserInfoDao(context);
                        UserInfo toSave = new UserInfo(info, false);
                        toSave.setAccount(account);
                        // A loginType of 0 means the caller gave no type, so 4 is stored; for
                        // example 0 becomes 4, while 2 stays 2.
                        if (loginType != 0) {
                            toSave.setLoginType(loginType);
                        } else {
                            toSave.setLoginType(4);
                        }
                        toSave.setLastLoginTime("" + System.currentTimeMillis());
                        dao.saveUser(toSave);
                        dao.close();
                    }
                },
                null, null
        );
    }

    public void loginByBoxToken(final Context context, final String boxToken, final String account) {
        startLoginFlow(
                context, account,
                new BoxUserInfoRequest(context, boxToken, account),
                new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object result) {
                        UserInfo info = (UserInfo) result;
                        UserInfoDao dao = new UserInfoDao(context);
                        UserInfo toSave = new UserInfo(info, false);
                        toSave.setAccount(account);
                        // The box token is saved with the record so the stored account carries the
                        // credential that was used.
                        toSave.setBoxToken(boxToken);
                        toSave.setLastLoginTime("" + System.currentTimeMillis());
                        toSave.setLoginType(3);
                        dao.insertUser(toSave);
                        dao.close();
                    }
                },
                null, null
        );
    }

    // ─── 核心登录流程 ─────────────────────────────────────────────────────────

    private void startLoginFlow(final Context context,
                                final String account,
                                final LoginTask loginTask,
                                final ActionCallBack successCallback,
                                String subtype,
                                String extra) {
        // 显示登录等待弹窗，点击取消则中止登录
        final View.OnClickListener cancelClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set first so that the delayed handler and any late result both see
                // the cancel. The handler then stops the in-flight task, closes every dialog this
                // flow may have opened and falls back to the stored-account login.
                cancelled = true;
                if (pendingTask != null) {
                    pendingTask.cancelPendingTask();
                    pendingTask = null;
                }
                DialogManager.getInstance().dismissOptionDialog();
                ConfigManager.getInstance().dismissPopup();
                ConfigManager.getInstance().dismissDialog();
                DialogManager.getInstance().dismissDoubleChoiceDialog();
                UserSession.loginWithStoredAccount(context);
            }
        };

        DialogManager.getInstance().dismissTextDialog();
        // The waiting dialog shows the account and holds the cancel listener; whether it is still
        // showing later decides whether the request runs.
        DialogManager.getInstance().showOptionDialog(context, account, cancelClick);
        // The flag is reset after the dialog is up, so a cancel from an earlier attempt does not
        // block this one, including the retry started from the login-limit dialog.
        cancelled = false;

        // 延迟 2 秒后执行登录请求
        new Handler() {
            // The no-argument Handler binds to the calling thread's Looper, so startLoginFlow must
            // run on a thread with a Looper, such as the main thread; the single message arrives
            // after 2000 ms.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The request runs only if the user has not cancelled and the waiting dialog is
                // still shown, so dismissing that dialog anywhere also aborts the login.
                if (cancelled || !DialogManager.getInstance().isOptionDialogShowing()) {
                    return;
                }
                // Any earlier task is cancelled before this flow's task takes its place, which
                // keeps a single request in flight.
                if (pendingTask != null) {
                    pendingTask.cancelPendingTask();
                    pendingTask = null;
                }
                pendingTask = loginTask;
                pendingTask.fetchUserInfo(new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object result) {
                        // Code 1 is success. The cancel state is checked again because the request
                        // can finish after the user has pressed cancel.
                        if (resultCode == 1) {
                            if (cancelled || !DialogManager.getInstance().isOptionDialogShowing()) {
                                return;
                            }
                            // A successful payload must be a HashMap; anything else ends the flow
                            // through onLoginCancel.
                            if (!(result instanceof HashMap)) {
                                notifyLoginCancel();
                                return;
                            }
                            HashMap map = (HashMap) result;
                            // KEY_CHANNEL holds the channel account used for the rest of the flow.
                            // KEY_JUHE is converted by getUserInfoByJH into cachedInfo, which
                            // finishLogin stores and buildCallbackInfo may read.
                            final UserInfo channelInfo = (UserInfo) map.get("KEY_CHANNEL");
                            final UserInfo jhInfo = (UserInfo) map.get("KEY_JUHE");

                            // 记录强制绑定手机状态
                            if (channelInfo != null) {
                                // The force-bind flag becomes true only for the string "1". It is
                                // kept in session info and read later by handleRealNameCheck; with
                                // no channel info, this call leaves it unchanged.
                                UserSession.getNowTimeInfo().setForceBindPhoneByLogin(
                                        "1".equals(channelInfo.getForceBindPhone()));
                            }

                            // The persistence callback runs before any follow-up dialog, so the
                            // account record is saved even if the user backs out later.
                            successCallback.onActionResult(1, channelInfo);
                            // This copy carries the account that was entered; finishLogin compares
                            // it with the last stored login name.
                            final UserInfo userInfo = new UserInfo(channelInfo, false);
                            userInfo.setAccount(account);
                            final UserInfo cachedInfo = UserInfo.getUserInfoByJH(jhInfo);

                            // 刷新配置
                            ConfigManager.getInstance().showPopup(
                                    context,
                                    userInfo.getUserName(),
                                    new ActionCallBack() {
                                        @Override
                                        public void onActionResult(int code, Object data) {
                                            // The popup callback ignores its code, so any result
                                            // moves on to the service-center step.
                                            showKefuThenProceed(context, userInfo, cachedInfo);
                                        }
                                    }
                            );
                        } else if (result instanceof ResultWrapper &&
                                "1".equals(((ResultWrapper) result).getInLimit())) {
                            // 登录受限
                            DialogManager.getInstance().showAccountDialog(
                                    context,
                                    new ActionCallBack() {
                                        @Override
                                        public void onActionResult(int code, Object data) {
                                            // Code 1 from the limit dialog carries a token string.
                                            // The whole flow restarts with that token as subtype
                                            // and the current scene as extra, which shows the
                                            // waiting dialog and waits two seconds again. Any
                                            // other code goes to the login page.
                                            if (1 == code) {
                                                String limitToken = (String) data;
                                                startLoginFlow(context, account, loginTask,
                                                        successCallback, limitToken,
                                                        UserSession.getNowTimeInfo().getScene());
                                            } else {
                                                openLoginPage(context, account);
                                            }
                                        }
                                    },
                                    false);
                        } else {
                            // Any other failure closes the dialogs and hands the account to
                            // UserSession.loginWithAccount.
                            openLoginPage(context, account);
                        }
                    }
                }, subtype, extra);
            }
        }.sendEmptyMessageDelayed(0, 2000L);
    }

    // ─── 客服中心跳转支线 ────────────────────────────────────────────────────

    private void showKefuThenProceed(final Context context,
                                     final UserInfo userInfo,
                                     final UserInfo cachedInfo) {
        ServiceCenterBean serviceCenterBean =
                ServiceCenterNavigator.getInstance().getServiceCenterBean();
        // The dialog appears only when the bean exists and both market flags equal 1; a null bean
        // skips it.
        boolean showKefuDialog = serviceCenterBean != null
                && serviceCenterBean.getKefuMarketShow() == 1
                && serviceCenterBean.getKefuMarketLoginJumpShow() == 1;

        if (showKefuDialog) {
            // The waiting dialog is closed before the double-choice dialog appears. The next step
            // runs on dismiss however the dialog was closed, with a loading dialog shown
            // meanwhile.
            DialogManager.getInstance().dismissOptionDialog();
            DialogManager.getInstance().showDoubleChoiceDialog(
                    context, "login",
                    userInfo.getUserName(), "0", "0")
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DialogManager.getInstance().showLoadingDialog(context, "加载中...");
                    checkAccountNotice(context, userInfo, cachedInfo);
                }
            });
        } else {
            checkAccountNotice(context, userInfo, cachedInfo);
        }
    }

    // ─── 账号注销提醒 ────────────────────────────────────────────────────────

    private void checkAccountNotice(final Context context,
                                    final UserInfo userInfo,
                                    final UserInfo cachedInfo) {
        ConfigManager.getInstance().showDialog(context, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // Code 1 only closes the waiting dialog and goes no further, so no success
                // callback fires; any other code moves on to the deregistration check.
                if (code == 1) {
                    DialogManager.getInstance().dismissOptionDialog();
                } else {
                    handleCancellationStatus(context, userInfo, cachedInfo);
                }
            }
        });
    }

    private void handleCancellationStatus(final Context context,
                                          final UserInfo userInfo,
                                          final UserInfo cachedInfo) {
        DialogManager.getInstance().dismissOptionDialog();
        // A status of "1" means a deregistration request is pending, and the user must either
        // revoke it or return to the login page.
        if ("1".equals(userInfo.getCancellationStatus())) {
            DialogManager.getInstance().showLoginConfirmDialog(
                    context,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogManager.getInstance().showLoadingDialog(
                                    context, "正在撤销你的注销申请");
                            DeregisterRevokeController revokeCtrl =
                                    new DeregisterRevokeController(context);
                            // The revoke request is sent with the user name and access token; the
                            // loading dialog stays up until the callback runs.
                            revokeCtrl.revokeDeregistrationVerified(
                                    new ActionCallBack() {
                                        @Override
                                        public void onActionResult(int code, Object data) {
                                            DialogManager.getInstance().dismissLoadingDialog();
                                            // On success both dialogs close. Either agreePrivacy
                                            // branch ends in checkRealName, because continueLogin
                                            // only forwards to it.
                                            if (code == 1) {
                                                DialogManager.getInstance().dismissOptionDialog();
                                                DialogManager.getInstance().dismissLoginConfirmDialog();
                                                if (!"1".equals(userInfo.getAgreePrivacy())) {
                                                    continueLogin(context, userInfo, cachedInfo);
                                                } else {
                                                    checkRealName(context, userInfo, cachedInfo);
                                                }
                                            } else if (data != null && data instanceof String) {
                                                ToastUtils.show(String.valueOf(data));
                                            } else {
                                                ToastUtils.show("(MixSDK)注销申请撤销失败,请稍后重试");
                                            }
                                        }
                                    },
                                    userInfo.getUserName(),
                                    userInfo.getAccessToken()
                            );
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogManager.getInstance().dismissLoginConfirmDialog();
                            // Declining closes the confirm dialog and sends the stored account to
                            // the login page.
                            openLoginPage(context, userInfo.getAccount());
                        }
                    }
            );
        } else {
            // Both branches reach checkRealName, the same as after a successful revoke.
            if (!"1".equals(userInfo.getAgreePrivacy())) {
                continueLogin(context, userInfo, cachedInfo);
            } else {
                checkRealName(context, userInfo, cachedInfo);
            }
        }
    }

    /**
     * Forwards to checkRealName with the same arguments.
     */
    private void continueLogin(Context context, UserInfo userInfo, UserInfo cachedInfo) {
        checkRealName(context, userInfo, cachedInfo);
    }

    // ─── 实名认证检测 ────────────────────────────────────────────────────────

    private void checkRealName(final Context context,
                               final UserInfo userInfo,
                               final UserInfo cachedInfo) {
        // When certification is not required, the login finishes at once with the default
        // post-login dialogs.
        if (UserSession.isCertificationRequired()) {
            DialogManager.getInstance().showLoadingDialog(context, "加载中...");
            RealNameCheckTask checkTask = new RealNameCheckTask(context);
            checkTask.queryVerifiedInfo(new ActionCallBack() {
                @Override
                public void onActionResult(int code, Object data) {
                    DialogManager.getInstance().dismissLoadingDialog();
                    // Only a RealNameVerifiedInfo continues the flow; any other value, null
                    // included, ends it with onLoginCancel.
                    if (data instanceof RealNameVerifiedInfo && data != null) {
                        handleRealNameCheck(
                                (RealNameVerifiedInfo) data,
                                context, userInfo, cachedInfo);
                    } else {
                        notifyLoginCancel();
                    }
                }
            }, userInfo.getUserName());
        } else {
            finishLogin(context, userInfo, cachedInfo, true);
        }
    }

    private void handleRealNameCheck(RealNameVerifiedInfo verifiedInfo,
                                     final Context context,
                                     final UserInfo userInfo,
                                     final UserInfo cachedInfo) {
        // The values "1" and "2" both count as verified; any other value, null included, is
        // treated as unverified.
        boolean isVerified = "1".equals(verifiedInfo.getIsIdVerified())
                || "2".equals(verifiedInfo.getIsIdVerified());

        // Unverified users bind a phone when force-bind is on and no phone is set; otherwise they
        // confirm their identity. When auth timing is enabled, login finishes first without
        // default dialogs and the dialog follows in post-login mode. For example, unverified with
        // force-bind and no phone under auth timing calls finishLogin(false) and then
        // verifyAndBindPhone(true).
        if (!isVerified) {
            if (UserSession.getNowTimeInfo().isForceBindPhoneByLogin()) {
                if (TextUtils.isEmpty(userInfo.getBindingPhone())) {
                    if (UserSession.isAuthTimingEnabled()) {
                        // 先完成登录，再弹出绑定
                        finishLogin(context, userInfo, cachedInfo, false);
                        verifyAndBindPhone(context, userInfo, cachedInfo, true);
                    } else {
                        verifyAndBindPhone(context, userInfo, cachedInfo, false);
                    }
                } else {
                    if (UserSession.isAuthTimingEnabled()) {
                        finishLogin(context, userInfo, cachedInfo, false);
                        confirmIdentity(context, userInfo, cachedInfo, true);
                    } else {
                        confirmIdentity(context, userInfo, cachedInfo, false);
                    }
                }
            } else {
                if (UserSession.isAuthTimingEnabled()) {
                    finishLogin(context, userInfo, cachedInfo, false);
                    confirmIdentity(context, userInfo, cachedInfo, true);
                } else {
                    confirmIdentity(context, userInfo, cachedInfo, false);
                }
            }
        } else {
            // 已实名
            if (UserSession.getNowTimeInfo().isForceBindPhoneByLogin()) {
                // A verified user sees a dialog only when force-bind is on and no phone is bound;
                // every other verified case finishes with the default dialogs.
                if (TextUtils.isEmpty(userInfo.getBindingPhone())) {
                    if (UserSession.isAuthTimingEnabled()) {
                        finishLogin(context, userInfo, cachedInfo, false);
                        confirmAccount(context, userInfo, cachedInfo, true);
                    } else {
                        confirmAccount(context, userInfo, cachedInfo, false);
                    }
                } else {
                    finishLogin(context, userInfo, cachedInfo, true);
                }
            } else {
                finishLogin(context, userInfo, cachedInfo, true);
            }
        }
    }

    private void confirmAccount(final Context context,
                                final UserInfo userInfo,
                                final UserInfo cachedInfo,
                                final boolean postLoginDialogs) {
        DialogManager.getInstance().showUserInfoDialog(
                context, userInfo, false, new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object data) {
                        // In post-login mode the login has already finished, so acceptance only
                        // shows the default dialogs and refusal logs the account out. Otherwise
                        // acceptance finishes the login and refusal cancels it.
                        if (postLoginDialogs) {
                            if (1 == code) {
                                showPostLoginDialogs(context);
                            } else {
                                MixSDK.logoutAccount();
                            }
                        } else {
                            if (1 == code) {
                                finishLogin(context, userInfo, cachedInfo, true);
                            } else {
                                notifyLoginCancel();
                            }
                        }
                    }
                });
    }

    private void verifyAndBindPhone(final Context context,
                                    final UserInfo userInfo,
                                    final UserInfo cachedInfo,
                                    final boolean postLoginDialogs) {
        DialogManager.getInstance().showActionResultDialog(
                context, 1, userInfo.getUserName(), new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object data) {
                        // Code 12 moves on to identity confirmation in the same mode. Code 1 and
                        // other codes follow the same pattern as confirmAccount.
                        if (postLoginDialogs) {
                            if (code == 1) {
                                showPostLoginDialogs(context);
                            } else if (code == 12) {
                                confirmIdentity(context, userInfo, cachedInfo, true);
                            } else {
                                MixSDK.logoutAccount();
                            }
                        } else {
                            if (1 == code) {
                                finishLogin(context, userInfo, cachedInfo, true);
                            } else if (code == 12) {
                                confirmIdentity(context, userInfo, cachedInfo, false);
                            } else {
                                notifyLoginCancel();
                            }
                        }
                    }
                });
    }

    private void confirmIdentity(final Context context,
                                 final UserInfo userInfo,
                                 final UserInfo cachedInfo,
                                 final boolean postLoginDialogs) {
        DialogManager.getInstance().showOptionsDialog(
                context, true, 1, userInfo.getUserName(), new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object data) {
                        // Same outcomes as confirmAccount: in post-login mode code 1 shows the
                        // default dialogs and other codes log out; in pre-login mode code 1
                        // finishes the login and other codes cancel.
                        if (postLoginDialogs) {
                            if (code == 1) {
                                showPostLoginDialogs(context);
                            } else {
                                MixSDK.logoutAccount();
                            }
                        } else {
                            if (1 == code) {
                                finishLogin(context, userInfo, cachedInfo, true);
                            } else {
                                notifyLoginCancel();
                            }
                        }
                    }
                });
    }

    // ─── 登录成功收尾 ────────────────────────────────────────────────────────

    private void finishLogin(Context context,
                             UserInfo userInfo,
                             UserInfo cachedInfo,
                             boolean showDefaultDialogs) {
        // Both dialogs are closed here because finishLogin can be reached from the waiting step,
        // the loading step or a dialog callback.
        DialogManager.getInstance().dismissOptionDialog();
        DialogManager.getInstance().dismissLoadingDialog();
        UserSession.setRefreshToken(null);

        // 与上次登录账号不同时重置
        if (!userInfo.getAccount().equals(
                SettingsStore.getInstance(context).loadKey(SettingsStore.lastLoginNameKey))) {
            // Web data is cleared only when the account differs from the stored last login name.
            // Switching from account A to B clears it, while logging in as A again keeps it; the
            // account must be non-null here.
            WebSettingsUtils.clearWebData(context, null);
        }
        // The new name becomes the last login and auto-login is enabled, so the next comparison
        // uses this account.
        SettingsStore.getInstance(context).saveKey(
                SettingsStore.lastLoginNameKey, userInfo.getAccount());
        SettingsStore.getInstance(context).saveBooleanKey(
                SettingsStore.isAutoLoginKey, true);

        // 存入会话
        UserSession.setUserInfo(new UserInfo(userInfo, false));

        // cachedInfo is stored only when present; otherwise this call leaves the session's cached
        // info as it is.
        if (cachedInfo != null) {
            UserSession.setCachedUserInfo(cachedInfo);
        }

        // This is false when a post-login-mode dialog is still pending; that dialog calls
        // showPostLoginDialogs itself when the user accepts.
        if (showDefaultDialogs) {
            showPostLoginDialogs(context);
        }

        // 通知登录回调
        if (CallbackHolder.getInstance().getLoginCallBack() != null) {
            // The callback object is built only when a listener is registered.
            UserInfo callbackInfo = buildCallbackInfo(userInfo, cachedInfo);
            CallbackHolder.getInstance().getLoginCallBack().onLoginSuccess(callbackInfo);
        }
    }

    private UserInfo buildCallbackInfo(UserInfo userInfo, UserInfo cachedInfo) {
        // Builds a fresh UserInfo holding only the user name and token, plus the H5 speed config
        // when set. Values come from cachedInfo when the screenshot flag is on, which requires
        // cachedInfo to be non-null, and from userInfo otherwise.
        UserInfo result = new UserInfo();
        if (RuntimeFlags.IS_SCREENSHOT_ENABLED) {
            result.setUserName(cachedInfo.getUserName());
            result.setToken(cachedInfo.getToken());
            if (cachedInfo.getH5SpeedConfig() != null) {
                result.setH5SpeedConfig(cachedInfo.getH5SpeedConfig());
            }
        } else {
            result.setUserName(userInfo.getUserName());
            result.setToken(userInfo.getToken());
        }
        return result;
    }

    // ─── 登录取消 ────────────────────────────────────────────────────────────

    private void notifyLoginCancel() {
        // Closes both dialogs and reports onLoginCancel only when a listener is registered; with
        // no listener the flow simply stops.
        DialogManager.getInstance().dismissOptionDialog();
        DialogManager.getInstance().dismissLoadingDialog();
        if (CallbackHolder.getInstance().getLoginCallBack() != null) {
            CallbackHolder.getInstance().getLoginCallBack().onLoginCancel();
        }
    }

    // ─── 跳转登录页面 ────────────────────────────────────────────────────────

    private void openLoginPage(Context context, String account) {
        // Closes both dialogs before handing the account to loginWithAccount with an empty third
        // argument.
        DialogManager.getInstance().dismissOptionDialog();
        DialogManager.getInstance().dismissLoadingDialog();
        UserSession.loginWithAccount(context, account, "");
    }

    // ─── 登录后默认弹窗链 ────────────────────────────────────────────────────

    private void showPostLoginDialogs(Context context) {
        // 显示悬浮球
        if (Build.VERSION.SDK_INT >= 23
                && context.getApplicationInfo().targetSdkVersion >= 23) {
            try {
                // On API 23 and above, with a target SDK of 23 or above, the floating logo appears
                // only when overlay permission is granted; on older setups it is always shown.
                if (Settings.canDrawOverlays(context)) {
                    FloatWindowManager.getInstance().showLogo(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            FloatWindowManager.getInstance().showLogo(context);
        }

        // 显示通知
        ArrayList<NoticeInfo> notices = UserSession.getNotices();
        // The notice list dialog opens only for a non-null, non-empty list.
        if (notices != null && notices.size() > 0) {
            DialogManager.getInstance().showNoticeListDialog(context, notices);
        }

        // The toast is shown with a null second argument, then the loader is started.
        ConfigManager.getInstance().showToast(context, null);

        ConfigManager.getInstance().showLoader(context);

        // 启动定时器
        if (UserSession.isCertificationRequired()) {
            // The timer starts only when certification is required, the same condition
            // checkRealName uses.
            SystemTimerReceiver.startTimer(context);
        }
    }
}
