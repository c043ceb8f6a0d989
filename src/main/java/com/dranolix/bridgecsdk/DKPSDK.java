/*
 * Adapts a game-facing API onto MainSDK. Each public call converts the game's JH* beans into the
 * beans MainSDK expects, stores the game's callback in DeepCallBackManager and then delegates,
 * while the lifecycle methods pass straight through. A channel implementation class named by the
 * CLASS_MAIN config is loaded by reflection in appAttachBaseContext or in onCreate. The first
 * success is kept in mChannelMainInf, so one of those must run before auth or initCsdk receives
 * null. Login stores the Activity that logout, back-press and role upload reuse, and
 * setUserGameRole stores the role whose level pay reads.
 */
package com.dranolix.bridgecsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanritra.basicprj.bean.AuthorInfoBean;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.UserInfoBean;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.inf.CsdkViewInf;
import com.lanritra.basicprj.main.MainSDK;
import com.lanritra.basicprj.utils.FileUtil;
import com.lanritra.basicprj.utils.LogUtil;
import com.raldanor.juhe.bean.JHAuthInfo;
import com.raldanor.juhe.bean.JHPayInfo;
import com.raldanor.juhe.bean.JHRoleInfo;
import com.raldanor.juhe.callback.JHAuthCallBack;
import com.raldanor.juhe.callback.JHExitCallBack;
import com.raldanor.juhe.callback.JHLoginCallBack;
import com.raldanor.juhe.callback.JHLogoutCallBack;
import com.raldanor.juhe.callback.JHPayCallBack;
import com.raldanor.toast.ToastUtils;

public class DKPSDK {
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static DKPSDK instance;
    /**
     * Activity from the latest login or loginDefault call; it stays null until one runs, and
     * logoutAccount, onBackPressed and setUserGameRole depend on it.
     */
    private Activity mActivity;
    private CsdkViewInf mChannelMainInf; // 由 CLASS_MAIN 配置加载的渠道实现类
    /**
     * Last role sent by setUserGameRole, or the fallback role that pay builds when none was sent;
     * pay reads its level.
     */
    private RoleInfoBean mRoleInfo;
    /**
     * These flags start true and are cleared only by loadCsdkMainInfClass when the channel class
     * does not declare the matching method; each flag then skips the matching MainSDK call.
     */
    private boolean hasApplicationAttachMethod = true;
    private boolean hasApplicationCreateMethod = true;
    private boolean hasApplicationConfigurationMethod = true;
    /**
     * A single probe for wechatShareResult decides this flag, which gates all four WeChat
     * pass-throughs below.
     */
    private boolean hasWechatMethod = true;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static DKPSDK getInstance() {
        if (instance == null) {
            instance = new DKPSDK();
        }
        return instance;
    }

    /**
     * 1、初始化 SDK 调用
     */
    public void auth(Activity context, JHAuthInfo authInfo, JHAuthCallBack jhAuthCallBack) {
        // Copies the game's auth data into MainSDK's bean; screen type and full-screen flag are
        // converted by string concatenation, so a value of 1 becomes "1".
        AuthorInfoBean autoInfoBean = new AuthorInfoBean();
        autoInfoBean.setScreentype("" + authInfo.getScreenType());// 以字符串传递
        autoInfoBean.setFullScreen("" + authInfo.getFullScreen());// 以字符串传递
        autoInfoBean.setPid(authInfo.getPid());
        autoInfoBean.setpKey(authInfo.getPKey());
        autoInfoBean.setIntroduction(authInfo.getIntroduction());
        autoInfoBean.setSourceId(authInfo.getSourceId());
        autoInfoBean.setOther(authInfo.getOther());
        autoInfoBean.setSwitchAco(authInfo.getSwitch());
        autoInfoBean.setChannelKey(authInfo.getChannelKey());
        autoInfoBean.setDeepChannel(authInfo.getDeepChannel());

        // The callback is stored before MainSDK is initialised; initCsdk then receives whatever
        // channel object was loaded earlier, or null if neither appAttachBaseContext nor onCreate
        // loaded one.
        DeepCallBackManager.getInstance().setAuthCallBack(jhAuthCallBack);
        MainSDK.initSdk(context, autoInfoBean, CsdkCallBackManager.getInstance().getAuthorizeCallBack());
        MainSDK.initCsdk(context, mChannelMainInf);
    }

