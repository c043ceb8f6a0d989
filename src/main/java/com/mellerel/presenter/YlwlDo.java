/*
 * Adapts a game platform's generic channel layer to the OUniApi SDK: authentication starts when
 * the object is built, and login, payment, role reporting, logout and exit are each forwarded to
 * the SDK. SDK callbacks are turned into the inherited success or failure notifications. The token
 * and uid captured at login are kept in fields and read by later payment requests. The SDK logout
 * callback is registered in activity_creat, and the remaining activity lifecycle hooks are passed
 * straight through to the SDK. Named channel-specific methods are checked for SDK support and then
 * called, and their result is reported back as a JSON text.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.gamesdk.callback.OUniAuthCallBack;
import com.dranolix.gamesdk.callback.OUniExitCallBack;
import com.dranolix.gamesdk.callback.OUniLoginCallBack;
import com.dranolix.gamesdk.callback.OUniLogoutCallBack;
import com.dranolix.gamesdk.callback.OUniPayCallBack;
import com.dranolix.gamesdk.model.params.OUniPayParams;
import com.dranolix.gamesdk.model.params.OUniRoleInfo;
import com.dranolix.gamesdk.model.params.OUniUserInfo;
import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.LogUtil;
import com.mellerel.superutil.XHLog;

import java.util.HashMap;
import java.util.Map;

public class YlwlDo extends DoHandle {
    /**
     * Maps the game's role report type text to the submit type number the SDK expects; any key not
     * in the map is reported as 0 by game_info.
     */
    private static final Map<String, Integer> ROLE_SUBMIT_TYPE = new HashMap<>(0x8);

    static {
        ROLE_SUBMIT_TYPE.put("createrole", 1);
        ROLE_SUBMIT_TYPE.put("enterserver", 2);
        ROLE_SUBMIT_TYPE.put("levelup", 3);
    }

    private static final String TAG = "YlwlDo";
    /**
     * Held so the asynchronous exit callback can reach the listener passed to logout_game; a
     * second call before exit finishes replaces the first listener.
     */
    private LogoutGameListen logoutGameListen;
    /**
     * Both values are set only on a successful SDK login and cleared on SDK logout, so they stay
     * null before login and after logout.
     */
    private String token;
    private String uid;

    /**
     * SDK authentication starts as soon as the adapter is built, and its result is reported
     * through the inherited init success or failure notification; there is no separate init call.
     */
    public YlwlDo(Activity activity) {
        super(activity);
        OUniApi.auth(activity, null, new OUniAuthCallBack() {
            @Override
            public void onAuthSuccess() {
                XHLog.i(TAG, "onAuthSuccess");
                sendInitMethodListenSuccess("init success");
            }

            @Override
            public void onAuthFailed() {
                XHLog.i(TAG, "onAuthFailed");
                sendInitMethodListenDefeat("init failed");
            }
        });
    }

    @Override
    protected void child_pay(MellerelPay pay) {
        OUniPayParams mOUniPayParams = new OUniPayParams();
        // order_id is an inherited field, so it must already hold the current order before this
        // method runs.
        mOUniPayParams.setOrderId(order_id);
        mOUniPayParams.setUserName(OUniApi.getUserName());
        mOUniPayParams.setGameServerId(pay.getService_id());
        mOUniPayParams.setGameServerName(pay.getService_name());
        mOUniPayParams.setRoleId(pay.getRole_id());
        mOUniPayParams.setRoleName(pay.getRole_name());
        mOUniPayParams.setProductName(pay.getGood_name());
        mOUniPayParams.setProductDesc(pay.getGood_name());
        // The SDK description repeats the product name, since the pay bean has no separate
        // description field here.
        mOUniPayParams.setAmount(pay.getMoney());
        mOUniPayParams.setExtra("extra");
        mOUniPayParams.setGameName(OUniApi.getGameName());
        // uid is assigned only in the login callback, so paying before a successful login sends a
        // null user id.
        mOUniPayParams.setUserId(uid);
        mOUniPayParams.setProductId(pay.getGood_id());
        OUniApi.pay(activity, mOUniPayParams, new OUniPayCallBack() {
            @Override
            public void onPaySuccess() {
                send_pay_listen_success("");
                LogUtil.i(Constant.tagWarn, "游龙渠道支付成功");

            }

            @Override
            public void onPayFailed() {
                LogUtil.w(Constant.tagWarn, "游龙渠道支付失败");
                // Failure and cancel both report defeat with the inherited joPay text, so
                // listeners cannot tell them apart.
                send_pay_listen_defeat(joPay + "");
            }

            @Override
            public void onPayCancel() {
                LogUtil.w(Constant.tagWarn, "游龙渠道支付取消");
                send_pay_listen_defeat(joPay + "");
            }

            @Override
            public void onPayChecking() {
                LogUtil.w(Constant.tagWarn, "游龙渠道支付检查中");
            }
        });
    }

    @Override
    public void login() {
        OUniApi.login(activity, new OUniLoginCallBack() {
            @Override
            public void onLoginSuccess(OUniUserInfo mOUniUserInfo) {
                LogUtil.i(Constant.tagWarn, "游龙渠道登录成功");
                token = mOUniUserInfo.getToken();
                uid = mOUniUserInfo.getUserName();
                // Forwards the SDK token and user name to the inherited three-argument login,
                // which carries on the platform side of login with an empty third argument.
                login(token, uid, "");
            }

            @Override
            public void onLoginFailed() {
                LogUtil.w(Constant.tagWarn, "游龙渠道登录失败");
                send_login_listen_defeat("登录失败");
            }

            @Override
            public void onLoginCanceled() {
                LogUtil.i(Constant.tagWarn, "游龙渠道登录取消");
                send_login_listen_defeat("登录取消");
            }
        });
    }

    @Override
    public void logout() {
        // Asks the SDK to log out only when it reports an active session; the result comes back
        // through the callback registered in activity_creat.
        if (OUniApi.isLogin()) {
            OUniApi.logoutAccount();
        }
    }

    @Override
    public void set_game_id(String id) {
    }

    @Override
    public void game_info(GameInfor infor) {
        // Stores the info in the base class first, so the fields below and the cached gameInfor
        // match the last report.
        setData(infor);
        OUniRoleInfo mOUniRoleInfo = new OUniRoleInfo();
        mOUniRoleInfo.setRoleId(infor.getCp_role_id());
        mOUniRoleInfo.setRoleName(infor.getRole_name());
        // Unlike money and power, the level has no fallback, so a role level that is not an
        // integer string throws NumberFormatException out of this method.
        mOUniRoleInfo.setRoleLevel(Integer.parseInt(infor.getRole_level()));
        mOUniRoleInfo.setServiceName(infor.getService_name());
        mOUniRoleInfo.setServiceId(infor.getService_id());
        long money = 0;
        try {
            // A money value that does not parse as a long, such as "12.5" or null, is logged and
            // sent as "0".
            money = Long.parseLong(infor.getMoney());
        } catch (Throwable e) {
            XHLog.e(TAG, "角色金钱不是合法数值", e);
        }
        mOUniRoleInfo.setBalance(Long.toString(money));
        mOUniRoleInfo.setVipLevel(infor.getVip());
        int rolePower = 0;
        try {
            // The power value falls back to 0 the same way, so "1e5" is reported as "0".
            rolePower = Integer.parseInt(infor.getPower_value());
        } catch (Throwable e) {
            XHLog.e(TAG, "角色战力不是整数", e);
        }
        mOUniRoleInfo.setRolePower(Integer.toString(rolePower));
        mOUniRoleInfo.setRoleGender("");
        mOUniRoleInfo.setProfessionId("");
        mOUniRoleInfo.setProfession("");
        mOUniRoleInfo.setPartyId("");
        mOUniRoleInfo.setPartyName(infor.getPartyName());
        mOUniRoleInfo.setPartyRoleId("");
        mOUniRoleInfo.setPartyRoleName("");
        // Looks up the role type in the map; for example "levelup" gives 3, while an unknown or
        // null type finds no entry and gives 0.
        mOUniRoleInfo.setSubmitType(ROLE_SUBMIT_TYPE.get(infor.getRole_type()) == null ? 0 : ROLE_SUBMIT_TYPE.get(infor.getRole_type()));
        String userId = OUniApi.getUserName();
        OUniApi.setUserGameRole(activity, userId, mOUniRoleInfo);
    }

    @Override
    public void logout_game(LogoutGameListen listen) {
        logoutGameListen = listen;
        LogUtil.w(Constant.tagWarn, "GameOut");
        OUniApi.exit(activity, new OUniExitCallBack() {
            @Override
            public void onExit() {
                Log.i(TAG, "渠道 sdk 退出了");
                // The stored listener is confirmed only after the SDK finishes its own exit flow.
                logoutGameListen.confirm();
            }
        });
    }

    @Override
    public void set_package_name(String name) {
    }

    @Override
    public void activity_creat(Activity activity, Bundle savedInstanceState) {
        OUniApi.onCreate(activity);
        // Registering here means account switch and logout events are only delivered after
        // activity_creat has run.
        OUniApi.registerLogoutCallBack(new OUniLogoutCallBack() {
            @Override
            public void onSwitch() {
                Log.i(TAG, "此时自动弹出SDK登录窗口，请勿在此方法中调用登录接口");
                // A switch is reported as a logout success, but the token and uid are kept until a
                // later login replaces them.
                send_logout_listen_success(joData + "");
            }

            @Override
            public void onLogoutSuccess() {
                token = null;
                uid = null;
                // joData is sent before it is cleared; if it were cleared first, the listener
                // would receive the text "null".
                send_logout_listen_success(joData + "");
                XHLog.i(TAG, "监听到注销成功回调");
                joData = null;
                gameInfor = null;
            }

            @Override
            public void onLogoutFail() {
                send_logout_listen_defeat(joData + "");
            }
        });
    }

    @Override
    public void activity_start() {
        OUniApi.onStart(activity);
    }

    @Override
    public void activity_restart() {
        OUniApi.onRestart(activity);
    }

    @Override
    public void activity_resume() {
        OUniApi.onResume(activity);
    }

    @Override
    public void activity_pause() {
        OUniApi.onPause(activity);
    }

    @Override
    public void activity_stop() {
        OUniApi.onStop(activity);
    }

    @Override
    public void activity_Result(int requestCode, int resultCode, Intent data) {
        OUniApi.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void activity_newIntent(Intent newIntent) {
        OUniApi.onNewIntent(activity, newIntent);
    }

    @Override
    public void activity_configurationChanged(Configuration newConfig) {
    }

    @Override
    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        OUniApi.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void activity_destroy() {
        OUniApi.onDestroy(activity);
    }

    @Override
    public void activity_save_instance_state(Bundle outState) {
    }

    @Override
    public void activity_restore_instance_state(Bundle savedInstanceState) {
    }

    @Override
    public void executeChannelDefineMethod(String methodName, String methodParam) {
        Log.d(TAG, "executing " + methodName + "...");
        // Each known case checks the SDK for support before calling it and reports exactly one
        // success or defeat; unknown method names return without any notification.
        switch (methodName) {
            case YlwlDefineMethod.IS_APP_INSTALLED: {
                try {
                    if (OUniApi.isFunctionSupported(107)) {
                        String result = OUniApi.callFunction(activity, 107);
                        // The SDK result is placed inside the data braces without escaping, so for
                        // a result of "a":1 the data part becomes {"a":1}; text that is not JSON
                        // member text makes the whole message invalid JSON.
                        sendChannelDefineMethodListenSuccess("{\"data\":{" +
                                result + "},\"method\":\"" + YlwlDefineMethod.IS_APP_INSTALLED + "\",\"msg\":\"执行方法成功\"}");
                        Log.d(TAG, "execution of " + methodName + " 方法返回 " + result);
                    } else {
                        sendChannelDefineMethodListenDefeat("{\"msg\":\"不支持的渠道方法\"}");
                        Log.e(TAG, "不支持的渠道方法" + methodName);
                    }
                    return;
                } catch (Throwable e) {
                    sendChannelDefineMethodListenDefeat("{\"msg\":\"执行方法失败\"}");
                    Log.e(TAG, "execution of " + methodName + " 方法失败：" + e);
                    return;
                }
            }
            case YlwlDefineMethod.LAUNCH_OR_DOWNLOAD_APP: {
                try {
                    if (OUniApi.isFunctionSupported(107)) {
                        // The call passes an empty parameter string and ignores any return value,
                        // so the success message always carries an empty data object.
                        OUniApi.callFunctionWithParams(activity,
                                107, "");
                        sendChannelDefineMethodListenSuccess("{\"data\":{},\"method\":\"" + YlwlDefineMethod.LAUNCH_OR_DOWNLOAD_APP + "\",\"msg\":\"执行方法成功\"}");
                        Log.d(TAG, "执行" + methodName + "方法成功");
                    } else {
                        sendChannelDefineMethodListenDefeat("{\"msg\":\"不支持的渠道方法\"}");
                    }
                    return;
                } catch (Throwable e) {
                    sendChannelDefineMethodListenDefeat("{\"msg\":\"执行方法失败\"}");
                    Log.e(TAG, "execution of " + methodName + " 方法失败：" + e);
                    return;
                }
            }
            case YlwlDefineMethod.OPEN_COMMUNITY: {
                try {
                    if (OUniApi.isFunctionSupported(106)) {
                        OUniApi.callFunctionWithParams(activity,
                                106, "");
                        sendChannelDefineMethodListenSuccess("{\"data\":{},\"method\":\"" + YlwlDefineMethod.OPEN_COMMUNITY + "\",\"msg\":\"执行方法成功\"}");
                        Log.d(TAG, "执行" + methodName + "方法成功");
                    } else {
                        sendChannelDefineMethodListenDefeat("{\"msg\":\"不支持的渠道方法\"}");
                    }
                    return;
                } catch (Throwable e) {
                    // This catch has no return, so control falls through into the default case,
                    // which then returns.
                    sendChannelDefineMethodListenDefeat("{\"msg\":\"执行方法失败\"}");
                    Log.e(TAG, "execution of " + methodName + " 方法失败：" + e);
                }
            }
            default: {
                return;
            }
        }
    }
}
