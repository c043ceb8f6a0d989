/*
 * Translates between the game-facing JH types and the MixSDK API. Request beans for auth, roles
 * and pay orders are copied into MixSDK beans or a string map. JH callbacks are wrapped in MixSDK
 * callbacks that forward each outcome. One lazily created instance is shared by all the DKP
 * adapters. No user data is cached here: token, user name and game ID are read from
 * MixSDK.getUserInfo on every call, and pay uses that read to check the payer.
 */
package com.dranolix.bridgedeepmix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.raldanor.juhe.bean.JHAuthInfo;
import com.raldanor.juhe.bean.JHPayInfo;
import com.raldanor.juhe.bean.JHRoleInfo;
import com.raldanor.juhe.bean.JHUserInfo;
import com.raldanor.juhe.callback.JHAuthCallBack;
import com.raldanor.juhe.callback.JHExitCallBack;
import com.raldanor.juhe.callback.JHLoginCallBack;
import com.raldanor.juhe.callback.JHLogoutCallBack;
import com.raldanor.juhe.callback.JHPayCallBack;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.AuthCallBack;
import com.norlatro.layout.callback.ExitCallBack;
import com.norlatro.layout.callback.LoginCallBack;
import com.norlatro.layout.callback.PayCallBack;
import com.norlatro.layout.main.MixSDK;

import java.util.HashMap;

public class DKPSDK {

    private static DKPSDK instance = null;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static DKPSDK getInstance() {
        if (instance == null) {
            instance = new DKPSDK();
        }
        return instance;
    }


    /**
     * Copies each auth field into a string map under the key names MixSDK reads, then relays
     * MixSDK's success or failure to the JH callback.
     */
    public void auth(Activity activity, JHAuthInfo jhAuthInfo, final JHAuthCallBack auth) {
        HashMap<String, String> extraInfo = new HashMap<>();
        // These three values become text through string concatenation, so a value of 1 is stored
        // as "1".
        extraInfo.put("Screentype", jhAuthInfo.getScreenType() + "");
        extraInfo.put("FullScreen", jhAuthInfo.getFullScreen() + "");
        extraInfo.put("Switch", jhAuthInfo.getSwitch() + "");
        // The string fields below are stored as they are, so a missing field becomes a null map
        // value rather than an absent key.
        extraInfo.put("Pid", jhAuthInfo.getPid());
        extraInfo.put("PKey", jhAuthInfo.getPKey());
        extraInfo.put("Introduction", jhAuthInfo.getIntroduction());
        extraInfo.put("SourceId", jhAuthInfo.getSourceId());
        extraInfo.put("Other", jhAuthInfo.getOther());
        extraInfo.put("ResApkPath", jhAuthInfo.getResApkPath());
        extraInfo.put("DeepChannel", jhAuthInfo.getDeepChannel());
        extraInfo.put("ChannelKey", jhAuthInfo.getChannelKey());

        MixSDK.auth(activity, extraInfo, new AuthCallBack() {
            @Override
            public void onAuthFailed() {
                auth.onAuthFailed();
            }

            @Override
            public void onAuthSuccess() {
                auth.onAuthSuccess();
            }
        });
    }

    public void onAppCreate(Application app) {
        MixSDK.onAppCreate(app);
    }