    /**
     * 2、登录接口调用
     */
    public void login(final Activity context, JHLoginCallBack loginCallBack) {
        // Remembers the Activity for later calls that take none, then stores the callback and lets
        // MainSDK check and log in.
        this.mActivity = context;
        DeepCallBackManager.getInstance().setLoginCallBack(loginCallBack);
        MainSDK.checkAndLogin(context);
    }

    /**
     * 2、登录接口调用
     */
    public void loginDefault(final Activity context, JHLoginCallBack loginCallBack) {
        // Same steps as login, with the first two in the other order.
        DeepCallBackManager.getInstance().setLoginCallBack(loginCallBack);
        this.mActivity = context;
        MainSDK.checkAndLogin(context);
    }

    /**
     * 4、支付接口调用
     */
    public void pay(Activity context, JHPayInfo payParams, JHPayCallBack payCallBack) {
        // Stored before the checks; the username-mismatch path below reports cancel directly to
        // the passed callback instead.
        DeepCallBackManager.getInstance().setPayCallBack(payCallBack);
        // The order's username must equal the logged-in one; with nobody logged in getUserName
        // returns "", so any non-empty username fails here, shows a toast and reports onPayCancel
        // without reaching MainSDK.
        if (!payParams.getUsername().equals(getUserName())) {
            Toast.makeText(context, "用户信息不正确，请退出游戏重新登录!(username)", Toast.LENGTH_SHORT).show();
            if (payCallBack != null) {
                payCallBack.onPayCancel();
            }
            return;
        }
        // Without a prior setUserGameRole, a minimal role is built from the order's server and
        // role fields, with type 3 and level 0, so the player level sent below is "0".
        if (null == mRoleInfo) {
            LogUtil.e("游戏接入不规范，进入游戏未调用角色采集接口");
            mRoleInfo = new RoleInfoBean();
            mRoleInfo.setRole_type(3);
            mRoleInfo.setRole_id(payParams.getRoleId());
            mRoleInfo.setRole_level(0);
            mRoleInfo.setRole_name(payParams.getRoleName());
            mRoleInfo.setServer_id(payParams.getGameServerId());
            mRoleInfo.setServer_name(payParams.getGameServerName());
            // Times are in seconds: 12,345 ms becomes 12.
            mRoleInfo.setRolelevel_ctime(System.currentTimeMillis() / 1000);
            mRoleInfo.setRolelevel_mtime(System.currentTimeMillis() / 1000);
        }

        // ************* 拿到需要传递给SDK的参数 ***************
        PayOrderInfoBean payInfo = new PayOrderInfoBean();
        payInfo.setAmount(payParams.getAmount());
        payInfo.setProductName(payParams.getProductName());
        payInfo.setProductDesc(payParams.getProductDesc());
        // One item per order; a null or empty product id is replaced by "1".
        payInfo.setProductSum(1);
        if (!TextUtils.isEmpty(payParams.getProductId())) {
            payInfo.setProductId(payParams.getProductId());
        } else {
            payInfo.setProductId("1");
        }
        // The exchange rate is always sent as 0.
        payInfo.setExchangeRate(0);// 充值比例
        payInfo.setCurrencyName(payParams.getCurrency());
        payInfo.setServerNum(payParams.getGameServerId());
        payInfo.setServerName(payParams.getGameServerName());
        payInfo.setPlayerCode(payParams.getRoleId());
        payInfo.setPlayerName(payParams.getRoleName());
        // The level comes from the stored role, either the game's or the fallback built above.
        payInfo.setPlayerLevel(String.valueOf(mRoleInfo.getRole_level()));
        payInfo.setOrder(payParams.getOrderId());
        payInfo.setExtra(payParams.getExtra());
        payInfo.setUserName(payParams.getUsername());
        payInfo.setCpSign(payParams.getCpSign());
        // Passes the MainSDK-side pay callback held by CsdkCallBackManager, not the game's
        // callback.
        MainSDK.pay(context, payInfo, CsdkCallBackManager.getInstance().getPayCallBack());
    }

