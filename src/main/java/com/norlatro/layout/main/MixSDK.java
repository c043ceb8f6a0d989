/*
 * Static entry point that a host game calls for app start, authorization, login, payment, role
 * reporting, logout and exit; the real work is handed to session, dialog, request and collection
 * helpers. onAppCreate unpacks the resource APK on a background thread and stores its progress as
 * a status integer. auth later reads that status and either waits on StatusObservable or runs the
 * unpacking again. auth then chains callbacks: resource readiness, channel and config parsing,
 * action config fetch, hot-update check, server time sync, the personal-info consent dialog and
 * the permission request, ending in callAuthSuccess, which sets isInited. login needs isInited and
 * pay needs a logged-in user, and the saved Activity references are what getContext picks from.
 */
package com.norlatro.layout.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.raldanor.PUDApi;
import com.raldanor.log.Logger;
import com.raldanor.phone.DeviceUtil;
import com.raldanor.resloader.ProxyContextImpl;
import com.raldanor.toast.ToastUtils;
import com.raldanor.toast.style.ToastBlackStyle;
import com.tencent.mmkv.MMKV;
import com.norlatro.hotupdata.FixSharedPreferences;
import com.norlatro.layout.request2.FetchKeysTask;
import com.norlatro.layout.request.TrackingRequest;
import com.norlatro.layout.request.AdRequest;
import com.norlatro.layout.request2.SubmitRoleTask;
import com.norlatro.layout.request.DeviceActivationRequest;
import com.norlatro.layout.update.ActionConfigLoader;
import com.norlatro.layout.update.NowTimeLoader;
import com.norlatro.layout.update.HotUpdateManager;
import com.norlatro.layout.crash.CrashHandler;
import com.norlatro.layout.monitor.KsApiCollector;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.callback.AuthCallBack;
import com.norlatro.layout.callback.CheckPageCallBack;
import com.norlatro.layout.callback.ExitCallBack;
import com.norlatro.layout.callback.LoginCallBack;
import com.norlatro.layout.callback.LogoutAccountCallBack;
import com.norlatro.layout.callback.PayCallBack;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.FixVersionConstants;
import com.norlatro.layout.constant.PathConstants;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.constant.MiscConstants;
import com.norlatro.layout.constant.RuntimeFlags;
import com.norlatro.layout.account.SettingsDefaults;
import com.norlatro.layout.account.SettingsStore;
import com.norlatro.layout.account.ServiceCenterNavigator;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.dialogmanager.CallbackHolder;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.dialogmanager.ActivityStack;
import com.norlatro.layout.dialogmanager.ConfigManager;
import com.norlatro.layout.dialogmanager.FloatWindowManager;
import com.norlatro.layout.receiver.HomeListenerReceiver;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.util.KeyValueStore;
import com.norlatro.layout.util.FileUtil2;
import com.norlatro.layout.util.AssetUtil;
import com.norlatro.layout.util.KeyValueStore2;
import com.norlatro.layout.util.CryptoUtils;
import com.norlatro.layout.util.PermissionHelper;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.util.status.StatusObservable;
import com.norlatro.messagecollect.CollectManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Every member is static, so the fields form one shared state for the process: isInited gates
 * internalLogin, floatTime and floatTimeType feed getNewTime, and the three Activity fields plus
 * mApplicationContext are the candidates getContext chooses between.
 */
public class MixSDK {

    /** SDK 是否已完成初始化 */
    private static boolean isInited = false;
    /** 是否已请求浮标权限 */
    private static boolean isRequestFloatPermission = false;
    /** 上次角色上报时间（用于频率限制） */
    private static long lastRoleSubmitTime;

    /**
     * 获取是否已请求浮标权限。
     *
     * @return true 表示已请求
     */
    public static boolean isIsRequestFloatPermission() {
        return isRequestFloatPermission;
    }

    /**
     * 设置是否已请求浮标权限。
     *
     * @param isRequest true 表示已请求
     */
    public static void setIsRequestFloatPermission(boolean isRequest) {
        isRequestFloatPermission = isRequest;
    }

    /** 服务器时间与本地时间的差值（毫秒） */
    private static long floatTime;
    /** 时间差类型：1 服务器时间较快，2 本地时间较快，3 一致 */
    private static int floatTimeType;
    /** 应用观察者（资源初始化状态变更监听） */
    private static Observer applicationObserver = null;
    /** 登录Activity引用 */
    private static Activity mLoginActivity;
    /** 退出Activity引用 */
    private static Activity mExitActivity;
    /** 鉴权Activity引用 */
    private static Activity mAuthActivity;
    /** 全局Application引用 */
    public static android.app.Application localApplication = null;
    /** 应用上下文引用 */
    private static Context mApplicationContext;

    /**
     * 鉴权成功后的统一处理流程。
     * 标记SDK已初始化、执行回调、发起设备激活统计上报。
     */
    private static void callAuthSuccess() {
        // isInited is set before the host callback runs, so a host that calls login from inside
        // onAuthSuccess already passes the isInited check in internalLogin.
        isInited = true;
        // The callback is read from CallbackHolder rather than kept here, so it is whichever one
        // the most recent auth call registered.
        if (CallbackHolder.getInstance().getAuthCallBack() != null) {
            CallbackHolder.getInstance().getAuthCallBack().onAuthSuccess();
        }
        // NEED_ACTIVE_INFO defaults to true, so the activation request goes out on the first
        // successful authorization; the flag is then stored as false and later successes skip it.
        if (KeyValueStore.getInstance(mApplicationContext).loadBooleanKey("NEED_ACTIVE_INFO", true)) {
            // mAuthActivity is the Activity last passed to auth.
            DeviceActivationRequest activationRequest = new DeviceActivationRequest(mAuthActivity);
            activationRequest.requestDeviceActivation();
            // The flag is cleared right after the request is started, not in a result callback, so
            // the outcome of the request does not decide whether it is sent again.
            KeyValueStore.getInstance(mApplicationContext).saveBooleanKey("NEED_ACTIVE_INFO", false);
        }
    }

    /**
     * 鉴权失败后的统一处理流程。
     * 执行鉴权失败回调。
     */
    private static void callAuthFailed() {
        // Unlike the failure paths inside auth, this only notifies the host and leaves isInited as
        // it is.
        if (CallbackHolder.getInstance().getAuthCallBack() != null) {
            CallbackHolder.getInstance().getAuthCallBack().onAuthFailed();
        }
    }

    // ==================== 资源初始化 ====================

