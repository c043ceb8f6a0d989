package com.dranolix.gamesdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.dranolix.gamesdk.bridge.AppLifeProxy;
import com.dranolix.gamesdk.bridge.AuthProxy;
import com.dranolix.gamesdk.bridge.GetInfoProxy;
import com.dranolix.gamesdk.bridge.LoginProxy;
import com.dranolix.gamesdk.bridge.OtherProxy;
import com.dranolix.gamesdk.bridge.PayProxy;
import com.dranolix.gamesdk.callback.OUniAuthCallBack;
import com.dranolix.gamesdk.callback.OUniExitCallBack;
import com.dranolix.gamesdk.callback.OUniLoginCallBack;
import com.dranolix.gamesdk.callback.OUniLogoutCallBack;
import com.dranolix.gamesdk.callback.OUniPayCallBack;
import com.dranolix.gamesdk.constants.OUniConstants;
import com.dranolix.gamesdk.manager.AuthCallbackHolder;
import com.dranolix.gamesdk.manager.ComponentFactory;
import com.dranolix.gamesdk.manager.OUniSDKManager;
import com.dranolix.gamesdk.model.SDKConfigData;
import com.dranolix.gamesdk.model.params.OUniPayParams;
import com.dranolix.gamesdk.model.params.OUniRoleInfo;
import com.dranolix.gamesdk.utils.MMKVUtils;

import java.io.File;

/**
 * 游戏调用的统一接口：读取 assets/ouni_config.info，按 assets/ouni_module.info 加载组件，各项功能交给对应的 Proxy
 */
public class OUniApi {

    private static final int PERMISSION_REQUEST_CODE = 0x0A01;
    private static boolean isInited = false;
    private static SDKConfigData configData = new SDKConfigData();

    /**
     * 读取配置并初始化各组件（只执行一次，须在 app 生命周期和鉴权之前）
     */
    private static void init(Context context) {
        if (isInited) {
            return;
        }
        isInited = true;
        OUniConstants.PACKAGE_NAME = context.getPackageName();
        configData = ComponentFactory.getInstance().loadConfigData(context);
        OUniConstants.GAME_ID = configData.getConfig(OUniConstants.GAME_ID_KEY);
        OUniConstants.SOURCE_ID = configData.getConfig(OUniConstants.SOURCE_ID_KEY);
        OUniConstants.PID = configData.getConfig(OUniConstants.PID_KEY);
        OUniConstants.PKEY = configData.getConfig(OUniConstants.PKEY_KEY);
        OUniConstants.INTRODUCTION = configData.getConfig(OUniConstants.INTRODUCTION_KEY);
        OUniConstants.GAME_NAME = configData.getConfig(OUniConstants.GAME_NAME_KEY);
        OUniConstants.PARAM = configData.getConfig(OUniConstants.PARAM_KEY);
        OUniConstants.OTHER = configData.getConfig(OUniConstants.OTHER_KEY);
        OUniConstants.APPVERSION = configData.getConfig(OUniConstants.APPVERSION_KEY);
        OUniConstants.DEEP_CHANNEL = configData.getConfig(OUniConstants.DEEP_CHANNEL_KEY);
        OUniConstants.NEXT_CHANNEL = configData.getConfig(OUniConstants.NEXT_CHANNEL_KEY);
        OUniConstants.BASE_URL = configData.getConfig(OUniConstants.BASE_URL_KEY);
        if (!TextUtils.isEmpty(configData.getConfig(OUniConstants.SCREEN_TYPE_KEY))) {
            OUniConstants.SCREEN_TYPE = Integer.parseInt(configData.getConfig(OUniConstants.SCREEN_TYPE_KEY));
        }
        if (!TextUtils.isEmpty(configData.getConfig(OUniConstants.FULL_SCREEN_KEY))) {
            OUniConstants.FULL_SCREEN = Boolean.parseBoolean(configData.getConfig(OUniConstants.FULL_SCREEN_KEY));
        }

        ComponentFactory.getInstance().init(context);
        AuthProxy.getInstance().init();
        LoginProxy.getInstance().init();
        PayProxy.getInstance().init();
        GetInfoProxy.getInstance().init();
        AppLifeProxy.getInstance().init();
        OtherProxy.getInstance().init();
    }

    /*************** Application 生命周期 ***************/

    public static void appAttachBaseContext(Application application, Context context) {
        init(application);
        AppLifeProxy.getInstance().appAttachBaseContext(application, context);
    }

    public static void appOnCreate(Application application) {
        init(application);
        AppLifeProxy.getInstance().appOnCreate(application);
    }

    public static void onConfigurationChanged(Application application, Configuration newConfig) {
        AppLifeProxy.getInstance().onConfigurationChanged(application, newConfig);
    }

    /*************** 功能接口 ***************/