    /**
     * 7、登出接口调用
     */
    public void logoutAccount() {
        // Needs the Activity saved by login; before any login only a toast is shown.
        if (mActivity != null) {
            MainSDK.logout(mActivity);
        } else {
            ToastUtils.show("未调用过登录接口，请勿调用注销接口！");
        }
    }

    /**
     * 5、角色采集接口
     * 说明：此接口用于记录当前玩家的相关游戏数据
     */
    public void setUserGameRole(Context context, String userName, JHRoleInfo info) {
        // Replaces any earlier role with a fresh one; both level timestamps are set to now in
        // seconds rather than taken from the game.
        mRoleInfo = new RoleInfoBean();
        mRoleInfo.setRole_type(info.getSubmitType());
        mRoleInfo.setRole_id(info.getRoleId());
        mRoleInfo.setRole_level(info.getRoleLevel());
        mRoleInfo.setRole_name(info.getRoleName());
        mRoleInfo.setServer_id(info.getServiceId());
        mRoleInfo.setServer_name(info.getServiceName());
        mRoleInfo.setRolelevel_ctime(System.currentTimeMillis() / 1000);//此处是秒为单位
        mRoleInfo.setRolelevel_mtime(System.currentTimeMillis() / 1000);//此处是秒为单位
        mRoleInfo.setRoleCreateTime(info.getRoleCreateTime());
        mRoleInfo.setOtherJsonData(info.getOtherJsonData());
        mRoleInfo.setRole_balence(info.getBalance());
        // Gender 1 maps to the male label and any other value to the female label; if reading it
        // throws, the male label is used.
        try {
            if (info.getGender() == 1) {
                mRoleInfo.setRole_sex("男");
            } else {
                mRoleInfo.setRole_sex("女");

            }
        } catch (Exception e) {
            e.printStackTrace();
            mRoleInfo.setRole_sex("男");
        }

        // The VIP level is sent as a string, so 5 becomes "5".
        mRoleInfo.setVipLevel(info.getVip() + "");
        mRoleInfo.setProfession(info.getProfession());
        mRoleInfo.setProfessionId(info.getProfessionId());
        mRoleInfo.setPartyId(info.getPartyId());
        mRoleInfo.setPartyName(info.getPartyName());
        mRoleInfo.setPartyRoleId(info.getPartyRoleId());
        mRoleInfo.setPartyRoleName(info.getPartyRoleName());
        mRoleInfo.setRolePower(info.getPower());
        mRoleInfo.setOnLineState(info.getOnLineState());
        mRoleInfo.setOffLineTime(info.getOffLineTime());
        mRoleInfo.setCountry(info.getCountry());
        mRoleInfo.setTowerLevel(info.getTowerLevel());
        mRoleInfo.setRoleCoord(info.getRoleCoord());
        mRoleInfo.setRoleIP(info.getRoleIP());
        // Prefers the passed context when it is an Activity, else the one saved at login; with
        // neither, the role is only logged, not uploaded.
        Activity roleActivity = context instanceof Activity ? (Activity) context : mActivity;
        if (roleActivity != null) {
            MainSDK.upRoleMsg(roleActivity, mRoleInfo);
        } else {
            LogUtil.e("请传入Activity context");
        }
    }

    /**
     * 7、登出接口调用-注册登出监听
     * 说明：调用注销实现的回调
     */
    public void registerLogoutCallBack(JHLogoutCallBack logoutCallBack) {
        // Only stores the callback; nothing is sent to MainSDK here.
        DeepCallBackManager.getInstance().setLogoutCallBack(logoutCallBack);
    }

    /**
     * 8、游戏退出接口调用
     * 说明：游戏退出接口
     */
    public void exit(Context mContext, JHExitCallBack exitCallBack) {
        // The callback is stored even when the context is not an Activity and the exit request is
        // skipped.
        DeepCallBackManager.getInstance().setExitCallBack(exitCallBack);
        if (mContext instanceof Activity) {
            MainSDK.exit((Activity) mContext);
        } else {
            LogUtil.e("请传入Activity context");
        }
    }

