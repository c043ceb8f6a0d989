/*
 * Static entry point between a game and one bound channel adapter (CsdkViewInf). It reads asset
 * and preference settings, runs a staged startup, and routes login, account switching, logout,
 * role reports, payment, exit and Activity/Application lifecycle events to the adapter and to
 * server request classes. Startup runs from initSdk through getAdData into ylCsdkInit. ylCsdkInit
 * creates the single CallBackAll, which tracks channel state in ChannelSdkInit and ChannelSdkLogin
 * and relays results to the game's callbacks. All state is static and shared: many entry points
 * overwrite mActivity, and asynchronous callbacks read it later. The host calls the Application
 * hooks, then initCsdk in its Activity's onCreate, and sets callbacks before checkAndLogin; a
 * login requested during channel init waits and resumes when init finishes.
 */
package com.lanritra.basicprj.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanritra.basicprj.crypto.CryptoSettings;
import com.lanritra.basicprj.base.BaseYLException;
import com.lanritra.basicprj.base.DefaultCsdkView;
import com.lanritra.basicprj.bean.AuthorInfoBean;
import com.lanritra.basicprj.bean.CsdkLoginBean;
import com.lanritra.basicprj.bean.NoticeBean;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.UserInfoBean;
import com.lanritra.basicprj.bean.response.BeforeLoginInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.AuthorizeCallBack;
import com.lanritra.basicprj.callback.CallBackAll;
import com.lanritra.basicprj.callback.ExitCallBack;
import com.lanritra.basicprj.callback.LoginCallBack;
import com.lanritra.basicprj.callback.LogoutCallBack;
import com.lanritra.basicprj.callback.PayCallBack;
import com.lanritra.basicprj.common.CsdkContants;
import com.lanritra.basicprj.common.UserHelper;
import com.lanritra.basicprj.common.SwitchConfig2;
import com.lanritra.basicprj.control.BeforeLoginControl;
import com.lanritra.basicprj.control.CheckLoginControl;
import com.lanritra.basicprj.control.DeepCreateOrderControl;
import com.lanritra.basicprj.control.DeepSubmitRoleControl;
import com.lanritra.basicprj.control.GetAdDataControl;
import com.lanritra.basicprj.control.GetAllInterfaceControl;
import com.lanritra.basicprj.control.SimpleLoginCtol;
import com.lanritra.basicprj.dialog.DialogManager;
import com.lanritra.basicprj.inf.CsdkViewInf;
import com.lanritra.basicprj.utils.ChannelPrefs;
import com.lanritra.basicprj.utils.FileUtil;
import com.lanritra.basicprj.utils.LogUtil;
import com.lanritra.basicprj.utils.MmkvStore;
import com.lanritra.basicprj.utils.Utils;
import com.raldanor.phone.DeviceUtil;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import org.json.JSONObject;

public class MainSDK {

    private static int ChannelSdkInit = 0;//:0-默认;1-初始化中;2-初始化成功;3-初始化失败
    private static int ChannelSdkLogin = 0;//0-默认;1-登录接触阻塞;2-登录登陆中;3-登陆成功;4-登陆失败

    /**
     * Becomes true only in the channel's authSuccess, and authFail resets it. ylCsdkLogin starts a
     * channel login only while it is true. getAdData uses it to choose between reporting success
     * at once and starting channel init.
     */
    private static boolean YLSdkInit = false;
    /**
     * The game's init callback from initSdk. Each success path nulls it after onSuccess, so
     * success is reported at most once. authFail leaves it set, so a later successful init retry
     * still reaches it.
     */
    private static AuthorizeCallBack mAuthorizeCallBack;
    /**
     * Set through setLoginCallBack. ylCsdkLogin refuses to start, with a toast, while it is null.
     * It is also handed to SimpleLoginCtol, which delivers the final aggregated login result.
     */
    private static LoginCallBack mLoginCallBack;
    /**
     * Required by switchAccount and logout. Logout and switch events that start in the channel
     * clear local user data only when this is set.
     */
    private static LogoutCallBack mLogoutCallBack;
    /**
     * Required by exit, and also passed to the exit dialog when the channel asks for one.
     */
    private static ExitCallBack mExitCallBack;
    /**
     * Replaced on every pay call. Pay results that arrive later go to whichever callback was set
     * most recently.
     */
    private static PayCallBack mPayCallBack;

    /**
     * The most recently passed Activity. Many public methods overwrite it before posting work, and
     * asynchronous callbacks (channel init, login, logout) read it when they fire. They therefore
     * act on the Activity that is current at that moment, not the one that started them.
     */
    private static Activity mActivity;
    /**
     * Set only by the Application lifecycle hooks. It is passed to DeviceUtil.register after init,
     * so it holds a value only if those hooks ran first.
     */
    private static Application mApplication;

    private static boolean noticeHasShow = false;//是否有弹公告信息
    /**
     * The adapter stored by bindCsdkManager; the first binding is kept. It is only read through
     * CsdkInstance().
     */
    private static CsdkViewInf mCsdkInstance;

    /**
     * Created once by ylCsdkInit. Being non-null is the guard that stops a second init. The same
     * listener is passed again when ylCsdkLogin retries a failed channel init.
     */
    private static CallBackAll mCallBackAll;


    /**
     * Set by initCsdk; ylCsdkLogin stops with a toast while it is false. A missing onStart or
     * onResume is only logged.
     */
    private static boolean haveOnCreate = false;
    private static boolean haveOnStart = false;
    private static boolean haveOnResume = false;

    /**
     * Set when a login request finds channel init failed and restarts it. authSuccess then calls
     * ylCsdkLogin itself, so the game need not ask again. It is cleared when the channel login
     * actually starts.
     */
    private static boolean isAutoLogin = false;
    /**
     * These flags keep the defaults shown unless an asset value is exactly "true" or "false". Any
     * other text, such as "TRUE" or "yes", leaves the default.
     */
    private static boolean isOpenTransformationPlugContext = true;
    /**
     * When true, logout and switchAccount clear local user data and report success without calling
     * the channel adapter.
     */
    private static boolean isIgnoreChannelLogoutInf = false;
    /**
     * When true, ylCsdkInit does not call the adapter's init and records a failure instead. The
     * real channel init then happens on the first login request.
     */
    private static boolean isPutOffChannelInit = false;
    /**
     * When false, onPause, onStop and onDestroy are not forwarded before channel init succeeds.
     * loginForResultSuccess forces it back to true.
     */
    private static boolean isActionLifemethodBbeforeLogin = true;

