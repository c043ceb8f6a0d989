/*
 * Adapts the underlying SDK's result callbacks to the game-facing callbacks held by
 * DeepCallBackManager. The single shared instance owns one listener object per category:
 * authorize, login, logout, exit and pay. The getters expose these listeners. When the SDK fires
 * an event, each listener looks up the game callback registered at that moment, logs, and
 * forwards. A callback registered after a listener was handed out is therefore still reached.
 * Events with no registered game callback are dropped without logging.
 */
package com.dranolix.bridgecsdk;

import com.lanritra.basicprj.bean.UserInfoBean;
import com.lanritra.basicprj.callback.AuthorizeCallBack;
import com.lanritra.basicprj.callback.ExitCallBack;
import com.lanritra.basicprj.callback.LoginCallBack;
import com.lanritra.basicprj.callback.LogoutCallBack;
import com.lanritra.basicprj.callback.PayCallBack;
import com.lanritra.basicprj.utils.LogUtil;
import com.raldanor.juhe.bean.JHUserInfo;

public class CsdkCallBackManager {
    /**
     * Created lazily by getInstance and never cleared by this class.
     */
    private static CsdkCallBackManager callBackManager;

    private CsdkCallBackManager() {
    }

    /**
     * 获取单例实例
     */
    public static CsdkCallBackManager getInstance() {
        // The first call creates the instance and every later call returns that same object, so
        // each listener field below is built only once.
        if (callBackManager == null) {
            callBackManager = new CsdkCallBackManager();
        }
        return callBackManager;
    }

    /**
     * Authorization listener; both outcomes map to no-argument game calls, so the failure code and
     * errorMsg are not passed on.
     */
    AuthorizeCallBack authorizeCallBack = new AuthorizeCallBack() {
        @Override
        public void onSuccess() {
            if (DeepCallBackManager.getInstance().getAuthCallBack() != null) {
                LogUtil.i("CallBack Method authorizeCallBack onSuccess");
                DeepCallBackManager.getInstance().getAuthCallBack().onAuthSuccess();
            }
        }

        @Override
        public void onFail(int code, String errorMsg) {
            if (DeepCallBackManager.getInstance().getAuthCallBack() != null) {
                LogUtil.i("CallBack Method authorizeCallBack onFail");
                DeepCallBackManager.getInstance().getAuthCallBack().onAuthFailed();
            }
        }
    };

    /**
     * Login listener; on success it converts the SDK's user record into a JHUserInfo for the game.
     */
    LoginCallBack loginCallBack = new LoginCallBack() {
        @Override
        public void loginSuccess(Object obj) {
            // The cast runs before the null check, so an obj that is not a UserInfoBean throws
            // ClassCastException even when no game login callback is registered.
            UserInfoBean userInfo = (UserInfoBean) obj;
            if (DeepCallBackManager.getInstance().getLoginCallBack() != null) {
                // Only the username, the token and, when present, the H5 speed config are carried
                // over; no other UserInfoBean field is copied.
                JHUserInfo jhUserInfo = new JHUserInfo();
                jhUserInfo.setUserName(userInfo.getUsername());
                jhUserInfo.setToken(userInfo.getToken());
                // The H5 speed config is set only when non-null, leaving that JHUserInfo field
                // unset otherwise.
                if (userInfo.getH5SpeedConfig() != null) {
                    jhUserInfo.setH5SpeedConfig(userInfo.getH5SpeedConfig());
                }
                LogUtil.i("CallBack Method loginSuccess");
                DeepCallBackManager.getInstance().getLoginCallBack().onLoginSuccess(jhUserInfo);
            }
        }

        // The failure code and message are dropped; the game only learns that login failed.
        @Override
        public void loginFaild(int code, String message) {
            if (DeepCallBackManager.getInstance().getLoginCallBack() != null) {
                LogUtil.i("CallBack Method loginFaild");
                DeepCallBackManager.getInstance().getLoginCallBack().onLoginFailed();
            }
        }

        @Override
        public void loginCancel() {
            if (DeepCallBackManager.getInstance().getLoginCallBack() != null) {
                LogUtil.i("CallBack Method loginCancel");
                DeepCallBackManager.getInstance().getLoginCallBack().onLoginCanceled();
            }
        }
    };