    /**
     * 是否登录状态
     * 说明：true登录  false未登录
     */
    public boolean isLogin() {
        return MainSDK.isLogin();
    }

    /**
     * 是否已完成 SDK 初始化
     */
    public boolean isAuthed() {
        return MainSDK.isYLSdkInit();
    }

    /**
     * 获取用户 token，未登录时返回空字符串
     */
    public String getToken() {
        // Returns "" instead of null when MainSDK has no user info.
        UserInfoBean mUserInfo = MainSDK.getUserInfo();
        return mUserInfo == null ? "" : mUserInfo.getToken();
    }

    /**
     * 获取用户名，未登录时返回空字符串
     */
    public String getUserName() {
        UserInfoBean mUserInfo = MainSDK.getUserInfo();
        return mUserInfo == null ? "" : mUserInfo.getUsername();
    }

    /**
     * 获取 SDK 版本号
     */
    public String getSDKVersion() {
        // Fixed value that does not depend on MainSDK or the channel class.
        return "csdk_1.0";
    }

    /**
     * 获取修复 SDK 版本号
     */
    public String getFixSDKVersion() {
        return "csdk_1.0";
    }

    /**
     * 获取游戏 ID
     */
    public String getGameId() {
        return "0";
    }

    /**
     * ============================= sdk生命周期 =============================
     */

    public void onCreate(Activity activity) {
        // Registers the MainSDK-side login, logout and exit callbacks from CsdkCallBackManager
        // before MainSDK.onCreate runs.
        MainSDK.setLoginCallBack(CsdkCallBackManager.getInstance().getLoginCallBack());
        MainSDK.setLogoutCallBack(CsdkCallBackManager.getInstance().getLogoutCallBack());
        MainSDK.setExitCallBack(CsdkCallBackManager.getInstance().getExitCallBack());

        // Loads the channel class only if appAttachBaseContext did not already do so; a failure
        // shows a toast, but MainSDK.onCreate still runs.
        if (null == mChannelMainInf){
            mChannelMainInf = (CsdkViewInf) loadCsdkMainInfClass(activity);
            if (mChannelMainInf == null) {
                Toast.makeText(activity, "CLASS_MAIN 路径错误！", Toast.LENGTH_SHORT).show();
            }
        }
        MainSDK.onCreate(activity);
    }

    public void onStart(Activity activity) {
        MainSDK.onStart(activity);
    }

    public void onRestart(Activity activity) {
        MainSDK.onRestart(activity);
    }

    public void onResume(Activity activity) {
        MainSDK.onResume(activity);
    }

    public void onPause(Activity activity) {
        MainSDK.onPause(activity);
    }

    public void onStop(Activity activity) {
        MainSDK.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        MainSDK.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        MainSDK.onNewIntent(activity, intent);
    }