    /**
     * Activity版的初始化
     *
     * @param context
     * @param autoInfoBean
     * @param callBack
     */
    public static void initSdk(final Activity context, AuthorInfoBean autoInfoBean, final AuthorizeCallBack callBack) {
        Log.i("OUniApi", "initSdk");

        // Both log switches are persisted preferences and default to off when nothing was stored.
        SwitchConfig2.onlineLogEnabled = ChannelPrefs.getInstance(context).getBoolean(CsdkContants.LOG_SWITCH_ONLINE_KEY, false);
        SwitchConfig2.sdcardLogEnabled = ChannelPrefs.getInstance(context).getBoolean(CsdkContants.LOG_SWITCH_SDCARD_ONLINE_KEY, false);

        // Parsing is gated on the two exact strings, because Boolean.parseBoolean would turn any
        // other value, including a typo, into false and override the default.
        String str = FileUtil.getStrConfigFassets(context, "IS_OPEN_TRANSFORMATION_PLUG_CONTEXT");
        if (!TextUtils.isEmpty(str)) {
            if (str.equals("true") || str.equals("false")) {
                boolean isOpenT = Boolean.parseBoolean(str);
                isOpenTransformationPlugContext = isOpenT;
            }
        }

        String IgnoreChannelLogout = FileUtil.getStrConfigFassets(context, "IS_IGNORE_CHANNEL_LOGOUT_INTERFACE");
        if (!TextUtils.isEmpty(IgnoreChannelLogout)) {
            if (IgnoreChannelLogout.equals("true") || "false".equals(IgnoreChannelLogout)) {
                boolean ignoreChannelLogoutInf = Boolean.parseBoolean(IgnoreChannelLogout);
                isIgnoreChannelLogoutInf = ignoreChannelLogoutInf;
            }
        }

        String putOffChannelInit = FileUtil.getStrConfigFassets(context, "IS_PUT_OFF_CHANNEL_INIT");
        if (!TextUtils.isEmpty(putOffChannelInit)) {
            if (putOffChannelInit.equals("true") || "false".equals(putOffChannelInit)) {
                boolean tempVallue = Boolean.parseBoolean(putOffChannelInit);
                isPutOffChannelInit = tempVallue;
            }

        }

        String actionLifemethodBbeforeLogin = FileUtil.getStrConfigFassets(context, "IS_ACTION_LIFEMETHOD_BEFORE_LOGIN");
        if (!TextUtils.isEmpty(actionLifemethodBbeforeLogin)) {
            if (actionLifemethodBbeforeLogin.equals("true") || "false".equals(actionLifemethodBbeforeLogin)) {
                boolean tempfequals = Boolean.parseBoolean(actionLifemethodBbeforeLogin);
                isActionLifemethodBbeforeLogin = tempfequals;
            }

        }

        // Overwritten from assets on every initSdk call, with no emptiness check.
        CsdkContants.API_HOST_URL = FileUtil.getStrConfigFassets(context, "API_HOST_URL");

        //加解密工具注册
        CryptoSettings.init(context);

        //资源包初始化
        try {
            // A resource package failure ends init here, before the callback is stored in
            // mAuthorizeCallBack. The game gets this onFail and the asynchronous steps below never
            // start.
            FileUtil.initResourceApk(context);
        } catch (BaseYLException e) {
            e.printStackTrace();
            YLSdkInit = false;
            callBack.onFail(-1, "sdk初始化失败(资源包初始化失败)!");
            return;
        }

        try {
            // Integer.parseInt throws NumberFormatException on a null or non-numeric screen type,
            // and the catch below turns that into onFail.
            int screentype = Integer.parseInt(autoInfoBean.getScreentype());
            // parseBoolean gives true only for a case-insensitive "true"; null and anything else
            // give false.
            boolean fullScreen = Boolean.parseBoolean(autoInfoBean.getFullScreen());
            boolean switchFunction = Boolean.parseBoolean(autoInfoBean.getSwitchAco());
            String pid = autoInfoBean.getPid();
            String pKey = autoInfoBean.getpKey();
            String introduction = autoInfoBean.getIntroduction();
            String sourceid = autoInfoBean.getSourceId();
            String other = autoInfoBean.getOther();

            CsdkContants.PID = pid;
            CsdkContants.PKEY = pKey;
            CsdkContants.FULL_SCREEN = fullScreen;
            CsdkContants.SCREEN_TYPE = screentype;
            CsdkContants.SWITCH_FUNCTION = switchFunction;
            CsdkContants.PACKAGE_NAME = context.getPackageName();
            CsdkContants.DEEP_CHANNEL = autoInfoBean.getDeepChannel();
            CsdkContants.DEEP_PLANT_TYPE = autoInfoBean.getChannelKey();


            // Each recognized channel key sets a mergeSwitch value and, in every branch except the
            // one giving 3, a DEEP_CHANNEL_ID. An unrecognized key leaves both at their earlier
            // values. mergeSwitch 7 and 9 later skip the server interface request.
            if ("yx116".equals(autoInfoBean.getChannelKey())) {
                SwitchConfig2.mergeSwitch = 2;
                CsdkContants.DEEP_CHANNEL_ID = "25";
            } else if ("xzgame".equals(autoInfoBean.getChannelKey())) {
                SwitchConfig2.mergeSwitch = 4;
                CsdkContants.DEEP_CHANNEL_ID = "14";
            } else if ("ylwl".equals(autoInfoBean.getChannelKey())) {
                SwitchConfig2.mergeSwitch = 1;
                CsdkContants.DEEP_CHANNEL_ID = "11";
            } else if ("hongxie".equals(autoInfoBean.getChannelKey())) {
                SwitchConfig2.mergeSwitch = 3;
            } else if ("TMSDK".equals(autoInfoBean.getChannelKey())) {
                SwitchConfig2.mergeSwitch = 5;
                CsdkContants.DEEP_CHANNEL_ID = "34";
            } else if ("QiQuSDK".equals(autoInfoBean.getChannelKey())) {
                SwitchConfig2.mergeSwitch = 6;
                CsdkContants.DEEP_CHANNEL_ID = "39";
            } else if ("HXGameOS".equals(autoInfoBean.getChannelKey())) {
                SwitchConfig2.mergeSwitch = 7;
                CsdkContants.DEEP_CHANNEL_ID = "36";
            } else if ("624SDK".equals(autoInfoBean.getChannelKey())) {
                SwitchConfig2.mergeSwitch = 8;
                CsdkContants.DEEP_CHANNEL_ID = "38";
            } else if ("YLGameOS".equals(autoInfoBean.getChannelKey())) {
                SwitchConfig2.mergeSwitch = 9;
                CsdkContants.DEEP_CHANNEL_ID = "47";
            }

            // Introduction, source id and the default-channel value are cached in preferences, so
            // a launch without an introduction can reuse the last one that had a value.
            String introductionCache = ChannelPrefs.getInstance(context).getString("INTRODUCTION");
            String otherCache = ChannelPrefs.getInstance(context).getString(ChannelPrefs.defaultChannel);
            String sourceidCache = ChannelPrefs.getInstance(context).getString("SOURCEID");

            // The cache wins only when the incoming introduction is empty or "0" and the cached
            // one is not. Example: incoming "0" with cached "A" and source "S" gives introduction
            // "A" and source "S", and OTHER keeps the cached value. Incoming "B" takes all three
            // values from the bean. The chosen values are written back, so a cache hit survives a
            // "0" launch.
            if ((TextUtils.isEmpty(introduction) || introduction.equals("0")) && !(TextUtils.isEmpty(introductionCache) || introductionCache.equals("0"))) {
                introduction = introductionCache;
                sourceid = sourceidCache;
            } else {
                otherCache = other;
            }

            ChannelPrefs.getInstance(context).putString("SOURCEID", sourceid);
            ChannelPrefs.getInstance(context).putString("INTRODUCTION", introduction);
            ChannelPrefs.getInstance(context).putString(ChannelPrefs.defaultChannel, otherCache);

            CsdkContants.INTRODUCTION = introduction;
            CsdkContants.SOURCEID = sourceid;
            CsdkContants.OTHER = otherCache;


            // Stored before the asynchronous steps. Whichever of getAdData or authSuccess reaches
            // success first reports it and clears this field.
            mAuthorizeCallBack = callBack;

            final Activity authActivity = context;
            // A non-empty value under this MMKV key lets init skip GetAllInterfaceControl.
            // Channels with mergeSwitch 7 or 9 skip it too.
            String data = MmkvStore.getInstance().getString("String_VIPARA_General_Super");
            Log.i("OUniApi", "data：" + data);

            if (!TextUtils.isEmpty(data) || SwitchConfig2.mergeSwitch == 7 || SwitchConfig2.mergeSwitch == 9) {
                getAdData(authActivity);
            } else {
                GetAllInterfaceControl getSuperAESControl = new GetAllInterfaceControl(context);
                getSuperAESControl.requestAllInterface(new ActionCallBack() {
                    @Override
                    public void onActionResult(int actionCode, Object data) {
                        // Only action code 1 continues. Any other code fails init and nulls the
                        // callback, so no later step reports to it.
                        if (actionCode == 1){
                            getAdData(authActivity);
                        }else{
                            if (mAuthorizeCallBack != null) {
                                mAuthorizeCallBack.onFail(-1, "数据初始化异常");
                                mAuthorizeCallBack = null;
                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            YLSdkInit = false;
            callBack.onFail(-1, "数据初始化异常");
        }

        LogUtil.i("initSdk:" + context.getClass().getName());
    }

    /**
     * Continues init after the ad/notice request whatever its outcome; the result code is only
     * logged. With no Activity stored yet, it reports success directly. Otherwise, on the UI
     * thread, it reports success if the channel is already initialized, or starts channel init and
     * lets authSuccess report.
     */
    public static void getAdData(final Activity activity) {
        GetAdDataControl getAdDataControl = new GetAdDataControl(activity);
        getAdDataControl.requestAdData(new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if(actionCode==1){
                    LogUtil.i("获取公告数据成功！");
                }else{
                    LogUtil.i("获取公告数据失败！");
                }

                // mActivity stays null until some entry point such as initCsdk stores one, and
                // channel init is then left to initCsdk.
                if (mActivity == null) {
                    DeviceUtil.register(mApplication);
                    DeviceUtil.getSynOAID(activity);
                    if (mAuthorizeCallBack != null) {
                        mAuthorizeCallBack.onSuccess();
                        mAuthorizeCallBack = null;
                    }
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isYLSdkInit()) {
                                DeviceUtil.register(mApplication);
                                DeviceUtil.getSynOAID(activity);
                                if (mAuthorizeCallBack != null) {
                                    mAuthorizeCallBack.onSuccess();
                                    mAuthorizeCallBack = null;
                                }
                            } else {
                                ylCsdkInit(mActivity);
                            }
                        }
                    });
                }

                // After 1200 ms, the Activity passed to initSdk is finished if a different
                // Activity has become mActivity and the first one is not yet destroyed. When both
                // are the same object, nothing is closed.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity != null && activity != mActivity) {
                            if (!activity.isDestroyed()) {
                                activity.finish();
                            }
                        }
                    }
                },1200);

            }
        });
    }


    /**
     * 初始化渠道sdk，在cp的activity中的onCreate中进行绑定
     *
     * @param context
     * @param csdkClass
     */
    public static void initCsdk(final Activity context, CsdkViewInf csdkClass) {
        // Reads the same asset flag as initSdk, so the setting is applied even when initSdk ran
        // elsewhere or not at all.
        String str = FileUtil.getStrConfigFassets(context, "IS_OPEN_TRANSFORMATION_PLUG_CONTEXT");

        if (!TextUtils.isEmpty(str)) {
            if (str.equals("true") || str.equals("false")) {
                boolean isOpenT = Boolean.parseBoolean(str);
                isOpenTransformationPlugContext = isOpenT;
            }

        }

        // Marks the onCreate integration that ylCsdkLogin requires and stores the Activity. It
        // binds the adapter before init, so CsdkInstance() returns the real adapter rather than
        // the default one.
        haveOnCreate = true;
        mActivity = context;
        bindCsdkManager(csdkClass);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ylCsdkInit returns at once if init already began, so a repeated initCsdk call
                // does not re-run channel init.
                ylCsdkInit(mActivity);
            }
        });
        LogUtil.i("initCsdk:" + context.getClass().getName());
    }

    /**
     * 登录-检测并登录入口-如果有公告信息但未弹出则弹出公告。。。
     *
     * @param context
     */
    public static void checkAndLogin(final Activity context) {
        mActivity = context;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The notice is shown at most once per process, because noticeHasShow is static,
                // and only for showWhere 0. Login then waits for the dialog to report action code
                // 1; other codes leave the user logged out.
                final NoticeBean noticeBean = UserHelper.getNoticeBean();
                if (noticeBean != null && noticeBean.getShowWhere() == 0 && !noticeHasShow) {
                    noticeHasShow = true;
                    // noticeHasShow is set before this check. If the Activity is already
                    // destroyed, the notice is skipped for good and this call starts no login.
                    if (mActivity != null && !mActivity.isDestroyed()) {
                        DialogManager.getInstance().showNotice(mActivity, noticeBean, new ActionCallBack() {
                            @Override
                            public void onActionResult(int actionCode, Object data) {
                                if (actionCode == 1) {
                                    LogUtil.i("checkAndLogin:222" + mActivity.toString());
                                    ylCsdkLogin(mActivity);
                                }
                            }
                        });
                    }
                } else {
                    LogUtil.i("checkAndLogin:111" + mActivity.getClass().getName());
                    ylCsdkLogin(mActivity);
                }
            }
        });
    }

    /**
     * 切换账号--如果在APP登录之前调用此接口则无意义
     *
     * @param context
     */
    public static void switchAccount(final Activity context) {
        // Like the other public account calls, this replaces mActivity and then runs the real work
        // on the UI thread.
        mActivity = context;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("switchAccount:" + mActivity.getClass().getName());
                ylCsdkSwitch(mActivity);
            }
        });
    }

    /**
     * 账号注销
     *
     * @param context
     */
    public static void logout(final Activity context) {
        mActivity = context;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("logout:" + mActivity.getClass().getName());
                ylCsdkLogout(mActivity);
            }
        });
    }

    /**
     * 游戏中调用此接口，通知SDK上报用户游戏中的角色信息
     *
     * @param context
     * @param roleInfoBean
     */
    public static void upRoleMsg(final Activity context, final RoleInfoBean roleInfoBean) {
        mActivity = context;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("upRoleMsg:" + mActivity.getClass().getName());
                ylCsdkUpRoleMsg(mActivity, roleInfoBean);
            }
        });
    }

    /**
     * 发起支付请求
     *
     * @param context
     * @param ylPayInfo
     * @param callBack
     */
    public static void pay(final Activity context, final PayOrderInfoBean ylPayInfo, final PayCallBack callBack) {
        // callBack is captured here and only becomes mPayCallBack when ylCsdkPay runs on the UI
        // thread.
        mActivity = context;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("pay:" + mActivity.getClass().getName());
                ylCsdkPay(mActivity, ylPayInfo, callBack);
            }
        });
    }

    /**
     * 退出
     *
     * @param context
     */
    public static void exit(final Activity context) {
        mActivity = context;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("exit:" + mActivity.getClass().getName());
                ylCsdkExit(mActivity);
            }
        });
    }

    /**
     * 显示浮窗
     *
     * @param context
     */
    public static void showFloatView(final Activity context) {
        mActivity = context;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shown only for a logged-in user. onResume calls this on every resume, so before
                // login nothing appears.
                if (UserHelper.isLogin()) {
                    LogUtil.i(mActivity.getClass().getName());
                    CsdkInstance().csdkShowFloatView(mActivity);
                }
            }
        });

    }

    /**
     * 关闭悬浮窗
     *
     * @param context
     */
    public static void closeFloatView(final Activity context) {
        mActivity = context;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it is posted. Before channel init has
                // succeeded, the close request is dropped.
                if (ChannelSdkInit == 2) {
                    LogUtil.i("关闭第三方悬浮窗");
                    CsdkInstance().csdkCloseFloatView(mActivity);
                }
            }
        });

    }

    /**
     * 绑定渠道中间件
     *
     * @param csdkClass 渠道中间件接口
     */
    public static void bindCsdkManager(CsdkViewInf csdkClass) {
        // The first binding wins. Later calls are only logged, so no different adapter can replace
        // it.
        if (mCsdkInstance == null) {
            LogUtil.i("mCsdkInstance 对象绑定成功");
            mCsdkInstance = csdkClass;
        } else {
            LogUtil.e("mCsdkInstance 已经过绑定！");
        }
    }

    /**
     * 通知sdk应用退出,进行CSDK的资源释放。。。
     *
     * @param context
     */
    public static void exitSDK(Activity context) {
        mActivity = context;
        // Runs at once on the caller's thread, unlike most public calls. ylCsdkExit calls it after
        // the channel confirms exit.
        CsdkInstance().csdkExitFinish(mActivity);

        LogUtil.i("退出成功");
    }

    /**
     * 设置登录回调
     *
     * @param loginCallBack
     */
    public static void setLoginCallBack(LoginCallBack loginCallBack) {
        mLoginCallBack = loginCallBack;
    }

    /**
     * 设置注销回调
     *
     * @param logoutCallBack
     */
    public static void setLogoutCallBack(LogoutCallBack logoutCallBack) {
        mLogoutCallBack = logoutCallBack;
    }

    /**
     * 设置退出回调
     *
     * @param exitCallBack
     */
    public static void setExitCallBack(ExitCallBack exitCallBack) {
        mExitCallBack = exitCallBack;
    }

    /**
     * 是否已经登录
     *
     * @return
     */
    public static boolean isLogin() {
        return UserHelper.isLogin();
    }

    /**
     * 获取用户信息  -- 聚合登录返回的信息
     *
     * @return
     */
    public static UserInfoBean getUserInfo() {
        return UserHelper.getUserInfo();
    }


    public static boolean isYLSdkInit() {
        return YLSdkInit;
    }

    /**
     * Per-lifecycle-method switches. mBeforeInitList gates forwarding while ChannelSdkInit is not
     * 2, and mAfterInitList gates it once it is 2. Both start with every entry true. The getters
     * return the live maps, so setting an entry to false stops that event from being forwarded.
     * Each key the lifecycle methods read must stay present, because the Boolean is unboxed.
     */
    public static HashMap<String, Boolean> mBeforeInitList;
    public static HashMap<String, Boolean> mAfterInitList;

    public static HashMap<String, Boolean> getBeforeInitList() {
        return mBeforeInitList;
    }

    public static HashMap<String, Boolean> getAfterInitList() {
        return mAfterInitList;
    }

    /**
     * 设置渠道参数
     */
    public static JSONObject setChannelParams(JSONObject param) {
        // Goes to whatever CsdkInstance() yields, which is the default adapter when none is bound.
        return CsdkInstance().setChannelParams(param);
    }

    /**
     * 调用渠道实例
     * 需要检测渠道是否实现接口/是否有实例对象
     *
     * @return
     */
    private static CsdkViewInf CsdkInstance() {
        // Without a binding, each call gets a fresh DefaultCsdkView, so nothing carries over
        // between calls. Calls from the Application hooks reach the real adapter only if
        // bindCsdkManager ran before them.
        if (mCsdkInstance == null) {
            LogUtil.e("----  mCsdkInstance 对象为空，请排查问题！  ----");
            return new DefaultCsdkView();
        } else {
            return mCsdkInstance;
        }
    }

    /**
     * 渠道初始化
     */
    private static void ylCsdkInit(final Activity context) {

        // A non-null mCallBackAll means init has already started; repeated calls from initCsdk or
        // getAdData stop here.
        if (mCallBackAll != null) {
            return;
        }

        Log.i("csdk_log", "init log from csdkInit - 2020202020");
        LogUtil.initLog(context);

        // The single listener given to the adapter's csdkInit. It updates ChannelSdkInit and
        // ChannelSdkLogin and relays each event to the matching game callback. Login, logout,
        // switch and pay failures are re-reported with code 0 and a "fail" prefix; exit failures
        // keep the channel's code and message.
        mCallBackAll = new CallBackAll() {
            @Override
            public void authSuccess() {
                LogUtil.i("渠道初始化成功");

                // YLSdkInit and the auth callback are settled before ChannelSdkInit becomes 2 and
                // any pending login resumes, since ylCsdkLogin requires isYLSdkInit() to start the
                // channel login.
                YLSdkInit = true;

                DeviceUtil.register(mApplication);
                DeviceUtil.getSynOAID(context);

                if (mAuthorizeCallBack != null) {
                    mAuthorizeCallBack.onSuccess();
                    mAuthorizeCallBack = null;
                }

                ChannelSdkInit = 2;

                // Set when a login request restarted a failed init; that login now continues
                // without another call from the game.
                if (isAutoLogin) {//资源包未下载成功
                    ylCsdkLogin(mActivity);
                }

                // A waiting login moves from 1 to 2 before ylCsdkLogin runs. With ChannelSdkInit
                // already 2, the wait check there no longer catches it.
                if (ChannelSdkLogin == 1) {//渠道请求登陆时未初始化成功则持续等待
                    ChannelSdkLogin = 2;
                    LogUtil.i("渠道初始化成功，渠道登录接触阻塞状态，进入登陆中，并继续登录");
                    ylCsdkLogin(mActivity);

                }

            }

            @Override
            public void authFail(int code, String errorMsg) {
                LogUtil.i("渠道初始化失败:" + errorMsg);
                // The auth callback is not cleared here, so a later successful retry still sends
                // onSuccess to it.
                YLSdkInit = false;
                if (mAuthorizeCallBack != null) {
                    mAuthorizeCallBack.onFail(-1, errorMsg);
                }

                ChannelSdkInit = 3;

                // A waiting login is failed and moved to 4 only when a login callback exists;
                // otherwise the state stays 1.
                if (mLoginCallBack != null && ChannelSdkLogin == 1) {//渠道请求登陆时未初始化成功,渠道初始化失败则直接返回登陆失败
                    LogUtil.e("fail:渠道登录失败:渠道未初始化成功无法登录");
                    ChannelSdkLogin = 4;
                    mLoginCallBack.loginFaild(0, "fail:渠道登录失败:渠道未初始化成功无法登录");
                }

            }

            @Override
            public void loginSuccess(Object data) {
                // Login success can also arrive through this listener rather than the csdkLogin
                // callback. Both paths lead to loginForResultSuccess, here using the current
                // mActivity.
                ChannelSdkLogin = 3;
                loginForResultSuccess((CsdkLoginBean) data, mActivity);
            }

            @Override
            public void loginCancel() {
                LogUtil.i("取消登录");

                // Cancel resets the login state to 0, so the next checkAndLogin starts from the
                // beginning.
                ChannelSdkLogin = 0;

                if (mLoginCallBack != null) {
                    mLoginCallBack.loginCancel();
                }
            }

            @Override
            public void loginFaild(int code, String errorMsg) {
                LogUtil.i("登录失败:code=" + code + ";errorMsg=" + errorMsg);

                ChannelSdkLogin = 4;

                if (mLoginCallBack != null) {
                    mLoginCallBack.loginFaild(0, "fail:渠道登录失败：" + errorMsg);
                }
            }

            @Override
            public void logoutSuccess() {
                LogUtil.i("账号注销成功");
                // A logout started by the channel clears local state only when a logout callback
                // is set. Otherwise the event is just logged and the user data stays.
                if (mLogoutCallBack != null) {

                    ChannelSdkLogin = 0;

                    closeFloatView(mActivity);
                    UserHelper.clearUserMsg();
                    UserHelper.clearServerUserMsg();
                    mLogoutCallBack.logoutSuccess();
                }
            }

            @Override
            public void logoutCancel() {
                LogUtil.i("取消账号注册");
                if (mLogoutCallBack != null) {
                    mLogoutCallBack.logoutCancel();
                }
            }

            @Override
            public void logoutFaild(int code, String errorMsg) {
                LogUtil.i("账号注销失败:code=" + code + ";errorMsg=" + errorMsg);
                if (mLogoutCallBack != null) {
                    mLogoutCallBack.logoutFaild(0, "fail:渠道注销失败:" + errorMsg);
                }
            }

            @Override
            public void switchAccountSuccess() {
                LogUtil.i("账号切换成功");
                // Same teardown as logoutSuccess, but reported to the game as a finished account
                // switch.
                if (mLogoutCallBack != null) {

                    ChannelSdkLogin = 0;

                    closeFloatView(mActivity);
                    UserHelper.clearUserMsg();
                    UserHelper.clearServerUserMsg();
                    mLogoutCallBack.switchAccountSuccess();
                }
            }

            @Override
            public void switchAccountCancel() {
                LogUtil.i("取消切换注册");
                if (mLogoutCallBack != null) {
                    mLogoutCallBack.switchAccountCancel();
                }
            }

            @Override
            public void switchAccountFaild(int code, String errorMsg) {
                LogUtil.i("账号切换失败:code=" + code + ";errorMsg=" + errorMsg);
                if (mLogoutCallBack != null) {
                    mLogoutCallBack.switchAccountFaild(0, "fail：渠道账号切换失败:" + errorMsg);
                }
            }

            @Override
            public void payChecking() {
                LogUtil.i("支付结果检测中");
                if (mPayCallBack != null) {
                    mPayCallBack.payChecking();
                }
            }

            // The channel's params string is not passed on; the game always receives "success".
            @Override
            public void paySuccess(String params) {
                LogUtil.i("支付成功");
                if (mPayCallBack != null) {
                    mPayCallBack.paySuccess("success");
                }
            }

            @Override
            public void payCancel() {
                LogUtil.i("取消支付");
                if (mPayCallBack != null) {
                    mPayCallBack.payCancel();
                }
            }

            @Override
            public void payFail(int code, String errorMsg) {
                LogUtil.i("支付失败:" + errorMsg);
                if (mPayCallBack != null) {
                    mPayCallBack.payFail(0, "fail:渠道支付失败:" + errorMsg);
                }
            }

            @Override
            public void exit() {
                LogUtil.i("退出应用");
                if (mExitCallBack != null) {
                    mExitCallBack.exitSuccess();
                }
            }

            @Override
            public void exitCancel() {
                LogUtil.i("取消退出应用");
                if (mExitCallBack != null) {
                    mExitCallBack.exitCancel();
                }
            }

            @Override
            public void exitFail(int code, String errorMsg) {
                LogUtil.i("退出应用失败:code=" + code + ";errorMsg=" + errorMsg);
                if (mExitCallBack != null) {
                    mExitCallBack.exitFail(code, errorMsg);
                }
            }
        };

        LogUtil.i("开始渠道初始化");

        // In deferred mode authFail is called at once, so initSdk's callback gets onFail with this
        // message and ChannelSdkInit stays 3. The first ylCsdkLogin then sees 3 and starts the
        // real init with isAutoLogin set.
        if (!isPutOffChannelInit) {
            ChannelSdkInit = 1;
            CsdkInstance().csdkInit(context, mCallBackAll);

        } else {
            ChannelSdkInit = 3;
            mCallBackAll.authFail(-1, "延后初始化");
        }

    }

    /**
     * 渠道登录:
     *
     * @param context
     */
    private static void ylCsdkLogin(final Activity context) {

        // While init is running, the request waits in state 1 until authSuccess resumes it or
        // authFail fails it. This check comes before the onCreate and callback checks, so a
        // waiting request skips them until it resumes.
        if (ChannelSdkInit == 1) {//渠道初始化中，进入登录阻塞等待状态，回调登录看渠道的初始化情况
            ChannelSdkLogin = 1;
            LogUtil.i("收到登录请求，但由于渠道未初始化成功，进入登录阻塞中，初始化成功后继续登录");
            return;
        }

        // A missing onCreate binding or a missing login callback stops login with a toast. A
        // missing onStart or onResume is only logged.
        if (!haveOnCreate) {
            Toast.makeText(context, "未检测到OnCreate接入！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!haveOnStart) {
            LogUtil.i("未检测到onStart接入");
        }
        if (!haveOnResume) {
            LogUtil.i("未检测到onResume接入");
        }

        if (mLoginCallBack == null) {
            Toast.makeText(context, "请先设置登陆回调监听！", Toast.LENGTH_SHORT).show();
            return;
        }

        // A failed or deferred init is retried here in place of the login. isAutoLogin makes
        // authSuccess carry this login on.
        if (ChannelSdkInit == 3) {
            isAutoLogin = true;
            LogUtil.e("资源初始化失败，重新请求渠道初始化");
            ChannelSdkInit = 1;
            CsdkInstance().csdkInit(context, mCallBackAll);
            return;
        }

        // If init never started (ChannelSdkInit 0, YLSdkInit false), the request ends here with no
        // effect and no callback.
        if (isYLSdkInit()) {
            isAutoLogin = false;
            LogUtil.i("开始渠道登录");

            ChannelSdkLogin = 2;

            // Adapter result codes: 1 carries a CsdkLoginBean and 2 carries a failure message.
            // Other codes are ignored and leave the login state at 2.
            CsdkInstance().csdkLogin(context, new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object data) {
                    if (actionCode == 1) {

                        ChannelSdkLogin = 3;
                        loginForResultSuccess((CsdkLoginBean) data, context);

                    } else if (actionCode == 2) {
                        LogUtil.i("渠道登录失败:" + data.toString());

                        ChannelSdkLogin = 4;

                        if (mLoginCallBack != null) {
                            mLoginCallBack.loginFaild(0, "fail:渠道登录失败:" + data.toString());
                        }
                    }
                }
            });
        }
    }

    /**
     * Turns a channel login into an aggregated login. It can first exchange the channel data for a
     * server user id, then calls SimpleLoginCtol, which reports to mLoginCallBack.
     */
    private static void loginForResultSuccess(final CsdkLoginBean data, final Activity context) {
        // After any successful channel login, the before-init lifecycle gate no longer depends on
        // the asset flag.
        isActionLifemethodBbeforeLogin = true;

        String loginTimeLongStr;
        // An empty login time from the channel becomes the current epoch milliseconds written as a
        // decimal string.
        if (!TextUtils.isEmpty(data.getLogintime())) {
            loginTimeLongStr = data.getLogintime();
        } else {
            loginTimeLongStr = String.valueOf(System.currentTimeMillis());
        }
        final String loginTime = loginTimeLongStr;

        // When the login bean says a UID is needed, getGetUidMsg is sent to BeforeLoginControl
        // first; otherwise the open id goes straight to the aggregated login.
        if (data.isNeedGetUid()) {
            LogUtil.i("渠道登陆成功，准备获取UID:" + data.toString());
            //根据渠道登陆数据从服务器拉取UID
            BeforeLoginControl beforeLoginControl = new BeforeLoginControl(context);
            beforeLoginControl.requestBeforeLogin(data.getGetUidMsg(), new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object result) {
                    if (actionCode == 1) {
                        BeforeLoginInfoBean dataBean = (BeforeLoginInfoBean) result;
                        if (dataBean == null) {
                            mLoginCallBack.loginFaild(-1, "渠道UID获取失败！");
                            return;
                        }
                        UserHelper.setServerUserInfo(dataBean);
                        String userId = dataBean.getUserId();
                        // userId takes precedence and uid is the fallback. If both are null, a
                        // toast is shown and the login still goes ahead with a null id.
                        if (userId == null && dataBean.getUid() != null) {
                            userId = dataBean.getUid();
                        }
                        if (userId == null) {
                            Toast.makeText(context, "uid is null", Toast.LENGTH_SHORT).show();
                        }
                        LogUtil.i("获取UID成功3:userId=" + userId);
                        //根据UID聚合登录SDK
                        SimpleLoginCtol loginCtol = new SimpleLoginCtol(context, mLoginCallBack);
                        loginCtol.login(userId, data.getToken(), loginTime);
                    } else {
                        mLoginCallBack.loginFaild(-1, "渠道UID获取失败！");
                    }
                }
            });
        } else {
            LogUtil.i("渠道登陆成功，准备聚合登录:" + data.toString());
            SimpleLoginCtol loginCtol = new SimpleLoginCtol(context, mLoginCallBack);
            // Concatenating "" turns the open id into its string form before it is passed on.
            loginCtol.login(data.getOpenId() + "", data.getToken(), loginTime);
        }
    }

    /**
     * 渠道切换账号
     *
     * @param context
     */
    private static void ylCsdkSwitch(final Activity context) {

        // Checks run in order: logout callback, logged-in state, then the ignore-channel flag.
        // Only the last branch involves the channel adapter.
        if (mLogoutCallBack == null) {
            Toast.makeText(context, "请先设置注销回调！", Toast.LENGTH_SHORT).show();

        } else if (!UserHelper.isLogin()) {
            Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();

        } else if (isIgnoreChannelLogoutInf) {
            LogUtil.i("账号切换成功-不经过渠道");
            // Same teardown as the channel path: reset the login state, request the float view
            // close, clear local and server user data, then notify the game.
            ChannelSdkLogin = 0;
            closeFloatView(context);
            UserHelper.clearUserMsg();
            UserHelper.clearServerUserMsg();
            mLogoutCallBack.switchAccountSuccess();

        } else {
            LogUtil.i("开始渠道切换账号");
            CsdkInstance().csdkSwitchAccount(context, new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object data) {
                    // Codes 1, 2 and 3 mean success, failure (data is the message) and cancel.
                    // Each is delivered only while a logout callback is set; other codes are
                    // ignored.
                    if (actionCode == 1 && mLogoutCallBack != null) {
                        LogUtil.i("账号切换成功-经过渠道");
                        ChannelSdkLogin = 0;
                        closeFloatView(context);
                        UserHelper.clearUserMsg();
                        UserHelper.clearServerUserMsg();
                        mLogoutCallBack.switchAccountSuccess();

                    } else if (actionCode == 2 && mLogoutCallBack != null) {
                        LogUtil.i("账号切换失败:" + data.toString());
                        mLogoutCallBack.switchAccountFaild(0, "fail:渠道账号切换失败:" + data.toString());

                    } else if (actionCode == 3 && mLogoutCallBack != null) {
                        LogUtil.i("取消切换注销");
                        mLogoutCallBack.switchAccountCancel();
                    }
                }
            });
        }
    }

    /**
     * 渠道注销账号
     *
     * @param context
     */
    private static void ylCsdkLogout(final Activity context) {

        // Mirrors ylCsdkSwitch with the same checks and teardown, but reports through the logout
        // methods of the same callback.
        if (mLogoutCallBack == null) {
            Toast.makeText(context, "请先设置注销回调！", Toast.LENGTH_SHORT).show();

        } else if (!UserHelper.isLogin()) {
            Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();

        } else if (isIgnoreChannelLogoutInf) {
            LogUtil.i("账号注销成功-不经过渠道");
            ChannelSdkLogin = 0;
            closeFloatView(context);
            UserHelper.clearUserMsg();
            UserHelper.clearServerUserMsg();
            mLogoutCallBack.logoutSuccess();

        } else {
            LogUtil.i("开始渠道账号注销");
            CsdkInstance().csdkLogout(context, new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object data) {
                    if (actionCode == 1 && mLogoutCallBack != null) {
                        LogUtil.i("账号注销成功-经过渠道");
                        ChannelSdkLogin = 0;
                        closeFloatView(context);
                        UserHelper.clearUserMsg();
                        UserHelper.clearServerUserMsg();
                        mLogoutCallBack.logoutSuccess();

                    } else if (actionCode == 2 && mLogoutCallBack != null) {
                        LogUtil.i("账号注销失败:" + data.toString());
                        mLogoutCallBack.logoutFaild(0, "fail:渠道注销失败:" + data.toString());

                    } else if (actionCode == 3 && mLogoutCallBack != null) {
                        LogUtil.i("取消账号注销");
                        mLogoutCallBack.logoutCancel();

                    }
                }
            });
        }
    }

    /**
     * 渠道上报角色信息
     *
     * @param context
     * @param roleInfoBean
     */
    private static void ylCsdkUpRoleMsg(final Activity context, RoleInfoBean roleInfoBean) {
        // Role data goes to two independent requests: the server's submit-role request, keyed by
        // the logged-in username, and the channel adapter. Neither waits for the other, and both
        // results are only logged.
        if (!UserHelper.isLogin()) {
            Toast.makeText(context, "请先登录！", Toast.LENGTH_LONG).show();

        } else {
            DeepSubmitRoleControl mDeepSubmitRoleControl = new DeepSubmitRoleControl(context);
            mDeepSubmitRoleControl.requestSubmitRole(UserHelper.getUserInfo().getUsername(), roleInfoBean, new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object data) {
                    if (actionCode == 1) {
                        LogUtil.i("星途角色信息采集成功");
                    } else if (actionCode == 2) {
                        LogUtil.i("星途角色信息采集失败");
                    }
                }
            });

            LogUtil.i("开始渠道信息采集;\n" + roleInfoBean.toString());
            CsdkInstance().csdkUpRoleMsg(context, roleInfoBean, new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object data) {
                    if (actionCode == 1) {
                        LogUtil.i("渠道信息采集成功");
                    } else if (actionCode == 2) {
                        LogUtil.i("渠道信息采集失败:" + data.toString());
                    }
                }
            });
        }
    }

    /**
     * 渠道支付请求
     *
     * @param context
     * @param ylPayInfo
     * @param callBack
     */
    private static void ylCsdkPay(final Activity context, final PayOrderInfoBean ylPayInfo, PayCallBack callBack) {
        // Stored before the login check, so even a call that is then rejected replaces the earlier
        // pay callback.
        mPayCallBack = callBack;
        if (!UserHelper.isLogin()) {
            Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
            DialogManager.getInstance().dismissProgress();
            return;
        }

        // The progress dialog is skipped for a destroyed Activity, but the order request still
        // goes ahead.
        if (context != null && !context.isDestroyed()){
            DialogManager.getInstance().showProgress(context,"创建订单中...");
        }else{
            LogUtil.e("pay activity is destroyed !");
        }

        //深度上报支付请求
        DeepCreateOrderControl deepCreateOrderControl = new DeepCreateOrderControl(context);
        // The server creates the order first. The channel payment starts only after that succeeds
        // and receives the server's response along with the order.
        deepCreateOrderControl.requestCreateOrder(ylPayInfo, new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if (actionCode == 1) {
                    DeepCreateResponse payResponse = (DeepCreateResponse) data;
                    LogUtil.i(ylPayInfo.toString());
                    LogUtil.i("开始渠道支付;\n" + ylPayInfo.toString());
                    // A positive recharge_amount from the server replaces the game's amount; zero
                    // or a negative value keeps it. Example: the game sends 600 and the server
                    // answers 300, so the channel is asked for 300.
                    if (payResponse.getRecharge_amount() > 0) {
                        ylPayInfo.setAmount(payResponse.getRecharge_amount());
                    }
                    CsdkInstance().csdkPay(context, ylPayInfo, payResponse, new ActionCallBack() {
                        @Override
                        public void onActionResult(int actionCode, Object data) {
                            // Pay codes: 1 success, 2 failure with a message, 3 cancel, 4 result
                            // still being checked. Each goes to the mPayCallBack current at that
                            // moment.
                            if (mPayCallBack != null) {
                                if (actionCode == 1) {
                                    LogUtil.i("支付成功");
                                    mPayCallBack.paySuccess("success");

                                } else if (actionCode == 2) {
                                    LogUtil.i("支付失败:" + data.toString());
                                    mPayCallBack.payFail(0, "fail:渠道支付失败:" + data.toString());

                                } else if (actionCode == 3) {
                                    LogUtil.i("支付取消");
                                    mPayCallBack.payCancel();

                                } else if (actionCode == 4) {
                                    LogUtil.i("支付检测中");
                                    mPayCallBack.payChecking();
                                }

                            }
                        }
                    });

                } else {
                    // On order failure, data is read as the message text. An empty message shows a
                    // generic toast, and the game receives the raw message with code 0.
                    String msg = (String) data;
                    if (TextUtils.isEmpty(msg)){
                        Toast.makeText(context,"支付异常，请稍后重试！",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                    }
                    LogUtil.e("pay onFailed:" + msg);
                    mPayCallBack.payFail(0, msg);
                }

                // Dismissed as soon as the order request answers, on either branch; the channel
                // payment may still be in progress.
                DialogManager.getInstance().dismissProgress();
            }
        });
    }

    /**
     * 渠道退出
     *
     * @param context
     */
    private static void ylCsdkExit(final Activity context) {
        // Runs on every exit call, before the callback check.
        Utils.darkSwitchMenuOfLog(context);
        if (mExitCallBack == null) {
            Toast.makeText(context, "请先设置退出回调！", Toast.LENGTH_SHORT).show();

        } else {
            LogUtil.i("开始退出");
            CsdkInstance().csdkExit(context, new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object data) {
                    // Code 5 asks for the game-side exit dialog, shown only for a live Activity.
                    // Code 1 means the channel confirmed exit: user data is cleared, the adapter
                    // is finished through exitSDK, then the game is notified. Other codes are
                    // ignored.
                    if (actionCode == 5 && (context != null && !context.isDestroyed())) {
                        //SDK 如果有弹框请求，则弹出CP 退出弹框
                        DialogManager.getInstance().showExit(context, mExitCallBack);
                    } else if (actionCode == 1) {
                        UserHelper.clearUserMsg();
                        UserHelper.clearServerUserMsg();
                        exitSDK(context);
                        mExitCallBack.exitSuccess();
                    }
                }
            });
        }
    }

    /**
     * Creates each map only if it is missing, so entries changed through the getters are kept. It
     * is called from onAppAttachBaseContext and, when both maps are null, from the lifecycle
     * methods.
     */
    private static void activityLifeMethodActList() {

        if (mBeforeInitList == null) {
            mBeforeInitList = new HashMap<>();
            mBeforeInitList.put("onStart", true);
            mBeforeInitList.put("onRestart", true);
            mBeforeInitList.put("onResume", true);
            mBeforeInitList.put("onPause", true);
            mBeforeInitList.put("onStop", true);
            mBeforeInitList.put("onDestroy", true);
        }
        if (mAfterInitList == null) {
            mAfterInitList = new HashMap<>();
            mAfterInitList.put("onStart", true);
            mAfterInitList.put("onRestart", true);
            mAfterInitList.put("onResume", true);
            mAfterInitList.put("onPause", true);
            mAfterInitList.put("onStop", true);
            mAfterInitList.put("onDestroy", true);
        }
    }

    /**
     * 检测登录
     *
     * @param context
     */
    public static void checkLogin(final Context context, String token) {
        // Checks the token on the server for the configured PID. The outcome is only logged and
        // shown as a toast; nothing is returned to the caller.
        CheckLoginControl checkLoginControl = new CheckLoginControl(context);
        checkLoginControl.requestCheckLogin(CsdkContants.PID, token, new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if (actionCode == 1) {
                    LogUtil.e("登录验证成功！");
                    if (context != null) {
                        Toast.makeText(context, "登录验证成功！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LogUtil.e("登录验证失败！-->" + (String) data);

                    if (context != null) {
                        Toast.makeText(context, "登录验证失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 调用SDK内部OnCreate
     *
     * @param context
     */
    public static void onCreate(Activity context) {
        // Only records the Activity; channel setup for onCreate happens in initCsdk.
        mActivity = context;
        LogUtil.i("----  lifeMethod onCreate  ----");
    }

    /**
     * 调用SDK内部OnStart
     *
     * @param context
     */
    public static void onStart(Activity context) {
        // Sets the flag that ylCsdkLogin checks. Forwarding uses the before-init map while
        // ChannelSdkInit is not 2 and the after-init map once it is 2; the methods below follow
        // the same pattern.
        haveOnStart = true;
        mActivity = context;
        // Builds the maps here when the Application hook did not run; the check needs both maps to
        // be null.
        if (mBeforeInitList == null && mAfterInitList == null) {
            activityLifeMethodActList();
        }
        if (ChannelSdkInit != 2) {
            if (context != null && mBeforeInitList.get("onStart")) {
                LogUtil.i("----  lifeMethod onStart  ----");
                CsdkInstance().csdkOnStart(mActivity);
            } else {
                LogUtil.i("---- act lifeMethod onStart fail:" + ChannelSdkInit + "-" + context + "-" + String.valueOf(mBeforeInitList.get("onStart")));
            }
        } else {
            if (context != null && mAfterInitList.get("onStart")) {
                LogUtil.i("----  lifeMethod onStart  ----");
                CsdkInstance().csdkOnStart(mActivity);
            } else {
                LogUtil.i("---- act lifeMethod onStart fail:" + ChannelSdkInit + "-" + context + "-" + String.valueOf(mBeforeInitList.get("onStart")));
            }
        }
    }

    /**
     * 调用SDK内部OnRestart
     *
     * @param context
     */
    public static void onRestart(Activity context) {
        mActivity = context;
        if (mBeforeInitList == null && mAfterInitList == null) {
            activityLifeMethodActList();
        }
        if (ChannelSdkInit != 2) {
            if (context != null && mBeforeInitList.get("onRestart")) {
                LogUtil.i("----  lifeMethod onRestart  ----");
                CsdkInstance().csdkOnRestart(mActivity);
            } else {
                LogUtil.i("---- act lifeMethod onRestart fail:" + ChannelSdkInit + "-" + context + "-" + String.valueOf(mBeforeInitList.get("onRestart")));
            }
        } else {
            if (context != null && mAfterInitList.get("onRestart")) {
                LogUtil.i("----  lifeMethod onRestart  ----");
                CsdkInstance().csdkOnRestart(mActivity);
            } else {
                LogUtil.i("---- act lifeMethod onRestart fail:" + ChannelSdkInit + "-" + context + "-" + String.valueOf(mBeforeInitList.get("onRestart")));
            }
        }
    }


    /**
     * 调用SDK内部OnResume
     * 需要检测初始化是否完成
     *
     * @param context
     */
    public static void onResume(Activity context) {
        haveOnResume = true;
        mActivity = context;
        if (mBeforeInitList == null && mAfterInitList == null) {
            activityLifeMethodActList();
        }

        if (ChannelSdkInit != 2) {
            if (context != null && mBeforeInitList.get("onResume")) {
                LogUtil.i("----  lifeMethod onResume  ----");
                // showFloatView posts a login check, so resuming before login shows no float view.
                showFloatView(context);
                CsdkInstance().csdkOnResume(mActivity);
            } else {
                LogUtil.i("---- act lifeMethod onResume fail:" + ChannelSdkInit + "-" + context + "-" + String.valueOf(mBeforeInitList.get("onResume")));
            }
        } else {
            if (context != null && mAfterInitList.get("onResume")) {
                LogUtil.i("----  lifeMethod onResume  ----");
                showFloatView(context);
                CsdkInstance().csdkOnResume(mActivity);
            } else {
                LogUtil.i("---- act lifeMethod onResume fail:" + ChannelSdkInit + "-" + context + "-" + String.valueOf(mBeforeInitList.get("onResume")));
            }
        }
    }

    /**
     * 调用SDK内部OnPause
     * 需要检测初始化是否完成
     *
     * @param context
     */
    public static void onPause(Activity context) {
        mActivity = context;
        if (mBeforeInitList == null && mAfterInitList == null) {
            activityLifeMethodActList();
        }

        if (ChannelSdkInit != 2) {
            // Before channel init succeeds, onPause, onStop and onDestroy also need
            // isActionLifemethodBbeforeLogin to be true; onStart, onRestart and onResume do not.
            if (context != null && mBeforeInitList.get("onPause") && isActionLifemethodBbeforeLogin) {
                LogUtil.i("----  lifeMethod onPause  ----");
                // In this branch the posted close has an effect only if ChannelSdkInit has reached
                // 2 by the time it runs.
                closeFloatView(mActivity);
                CsdkInstance().csdkOnPause(mActivity);
            } else {
                LogUtil.i("---- act lifeMethod onPause fail:" + ChannelSdkInit + "-" + context + "-" + String.valueOf(mBeforeInitList.get("onPause")) + "-" + isActionLifemethodBbeforeLogin);
            }
        } else {
            if (context != null && mAfterInitList.get("onPause")) {
                LogUtil.i("----  lifeMethod onPause  ----");
                closeFloatView(mActivity);
                CsdkInstance().csdkOnPause(mActivity);
            } else {
                LogUtil.i("---- act lifeMethod onPause fail:" + ChannelSdkInit + "-" + context + "-" + String.valueOf(mBeforeInitList.get("onPause")) + "-" + isActionLifemethodBbeforeLogin);
            }
        }
    }

    /**
     * 调用SDK内部OnStop
     * 需要检测初始化是否完成
     *
     * @param context
     */
    public static void onStop(Activity context) {
        mActivity = context;
        if (mBeforeInitList == null && mAfterInitList == null) {
            activityLifeMethodActList();
        }

        if (ChannelSdkInit != 2) {
            if (context != null && mBeforeInitList.get("onStop") && isActionLifemethodBbeforeLogin) {
                LogUtil.i("----  lifeMethod onStop  ----");

                CsdkInstance().csdkOnStop(mActivity);
            } else {
                LogUtil.i("---- act lifeMethod onStop fail:" + ChannelSdkInit + "-" + context + "-" + String.valueOf(mBeforeInitList.get("onStop")) + "-" + isActionLifemethodBbeforeLogin);
            }
        } else {
            if (context != null && mAfterInitList.get("onStop")) {
                LogUtil.i("----  lifeMethod onStop  ----");
                CsdkInstance().csdkOnStop(mActivity);
            } else {
                LogUtil.i("---- act lifeMethod onStop fail:" + ChannelSdkInit + "-" + context + "-" + String.valueOf(mBeforeInitList.get("onStop")) + "-" + isActionLifemethodBbeforeLogin);
            }
        }
    }


    /**
     * 调用SDK内部OnDestroy
     *
     * @param context
     */
    public static void onDestroy(Activity context) {
        mActivity = context;
        if (mBeforeInitList == null && mAfterInitList == null) {
            activityLifeMethodActList();
        }

        if (ChannelSdkInit != 2) {
            if (context != null && mBeforeInitList.get("onDestroy") && isActionLifemethodBbeforeLogin) {
                LogUtil.i("----  lifeMethod onDestroy  ----");
                CsdkInstance().csdkOnDestroy(mActivity);
            } else {
                LogUtil.i("---- act lifeMethod onDestroy fail:" + ChannelSdkInit + "-" + context + "-" + String.valueOf(mBeforeInitList.get("onDestroy")) + "-" + isActionLifemethodBbeforeLogin);
            }
        } else {
            if (context != null && mAfterInitList.get("onDestroy")) {
                LogUtil.i("----  lifeMethod onDestroy  ----");
                CsdkInstance().csdkOnDestroy(mActivity);
            } else {
                LogUtil.i("---- act lifeMethod onDestroy fail:" + ChannelSdkInit + "-" + context + "-" + String.valueOf(mBeforeInitList.get("onDestroy")) + "-" + isActionLifemethodBbeforeLogin);
            }
        }
    }

    /**
     * 调用SDK内部onActivityResult
     *
     * @param context
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        mActivity = context;
        // These pass-through events ignore the gating maps and the init state; only a null
        // Activity stops them.
        if (mActivity != null) {
            LogUtil.i("----  lifeMethod onActivityResult  ----");
            CsdkInstance().csdkOnActivityResult(mActivity, requestCode, resultCode, data);
        } else {
            LogUtil.i("----  lifeMethod onActivityResult activity is null ----");
        }
    }

    /**
     * 调用SDK内部onConfigurationChanged
     *
     * @param context
     * @param newConfig
     */
    public static void onConfigurationChanged(Activity context, Configuration newConfig) {
        mActivity = context;
        if (mActivity != null) {
            LogUtil.i("----  lifeMethod onConfigurationChanged  ----");
            CsdkInstance().csdkOnConfigurationChanged(mActivity, newConfig);
        } else {
            LogUtil.i("----  lifeMethod onConfigurationChanged activity is null ----");
        }
    }

    /**
     * 调用SDK内部onRequestPermissionsResult
     *
     * @param context
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        mActivity = context;
        if (mActivity != null) {
            LogUtil.i("----  lifeMethod onRequestPermissionsResult  ----");
            CsdkInstance().csdkOnRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
        } else {
            LogUtil.i("----  lifeMethod onRequestPermissionsResult activity is null ----");
        }
    }

    /**
     * 调用SDK内部onBackPressed
     *
     * @param context
     */
    public static void onBackPressed(Activity context) {
        mActivity = context;
        // Back presses reach the channel only after its init succeeded.
        if (mActivity != null && ChannelSdkInit == 2) {
            LogUtil.i("----  lifeMethod onBackPressed  ----");
            CsdkInstance().csdkOnBackPressed(mActivity);
        } else {
            LogUtil.i("----  lifeMethod onBackPressed activity is null ----" + "ChannelSdkInit:" + ChannelSdkInit);
        }
    }

    /**
     * 调用SDK内部onNewIntent
     *
     * @param context
     * @param intent
     */
    public static void onNewIntent(Activity context, Intent intent) {
        mActivity = context;
        if (mActivity != null) {
            LogUtil.i("----  lifeMethod onNewIntent  ----");
            CsdkInstance().csdkOnNewIntent(mActivity, intent);
        } else {
            LogUtil.i("----  lifeMethod onNewIntent activity is null ----");
        }
    }


    /**
     * app 生命周期
     *
     * @param application
     */
    public static void onAppOnCreate(Application application) {
        // Forwarded before MMKV is initialized and before mApplication is set. Unless an adapter
        // was bound earlier, the call goes to a default adapter.
        CsdkInstance().csdkAppOnCreate(application);
        // MMKV.initialize must run before any MMKV instance is opened.
        MMKV.initialize(application);
        mApplication = application;
    }

    /**
     * app 生命周期 attachBaseContext
     *
     * @param application
     * @param mContext
     */
    public static void onAppAttachBaseContext(Application application, Context mContext) {
        // attachBaseContext runs before the Application's onCreate, so the lifecycle maps and
        // logging are ready before any Activity hook.
        activityLifeMethodActList();
        mApplication = application;

        LogUtil.initLog(application);
        CsdkInstance().csdkOnAppAttachBaseContext(application, mContext);
    }


    /**
     * app 生命周期
     *
     * @param newConfig
     */
    public static void onAppConfigurationChanged(Application application, Configuration newConfig) {
        mApplication = application;
        CsdkInstance().csdkOnAppConfigurationChanged(application, newConfig);
    }


    /***
     * 获取微信ID
     * @return
     */
    public static String getWXAppId() {
        // The methods from here on pass straight through to the bound adapter, or the default one,
        // with no state checks.
        return CsdkInstance().getWXAppId();
    }

    /***
     * 微信授权回调
     * @param code
     * @param errorCode
     * @param ylwlCode
     */
    public static void authWechatRestlt(String code, String errorCode, int ylwlCode) {
        CsdkInstance().authWechatRestlt(code, errorCode, ylwlCode);
    }

    /***
     * 微信登陆回调
     * @param code
     * @param errorCode
     * @param ylwlCode
     */
    public static void loginWechatRestlt(String code, String errorCode, int ylwlCode) {
        CsdkInstance().loginWechatRestlt(code, errorCode, ylwlCode);
    }

    /***
     * 微信支付回调
     * @param code
     */
    public static void payResultFromWechat(int code) {
        CsdkInstance().payResultFromWechat(code);
    }

    /**
     * 微信分享回调
     * @param code
     */
    public static void wechatShareResult(int code){
        CsdkInstance().wechatShareResult(code);
    }

    /***
     * 某功能是否支持
     * @param code
     * @return
     */
    public static boolean isFunctionSupported(int code) {
        // The adapter alone decides what each code means and whether it is supported.
        return CsdkInstance().isFunctionSupported(code);
    }

    /***
     * 通知是否调用某功能
     * @param ctx
     * @param code
     * @return
     */
    public static String callFunction(Activity ctx, int code) {
        return CsdkInstance().callFunction(ctx, code);
    }

    /***
     * 通知是否调用某功能
     * @param ctx
     * @param code
     * @param args
     */
    public static void callFunctionWithParams(Activity ctx, int code, Object... args) {
        CsdkInstance().callFunctionWithParams(ctx, code, args);
    }

    /**
     * 调用功能带回调
     * @param ctx
     * @param code
     * @param objPar
     * @param mCallback
     */
    public static void callFunctionWithParamsCallBack(Activity ctx, int code, ActionCallBack mCallback, Object... objPar) {
        // The callback comes before the parameters because Java requires the varargs parameter to
        // be last.
        CsdkInstance().callFunctionWithParamsCallBack(ctx,code,mCallback,objPar);
    }
}