    /**
     * 获取热更新资源APK文件路径。
     * <p>
     * 从SharedPreferences读取当前资源版本路径，并验证文件存在且更新状态为已完成（状态码3）。
     *
     * @param context 上下文，用于获取SharedPreferences
     * @return 资源APK文件路径，不存在时返回null
     */
    private static String getFixResDir(final android.content.Context context) {
        try {
            // Two stored keys must agree before a patch is used: the current patch directory and
            // its update status.
            String patchPath = FixSharedPreferences.getInstance(context)
                    .loadKey("patch_path_now");
            // No patch directory gives null, which makes initResourceApk fall back to the APK
            // bundled in assets.
            if (TextUtils.isEmpty(patchPath)) {
                return null;
            }
            // If the status key is missing or not numeric, parseInt throws and the catch below
            // returns null, the same result as having no patch.
            int updateStatus = Integer.parseInt(
                    FixSharedPreferences.getInstance(context)
                            .loadKey("patch_path_updata_status"));
            // The resource APK always has the fixed name MixFixResApk.apk inside the patch
            // directory; a patch directory D gives D plus the separator plus that name.
            String resApkPath = patchPath + File.separator + "MixFixResApk.apk";
            // Both conditions must hold: a status of 3 with no file, or a file with any other
            // status such as 2, both give null.
            if (new File(resApkPath).exists() && updateStatus == 3) {
                return resApkPath;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 初始化资源包APK。
     * <p>
     * 根据是否传入热更新路径，将对应的资源APK复制到私有目录并解压：
     * <ul>
     *   <li>{@code resApkDir} 为空：使用assets中默认的资源APK</li>
     *   <li>{@code resApkDir} 有效：使用热更新资源APK</li>
     * </ul>
     * 同时执行MD5校验，避免重复复制和解压。
     *
     * @param context   上下文
     * @param resApkDir 热更新资源APK文件路径，为空时使用默认assets中的APK
     * @throws RequestException 资源包初始化异常
     */
    private static void initResourceApk(android.content.Context context, String resApkDir) throws RequestException {
        try {
            // A null or empty path selects the bundled asset; getFixResDir returns null whenever
            // no finished patch is present.
            if (TextUtils.isEmpty(resApkDir)) {
                // 使用默认资源APK
                String defaultApkPath = context.getApplicationContext().getFilesDir().getAbsolutePath()
                        + File.separator + PathConstants.RES_APK_PATH;
                File defaultApk = new File(defaultApkPath);
                if (defaultApk.exists()) {
                    // The existing copy is checked against a fixed digest literal, the same
                    // literal that auth passes to PUDApi.initResLoader. When the digests match,
                    // nothing is copied or unzipped, so an already unpacked default package is
                    // reused as it is.
                    String currentMd5 = CryptoUtils.getMd5ByFile(defaultApk);
                    if (!currentMd5.equals("f670eaee34fc938f89653fb099370e54")) {
                        // The stale file is deleted before the asset is copied to the same path.
                        defaultApk.delete();
                        // MD5 变更，复制新默认资源包覆盖旧文件
                        AssetUtil.copyAssetToFile(context, PathConstants.RES_APK_NAME, defaultApkPath);
                        // Extraction goes into UNZIP_PATH under the files directory; the default
                        // and hot-update branches both extract into this same directory.
                        FileUtil2.unzip(defaultApkPath, context.getApplicationContext().getFilesDir().getAbsolutePath()
                                + File.separator + PathConstants.UNZIP_PATH);
                    }
                } else {
                    // With no copy on disk yet, the asset is always copied and then unzipped.
                    AssetUtil.copyAssetToFile(context, PathConstants.RES_APK_NAME, defaultApkPath);
                    FileUtil2.unzip(defaultApkPath, context.getApplicationContext().getFilesDir().getAbsolutePath()
                            + File.separator + PathConstants.UNZIP_PATH);
                }
            } else {
                // 使用热更新资源APK
                File hotUpdateApk = new File(resApkDir);
                // A path that is not an existing regular file is an error here; there is no
                // fallback to the bundled asset.
                if (hotUpdateApk.isFile() && hotUpdateApk.exists()) {
                    String targetApkPath = context.getApplicationContext().getFilesDir().getAbsolutePath()
                            + File.separator + PathConstants.RES_APK_PATH;
                    File targetApk = new File(targetApkPath);
                    if (targetApk.exists()) {
                        // Equal digests mean the patch is already installed, so repeated launches
                        // with the same patch skip both the copy and the unzip.
                        String hotUpdateMd5 = CryptoUtils.getMd5ByFile(hotUpdateApk);
                        String targetMd5 = CryptoUtils.getMd5ByFile(targetApk);
                        if (!hotUpdateMd5.equals(targetMd5)) {
                            targetApk.delete();
                            // MD5 变更，复制热更新资源包覆盖旧文件
                            AssetUtil.copyFile(context, resApkDir, targetApkPath);
                            // The unzip reads from the patch path itself, not from the copy just
                            // made.
                            FileUtil2.unzip(resApkDir, context.getApplicationContext().getFilesDir().getAbsolutePath()
                                    + File.separator + PathConstants.UNZIP_PATH);
                        }
                    } else {
                        AssetUtil.copyFile(context, resApkDir, targetApkPath);
                        FileUtil2.unzip(resApkDir, context.getApplicationContext().getFilesDir().getAbsolutePath()
                                + File.separator + PathConstants.UNZIP_PATH);
                    }
                } else {
                    // This exception is thrown inside the try, caught by the handler below and
                    // thrown again with the same code and message.
                    throw new RequestException(0,
                            "(MixSDK)资源包初始化异常");
                }
            }
        } catch (Exception e) {
            // Every failure, including I/O errors from copying or unzipping, becomes one
            // RequestException. That is the only exception type the two background initializers
            // catch in order to write status 3.
            e.printStackTrace();
            throw new RequestException(0,
                    "(MixSDK)资源包初始化异常");
        }
    }

    /**
     * 注册HOME键监听广播接收器。
     * <p>
     * 如果已注册则跳过，避免重复注册。
     *
     * @param context 当前上下文
     */
    private static void initHomeListener(Context context) {
        // A registered instance means a receiver is already in place; returning here stops
        // repeated auth calls from registering a second one.
        if (HomeListenerReceiver.getRegisteredInstance() != null) {
            return;
        }
        HomeListenerReceiver homeListenerReceiver = HomeListenerReceiver.getInstance();
        // From API 26 the three-argument registerReceiver overload, which takes a flags int, is
        // used; older releases use the two-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Log.d("initHomeListener", "initHomeListener");
            // Registration uses the application context, so it does not depend on the auth
            // Activity staying alive.
            context.getApplicationContext().registerReceiver(homeListenerReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"), 2);
        } else {
            context.getApplicationContext().registerReceiver(homeListenerReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        }
    }

    // ==================== 权限与配置初始化 ====================

    /**
     * 初始化设备相关信息（容错版本）。
     * <p>
     * 获取IMEI、模拟器标记、设备型号、电话信息、语言等并写入SdkConfig，
     * 每个字段独立try/catch，单个失败不影响其他字段读取。
     *
     * @param mContext 当前Activity上下文
     */
    private static void initPermissionFailinitConstants(final Activity mContext) {
        // This is the only assignment outside a try block; if getIMEI throws, the fields below
        // keep their earlier values and the exception reaches the caller.
        SdkConfig.DEVICE_ID = KeyboardUtils.getIMEI(mContext);
        try {
            // CACHE_COUNT is 1 when PUDApi reports a simulator and 0 otherwise, including when the
            // check itself throws.
            SdkConfig.CACHE_COUNT = PUDApi.isSimulator(mContext.getBaseContext()) ? 1 : 0;
        } catch (Exception e) {
            SdkConfig.CACHE_COUNT = 0;
        }
        try {
            SdkConfig.MODEL = KeyboardUtils.getModel();
        } catch (Exception e) {
            SdkConfig.MODEL = "default";
        }
        try {
            // 0 is PackageManager.PERMISSION_GRANTED. Without the grant, OS_VERSION gets eleven
            // zeros instead of the value from getPhoneNumber.
            if (ContextCompat.checkSelfPermission(mContext, "android.permission.READ_PHONE_STATE") == 0) {
                SdkConfig.OS_VERSION = KeyboardUtils.getPhoneNumber(mContext.getApplicationContext());
            } else {
                SdkConfig.OS_VERSION = "00000000000";
            }
        } catch (Exception e) {
            SdkConfig.OS_VERSION = "00000000000";
        }
        try {
            // If the language cannot be read, it falls back to "zh".
            SdkConfig.LANGUAGE = KeyboardUtils.getLanguage(mContext.getApplicationContext());
        } catch (Exception e) {
            SdkConfig.LANGUAGE = "zh";
        }
    }

    /**
     * 初始化运行时权限（READ_PHONE_STATE等）。
     * <p>
     * 首次且未启用快手/巨量采集时弹窗申请权限，否则直接初始化相关信息。
     * 系统版本>=33时只申请READ_PHONE_STATE。
     * 授权结果通过回调处理统计初始化与事件收集。
     *
     * @param mContext 当前Activity上下文
     */
    private static void initPermission(final Activity mContext) {
        // The permission request is skipped when the stored request flag is already true or when
        // either collection flag of CollectManager is on. In each of those cases the same setup
        // runs at once and authorization succeeds without asking the user.
        if ((SettingsStore.getInstance(mContext.getBaseContext()).loadBooleanKey(SettingsStore.requestPermissionStatusKey, false))
                ||CollectManager.getInstance().isKWaiCollect()
                || (CollectManager.getInstance().isJuLiangCollect())
                ) {
            // The order matches the permission callback below: device fields, then IMEI and
            // ANDROID_ID, then collector start, with callAuthSuccess last, so the host hears of
            // success only after collection has started.
            initPermissionFailinitConstants(mContext);
            SdkConfig.IMEI = KeyboardUtils.getMacAddress(mContext);
            SdkConfig.ANDROID_ID = KeyboardUtils.getAndroidId(mContext);
            // CACHE_VALUE_M is the Introduction value that auth chose between the incoming
            // parameter and the stored one.
            CollectManager.getInstance().initColloctor(mContext,SdkConfig.CACHE_VALUE_M);
            CollectManager.getInstance().onAppActive(mContext);
            CollectManager.getInstance().onTimeCollectStart(mContext);
            callAuthSuccess();
            return;
        }
        // The flag is stored before the request is shown, so later auth calls take the branch
        // above even if the user never answered.
        SettingsStore.getInstance(mContext.getBaseContext()).saveBooleanKey(SettingsStore.requestPermissionStatusKey, true);
        String[] permissions;
        // Example: a device on API 30 with targetSdk 30 fails both earlier tests and asks for both
        // permissions; API 33 with targetSdk 33 asks only for READ_PHONE_STATE; any app with
        // targetSdk 22 asks for both.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mContext.getApplicationInfo().targetSdkVersion < 23) {
            permissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext.getApplicationInfo().targetSdkVersion >= 23 && Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{"android.permission.READ_PHONE_STATE"};
        } else {
            permissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        }
        // The callback ignores code and data, so granting and denying lead to the same setup and
        // to callAuthSuccess. initPermissionFailinitConstants falls back to defaults for any value
        // it cannot read.
        PermissionHelper.requestPermissions(mContext, permissions, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                initPermissionFailinitConstants(mContext);
                SdkConfig.IMEI = KeyboardUtils.getMacAddress(mContext);
                SdkConfig.ANDROID_ID = KeyboardUtils.getAndroidId(mContext);
                CollectManager.getInstance().initColloctor(mContext,SdkConfig.CACHE_VALUE_M);
                CollectManager.getInstance().onAppActive(mContext);
                CollectManager.getInstance().onTimeCollectStart(mContext);
                callAuthSuccess();
            }
        }, true);
    }

    // ==================== 初始化链式调用流程 ====================

    /**
     * 获取接口动作配置（初始化第1步）。
     * <p>
     * 调用 {@link ActionConfigLoader} 拉取远端动作列表，
     * 成功后触发热更新流程。
     *
     * @param mContext 当前Activity上下文
     */
    private static void getAllInterface(final Activity mContext) {
        // First link of the chain that auth starts; each later step is started only from the
        // previous step's callback.
        ActionConfigLoader actionConfigLoader = new ActionConfigLoader(mContext);
        actionConfigLoader.fetchActions(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // Only code 1 continues to the hot-update check; any other code ends the chain
                // with onAuthFailed and isInited stays false.
                if (code == 1) {
                    getHotUpdata(mContext);
                } else {
                    callAuthFailed();
                }
            }
        });
    }

    /**
     * 获取超级权限AES密钥。
     * <p>
     * 本地无缓存时通过 {@link FetchKeysTask} 拉取，回调不阻塞主流程。
     * 本地已有缓存时跳过远端请求。
     *
     * @param mContext 当前Activity上下文
     */
    private static void getSuperAESData(final Activity mContext) {
        try {
            // The value stored in KeyValueStore2 decides whether to fetch; once a non-empty value
            // is there, no request is made.
            String data = KeyValueStore2.getInstance().decodeString("String_VIPARA_General_Super");
            if (TextUtils.isEmpty(data)) {
                // The result is ignored and nothing waits for it; auth calls getAllInterface right
                // after this returns, so this fetch runs beside the chain.
                FetchKeysTask fetchKeysTask = new FetchKeysTask(mContext);
                fetchKeysTask.fetchKeys(new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object data) {
                        // 回调回来不做处理
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions are only printed, so a failure here never stops authorization.
            e.printStackTrace();
        }
    }

    /**
     * 获取热更新数据（初始化第2步）。
     * <p>
     * 调用完成后进入时间拉取流程。
     *
     * @param mContext 当前Activity上下文
     */
    private static void getHotUpdata(final Activity mContext) {
        HotUpdateManager hotUpdateManage = new HotUpdateManager(mContext);
        // The callback moves on to getNowTime whatever the code, so a failed update check does not
        // block authorization. The "4.8" passed here is the same literal getSDKVersion returns.
        hotUpdateManage.checkUpdate(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                getNowTime(mContext);
            }
        }, "4.8", FixVersionConstants.SDK_VERSION, 1);
    }

    /**
     * 获取服务器当前时间（初始化第3步）。
     * <p>
     * 通过 {@link NowTimeLoader} 拉取服务器时间，与本地时间比较计算偏差，
     * 偏差值用于后续动态获取准确时间。随后弹出个人信息授权弹窗。
     *
     * @param mContext 当前Activity上下文
     */
    private static void getNowTime(final Activity mContext) {
        NowTimeLoader nowTimeLoader = new NowTimeLoader(mContext);
        nowTimeLoader.fetchNowTime(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                try {
                    // A code other than 1, a null NowTimeInfo, a null time string, a null parse
                    // result or a ParseException each end in callAuthFailed.
                    if (code == 1) {
                        NowTimeInfo nowTimeInfo = (NowTimeInfo) data;
                        // The info is stored in UserSession before it is validated, so even a
                        // result without a time string replaces the previous one.
                        UserSession.setNowTimeInfo(nowTimeInfo);
                        if (nowTimeInfo != null && nowTimeInfo.getNowTime1() != null) {
                            // The server string is parsed in the device's default time zone.
                            SimpleDateFormat nowTimeSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            Date nowTime = nowTimeSdf.parse(nowTimeInfo.getNowTime1());
                            if (nowTime != null) {
                                long nowTimeSecond = nowTime.getTime();
                                // The local clock is formatted and parsed back in the same GMT+8
                                // zone, which gives the current time with the milliseconds
                                // dropped.
                                SimpleDateFormat beijingSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                beijingSdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                                long currentTime = beijingSdf.parse(beijingSdf.format(new Date(System.currentTimeMillis()))).getTime();
                                // Example: if currentTime is 5,000 ms ahead of the parsed server
                                // time, the type becomes 2 and floatTime 5,000, and getNewTime
                                // then subtracts 5,000 from the clock; a server 3,000 ms ahead
                                // gives type 1 and floatTime 3,000.
                                if (currentTime > nowTimeSecond) {
                                    floatTimeType = 2;
                                    floatTime = currentTime - nowTimeSecond;
                                } else if (nowTimeSecond > currentTime) {
                                    floatTimeType = 1;
                                    floatTime = nowTimeSecond - currentTime;
                                } else {
                                    floatTimeType = 3;
                                    floatTime = 0;
                                }
                                // The consent step starts only after the offset is stored, so
                                // getNewTime is corrected from this point on.
                                showPersonalInfoDialog(mContext);
                            } else {
                                callAuthFailed();
                            }
                        } else {
                            callAuthFailed();
                        }
                    } else {
                        callAuthFailed();
                    }
                } catch (ParseException e) {
                    callAuthFailed();
                }
            }
        });
    }

    /**
     * 获取动态校准后的当前时间戳。
     * <p>
     * 基于服务器与本地时间的偏差值，返回更接近服务器时间的时间戳。
     *
     * @return 动态校准后的系统时间毫秒值
     */
    public static long getNewTime() {
        try {
            long currentTime = System.currentTimeMillis();
            // floatTimeType starts at 0. Before getNowTime succeeds, and for type 3, the
            // unadjusted clock is returned.
            if (floatTimeType == 1) {
                return currentTime + floatTime;
            } else if (floatTimeType == 2) {
                return currentTime - floatTime;
            } else {
                return currentTime;
            }
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * 显示个人信息保护指引弹窗（初始化第4步）。
     * <p>
     * 根据是否已同意授权或配置决定流程：
     * 跳过弹窗时直接初始化设备信息并申请权限；弹窗同意后初始化并申请权限；
     * 不同意时根据配置执行退出回调、结束进程或鉴权失败。
     *
     * @param mContext 当前Activity上下文
     */
    private static void showPersonalInfoDialog(final Activity mContext) {
        // 已同意过或配置关闭个人信息弹窗时跳过弹窗
        if ((SettingsStore.getInstance(mContext).loadBooleanKey(SettingsStore.agreePersonalInfoGuideKey, false)) || SdkConfig.CACHE_FLAG) {
            // The dialog is skipped when agreement is already stored or when CACHE_FLAG is set.
            // auth sets CACHE_FLAG from ClosePersonalInfo, and sets it true when the config file
            // cannot be read.
            DeviceUtil.register(localApplication);
            DeviceUtil.getSynOAID(mContext);
            initPermission(mContext);
        } else {
            // Code 1 counts as agreement; every other code is handled as refusal.
            DialogManager.getInstance().showActionDialog(mContext, new ActionCallBack() {
                @Override
                public void onActionResult(int code, Object data) {
                    if (code == 1) {
                        DeviceUtil.register(localApplication);
                        DeviceUtil.getSynOAID(mContext);
                        // Agreement is stored before the permission step, so the next auth skips
                        // the dialog.
                        SettingsStore.getInstance(mContext).saveBooleanKey(SettingsStore.agreePersonalInfoGuideKey, true);
                        initPermission(mContext);
                    } else {
                        // Refusal stores false, so the dialog is shown again on the next auth.
                        SettingsStore.getInstance(mContext).saveBooleanKey(SettingsStore.agreePersonalInfoGuideKey, false);
                        // 不同意时优先使用单独的回调接口
                        if (CallbackHolder.getInstance().getExitCallBack() != null) {
                            // An exit callback registered through exit() takes priority. In that
                            // case neither the config lookup nor the process kill runs, and the
                            // auth callback receives no result.
                            CallbackHolder.getInstance().getExitCallBack().onExit();
                        } else {
                            boolean isGuideDisagreeCallAuthFailed = false;
                            try {
                                Properties properties = new Properties();
                                InputStream inputStream = mContext.getResources().getAssets().open("NorlaTroConfig.ini");
                                properties.load(inputStream);
                                // A missing key gives String.valueOf(null), the text "null", which
                                // parseBoolean reads as false. An unreadable file leaves the
                                // default false as well, so ending the process is the default
                                // outcome.
                                String guideDisagreeCallAuthFailed = String.valueOf(properties.get("GuideDisagreeCallAuthFailed"));
                                isGuideDisagreeCallAuthFailed = Boolean.parseBoolean(guideDisagreeCallAuthFailed);
                            } catch (Exception e) {
                            }
                            if (isGuideDisagreeCallAuthFailed) {
                                callAuthFailed();
                            } else {
                                // The process ends here and no auth result is delivered.
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }
                        }
                    }
                }
            });
        }
    }

    // ==================== 多线程资源初始化 ====================

    /**
     * 资源APK初始化与AES参数初始化入口。
     * <p>
     * 根据当前应用资源初始化状态执行对应处理：
     * <ul>
     *   <li>0 未初始化: 启动后台线程执行资源初始化</li>
     *   <li>1 初始化中: 注册观察者等待初始化完成</li>
     *   <li>2 初始化成功: 直接执行回调</li>
     *   <li>3 初始化失败: 重新启动后台线程初始化</li>
     * </ul>
     *
     * @param mContext  当前Activity上下文
     * @param mCallBack 资源初始化和AES初始化完成后的回调
     */
    private static void initResourceApkAndInitAESParamsHandle(final Activity mContext, final ActionCallBack mCallBack) {
        // The status is written by onAppCreate's thread or by initResourceApkAndInitAESParams; 0
        // is used when nothing is stored.
        int appResourceInitStatus = SettingsStore.getInstance(mContext.getBaseContext()).loadIntKey(SettingsStore.appResourceInitStatusKey, 0);
        // onAppCreate writes 0 before its thread starts, so an auth that arrives in that window
        // starts its own initialization thread.
        if (appResourceInitStatus == 0) {
            initResourceApkAndInitAESParams(mContext, mCallBack);
        } else if (appResourceInitStatus == 1) {
            // The observer is kept in the static field so that the auth completion callback can
            // remove it. A notification other than "success" starts a retry on a new thread
            // instead of reporting failure.
            applicationObserver = new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    // Notifications that are not strings are ignored.
                    if (arg instanceof String) {
                        String status = (String) arg;
                        if ("success".equals(status)) {
                            mCallBack.onActionResult(1, "");
                        } else {
                            initResourceApkAndInitAESParams(mContext, mCallBack);
                        }
                    }
                }
            };
            StatusObservable.getInstance().addObserver(applicationObserver);
        } else if (appResourceInitStatus == 2) {
            // Resources are already ready, so the callback runs at once on the calling thread.
            mCallBack.onActionResult(1, "");
        } else if (appResourceInitStatus == 3) {
            // A stored failure is retried. Any value outside 0 to 3 matches no branch, so the
            // callback is never called and the chain stops.
            initResourceApkAndInitAESParams(mContext, mCallBack);
        }
    }

    /**
     * 在后台线程中执行资源APK初始化与AES参数初始化。
     * <p>
     * 流程：
     * 1. 更新初始化状态为"正在进行"
     * 2. 检查热更新APK是否存在
     * 3. 执行资源APK初始化（复制+解压）
     * 4. 初始化AES加密参数和默认数据
     * 5. 更新状态为"成功"并通知UI线程执行回调
     * 异常时更新状态为"失败"并通知UI线程执行回调
     *
     * @param mContext  当前Activity上下文
     * @param mCallBack 初始化完成后的回调
     */
    private static void initResourceApkAndInitAESParams(final Activity mContext, final ActionCallBack mCallBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Marks the work as running. Unlike onAppCreate, this thread reports only
                    // through its callback and never notifies StatusObservable.
                    SettingsStore.getInstance(mContext.getBaseContext()).saveIntKey(SettingsStore.appResourceInitStatusKey, 1);
                    // A null patch path makes initResourceApk use the bundled asset.
                    String resApkDir = getFixResDir(mContext);
                    initResourceApk(mContext, resApkDir);
                    // 初始化AES参数和默认值
                    SettingsDefaults.initDefaults(mContext);
                    // Status 2 is stored before the callback is posted.
                    SettingsStore.getInstance(mContext.getBaseContext()).saveIntKey(SettingsStore.appResourceInitStatusKey, 2);
                    // Results are posted to the UI thread: 1 for success and 2 for failure, which
                    // auth treats like any code other than 1.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onActionResult(1, "");
                        }
                    });
                } catch (RequestException resourceException) {
                    // Status 3 makes a later auth try again.
                    SettingsStore.getInstance(mContext.getBaseContext()).saveIntKey(SettingsStore.appResourceInitStatusKey, 3);
                    resourceException.printStackTrace();
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onActionResult(2, "");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 判断当前是否已登录。
     * <p>
     * 聚合渠道下检查缓存用户信息，否则检查当前登录用户信息。
     *
     * @return true 表示已登录
     */
    public static boolean isLogin() {
        try {
            // auth sets IS_SCREENSHOT_ENABLED true for every ChannelKey that maps to a server
            // group. Those channels read the cached user and all others read the current session
            // user.
            if (RuntimeFlags.IS_SCREENSHOT_ENABLED) {
                return (UserSession.getCachedUserInfo() != null);
            } else {
                return (UserSession.getUserInfo() != null);
            }
        } catch (Exception e) {
            // Any exception is reported as not logged in.
            return false;
        }
    }

    /**
     * 判断 SDK 是否已完成初始化（鉴权成功）。
     *
     * @return true 表示已初始化
     */
    public static boolean isInited() {
        try {
            return isInited;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取热更新 SDK 版本号字符串。
     *
     * @return 热更新 SDK 版本号，异常时返回空字符串
     */
    public static String getFixSDKVersion() {
        try {
            return String.valueOf(FixVersionConstants.SDK_VERSION);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取 SDK 版本号字符串。
     *
     * @return SDK 版本号
     */
    public static String getSDKVersion() {
        // This is the same literal that getHotUpdata passes to HotUpdateManager.checkUpdate.
        return "4.8";
    }

    /**
     * 获取当前用户信息。
     * <p>
     * 聚合渠道下返回缓存用户信息，否则返回当前会话用户信息。
     * 未登录时返回null。
     *
     * @return UserInfo对象，未登录时返回null
     */
    public static UserInfo getUserInfo() {
        try {
            // The first block returns null early when the relevant user is missing. The second
            // builds a new UserInfo from the session object with false as the second argument, so
            // the caller gets a different instance from the one the session holds.
            if (RuntimeFlags.IS_SCREENSHOT_ENABLED) {
                if (UserSession.getCachedUserInfo() == null) {
                    return null;
                }
            } else {
                if (UserSession.getUserInfo() == null) {
                    return null;
                }
            }

            if (RuntimeFlags.IS_SCREENSHOT_ENABLED) {
                if (UserSession.getCachedUserInfo() != null) {
                    return new UserInfo(UserSession.getCachedUserInfo(), false);
                } else {
                    return null;
                }
            } else {
                if (UserSession.getUserInfo() != null) {
                    return new UserInfo(UserSession.getUserInfo(), false);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            // Any exception while reading the session gives null, the same as not logged in.
            return null;
        }
    }

    /**
     * 注册注销回调。
     *
     * @param callback 注销账号回调
     */
    public static void registerLogoutCallBack(LogoutAccountCallBack callback) {
        try {
            // The callback is kept in CallbackHolder; logoutAccount calls it as its last step.
            CallbackHolder.getInstance().setLogoutAccountCallBack(callback);
        } catch (Exception e) {
        }
    }

    /**
     * 鉴权初始化入口。
     * <p>
     * 在UI线程中初始化资源加载器，等待资源初始化完成后解析配置、设置SDK配置、注册HOME监听，
     * 最后在UI线程获取超级权限AES数据并发起链式初始化流程（getAllInterface）。
     *
     * @param context           当前Activity上下文
     * @param dataMap           鉴权参数Map，包含Pid、PKey、Screentype等字段
     * @param mAuthCallBack     鉴权结果回调
     */
    public static void auth(final Activity context, final HashMap<String, String> dataMap, final AuthCallBack mAuthCallBack) {
        // The whole body runs on the UI thread, so auth may be called from any thread. Exceptions
        // raised before the resource callback is registered end in onAuthFailed through the catch
        // at the end.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CrashHandler.getInstance().init(context);
                    // The callback is stored before any work, because callAuthSuccess and
                    // callAuthFailed read it from CallbackHolder.
                    CallbackHolder.getInstance().setAuthCallBack(mAuthCallBack);
                    // 保存 Activity 引用
                    mAuthActivity = context;
                    // mAuthActivity and mApplicationContext set here are used by callAuthSuccess
                    // and getContext.
                    mApplicationContext = context.getApplicationContext();
                    // Screentype is required. A missing key gives parseInt(null), which throws
                    // NumberFormatException, and the catch at the end reports onAuthFailed; "1"
                    // becomes SCREEN_ORIENTATION 1 further down.
                    int screentype = Integer.parseInt(dataMap.get("Screentype"));
                    // FullScreen and Switch are optional: parseBoolean and valueOf give false for
                    // null or any text other than "true" in any case. They become FLAG_B_ENABLED
                    // and FLAG_C_ENABLED, and internalLogin allows auto-login only when
                    // FLAG_C_ENABLED is set.
                    boolean isAssistiveTouchEnabled = Boolean.parseBoolean(dataMap.get("FullScreen"));
                    boolean isSwitchAccountEnabled = Boolean.valueOf(dataMap.get("Switch"));
                    String pid = dataMap.get("Pid");
                    String pKey = dataMap.get("PKey");
                    String INTRODUCTION = dataMap.get("Introduction");
                    String sourceid = dataMap.get("SourceId");
                    String other = dataMap.get("Other");
                    String jhType = dataMap.get("ChannelKey");
                    String deepChannel = dataMap.get("DeepChannel");
                    // RES_APK_PATH is where initResourceApk places the APK. The library and assets
                    // directories sit under the same files directory.
                    String resApkDir = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + PathConstants.RES_APK_PATH;
                    String resPackageName = SdkConfig.RES_PACKAGE_NAME;
                    String resLibDir = context.getApplicationContext().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + PathConstants.LIB_PATH;
                    String resAssetsDir = context.getApplicationContext().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + PathConstants.ASSETS_PATH;
                    // The loader is set up before the APK is known to be present or current; the
                    // copy and unzip happen in initResourceApkAndInitAESParamsHandle below. The
                    // digest literal is the one initResourceApk compares the bundled copy against.
                    PUDApi.initResLoader(context.getApplicationContext(), resApkDir, resPackageName, "f670eaee34fc938f89653fb099370e54", false, resLibDir, resAssetsDir);
                    // All remaining setup waits for the resources: code 1 continues and any other
                    // code ends in onAuthFailed.
                    initResourceApkAndInitAESParamsHandle(context, new ActionCallBack() {
                        @Override
                        public void onActionResult(int code, Object data) {
                            // 注销观察者
                            if (applicationObserver != null) {
                                // The observer is removed on every result, so a later status
                                // notification cannot run this callback a second time.
                                StatusObservable.getInstance().deleteObserver(applicationObserver);
                                applicationObserver = null;
                            }

                            if (code == 1) {
                                // ChannelKey selects the server group and turns
                                // IS_SCREENSHOT_ENABLED on, and for seven of the keys it also sets
                                // USER_ID. isV2JHUrl returns true for every group set here except
                                // 2 ("zzydgame"), and isV2JHState only for 4 and 9.
                                if ("ylwl".equals(jhType)) {
                                    RuntimeFlags.SERVER_GROUP = 1;
                                    RuntimeFlags.IS_SCREENSHOT_ENABLED = true;
                                    SdkConfig.USER_ID = "11";
                                } else if ("yx116".equals(jhType)) {
                                    RuntimeFlags.SERVER_GROUP = 6;
                                    RuntimeFlags.IS_SCREENSHOT_ENABLED = true;
                                    SdkConfig.USER_ID = "25";
                                } else if ("xzgame".equals(jhType)) {
                                    RuntimeFlags.SERVER_GROUP = 5;
                                    RuntimeFlags.IS_SCREENSHOT_ENABLED = true;
                                    SdkConfig.USER_ID = "14";
                                } else if ("TMSDK".equals(jhType)) {
                                    RuntimeFlags.SERVER_GROUP = 7;
                                    RuntimeFlags.IS_SCREENSHOT_ENABLED = true;
                                    SdkConfig.USER_ID = "34";
                                } else if ("QiQuSDK".equals(jhType)) {
                                    RuntimeFlags.SERVER_GROUP = 10;
                                    RuntimeFlags.IS_SCREENSHOT_ENABLED = true;
                                    SdkConfig.USER_ID = "39";
                                } else if ("624SDK".equals(jhType)) {
                                    RuntimeFlags.SERVER_GROUP = 11;
                                    RuntimeFlags.IS_SCREENSHOT_ENABLED = true;
                                    SdkConfig.USER_ID = "38";
                                } else if ("HXGameOS".equals(jhType)) {
                                    RuntimeFlags.SERVER_GROUP = 4;
                                    RuntimeFlags.IS_SCREENSHOT_ENABLED = true;
                                    SdkConfig.USER_ID = "36";
                                } else if ("hongxie".equals(jhType)) {
                                    // From "hongxie" to "dinglian" no USER_ID is assigned, so it
                                    // keeps whatever value SdkConfig already holds.
                                    RuntimeFlags.SERVER_GROUP = 8;
                                    RuntimeFlags.IS_SCREENSHOT_ENABLED = true;
                                } else if ("QPSDK".equals(jhType)) {
                                    RuntimeFlags.SERVER_GROUP = 9;
                                    RuntimeFlags.IS_SCREENSHOT_ENABLED = true;
                                } else if ("zzydgame".equals(jhType)) {
                                    RuntimeFlags.SERVER_GROUP = 2;
                                    RuntimeFlags.IS_SCREENSHOT_ENABLED = true;
                                } else if ("dinglian".equals(jhType)) {
                                    RuntimeFlags.SERVER_GROUP = 3;
                                    RuntimeFlags.IS_SCREENSHOT_ENABLED = true;
                                } else if ("YL_SUPER".equals(jhType)) {
                                    // The five keys ending in _SUPER, and any unknown or null key,
                                    // leave SERVER_GROUP unchanged and turn the flag off, so login
                                    // state comes from the current session user.
                                    RuntimeFlags.IS_SCREENSHOT_ENABLED = false;
                                } else if ("XZ_SUPER".equals(jhType)) {
                                    RuntimeFlags.IS_SCREENSHOT_ENABLED = false;
                                } else if ("XH_SUPER".equals(jhType)) {
                                    RuntimeFlags.IS_SCREENSHOT_ENABLED = false;
                                } else if ("LBNET_SUPER".equals(jhType)) {
                                    RuntimeFlags.IS_SCREENSHOT_ENABLED = false;
                                } else if ("LBCOM_SUPER".equals(jhType)) {
                                    RuntimeFlags.IS_SCREENSHOT_ENABLED = false;
                                } else {
                                    // 默认
                                    RuntimeFlags.IS_SCREENSHOT_ENABLED = false;
                                }

                                // The host's NorlaTroConfig.ini asset is opened again for each
                                // group of settings, so failing to read one group does not affect
                                // the defaults of the others.
                                try {
                                    Properties properties = new Properties();
                                    InputStream inputStream = context.getResources().getAssets().open("NorlaTroConfig.ini");
                                    properties.load(inputStream);
                                    // A key missing from a readable file gives "null" and so
                                    // false. Only a file that cannot be opened reaches the catch
                                    // below, which sets CACHE_FLAG true and so skips the consent
                                    // dialog in showPersonalInfoDialog.
                                    String ClosePersonalInfo = String.valueOf(properties.get("ClosePersonalInfo"));
                                    SdkConfig.CACHE_FLAG = Boolean.parseBoolean(ClosePersonalInfo);
                                    String CloseFloatView = String.valueOf(properties.get("CloseFloatView"));
                                    SdkConfig.FLAG_A_DISABLED = Boolean.parseBoolean(CloseFloatView);
                                } catch (Exception exception) {
                                    SdkConfig.FLAG_A_DISABLED = false;
                                    SdkConfig.CACHE_FLAG = true;
                                }
                                try {
                                    Properties properties = new Properties();
                                    InputStream inputStream = context.getResources().getAssets().open("NorlaTroConfig.ini");
                                    properties.load(inputStream);
                                    String PermissionConfirm = String.valueOf(properties.get("PermissionConfirm"));
                                    // PermissionConfirm turns false both when the key is missing
                                    // and when the file cannot be read.
                                    SdkConfig.FLAG_B_DISABLED = Boolean.parseBoolean(PermissionConfirm);
                                } catch (Exception exception) {
                                    SdkConfig.FLAG_B_DISABLED = false;
                                }
                                // The default true survives only when the file cannot be read. A
                                // readable file without IsDefaultChannel gives
                                // parseBoolean("null"), which is false, and selects the branch
                                // that reads PID and PKEY from the file.
                                boolean mIsDefaultChannel = true;
                                try {
                                    Properties properties = new Properties();
                                    InputStream inputStream = context.getResources().getAssets().open("NorlaTroConfig.ini");
                                    properties.load(inputStream);
                                    String isDefaultChannel = String.valueOf(properties.get("IsDefaultChannel"));
                                    mIsDefaultChannel = Boolean.parseBoolean(isDefaultChannel);
                                    inputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Example: on a channel with the flag set and
                                // IsDefaultChannel=true, Pid "p" and PKey "k" set SERVER_ID and
                                // CHANNEL_ID to "p" and ROLE_ID and GAME_ID to "k". String.valueOf
                                // turns a missing Pid into the text "null".
                                if (RuntimeFlags.IS_SCREENSHOT_ENABLED) {
                                    if (mIsDefaultChannel) {
                                        SdkConfig.SERVER_ID = String.valueOf(pid);
                                        SdkConfig.ROLE_ID = String.valueOf(pKey);
                                        SdkConfig.CHANNEL_ID = String.valueOf(pid);
                                        SdkConfig.GAME_ID = String.valueOf(pKey);
                                    } else {
                                        // On a non-default channel, server and role ids come from
                                        // the parameters, while channel id, game id and
                                        // SDK_APP_KEY come from the file. A missing PID key there
                                        // also becomes the text "null".
                                        SdkConfig.SERVER_ID = pid;
                                        SdkConfig.ROLE_ID = pKey;
                                        Properties properties = new Properties();
                                        try {
                                            properties.load(context.getResources().getAssets().open("NorlaTroConfig.ini"));
                                            SdkConfig.CHANNEL_ID = String.valueOf(properties.get("PID"));
                                            SdkConfig.GAME_ID = String.valueOf(properties.get("PKEY"));
                                            SdkConfig.SDK_APP_KEY = String.valueOf(properties.get("JLProtocolType"));
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // An I/O failure ends auth here with onAuthFailed,
                                            // before the channel version, the home listener and
                                            // the chain.
                                            isInited = false;
                                            if (CallbackHolder.getInstance().getAuthCallBack() != null) {
                                                CallbackHolder.getInstance().getAuthCallBack().onAuthFailed();
                                            }
                                            return;
                                        }
                                    }
                                } else {
                                    // Channels with the flag off take the channel and game ids
                                    // straight from the parameters, without String.valueOf.
                                    SdkConfig.CHANNEL_ID = pid;
                                    SdkConfig.GAME_ID = pKey;
                                }
                                // DeepChannel replaces CHANNEL_CODE only when non-empty; otherwise
                                // the earlier value stays. submitUserGameRole checks CHANNEL_CODE
                                // against ALLOWED_CHANNELS.
                                if (!TextUtils.isEmpty(deepChannel)) {
                                    SdkConfig.CHANNEL_CODE = deepChannel;
                                }
                                try {
                                    Properties properties = new Properties();
                                    InputStream inputStream = context.getResources().getAssets().open("NorlaTroConfig.ini");
                                    properties.load(inputStream);
                                    // getProperty returns null for a missing ChannelId, which
                                    // falls back to the SourceId parameter; only failing to read
                                    // the file aborts auth.
                                    SdkConfig.CHANNEL_VERSION = properties.getProperty("ChannelId");
                                    inputStream.close();
                                    if (TextUtils.isEmpty(SdkConfig.CHANNEL_VERSION)) {
                                        SdkConfig.CHANNEL_VERSION = sourceid;
                                    }
                                } catch (Exception exception) {
                                    // CHANNEL_VERSION still receives sourceid before the failure
                                    // is reported.
                                    ToastUtils.show("(MixSDK)Failed to get SDK channel ID");
                                    exception.printStackTrace();
                                    isInited = false;
                                    SdkConfig.CHANNEL_VERSION = sourceid;
                                    if (CallbackHolder.getInstance().getAuthCallBack() != null) {
                                        CallbackHolder.getInstance().getAuthCallBack().onAuthFailed();
                                    }
                                    return;
                                }
                                SdkConfig.FLAG_B_ENABLED = isAssistiveTouchEnabled;
                                SdkConfig.SCREEN_ORIENTATION = screentype;
                                SdkConfig.FLAG_C_ENABLED = isSwitchAccountEnabled;
                                SdkConfig.PACKAGE_NAME = context.getPackageName();

                                // The stored values let a launch without a usable Introduction
                                // keep the set saved by an earlier launch.
                                String savedIntroduction = SettingsStore.getInstance(context).loadKey("INTRODUCTION");
                                String savedDefaultChannelValue = SettingsStore.getInstance(context).loadKey(SettingsStore.defaultChannelValue);
                                String savedSourceId = SettingsStore.getInstance(context).loadKey("SOURCEID");
                                // Java groups this as (incoming Introduction non-empty and not
                                // "0") or stored one empty or stored one "0". Example: stored
                                // "123" with incoming "0" keeps the stored Introduction, SourceId
                                // and Other even if the new SourceId differs, while incoming "456"
                                // replaces all three. With nothing stored, the incoming values are
                                // saved even when empty.
                                if (!TextUtils.isEmpty(INTRODUCTION) && !INTRODUCTION.equals("0") || TextUtils.isEmpty(savedIntroduction) || savedIntroduction.equals("0")) {
                                    SettingsStore.getInstance(context).saveKey("SOURCEID", sourceid);
                                    SettingsStore.getInstance(context).saveKey("INTRODUCTION", INTRODUCTION);
                                    SettingsStore.getInstance(context).saveKey(SettingsStore.defaultChannelValue, other);

                                    // CACHE_VALUE_M is later passed to
                                    // CollectManager.initColloctor in initPermission.
                                    SdkConfig.CACHE_VALUE_M = INTRODUCTION;
                                    SdkConfig.CACHE_VALUE_N = sourceid;
                                    SdkConfig.CACHE_VALUE_O = other;
                                } else {
                                    // Saving the loaded values again writes all three keys from
                                    // the same launch.
                                    SettingsStore.getInstance(context).saveKey("SOURCEID", savedSourceId);
                                    SettingsStore.getInstance(context).saveKey("INTRODUCTION", savedIntroduction);
                                    SettingsStore.getInstance(context).saveKey(SettingsStore.defaultChannelValue, savedDefaultChannelValue);
                                    SdkConfig.CACHE_VALUE_M = savedIntroduction;
                                    SdkConfig.CACHE_VALUE_N = savedSourceId;
                                    SdkConfig.CACHE_VALUE_O = savedDefaultChannelValue;
                                }
                                // The HOME listener is registered only after every config step
                                // succeeded.
                                initHomeListener(context);

                                // Activity.runOnUiThread runs the Runnable at once when already on
                                // the UI thread and otherwise posts it.
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Fixed default device values are set before the chain;
                                        // initPermissionFailinitConstants and the lines after it
                                        // in initPermission overwrite them once the consent and
                                        // permission steps run.
                                        SdkConfig.DEVICE_ID = "default_imei";
                                        SdkConfig.CACHE_COUNT = 0;
                                        SdkConfig.MODEL = "default_model";
                                        SdkConfig.OS_VERSION = "00000000000";
                                        SdkConfig.LANGUAGE = "zh";
                                        SdkConfig.IMEI = "02:00:00:00:00:00";
                                        SdkConfig.ANDROID_ID = "default_androidid";
                                        // 获取超级权限AES数据
                                        getSuperAESData(context);
                                        // 拉取接口配置并继续初始化流程
                                        getAllInterface(context);
                                    }
                                });
                            } else {
                                // Resource initialization failed, so failure is reported and no
                                // config is read, no listener is registered and the chain is not
                                // started.
                                isInited = false;
                                if (CallbackHolder.getInstance().getAuthCallBack() != null) {
                                    CallbackHolder.getInstance().getAuthCallBack().onAuthFailed();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // Only exceptions thrown directly in the block above end up here, such as a
                    // missing Screentype; exceptions inside later callbacks do not.
                    e.printStackTrace();
                    isInited = false;
                    if (CallbackHolder.getInstance().getAuthCallBack() != null) {
                        CallbackHolder.getInstance().getAuthCallBack().onAuthFailed();
                    }
                }
            }
        });
    }

    /**
     * 在 Application.onCreate() 中调用，用于 SDK 全局初始化。
     * <p>
     * 初始化内容包括：MMKV、数据采集管理器、资源初始化状态、
     * PUD日志、Toast、以及在后台线程中初始化资源包APK。
     *
     * @param application 宿主应用的 Application 实例
     */
    public static void onAppCreate(final Application application) {
        // localApplication is later passed to DeviceUtil.register in showPersonalInfoDialog, so
        // onAppCreate has to run before auth for that call to receive the Application.
        localApplication = application;
        // MMKV is initialized first, before the collector setup and the background thread start.
        MMKV.initialize(application);
        // The collector interface is set before CollectManager.init runs.
        CollectManager.getInstance().setKsApiCollectInterface(new KsApiCollector());
        CollectManager.getInstance().init(application);
        // Writing 0 before the thread starts replaces any earlier status, so an auth that reads it
        // during this window starts its own initialization.
        SettingsStore.getInstance(application).saveIntKey(SettingsStore.appResourceInitStatusKey, 0);
        PUDApi.initLog(application, false, RuntimeFlags.IS_DEBUG);
        ToastUtils.init(application, new ToastBlackStyle(application));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Status 1 is written from the background thread; an auth that reads it registers
                // an observer and waits for one of the notifications below.
                SettingsStore.getInstance(application).saveIntKey(SettingsStore.appResourceInitStatusKey, 1);
                try {
                    String resApkDir = getFixResDir(application);
                    initResourceApk(application, resApkDir);
                    SettingsDefaults.initDefaults(application);
                    SettingsStore.getInstance(application).saveIntKey(SettingsStore.appResourceInitStatusKey, 2);
                    // Status 2 is stored before the notification, so an observer that runs and any
                    // later reader of the store see the same state.
                    StatusObservable.getInstance().notifyStatus("success");
                } catch (RequestException resourceException) {
                    resourceException.printStackTrace();
                    // Status 3 with "fail" makes a waiting auth retry on its own thread, and a
                    // later auth that reads 3 retries too.
                    SettingsStore.getInstance(application).saveIntKey(SettingsStore.appResourceInitStatusKey, 3);
                    StatusObservable.getInstance().notifyStatus("fail");
                }
            }
        }).start();
    }

    // ==================== 登录流程 ====================

    /**
     * SDK登录入口。
     * <p>
     * 先注销系统定时器广播，保存Activity引用和登录回调后执行内部登录逻辑。
     *
     * @param context  当前Activity上下文
     * @param callBack 登录结果回调
     */
    public static void login(Activity context, LoginCallBack callBack) {
        if (context != null) {
            try {
                // The timer receiver is unregistered on every login call; any exception is
                // swallowed so that login goes on.
                SystemTimerReceiver.unregisterReceiver(context.getApplicationContext());
            } catch (Exception e) {
            }
        }
        try {
            // The reference is stored even when null; getContext prefers it over the exit and auth
            // Activities.
            mLoginActivity = context;
            CallbackHolder.getInstance().setLoginCallBack(callBack);
            // Exceptions from internalLogin are swallowed, and the host then gets no callback.
            internalLogin(context);
        } catch (Exception e) {
        }

    }

    /**
     * 内部登录逻辑处理。
     * <p>
     * 读取配置（isCheckLogin / LoginRetry / isLoginDefault）：
     * 开启LoginRetry且已登录时直接回调成功；登录中时给出提示；
     * 否则调用 UserSession 发起实际登录。
     *
     * @param mActivity 当前Activity上下文
     */
    private static void internalLogin(final Activity mActivity) {
        // Without a prior callAuthSuccess only a toast appears and the login callback is never
        // called.
        if (isInited()) {
            InputStream inputStream = null;
            boolean isCheckLogin = false;
            boolean isLoginRetry = false;
            boolean isLoginDefault = true;
            try {
                Properties properties = new Properties();
                if (mActivity != null) {
                    inputStream = mActivity.getResources().getAssets().open("NorlaTroConfig.ini");
                    properties.load(inputStream);
                    // Once the file loads, isLoginDefault becomes false and only an explicit
                    // isLoginDefault=true restores it. When mActivity is null, or the file cannot
                    // be opened, all three defaults stay.
                    isLoginDefault = false;
                    if (properties.get("isCheckLogin") != null) {
                        String isCheckLoginVal = String.valueOf(properties.get("isCheckLogin"));
                        isCheckLogin = Boolean.parseBoolean(isCheckLoginVal);
                    }
                    if (properties.get("LoginRetry") != null) {
                        String loginRetry = String.valueOf(properties.get("LoginRetry"));
                        isLoginRetry = Boolean.parseBoolean(loginRetry);
                    }
                    if (properties.get("isLoginDefault") != null) {
                        String isLoginDefaultVal = String.valueOf(properties.get("isLoginDefault"));
                        isLoginDefault = Boolean.parseBoolean(isLoginDefaultVal);
                    }
                }
            } catch (Exception e) {
                // A read error is logged and the values set before it are kept.
                Logger.e(e.getMessage());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // LoginRetry on with a user already logged in goes straight to onLoginSuccess; every
            // other combination attempts a login.
            if (!isLoginRetry || !isLogin()) {
                // With isCheckLogin on, a showing option dialog counts as a login already in
                // progress, and only a toast appears.
                if (isCheckLogin && DialogManager.getInstance().isOptionDialogShowing()) {
                    ToastUtils.show("正在登录，请勿重复登录");
                } else {
                    // Auto-login needs FLAG_C_ENABLED from auth's Switch parameter,
                    // isLoginDefault, and isAutoLoginKey stored true, which is its default.
                    // Example: Switch "true" with a config file that lacks isLoginDefault goes to
                    // loginWithStoredAccount.
                    if (SdkConfig.FLAG_C_ENABLED) {
                        if (isLoginDefault) {
                            if (SettingsStore.getInstance(mActivity).loadBooleanKey(SettingsStore.isAutoLoginKey, true)) {
                                UserSession.autoLogin(mActivity);
                            } else {
                                UserSession.loginWithStoredAccount(mActivity);
                            }
                        } else {
                            UserSession.loginWithStoredAccount(mActivity);
                        }
                    } else {
                        UserSession.loginWithStoredAccount(mActivity);
                    }
                }
            } else {
                // The success callback gets a new UserInfo built only from the user name and
                // token.
                UserInfo userInfo = MixSDK.getUserInfo();
                if (userInfo != null) {
                    CallbackHolder.getInstance().getLoginCallBack().onLoginSuccess(new UserInfo(userInfo.getUserName(), userInfo.getToken()));
                }
            }
        } else {
            ToastUtils.show("(MixSDK)请先初始化SDK，取消登录操作！");
        }
    }

    // ==================== 支付流程 ====================

    /**
     * SDK支付入口。
     * <p>
     * 检查登录状态后设置支付回调，弹出支付订单弹窗，
     * 并注册页面关闭回调以判断是否弹出充值营销弹窗。
     *
     * @param activity        当前Activity上下文
     * @param payOrderInfo    支付订单信息
     * @param mPayCallBack    支付结果回调
     */
    public static void pay(Activity activity, PayOrderInfo  payOrderInfo, PayCallBack mPayCallBack) {
        try {
            // isLogin checks the cached user on channels that set IS_SCREENSHOT_ENABLED and the
            // session user on the others.
            if (!isLogin()) {
                ToastUtils.show("(MixSDK)请先登录，取消支付操作！");
                return;
            }
            // The pay callback is set before the order dialog opens.
            CallbackHolder.getInstance().setPayCallBack(mPayCallBack);
            DialogManager.getInstance().showPayOrderDialog(activity, payOrderInfo, new ActionCallBack() {
                @Override
                public void onActionResult(int code, Object data) {
                    // The order dialog is dismissed on every result. Only a code other than 1
                    // sends onPayCancel from here; code 1 sends nothing to mPayCallBack in this
                    // method.
                    DialogManager.getInstance().dismissPayOrderDialog();
                    if (code != 1) {
                        if (mPayCallBack != null) {
                            mPayCallBack.onPayCancel();
                        }
                    }
                }
            });
            // 页面关闭时检测是否需要弹充值框
            CallbackHolder.getInstance().setCheckPageCallBack(new CheckPageCallBack() {
                @Override
                public void closePage(String pageName, String msg) {
                    // Each pay call replaces the previous check-page callback. The recharge dialog
                    // appears only when the service center bean has both market flags equal to 1
                    // and the user is not VIP, and the order amount is passed as text.
                    ServiceCenterBean serviceCenterBean = ServiceCenterNavigator.getInstance().getServiceCenterBean();
                    // The VIP lookup uses the current session user name, on every channel.
                    boolean isVip = KeyValueStore2.getInstance().isVipUser(UserSession.getUserInfo().getUserName());
                    if (serviceCenterBean != null && serviceCenterBean.getKefuMarketShow() == 1
                            && serviceCenterBean.getKefuMarketRechargeShow() == 1 && !isVip) {
                        DialogManager.getInstance().showDoubleChoiceDialog(activity, "recharge", "", "0", payOrderInfo.getAmount() + "");
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    // ==================== 生命周期回调 ====================

    /**
     * 游戏Activity暂停时调用。
     * <p>
     * 移除所有悬浮窗视图，通知采集管理器暂停。
     *
     * @param activity 当前Activity
     */
    public static void onPause(Activity activity) {
        try {
            // All floating views are removed on pause; onResume may show the logo again.
            FloatWindowManager.getInstance().removeAllViews();
            CollectManager.getInstance().onPause(activity);
        } catch (Exception e) {
        }

    }

    /**
     * 游戏Activity恢复时调用。
     * <p>
     * 仅当无弹窗显示、无SDK Activity存在且Activity栈为空时，刷新悬浮窗；
     * 通知采集管理器恢复。
     *
     * @param activity 当前Activity
     */
    public static void onResume(Activity activity) {
        try {

            // The logo comes back only when the SDK has nothing on screen: no dialog showing, no
            // SDK Activity, and an empty ActivityStack.
            if (!DialogManager.getInstance().isAnyDialogShowing()
                    && !ActivityStack.getInstance().isActivityExist()
                    && ActivityStack.getInstance().isEmpty()) {
                // 重新显示浮标
                FloatWindowManager.getInstance().refreshLogo(activity);
            }
            // The collector resumes even when the logo is not refreshed.
            CollectManager.getInstance().onResume(activity);
        } catch (Exception e) {
        }

    }

    // ==================== 角色上报 ====================

    /**
     * 上报用户角色信息。
     * <p>
     * 先检查上报频率限制（指定渠道需间隔>=60秒）。聚合渠道执行角色上报，
     * 再执行角色数据上报，角色升级时按条件触发营销弹窗。
     *
     * @param context  上下文
     * @param roleInfo 角色信息对象
     */
    public static void submitUserGameRole(Context context, RoleInfo roleInfo) {
        // The throttle applies only when CHANNEL_CODE is in ALLOWED_CHANNELS. Example: after an
        // accepted call at time T, a call at T+30,000 ms is dropped without updating the
        // timestamp, and a call at T+60,000 ms is accepted.
        if (MiscConstants.ALLOWED_CHANNELS.contains(SdkConfig.CHANNEL_CODE)) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastRoleSubmitTime < 60000L) {
                Log.e("test", "角色上传请求时间过快，忽略");
                return;
            }
        }
        // The timestamp is recorded for every call that gets past the throttle, including calls on
        // channels that are not throttled.
        lastRoleSubmitTime = System.currentTimeMillis();

        try {
            // The role is stored before any request is sent; logoutAccount clears it.
            UserSession.setRoleInfo(roleInfo);
            if (RuntimeFlags.IS_SCREENSHOT_ENABLED) {
                // Only channels with IS_SCREENSHOT_ENABLED send SubmitRoleTask, using the cached
                // user's name; AdRequest is sent on every channel.
                new SubmitRoleTask(context).submitRole(UserSession.getCachedUserInfo().getUserName(), roleInfo, null);
            }
            new AdRequest(context).fetchAdData(null, roleInfo);
            // Only submit type 3 with a logged-in session user can show the role-upgrade dialog.
            if (roleInfo.getSubmitType() == 3 &&
                    UserSession.getUserInfo() != null) {
                ServiceCenterBean serviceCenterBean = ServiceCenterNavigator.getInstance().getServiceCenterBean();
                boolean isVip = KeyValueStore2.getInstance().isVipUser(UserSession.getUserInfo().getUserName());
                String userName = UserSession.getUserInfo().getUserName();
                // The counter key joins the user name and role id, so each role of each user has
                // its own count.
                int vipCount = KeyValueStore2.getInstance().getIntValue(userName + roleInfo.getRoleId());
                // Example: grade limit 50, pop limit 2, role level 52, non-VIP user: counts 0 and
                // 1 show the dialog and store 1 and 2, and a third type-3 submit finds 2 and shows
                // nothing. A grade limit of 0 turns the dialog off.
                if (serviceCenterBean != null && serviceCenterBean.getKefuMarketShow() == 1 &&
                        serviceCenterBean.getKefuMarketRoleGradeLimit() > 0 &&
                        serviceCenterBean.getKefuMarketRoleGradeLimit() <= roleInfo.getLevel() && !isVip &&
                        vipCount < serviceCenterBean.getKefuMarketPopLimit()) {
                    DialogManager.getInstance().showDoubleChoiceDialog(context, "roleUpgrade", "", roleInfo.getLevel() + "", "0");
                    KeyValueStore2.getInstance().putIntValue(userName + roleInfo.getRoleId(), vipCount + 1);
                }
            }
        } catch (Exception e) {
            // Any exception is logged and the remaining steps are skipped.
            Log.e("TAG", "err:" + e.getMessage());
        }

    }

    /**
     * 上报事件追踪数据。
     * <p>
     * 调用 {@link TrackingRequest} 发起事件上报请求，不关心返回结果。
     *
     * @param context    上下文
     * @param event      事件名称
     * @param extrasInfo 扩展信息JSON字符串
     */
    public static void submitEventInfo(Context context, String event, String extrasInfo) {
        TrackingRequest trackingRequest = new TrackingRequest(context);
        // The callback is null, so the request result does not reach the caller.
        trackingRequest.submitTrackingData(event,extrasInfo,null);
    }

    // ==================== 终止退出 ====================

    /**
     * 退出登录。
     * <p>
     * 清空角色信息、浮标信息、定时器任务、用户信息和服务中心信息，
     * 移除所有悬浮窗视图，关闭所有Activity和弹窗，
     * 取消系统定时器订阅，并回调登录注销事件。
     */
    public static void logoutAccount() {
        // 在采集框架中清除用户唯一ID
        try {
            // Every step shares one try block, so an exception skips all later clears and the host
            // logout callback.
            CollectManager.getInstance().setUserUniqueID(null);
            UserSession.setRoleInfo((RoleInfo) null);
            UserSession.setFloatInfo((FloatInfoResponse) null);
            ConfigManager.getInstance().cancelAll();
            MixSDK.setIsRequestFloatPermission(false);
            // Both the current and the cached user are cleared, so isLogin returns false and
            // getUserInfo returns null on every channel.
            UserSession.setUserInfo((UserInfo) null);
            UserSession.setCachedUserInfo((UserInfo) null);
            ServiceCenterNavigator.getInstance().setServiceCenterBean((ServiceCenterBean) null);
            ServiceCenterNavigator.getInstance().setServiceOpened(false);
            FloatWindowManager.getInstance().removeAllViews();
            FloatWindowManager.getInstance().setStatus(-1);
            DialogManager.getInstance().dismissAll();
            ActivityStack.getInstance().closeAllActivity();
            // getContext may return the login, exit or auth Activity or the application context;
            // the receiver is unregistered through the application context of whichever is
            // returned.
            if(MixSDK.getContext()!=null){
                SystemTimerReceiver.unregisterReceiver(MixSDK.getContext().getApplicationContext());
            }
            // The host callback runs last, after the SDK state has been cleared.
            if (CallbackHolder.getInstance().getLogoutAccountCallBack() != null) {
                CallbackHolder.getInstance().getLogoutAccountCallBack().onLogout();
            }
        } catch (Exception e) {

        }

    }

    /**
     * 退出游戏。
     * <p>
     * 保存退出回调，在UI线程中弹出退出弹窗。
     *
     * @param context      当前Activity上下文
     * @param mExitCallBack 退出结果回调
     */
    public static void exit(final Context context, ExitCallBack mExitCallBack) {
        try {
            // The exit callback stored here is also the one showPersonalInfoDialog calls when the
            // user refuses consent.
            CallbackHolder.getInstance().setExitCallBack(mExitCallBack);
            // A context that is not an Activity clears mExitActivity, so getContext skips it.
            mExitActivity = context instanceof Activity ? (Activity) context : null;
            // A live Activity gets the dialog posted to its UI thread; otherwise
            // showLoginInfoDialog is called directly on the current thread with the original
            // context.
            if (mExitActivity != null && !mExitActivity.isFinishing() && !mExitActivity.isDestroyed()) {
                mExitActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().showLoginInfoDialog(mExitActivity);
                    }
                });
            } else {
                DialogManager.getInstance().showLoginInfoDialog(context);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 获取应用上下文。
     *
     * @return 应用Context，获取异常时返回null
     */
    public static Context getApplicationContext() {
        try {
            return mApplicationContext;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取登录Activity实例。
     *
     * @return 登录Activity实例，获取异常时返回null
     */
    public static Activity getLoginActivity() {
        try {
            // No finishing check is made here, so getContext returns the login Activity even after
            // it has finished.
            return mLoginActivity;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取退出Activity实例（未销毁时有效）。
     *
     * @return 退出Activity实例，不存在时返回null
     */
    public static Activity getExitActivity() {
        try {
            // Only isFinishing is checked here, while exit also checks isDestroyed before using
            // the Activity.
            if (mExitActivity == null || mExitActivity.isFinishing()) {
                return null;
            }
            return mExitActivity;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取鉴权Activity实例（未销毁时有效）。
     *
     * @return 鉴权Activity实例，不存在时返回null
     */
    public static Activity getAuthActivity() {
        try {
            if (mAuthActivity == null || mAuthActivity.isFinishing()) {
                return null;
            }
            return mAuthActivity;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取可用的上下文（优先级：登录Activity > 退出Activity > 鉴权Activity > 应用上下文）。
     *
     * @return 可用的Context实例
     */
    public static Context getContext() {
        try {
            Context mCtx = null;
            // The order is login, exit, auth, then the application context. Example: after exit
            // was called with a non-Activity context and login was never called, the auth Activity
            // is returned if it is not finishing.
            if (getLoginActivity() != null) {
                mCtx = (Context) getLoginActivity();
            }
            if (mCtx == null) {
                mCtx = (Context) getExitActivity();
            }
            if (mCtx == null) {
                mCtx = (Context) getAuthActivity();
            }
            if (mCtx == null) {
                mCtx = (Context) getApplicationContext();
            }
            return mCtx;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 判断是否为 V2 聚合协议渠道。
     *
     * @return true 表示为V2聚合渠道
     */
    public static boolean isV2JHUrl() {
        try {
            // True for every server group that auth assigns except 2; any unlisted value gives
            // false.
            if (RuntimeFlags.SERVER_GROUP == 1
                    || RuntimeFlags.SERVER_GROUP == 4
                    || RuntimeFlags.SERVER_GROUP == 6
                    || RuntimeFlags.SERVER_GROUP == 7
                    || RuntimeFlags.SERVER_GROUP == 5
                    || RuntimeFlags.SERVER_GROUP == 10
                    || RuntimeFlags.SERVER_GROUP == 11
                    || RuntimeFlags.SERVER_GROUP == 9
                    || RuntimeFlags.SERVER_GROUP == 8
                    || RuntimeFlags.SERVER_GROUP == 3) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否为 V2 角色信息上传渠道。
     *
     * @return true 表示为V2角色上传渠道
     */
    public static boolean isV2JHState() {
        try {
            // Only the groups auth sets for "HXGameOS" (4) and "QPSDK" (9) return true.
            if (RuntimeFlags.SERVER_GROUP == 4
                    || RuntimeFlags.SERVER_GROUP == 9) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取 View 构造所需的上下文。
     * <p>
     * 若传入的是 ProxyContextImpl，则解包返回内部基础上下文；否则原样返回。
     *
     * @param context 当前持有的 Context
     * @return 可用于 View 构造的 Context
     */
    public static Context getViewContext(Context context) {
        // Only one layer is unwrapped: the base context of a ProxyContextImpl is returned without
        // further checks.
        return context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context;
    }

}