    /**
     * 鉴权（初始化）：申请 ouni_permission.info 中的权限后交给 AuthProxy
     */
    public static void auth(Activity activity, OUniAuthCallBack secondaryCallBack, OUniAuthCallBack callBack) {
        OUniSDKManager.getInstance().setMalinActivity(activity);
        init(activity);
        // 接口加解密参数（未设置过时写入默认值）
        if (TextUtils.isEmpty(MMKVUtils.getInstance().decodeString(OUniConstants.String_VIPARA_All))) {
            MMKVUtils.getInstance().encode(OUniConstants.String_CipherMode, "AES/CBC/PKCS5Padding");
            MMKVUtils.getInstance().encode(OUniConstants.String_EncryptAlg, "AES");
            MMKVUtils.getInstance().encode(OUniConstants.String_Encode, "UTF-8");
            MMKVUtils.getInstance().encode(OUniConstants.String_VIPARA_All, "VTuNdbVaL5nwyH0dXVnTGGCWZVtDmzki");
            MMKVUtils.getInstance().encode(OUniConstants.String_iv_key_All, "7074208132464844");
        }
        String[] permissions = ComponentFactory.getInstance().getPermissions(activity);
        if (OUniActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE)) {
            ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
        }
        AuthCallbackHolder.getInstance().setSecondaryAuthCallback(secondaryCallBack);
        AuthProxy.getInstance().authenticate(activity, callBack);
    }

    public static void login(Activity activity, OUniLoginCallBack callBack) {
        LoginProxy.getInstance().login(activity, callBack);
    }

    public static boolean isLogin() {
        return LoginProxy.getInstance().isLogin();
    }

    public static void logoutAccount() {
        LoginProxy.getInstance().logoutAccount();
    }

    public static void registerLogoutCallBack(OUniLogoutCallBack callBack) {
        LoginProxy.getInstance().registerLogoutCallBack(callBack);
    }

    public static void pay(Activity activity, OUniPayParams params, OUniPayCallBack callBack) {
        PayProxy.getInstance().pay(activity, params, callBack);
    }

    public static void setUserGameRole(Activity activity, String gameServer, OUniRoleInfo roleInfo) {
        GetInfoProxy.getInstance().setUserGameRole(activity, gameServer, roleInfo);
    }

    public static void exit(Activity activity, OUniExitCallBack callBack) {
        OtherProxy.getInstance().exit(activity, callBack);
    }

    public static boolean isFunctionSupported(int func) {
        return OtherProxy.getInstance().isFunctionSupported(func);
    }

    public static String callFunction(Activity activity, int func) {
        return OtherProxy.getInstance().callFunction(activity, func);
    }

    public static void callFunctionWithParams(Activity activity, int func, Object... params) {
        OtherProxy.getInstance().callFunctionWithParams(activity, func, params);
    }

    /*************** Activity 生命周期 ***************/

    public static void onCreate(Activity activity) {
        OUniSDKManager.getInstance().setMalinActivity(activity);
        AppLifeProxy.getInstance().onCreate(activity);
    }

    public static void onStart(Activity activity) {
        AppLifeProxy.getInstance().onStart(activity);
    }

    public static void onRestart(Activity activity) {
        AppLifeProxy.getInstance().onRestart(activity);
    }

    public static void onResume(Activity activity) {
        AppLifeProxy.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        AppLifeProxy.getInstance().onPause(activity);
    }

    public static void onStop(Activity activity) {
        AppLifeProxy.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        AppLifeProxy.getInstance().onDestroy(activity);
        OUniActivityCompat.onDestroy();
        if (OUniSDKManager.getInstance().getMalinActivity() == activity) {
            OUniSDKManager.getInstance().setMalinActivity(null);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AppLifeProxy.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        AppLifeProxy.getInstance().onNewIntent(activity, intent);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        OUniActivityCompat.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        AppLifeProxy.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /*************** 配置与用户信息 ***************/

    public static String getUserName() {
        return OtherProxy.getInstance().getUserName();
    }

    public static String getGameId() {
        return OUniConstants.GAME_ID;
    }

    public static String getSourceId() {
        return OUniConstants.SOURCE_ID;
    }

    public static String getPId() {
        return OUniConstants.PID;
    }

    public static String getPKey() {
        return OUniConstants.PKEY;
    }

    public static String getIntroduction() {
        return OUniConstants.INTRODUCTION;
    }

    public static String getGameName() {
        return OUniConstants.GAME_NAME;
    }

    public static String getParam() {
        return OUniConstants.PARAM;
    }

    public static String getOther() {
        return OUniConstants.OTHER;
    }

    public static String getAppVersion() {
        return OUniConstants.APPVERSION;
    }

    public static String getDeepChannel() {
        return OUniConstants.DEEP_CHANNEL;
    }

    public static String getChannelKey() {
        return OUniConstants.NEXT_CHANNEL;
    }

    public static int getScreenType() {
        return OUniConstants.SCREEN_TYPE;
    }

    public static boolean getFullScreen() {
        return OUniConstants.FULL_SCREEN;
    }

    public static boolean isDebug() {
        return Boolean.parseBoolean(configData.getConfig(OUniConstants.DEBUG_KEY));
    }

    public static boolean getAccountSwitch() {
        return Boolean.parseBoolean(configData.getConfig(OUniConstants.SWITCH_KEY));
    }

    public static boolean getShowPrivace() {
        return Boolean.parseBoolean(configData.getConfig(OUniConstants.SHOW_PRIVACE_KEY));
    }

    /**
     * 热更新资源目录
     */
    public static String getFixResDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + OUniConstants.YD_FIX_DIR;
    }
}