    public void onAppCreate(Application application) {
        try {
            // Any Throwable from MainSDK is swallowed, so it cannot abort application start.
            MainSDK.onAppOnCreate(application);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Earliest point where the channel class is loaded, using the base context. The result is
     * bound to MainSDK even when null, the attach hook runs only when the class declares it, and
     * every Throwable is swallowed.
     */
    public void appAttachBaseContext(Application application, Context base) {
        try {
            if (null == mChannelMainInf){
                mChannelMainInf = (CsdkViewInf) loadCsdkMainInfClass(base);
                if (mChannelMainInf == null) {
                    Toast.makeText(application, "CLASS_MAIN 路径错误！", Toast.LENGTH_SHORT).show();
                }
            }

            MainSDK.bindCsdkManager(mChannelMainInf);
            if (hasApplicationAttachMethod) {
                MainSDK.onAppAttachBaseContext(application, base);
            }
        } catch (Throwable ignore) {
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {

        try {
            // Forwarded only when the channel class declares its configuration handler.
            if (hasApplicationConfigurationMethod) {
                MainSDK.onAppConfigurationChanged(application, newConfig);
            }

        } catch (Throwable ignore) {
        }
    }

    public void onBackPressed() {
        // Uses the Activity from the last login and does nothing before one.
        if (mActivity != null) {
            MainSDK.onBackPressed(mActivity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MainSDK.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults) {
        MainSDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Returns "" when the channel class lacks the WeChat probe method or when MainSDK throws.
     */
    public String getWXAppId() {
        try {
            if (hasWechatMethod) {
                return MainSDK.getWXAppId();
            } else {
                return "";
            }
        } catch (Throwable ignore) {
            return "";
        }
    }


    /**
     * The WeChat results below are forwarded only when hasWechatMethod is set, and any Throwable
     * is dropped.
     */
    public void payResultFromWechat(int code) {
        try {
            if (hasWechatMethod) {
                MainSDK.payResultFromWechat(code);
            }

        } catch (Throwable ignore) {
        }
    }

    public void wxShareResult(int code) {

        try {
            if (hasWechatMethod) {
                MainSDK.wechatShareResult(code);
            }
        } catch (Throwable ignore) {
        }
    }

    public void authWechatRestlt(String wxCode, String wxErrorCode, int ylwlCode) {
        try {
            if (hasWechatMethod) {
                MainSDK.authWechatRestlt(wxCode, wxErrorCode, ylwlCode);
            }
        } catch (Throwable ignore) {
        }
    }

    public boolean isFunctionSupported(int funcType) {
        return MainSDK.isFunctionSupported(funcType);
    }

    public String callFunction(Activity activity, int funcType) {
        return MainSDK.callFunction(activity, funcType);
    }


    public void callFunctionWithParams(Activity activity, int funcType, Object... infos) {
        MainSDK.callFunctionWithParams(activity, funcType, infos);
    }


    public void callFunctionWithParamsCallBack(Activity activity, int funcType, JHAuthCallBack callBack, Object... infos) {
        // Adapts the generic action callback: result code 1 maps to onAuthSuccess, any other code
        // to onAuthFailed, and the result object is ignored.
        MainSDK.callFunctionWithParamsCallBack(activity, funcType, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object result) {
                if (resultCode == 1) {
                    callBack.onAuthSuccess();
                } else {
                    callBack.onAuthFailed();
                }
            }
        }, infos);
    }

    /**
     * Returns the already loaded channel object if there is one. Otherwise it reads CLASS_MAIN via
     * FileUtil, requires the expected package prefix, probes optional methods and instantiates the
     * class with its no-argument constructor, returning null on failure.
     */
    public Object loadCsdkMainInfClass(Context context) {
        //如果已经初始化了就使用初始化的
        if(null != mChannelMainInf){
            return mChannelMainInf;
        }

        String className = FileUtil.getStrConfigFassets(context, "CLASS_MAIN");

        // A null name, or one outside the package prefix, falls through to the toast at the end
        // and returns null.
        if (className != null && className.startsWith("com.lanritra")) {
            Class<?> localClass;
            Object object;
            try {
                localClass = Class.forName(className);
                Class<?> clz = localClass;
                // 检查实现类提供了哪些可选方法
                try {
                    clz.getDeclaredMethod("csdkOnAppAttachBaseContext", Application.class, Context.class);
                } catch (NoSuchMethodException ex) {
                    hasApplicationAttachMethod = false;
                }

                try {
                    clz.getDeclaredMethod("csdkAppOnCreate", Application.class);
                } catch (NoSuchMethodException ex) {
                    hasApplicationCreateMethod = false;
                }

                try {
                    clz.getDeclaredMethod("csdkOnAppConfigurationChanged", Application.class, Configuration.class);
                } catch (NoSuchMethodException ex) {
                    hasApplicationConfigurationMethod = false;
                }

                try {
                    clz.getDeclaredMethod("wechatShareResult", int.class);
                } catch (NoSuchMethodException ex) {
                    hasWechatMethod = false;
                }

                // The callers store this object in mChannelMainInf, which makes later calls return
                // early.
                object = localClass.newInstance();
                return object;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            } catch (InstantiationException e) {
                e.printStackTrace();
                return null;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        Toast.makeText(context, "请先配置 CLASS_MAIN 路径！", Toast.LENGTH_SHORT).show();
        return null;
    }
}
