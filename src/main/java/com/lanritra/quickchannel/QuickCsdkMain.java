/*
 * Adapts the project's generic channel interface to the Quick SDK. csdkInit reads channel settings
 * through FileUtil, registers notifiers that turn Quick SDK results into calls on the shared
 * CallBackAll, and then initializes the SDK, optionally behind a privacy consent prompt. Login,
 * logout, account switch and exit calls only start the SDK action, and their outcomes arrive later
 * through those notifiers rather than through the ActionCallBack arguments. Role data from
 * csdkUpRoleMsg is kept in mRoleInfoBean and must be present before csdkPay, and each successful
 * login clears it. Lifecycle and activity-result methods forward straight to Sdk, while mFuncType
 * and the two URLs drive the extension function calls.
 */
package com.lanritra.quickchannel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lanritra.basicprj.bean.CsdkLoginBean;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.CallBackAll;
import com.lanritra.basicprj.inf.CsdkViewInfImpl;
import com.lanritra.basicprj.utils.FileUtil;
import com.lanritra.basicprj.utils.LogUtil;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONObject;

public class QuickCsdkMain extends CsdkViewInfImpl {
    /**
     * Static, so the values set by the latest csdkInit are shared by every instance and read again
     * in the privacy callback.
     */
    private static String productCode;
    private static String productKey;
    /**
     * Static receiver for all notifier results; it stays null until csdkInit runs, and most
     * notifiers call it without a null check.
     */
    private static CallBackAll mCallBackAll;
    private final String TAG = "QuickCsdkMain";
    /**
     * SharedPreferences key, stored in "quick_sp" through SpUtil, that records privacy consent so
     * the prompt appears only until the player accepts once.
     */
    public static final String ARGEE_REGISTER_FLAG = "argee_register_flag";
    /**
     * Last role passed to csdkUpRoleMsg; csdkPay refuses to run while it is null, and each login
     * success resets it to null.
     */
    private RoleInfoBean mRoleInfoBean; //角色数据
    /**
     * Zero turns off isFunctionSupported, callFunction and callFunctionWithParams; any other value
     * is the function id handed to Extend in place of the caller's funcId.
     */
    private int mFuncType;//Quick渠道中类型值
    private String mSchemeUrl;//postToMobiegame接口跳转url
    private String mBBsUrl;//用户论坛按钮点击跳转的url
    /**
     * Optional payment notification URL; when empty, csdkPay leaves the order's callback URL
     * unset.
     */
    private String payCallbackUrl;