    /**
     * Logout listener; a successful account switch is also routed to the game's logout callback,
     * as onSwitch.
     */
    private LogoutCallBack logoutCallBack = new LogoutCallBack() {
        @Override
        public void logoutSuccess() {
            if (DeepCallBackManager.getInstance().getLogoutCallBack() != null) {
                LogUtil.i("CallBack Method LogoutSuccess");
                DeepCallBackManager.getInstance().getLogoutCallBack().onLogoutSuccess();
            }
        }

        @Override
        public void logoutFaild(int code, String message) {
            if (DeepCallBackManager.getInstance().getLogoutCallBack() != null) {
                LogUtil.i("CallBack Method LogoutFaild");
                DeepCallBackManager.getInstance().getLogoutCallBack().onLogoutFail();
            }
        }

        @Override
        public void switchAccountSuccess() {
            if (DeepCallBackManager.getInstance().getLogoutCallBack() != null) {
                LogUtil.i("CallBack Method SwitchAccountSuccess");
                DeepCallBackManager.getInstance().getLogoutCallBack().onSwitch();
            }
        }

        // Switch-account failure, switch-account cancel and logout cancel only log when a game
        // callback exists; nothing is forwarded for them.
        @Override
        public void switchAccountFaild(int code, String message) {
            if (DeepCallBackManager.getInstance().getLogoutCallBack() != null) {
                LogUtil.i("CallBack Method SwitchAccountFaild null");
            }
        }

        @Override
        public void switchAccountCancel() {
            if (DeepCallBackManager.getInstance().getLogoutCallBack() != null) {
                LogUtil.i("CallBack Method SwitchAccountCancel null");
            }
        }

        @Override
        public void logoutCancel() {
            if (DeepCallBackManager.getInstance().getLogoutCallBack() != null) {
                LogUtil.i("CallBack Method LogoutCancel null");
            }
        }
    };

    /**
     * Exit listener: only a successful exit reaches the game, as onExit, while fail and cancel
     * only log.
     */
    private ExitCallBack exitCallBack = new ExitCallBack() {
        @Override
        public void exitSuccess() {
            if (DeepCallBackManager.getInstance().getExitCallBack() != null) {
                LogUtil.i("CallBack Method exitSuccess");
                DeepCallBackManager.getInstance().getExitCallBack().onExit();
            }
        }

        @Override
        public void exitFail(int code, String message) {
            if (DeepCallBackManager.getInstance().getExitCallBack() != null) {
                LogUtil.i("CallBack Method exitFail null");
            }
        }

        @Override
        public void exitCancel() {
            if (DeepCallBackManager.getInstance().getExitCallBack() != null) {
                LogUtil.i("CallBack Method exitCancel null");
            }
        }
    };

    /**
     * Pay listener; each of the four SDK outcomes maps to its matching game call.
     */
    private PayCallBack payCallBack = new PayCallBack() {
        // The SDK's result string is not forwarded, since onPaySuccess takes no arguments.
        @Override
        public void paySuccess(String result) {
            if (DeepCallBackManager.getInstance().getPayCallBack() != null) {
                LogUtil.i("CallBack Method paySuccess null");
                DeepCallBackManager.getInstance().getPayCallBack().onPaySuccess();
            }
        }

        @Override
        public void payFail(int code, String message) {
            if (DeepCallBackManager.getInstance().getPayCallBack() != null) {
                LogUtil.i("CallBack Method payFail");
                DeepCallBackManager.getInstance().getPayCallBack().onPayFailed();
            }
        }

        @Override
        public void payChecking() {
            if (DeepCallBackManager.getInstance().getPayCallBack() != null) {
                LogUtil.i("CallBack Method payChecking");
                DeepCallBackManager.getInstance().getPayCallBack().onPayChecking();
            }
        }

        @Override
        public void payCancel() {
            if (DeepCallBackManager.getInstance().getPayCallBack() != null) {
                LogUtil.i("CallBack Method payCancel");
                DeepCallBackManager.getInstance().getPayCallBack().onPayCancel();
            }
        }
    };

    /**
     * Each getter returns the same listener object on every call, because each listener is created
     * once per instance.
     */
    public AuthorizeCallBack getAuthorizeCallBack() {
        return authorizeCallBack;
    }

    public LoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public LogoutCallBack getLogoutCallBack() {
        return logoutCallBack;
    }

    public ExitCallBack getExitCallBack() {
        return exitCallBack;
    }

    public PayCallBack getPayCallBack() {
        return payCallBack;
    }
}