    /**
     * On success, builds a JHUserInfo from MixSDK's UserInfo with the name, the token and the H5
     * speed config. Failure maps to onLoginFailed and cancel maps to onLoginCanceled.
     */
    public void login(Activity activity, final JHLoginCallBack jhLoginCallBack) {
        MixSDK.login(activity, new LoginCallBack() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                JHUserInfo jhUserInfo = new JHUserInfo();

                jhUserInfo.setUserName(userInfo.getUserName());

                // token（票据）
                jhUserInfo.setToken(userInfo.getToken());

                // Copied only when set, so a null config leaves the JHUserInfo field at its
                // default.
                if (userInfo.getH5SpeedConfig() != null) {
                    jhUserInfo.setH5SpeedConfig(userInfo.getH5SpeedConfig());
                }

                jhLoginCallBack.onLoginSuccess(jhUserInfo);
            }

            @Override
            public void onLoginFail() {
                jhLoginCallBack.onLoginFailed();
            }

            @Override
            public void onLoginCancel() {
                jhLoginCallBack.onLoginCanceled();
            }
        });
    }

    public boolean isLogin() {
        return MixSDK.isLogin();
    }

    /**
     * Only forwards the activity resume to MixSDK; closeFloatView below likewise only forwards
     * pause.
     */
    public void showFloatView(Activity activity) {
        MixSDK.onResume(activity);
    }

    public void closeFloatView(Activity activity) {
        MixSDK.onPause(activity);
    }


    public void logoutAccount() {
        MixSDK.logoutAccount();
    }

    /**
     * Stores the game's listener first, then registers the listener DeepCallBackManager currently
     * holds with MixSDK. On a MixSDK logout, that listener fetches the stored JH callback and
     * calls onLogoutSuccess.
     */
    public void registerLogoutCallBack(JHLogoutCallBack jhLogoutCallBack) {
        CallBackManager.getIncetance().setmJhLogoutCallBack(jhLogoutCallBack);
        MixSDK.registerLogoutCallBack(DeepCallBackManager.getIncetance().getLogoutAccountCallBack());

    }

    /**
     * Copies each role field into a new RoleInfo and submits it. The submitType argument is not
     * read; the submit type sent is the one held in jhRoleInfo.
     */
    public void setUserGameRole(Context context, String submitType, JHRoleInfo jhRoleInfo) {
        RoleInfo roleInfo = new RoleInfo();

        //角色Id
        roleInfo.setRoleId(jhRoleInfo.getRoleId());
        // 角色名称
        roleInfo.setRoleName(jhRoleInfo.getRoleName());
        // 角色等级
        roleInfo.setLevel(jhRoleInfo.getRoleLevel());
        //角色所在的区服ID
        roleInfo.setServerId(jhRoleInfo.getServiceId());
        //角色所在的区服名称
        roleInfo.setServerName(jhRoleInfo.getServiceName());
        // 角色创建的时间
        roleInfo.setRoleCreateTime(jhRoleInfo.getRoleCreateTime());

        //角色其他数据
        roleInfo.setOtherJsonData(jhRoleInfo.getOtherJsonData());
        roleInfo.setBalance(jhRoleInfo.getBalance());

        roleInfo.setVipLevel(jhRoleInfo.getVip());

        // If reading or setting the power throws, the role is still submitted, with power "10000".
        try {
            roleInfo.setRolePower(jhRoleInfo.getPower());
        } catch (Exception e) {
            e.printStackTrace();
            roleInfo.setRolePower("10000");
        }

        try {
            // Gender 1 is sent as 男 (male), and any other value, such as 0 or 2, as 女 (female). If
            // reading the gender throws, 男 is used.
            if (jhRoleInfo.getGender() == 1) {
                roleInfo.setRoleGender("男");
            } else {
                roleInfo.setRoleGender("女");
            }
        } catch (Exception e) {
            e.printStackTrace();
            roleInfo.setRoleGender("男");
        }

        roleInfo.setProfession(jhRoleInfo.getProfession());
        roleInfo.setProfessionId(jhRoleInfo.getProfessionId());
        roleInfo.setPartyId(jhRoleInfo.getPartyId());

        roleInfo.setPartyName(jhRoleInfo.getPartyName());
        roleInfo.setPartyRoleId(jhRoleInfo.getPartyRoleId());
        roleInfo.setPartyRoleName(jhRoleInfo.getPartyRoleName());
        roleInfo.setOnLineState(jhRoleInfo.getOnLineState());

        roleInfo.setOffLineTime(jhRoleInfo.getOffLineTime());
        roleInfo.setCountry(jhRoleInfo.getCountry());
        roleInfo.setTowerLevel(jhRoleInfo.getTowerLevel());
        roleInfo.setRoleCoord(jhRoleInfo.getRoleCoord());

        roleInfo.setRoleIP(jhRoleInfo.getRoleIP());
        roleInfo.setSubmitType(jhRoleInfo.getSubmitType());

        MixSDK.submitUserGameRole(context, roleInfo);
    }

    public void submitEventInfo(Context context, String event, String values) {
        MixSDK.submitEventInfo(context, event, values);
    }

    /**
     * 发起一个支付的请求到渠道，用户名与当前登录用户不一致时取消支付
     *
     * @param activity
     * @param jhPayInfo
     * @param payCallBack
     */
    public void pay(Activity activity, JHPayInfo jhPayInfo, final JHPayCallBack payCallBack) {
        // On a name mismatch, the player sees a toast asking them to log in again. The callback,
        // if given, receives onPayCancel, and MixSDK is not called. With no logged-in user,
        // getUserName returns an empty string, so an order carrying a non-empty name stops here.
        if (!jhPayInfo.getUsername().equals(getUserName())) {
            Toast.makeText(activity, "用户信息不正确，请退出游戏重新登录!(username)", Toast.LENGTH_SHORT).show();

            if (payCallBack != null) {
                payCallBack.onPayCancel();
            }
            return;
        }
        // The role ID and name become the player ID and name, and the game server ID becomes the
        // server number.
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setUserName(jhPayInfo.getUsername());
        //支付金额
        payOrderInfo.setAmount(jhPayInfo.getAmount());
        // 订单ID
        payOrderInfo.setOrder(jhPayInfo.getOrderId());
        // 玩家角色ID
        payOrderInfo.setPlayerId(jhPayInfo.getRoleId());
        // 玩家角色名字
        payOrderInfo.setPlayerName(jhPayInfo.getRoleName());
        // 产品名称
        payOrderInfo.setProductName(jhPayInfo.getProductName());
        // 产品ID
        payOrderInfo.setProductId(jhPayInfo.getProductId());
        // 服务器ID
        payOrderInfo.setServerNum(jhPayInfo.getGameServerId());
        // 服务器名称
        payOrderInfo.setServerName(jhPayInfo.getGameServerName());

        //拓展信息
        payOrderInfo.setExtra(jhPayInfo.getExtra());


        // Each of the four MixSDK outcomes goes to the JH callback method with the same name.
        MixSDK.pay(activity, payOrderInfo, new PayCallBack() {
            @Override
            public void onPaySuccess() {
                payCallBack.onPaySuccess();
            }

            @Override
            public void onPayFailed() {
                payCallBack.onPayFailed();
            }

            @Override
            public void onPayCancel() {
                payCallBack.onPayCancel();
            }

            @Override
            public void onPayChecking() {
                payCallBack.onPayChecking();
            }
        });
    }

    public void exit(Context context, final JHExitCallBack callBack) {
        // If MixSDK.exit throws, a short toast reports an exit error and the JH exit callback is
        // not called.
        try {
            MixSDK.exit(context, new ExitCallBack() {
                @Override
                public void onExit() {
                    callBack.onExit();
                }
            });
        } catch (Exception e) {
            Toast.makeText(context, "退出异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Like getUserName and getGameId, this reads MixSDK's user info on each call and returns an
     * empty string when there is none.
     */
    public String getToken() {
        UserInfo userInfo = MixSDK.getUserInfo();
        if (userInfo == null) {
            return "";
        }
        return userInfo.getToken();
    }

    public String getUserName() {
        UserInfo userInfo = MixSDK.getUserInfo();
        if (userInfo == null) {
            return "";
        }
        return userInfo.getUserName();
    }

    /**
     * Auth state is simply MixSDK's initialised state; no flag is kept here.
     */
    public boolean isAuthed() {
        return MixSDK.isInited();
    }

    public String getSDKVersion() {
        return MixSDK.getSDKVersion();
    }

    public String getFixSDKVersion() {
        return MixSDK.getFixSDKVersion();
    }

    /**
     * 获取游戏ID
     *
     * @return
     */
    public String getGameId() {
        UserInfo userInfo = MixSDK.getUserInfo();
        if (userInfo == null) {
            return "";
        }
        return userInfo.getGameId();
    }

    /**
     * No extended function is supported: this returns false for every ID, callFunction returns the
     * text "false", and both callFunctionWithParams variants do nothing.
     */
    public boolean isFunctionSupported(int i) {
        return false;
    }

    public void callFunctionWithParams(Activity activity, int i, Object... objects) {
    }

    public String callFunction(Activity activity, int i) {
        return "false";
    }

    public void callFunctionWithParamsCallBack(Activity activity, int i, JHAuthCallBack jhAuthCallBack, Object... objects) {
    }

}