    /**
     * sdk初始
     *
     * @param activity
     * @param mCallBackAll 回调
     */
    @Override
    public void csdkInit(final Activity activity, CallBackAll mCallBackAll) {
        Log.d(TAG, "csdkInit");

        try {
            // Assigns the static field, so a later csdkInit on any instance redirects every
            // notifier to the new callback.
            this.mCallBackAll = mCallBackAll;

            // A Screentype of 1 selects landscape; any other value, including a missing one that
            // reads as 0, passes false.
            int nScreenOrientation = FileUtil.getIntConfigFassets(activity, "Screentype");
            productCode = FileUtil.getStrConfigFassets(activity, "ProductCode");
            productKey = FileUtil.getStrConfigFassets(activity, "ProductKey");
            mFuncType = FileUtil.getIntConfigFassets(activity, "funcType"); // Quick渠道中类型值
            mSchemeUrl = FileUtil.getStrConfigFassets(activity, "schemeUrl"); // postToMobiegame接口跳转url
            mBBsUrl = FileUtil.getStrConfigFassets(activity, "BBsUrl");//用户论坛按钮点击跳转的url
            int nShowPrivace = FileUtil.getIntConfigFassets(activity, "showPrivace");
            payCallbackUrl = FileUtil.getStrConfigFassets(activity, "payCallbackUrl");
            LogUtil.i(productCode);
            LogUtil.i("payCallbackUrl=" + payCallbackUrl);
            //设置横竖屏
            //设置横屏
            QuickSDK.getInstance().setIsLandScape(nScreenOrientation == 1 ? true : false);
            // 初始化SDK
            Sdk.getInstance().onCreate(activity);
            // Notifiers are registered before either init path, so the init result is caught
            // whether init runs now or after consent.
            initQkNotifiers(activity);
            // 未同意隐私协议且需要展示时，先展示隐私协议
            if (!SpUtil.getInstance(activity).getBoolean(ARGEE_REGISTER_FLAG, false)
                    && nShowPrivace != 0) { // false:未同意
                // Prompt only when consent was never saved and showPrivace is non-zero; otherwise
                // the else branch initializes at once.
                Sdk.getInstance().showPrivace(activity, new BaseCallBack() {
                    @Override
                    public void onSuccess(Object... objects) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Init and the consent flag run on the UI thread; the flag is
                                // saved only after init is requested, so later launches take the
                                // else branch.
                                Sdk.getInstance().init(activity, productCode, productKey);
                                SpUtil.getInstance(activity).save(ARGEE_REGISTER_FLAG, true);
                            }
                        });
                    }

                    @Override
                    public void onFailed(Object... objects) {
                        // Refusing the privacy terms ends the process at once, and no failure is
                        // reported to mCallBackAll.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                });
            } else {
                Sdk.getInstance().init(activity, productCode, productKey);
            }
        } catch (Exception e) {
            // Any exception during setup is printed and swallowed, so the caller gets neither
            // authSuccess nor authFail for it.
            e.printStackTrace();
        }
    }

    /**
     * Chains the setters on QuickSDK so each SDK event maps to one CallBackAll method; failures
     * always pass code 0 and join the SDK strings with ';', e.g. error "E1" and msg "bad" give
     * "E1;bad".
     */
    private void initQkNotifiers(Activity activity) {
        // 接口回调定义
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                mCallBackAll.authSuccess();
            }

            @Override
            public void onFailed(String error, String msg) {
                mCallBackAll.authFail(0, error + ";" + msg);
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {

                CsdkLoginBean csdkLoginBean = new CsdkLoginBean();
                // The Quick UID fills both the user id and the open id.
                csdkLoginBean.setUserId(userInfo.getUID());
                csdkLoginBean.setToken(userInfo.getToken());
                csdkLoginBean.setOpenId(userInfo.getUID());
                // Clears the cached role so no payment runs with the previous account's role until
                // the game uploads role data again.
                mRoleInfoBean = null; //重置角色数据
                mCallBackAll.loginSuccess(csdkLoginBean);

            }

            @Override
            public void onCancel() {
                mCallBackAll.loginCancel();
            }

            @Override
            public void onFailed(String error, String msg) {
                mCallBackAll.loginFaild(0, error + ";" + msg);
            }

        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                mCallBackAll.logoutSuccess();
            }

            @Override
            public void onFailed(String error, String msg) {
                mCallBackAll.logoutFaild(0, error + ";" + msg);
            }

        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Account switch success reports logoutSuccess, so the game treats the switch as a
                // logout and starts a new login itself.
                if (null != mCallBackAll) {
                    mCallBackAll.logoutSuccess();
                }

            }

            @Override
            public void onCancel() {
                mCallBackAll.logoutCancel();
            }

            @Override
            public void onFailed(String error, String msg) {
                mCallBackAll.logoutFaild(0, error + ";" + msg);
            }

        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String arg0, String arg1, String arg2) {
                // The three SDK strings reach the game as one value, e.g. "a", "b", "c" become
                // "a;b;c".
                mCallBackAll.paySuccess(arg0 + ";" + arg1 + ";" + arg2);
            }

            @Override
            public void onCancel(String arg0) {
                mCallBackAll.payCancel();
            }

            @Override
            public void onFailed(String error, String arg0, String arg1) {
                mCallBackAll.payFail(0, error + ";" + arg0 + ";" + arg1);
            }

        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // After telling the game, the activity is finished and the process killed, so
                // nothing placed after this call in the game's exit handling will run.
                mCallBackAll.exit();
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void onFailed(String error, String msg) {
                mCallBackAll.exitFail(0, error + ";" + msg);
            }
        });
    }

    /**
     * sdk登录
     */
    @Override
    public void csdkLogin(Activity activity, ActionCallBack logincallBack) {
        Log.d(TAG, "csdkLogin");
        // Returns at once; the result comes through the LoginNotifier set in initQkNotifiers, and
        // logincallBack is not called.
        User.getInstance().login(activity);
    }

    /**
     * sdk换帐号登陆
     */
    @Override
    public void csdkSwitchAccount(Activity activity, ActionCallBack logincallBack) {
        Log.d(TAG, "csdkSwitchAccount");
        // Switching is done by logging out; the logout result comes through LogoutNotifier and the
        // game is expected to log in again.
        User.getInstance().logout(activity);
    }


    /**
     * sdk注销
     */
    @Override
    public void csdkLogout(Activity activity, ActionCallBack logoutCallBack) {
        Log.d(TAG, "csdkLogout");
        User.getInstance().logout(activity);
    }


    /**
     * sdk上传游戏角色过程
     *
     * @param mActivity
     * @param roleInfoBean 角色信息
     * @param actionCallBack
     */
    @Override
    public void csdkUpRoleMsg(Activity mActivity, RoleInfoBean roleInfoBean, ActionCallBack actionCallBack) {
        Log.d(TAG, "csdkUpRoleMsg,bean=" + roleInfoBean.toString());
        // The parameter is already typed Activity, so this test fails only when mActivity is null.
        if (!(mActivity instanceof Activity)) {
            Log.w("Quick角色采集", "Quick角色采集接口Context 不为Actiivty， 取消调用");
            return;
        }
        mRoleInfoBean = roleInfoBean;
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        int roleType = roleInfoBean.getRole_type();
        // Only role_type 1 tells the SDK the role was just created; every other value reports an
        // update.
        boolean isCreate = roleType == 1 ? true : false;

        String roleCreateTime = roleInfoBean.getRoleCreateTime();
        // Keeps the first 10 characters so a millisecond value becomes seconds, e.g.
        // "1234567890123" turns into "1234567890".
        if (!TextUtils.isEmpty(roleCreateTime) && roleCreateTime.length() > 10) {
            roleCreateTime = roleCreateTime.substring(0, 10);//unix时间戳需要10位
        }
        // A creation time saved on an earlier call always wins over the bean's value, keeping the
        // time stable across uploads.
        String local_roleCreateTime = SpUtil.getInstance(mActivity).getString("roleCreateTime", "");
        if (!TextUtils.isEmpty(local_roleCreateTime)) {
            roleCreateTime = local_roleCreateTime;
        }
        // With neither bean nor saved value, the current time in seconds is used and saved, so
        // later uploads reuse it; a time taken from the bean is never saved.
        if (TextUtils.isEmpty(roleCreateTime)) {//获取角色创建时间(10位) 本地获取
            roleCreateTime = System.currentTimeMillis() / 1000 + "";
            SpUtil.getInstance(mActivity).save("roleCreateTime", roleCreateTime);
        }

        gameRoleInfo.setRoleCreateTime(roleCreateTime);
        gameRoleInfo.setServerID(strCheck(roleInfoBean.getServer_id()));
        gameRoleInfo.setServerName(strCheck(roleInfoBean.getServer_name()));
        gameRoleInfo.setGameRoleName(strCheck(roleInfoBean.getRole_name()));
        gameRoleInfo.setGameRoleID(strCheck(roleInfoBean.getRole_id()));
        gameRoleInfo.setGameUserLevel(roleInfoBean.getRole_level() + "");
        // VIP level precedence: default "1", then "vipLevel" from otherJsonData, then the bean's
        // own vipLevel; e.g. JSON {"vipLevel":"3"} with an empty bean field gives "3", and a bean
        // value "5" gives "5" either way.
        try {
            String level = "1";
            if (!TextUtils.isEmpty(roleInfoBean.getOtherJsonData())) {
                Log.d(TAG, "OtherJson:" + roleInfoBean.getOtherJsonData());
                JSONObject jsonExt = new JSONObject(roleInfoBean.getOtherJsonData());
                if (jsonExt.has("vipLevel")) { //CP接入 带vipLevel参数，按此定义 传入至渠道 否则默认1
                    level = jsonExt.getString("vipLevel");
                }
            }
            if (!TextUtils.isEmpty(roleInfoBean.getVipLevel())) {
                level = roleInfoBean.getVipLevel();
            }
            gameRoleInfo.setVipLevel(level);
        } catch (Exception e) {
            Log.e(TAG, "err:" + e.getMessage());
            // Reached when otherJsonData is not valid JSON; the JSON value is dropped and the
            // bean's level or "1" is used.
            gameRoleInfo.setVipLevel(TextUtils.isEmpty(roleInfoBean.getVipLevel()) ? "1" : roleInfoBean.getVipLevel());
        } finally {
            // Runs after both paths, so a non-empty bean vipLevel is always the final value.
            if (!TextUtils.isEmpty(roleInfoBean.getVipLevel())) {
                gameRoleInfo.setVipLevel(roleInfoBean.getVipLevel());
            }
        }

        // Each optional field that is empty or null falls back to a placeholder, "1" for
        // numeric-like fields and "无" for text fields.
        if (!TextUtils.isEmpty(roleInfoBean.getRole_balence())) {
            gameRoleInfo.setGameBalance(roleInfoBean.getRole_balence() + "");
        } else {
            gameRoleInfo.setGameBalance("1");
        }
        if (!TextUtils.isEmpty(roleInfoBean.getPartyName())) {
            gameRoleInfo.setPartyName(roleInfoBean.getPartyName());
        } else {
            gameRoleInfo.setPartyName("1");
        }
        if (!TextUtils.isEmpty(roleInfoBean.getPartyId())) {
            gameRoleInfo.setPartyId(roleInfoBean.getPartyId());
        } else {
            gameRoleInfo.setPartyId("1");
        }
        if (!TextUtils.isEmpty(roleInfoBean.getRole_sex())) {
            gameRoleInfo.setGameRoleGender(roleInfoBean.getRole_sex());
        } else {
            gameRoleInfo.setGameRoleGender("无");
        }
        if (!TextUtils.isEmpty(roleInfoBean.getRolePower())) {
            gameRoleInfo.setGameRolePower(roleInfoBean.getRolePower() + "");
        } else {
            gameRoleInfo.setGameRolePower("1");
        }
        if (!TextUtils.isEmpty(roleInfoBean.getPartyRoleId())) {
            gameRoleInfo.setPartyRoleId(roleInfoBean.getPartyRoleId());
        } else {
            gameRoleInfo.setPartyRoleId("1");
        }
        if (!TextUtils.isEmpty(roleInfoBean.getPartyRoleName())) {
            gameRoleInfo.setPartyRoleName(roleInfoBean.getPartyRoleName());
        } else {
            gameRoleInfo.setPartyRoleName("无");
        }
        if (!TextUtils.isEmpty(roleInfoBean.getProfessionId())) {
            gameRoleInfo.setProfessionId(roleInfoBean.getProfessionId());
        } else {
            gameRoleInfo.setProfessionId("1");
        }
        if (!TextUtils.isEmpty(roleInfoBean.getProfession())) {
            gameRoleInfo.setProfession(roleInfoBean.getProfession());
        } else {
            gameRoleInfo.setProfession("无");
        }
        //未定义
        gameRoleInfo.setFriendlist("无");
        // isCreate tells the SDK whether this upload is a role creation or an update of an
        // existing role.
        User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo, isCreate);

    }

    /**
     * sdk调用支付过程
     *
     * @param mActivity    当前Activity
     * @param mOrderBean   游戏订单信息
     * @param orderinfo    返回信息
     * @param mCallBacks   回调接口
     */
    @Override
    public void csdkPay(Activity mActivity, PayOrderInfoBean mOrderBean, DeepCreateResponse orderinfo, ActionCallBack mCallBacks) {
        Log.d(TAG, "csdkPay");
        // Payment needs role data from csdkUpRoleMsg since the last login; without it the game
        // gets result code 2 and no SDK call is made.
        if (mRoleInfoBean == null) {
            mCallBacks.onActionResult(2, "支付失败：role data is null");
            return;
        }
        // Role info for payment is built mainly from the order: server and player fields come from
        // mOrderBean, only the level from the cached role, and VIP level, balance and party are
        // fixed.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(strCheck(mOrderBean.getServerNum()));
        gameRoleInfo.setServerName(strCheck(mOrderBean.getServerName()));
        gameRoleInfo.setGameRoleName(strCheck(mOrderBean.getPlayerName()));
        gameRoleInfo.setGameRoleID(strCheck(mOrderBean.getPlayerCode()));
        gameRoleInfo.setGameUserLevel(mRoleInfoBean.getRole_level() + "");
        gameRoleInfo.setVipLevel("0");
        gameRoleInfo.setGameBalance("0");
        gameRoleInfo.setPartyName("");
        // Creation time here is the current time in seconds, not the value saved by csdkUpRoleMsg.
        gameRoleInfo.setRoleCreateTime(System.currentTimeMillis() / 1000 + "");

        OrderInfo orderInfo = new OrderInfo();
        // The order id returned by the game's own order creation becomes the CP order id the SDK
        // reports back.
        orderInfo.setCpOrderID(orderinfo.getOrderid());
        orderInfo.setGoodsName(strCheck(mOrderBean.getProductName()));// 商品名
        // Every payment is sent as a single item; the amount is passed unchanged from the order
        // bean.
        orderInfo.setCount(1);
        orderInfo.setAmount(mOrderBean.getAmount());
        orderInfo.setGoodsID(strCheck(mOrderBean.getProductId()));
        orderInfo.setGoodsDesc(strCheck(mOrderBean.getProductDesc()));
        orderInfo.setExtrasParams(strCheck(mOrderBean.getExtra()));
        if (!TextUtils.isEmpty(payCallbackUrl)) {
            orderInfo.setCallbackUrl(payCallbackUrl);
        }
        // The result arrives through PayNotifier, not mCallBacks.
        Payment.getInstance().pay(mActivity, orderInfo, gameRoleInfo);
    }

    /**
     * sdk弹出退出框
     *
     * @param activity
     * @param actionCallBack
     */
    @Override
    public void csdkExit(final Activity activity, final ActionCallBack actionCallBack) {
        Log.d(TAG, "csdkExit");
        // When the SDK supplies its own exit dialog it is asked to exit directly; otherwise a
        // local confirm dialog is shown first.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(activity);

        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(activity);
                            // Result code 5 goes to the caller only on the local confirm path; the
                            // actual exit result still comes through ExitNotifier.
                            actionCallBack.onActionResult(5, "");
                        }
                    })
                    .setNegativeButton("取消", null).show();
        }
    }


    /**
     * sdk显示浮标过程
     */
    @Override
    public void csdkShowFloatView(Activity activity) {
        Log.d(TAG, "csdkShowFloatView");
        // Each float view call is skipped silently when the SDK reports the function id as
        // unsupported.
        if (Extend.getInstance().isFunctionSupported(103)) {
            Extend.getInstance().callFunction(activity, 103);
        }
    }

    /**
     * sdk隐藏浮标过程
     */
    @Override
    public void csdkCloseFloatView(Activity activity) {
        Log.d(TAG, "csdkCloseFloatView");
        if (Extend.getInstance().isFunctionSupported(104)) {
            Extend.getInstance().callFunction(activity, 104);
        }
    }

    /**
     * This and the following lifecycle methods only log and forward the matching event to Sdk with
     * the same arguments.
     */
    @Override
    public void csdkOnStart(Activity mActivity) {
        Log.d(TAG, "csdkOnStart");
        Sdk.getInstance().onStart(mActivity);
    }

    @Override
    public void csdkOnResume(Activity mActivity) {
        Log.d(TAG, "csdkOnResume");
        Sdk.getInstance().onResume(mActivity);
    }

    @Override
    public void csdkOnRestart(Activity mActivity) {
        Log.d(TAG, "csdkOnRestart");
        Sdk.getInstance().onRestart(mActivity);
    }

    @Override
    public void csdkOnStop(Activity mActivity) {
        Log.d(TAG, "csdkOnStop");
        Sdk.getInstance().onStop(mActivity);
    }

    @Override
    public void csdkOnActivityResult(Activity mContext, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "csdkOnActivityResult");
        Sdk.getInstance().onActivityResult(mContext, requestCode, resultCode, data);
    }

    @Override
    public void csdkOnRequestPermissionsResult(Activity mActivity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "csdkOnRequestPermissionsResult");
        // The activity is not forwarded; Sdk receives only the request code, permissions and
        // results.
        Sdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void csdkOnNewIntent(Activity mActivity, Intent intent) {
        Log.d(TAG, "csdkOnNewIntent");
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void csdkOnPause(Activity activity) {
        Log.d(TAG, "csdkOnPause");
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void csdkOnDestroy(Activity mContext) {
        Log.d(TAG, "csdkOnDestroy");
        Sdk.getInstance().onDestroy(mContext);
    }

    /**
     * Replaces null, empty or whitespace-only input with "quick_default_data", e.g. "  " becomes
     * the placeholder while " a " is returned unchanged.
     */
    public String strCheck(String param) {
        if (param == null || param.trim().length() <= 0) {
            return "quick_default_data";
        }
        return param;
    }

    @Override
    public void csdkAppOnCreate(Application context) {
        // The base class runs first, then ChannelApplication sets up the channel adapter for this
        // build.
        super.csdkAppOnCreate(context);
        Log.d(TAG, "csdkAppOnCreate");
        ChannelApplication.getInstance().onCreate(context);
    }

    @Override
    public void csdkOnAppAttachBaseContext(Application base, Context context) {
        super.csdkOnAppAttachBaseContext(base, context);
        Log.d(TAG, "csdkOnAppAttachBaseContext");
        // Passes the Application, not the second context argument, to ChannelApplication.
        ChannelApplication.getInstance().attachBaseContext(base);
    }

    /**
     * funcId is not used; support depends only on the configured mFuncType, and 0 always yields
     * false.
     */
    @Override
    public boolean isFunctionSupported(int funcId) {
        Log.d(TAG, "isFunctionSupported mFuncType：" + mFuncType);
        if (0 != mFuncType) {
            return Extend.getInstance().isFunctionSupported(mFuncType);
        }
        return false;
    }


    @Override
    public String callFunction(Activity context, int funcId) {
        Log.d(TAG, "callFunction mFuncType：" + mFuncType);
        if (0 != mFuncType) {
            // Calls the configured mFuncType, whatever funcId was requested; with mFuncType 0 the
            // string "false" is returned.
            return Extend.getInstance().callFunction(context, mFuncType);
        }
        return "false";
    }

    @Override
    public void callFunctionWithParams(Activity context, int funcId, Object... params) {
        try {
            Log.d(TAG, "callFunctionWithParams mFuncType：" + mFuncType + ",mSchemeUrl=" + mSchemeUrl + ",mBBsUrl=" + mBBsUrl);
            // An empty schemeUrl stops both branches, including the BBsUrl one for funcId 106.
            if (TextUtils.isEmpty(mSchemeUrl)) {
                return;
            }
            // funcId only picks the URL (106 for mBBsUrl, 107 for mSchemeUrl) while mFuncType is
            // the id sent to Extend; other ids do nothing.
            if (mFuncType != 0) {
                if (funcId == 106) {
                    Extend.getInstance().callFunctionWithParams(context, mFuncType, mBBsUrl);
                } else if (funcId == 107) {
                    Extend.getInstance().callFunctionWithParams(context, mFuncType, mSchemeUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "callFunctionWithParams Exception：" + e.getMessage());
        }
    }

    @Override
    public void callFunctionWithParamsCallBack(Activity context, int funcId, final ActionCallBack callBack, Object... params) {
        try {
            Log.d(TAG, "callFunctionWithParamsCallBack mFuncType：" + mFuncType + ",mSchemeUrl=" + mSchemeUrl);
            // Unlike the other extension calls, funcId is passed straight through, and SDK success
            // or failure maps to result code 1 or 2 with a fixed message.
            Extend.getInstance().callFunctionWithParamsCallBack(context, funcId, new BaseCallBack() {
                @Override
                public void onSuccess(Object... params) {
                    if (callBack != null) {
                        callBack.onActionResult(1, "成功");
                    }
                }

                @Override
                public void onFailed(Object... params) {
                    if (callBack != null) {
                        callBack.onActionResult(2, "失败");
                    }
                }
            }, params);
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so callBack may never be called.
            e.printStackTrace();
            Log.d(TAG, "callFunctionWithParamsCallBack Exception：" + e.getMessage());
        }
    }


}
