/*
 * Runs a two-step login. First it registers or logs in against the channel server. Then, when
 * RuntimeFlags.IS_SCREENSHOT_ENABLED is set, it logs in to the juhe server with the channel user's
 * name and token. Each step is its own background task, chained through ActionCallBack objects,
 * and the caller receives one map holding CHANNEL_KEY and, if the second step ran, JUHE_KEY. The
 * intermediate users are kept in the channelUser and juheUser fields. A failure in either step
 * shows a toast, and the outcome of the channel step is recorded with CollectManager.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.BaseRequestTask;
import com.norlatro.layout.base.ChannelRequestTask;
import com.norlatro.layout.base.NoticeRequestTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.DeepLoginResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeFlags;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.AppDeviceUtils;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.messagecollect.CollectManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 登陆控制
 * <p>
 * 功能点：
 * <p>
 * 1. 渠道注册登录接口
 * <p>
 * 2. 聚合登录功能接口
 */
public class LoginController extends BaseControl {

    /**
     * Map keys under which login hands the channel user and the juhe user to the caller.
     */
    public static final String CHANNEL_KEY = "KEY_CHANNEL";
    public static final String JUHE_KEY = "KEY_JUHE";

    /**
     * Task for the channel request, replaced on each login call.
     */
    private ApiRequestTask requestTask;
    /**
     * Task for the juhe request. Its concrete class depends on MixSDK.isV2JHState().
     */
    private BaseRequestTask apiTask;

    public LoginController(Context context) {
        super(context);
    }

    /**
     * Set when the channel step succeeds, and read later by the juhe step's callback to build the
     * combined map. It is shared across calls on this instance.
     */
    UserInfo channelUser;

    /**
     * Set only when the juhe step succeeds.
     */
    UserInfo juheUser;

    /**
     * @param username  用户名
     * @param password  密码
     * @param invitecode 邀请码
     * @param callback  回调
     */
    public void login(final String username, final String password, final String invitecode, final ActionCallBack callback) {
        // Built first because the channel callback below passes it to loginJuhe. It wraps the
        // DeepLoginResponse in a UserInfo and merges it with channelUser.
        final ActionCallBack juheLogCall = new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object obj) {
                if (state == 1) {
                    DeepLoginResponse deepLogin = (DeepLoginResponse) obj;
                    juheUser = new UserInfo();
                    juheUser.setToken(deepLogin.getToken());
                    juheUser.setUserName(deepLogin.getUsername());
                    // Only a non-null speed config is copied, so otherwise the UserInfo keeps its
                    // own value.
                    if (deepLogin.getH5SpeedConfig() != null) {
                        juheUser.setH5SpeedConfig(deepLogin.getH5SpeedConfig());
                    }
                    Map<String, UserInfo> resultMap = new HashMap<>();
                    resultMap.put(CHANNEL_KEY, channelUser);
                    resultMap.put(JUHE_KEY, juheUser);
                    // On success the map holds both users, for example {KEY_CHANNEL: channel user,
                    // KEY_JUHE: juhe user}.
                    callback.onActionResult(1, resultMap);
                } else {
                    // A failure from loginJuhe (state 2 with null) is passed straight through to
                    // the caller.
                    callback.onActionResult(state, obj);
                }
            }
        };
        // Callback for the channel step. It decides whether the chain continues to the juhe step.
        ActionCallBack callBack = new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object obj) {
                if (state == 1) {
                    channelUser = (UserInfo) obj;
                    // When the flag is off the flow stops here and the map holds only CHANNEL_KEY,
                    // so callers must check for JUHE_KEY before using it.
                    if (RuntimeFlags.IS_SCREENSHOT_ENABLED) {
                        loginJuhe(channelUser.getUserName(), channelUser.getToken(), juheLogCall);
                    } else {
                        Map<String, UserInfo> resultMap = new HashMap<>();
                        resultMap.put(CHANNEL_KEY, channelUser);
                        callback.onActionResult(1, resultMap);
                    }
                } else {
                    // A channel failure ends the chain without the juhe step.
                    callback.onActionResult(state, obj);
                }
            }
        };

        // Starts the chain. Everything else happens in the callbacks above.
        requestChannelLogin(username, password, invitecode, callBack);
    }


    /**
     * <p>
     * 请求渠道注册登录
     *
     * @param userName
     * @param password
     * @param code
     * @param callback
     */
    private void requestChannelLogin(final String userName, final String password, final String code, final ActionCallBack callback) {
        // Runs before requestTask is replaced, while the earlier task can still be reached.
        cancelLoginRequest();
        requestTask = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<UserInfo> doInBackground() throws RequestException {

                try {
                    Type loginResultType = new TypeToken<ResultWrapper<UserInfo>>() {
                    }.getType();
                    // A null or empty invite code selects plain account registration, and any
                    // other value uses the code-based endpoint.
                    if (TextUtils.isEmpty(code)) {
                        return ServerApi.registerByAccount(loginResultType, userName, password);
                    } else {
                        return ServerApi.registerByCode(loginResultType, userName, password, code);
                    }
                } catch (Exception e) {
                    // The cause is dropped and replaced by a fixed message.
                    throw new RequestException("注册异常，请检查网络是否正常，稍后重试！");
                }
            }

            @Override
            public void onSuccess(String code, Object result) {
                final UserInfo userInfo = (UserInfo) result;
                // The caller is notified before the register event is recorded.
                callback.onActionResult(1, userInfo);
                // The event is tagged with SdkConfig.CHANNEL_CODE when the flag is on and with
                // SdkConfig.CHANNEL_VERSION when it is off. onError makes the same choice.
                if (RuntimeFlags.IS_SCREENSHOT_ENABLED) {
                    CollectManager.getInstance().onEventRegister(SdkConfig.CHANNEL_CODE, true);
                } else {
                    CollectManager.getInstance().onEventRegister(SdkConfig.CHANNEL_VERSION, true);
                }

            }

            @Override
            public void onError(String code, ResultWrapper wrapper) {
                // An empty code means there is no server message, so a generic network message is
                // shown; otherwise the code text itself is shown.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("(MixSDK)注册异常，请检查网络是否正常，稍后重试！");
                } else {
                    ToastUtils.show(code);
                }
                if (RuntimeFlags.IS_SCREENSHOT_ENABLED) {
                    CollectManager.getInstance().onEventRegister(SdkConfig.CHANNEL_CODE, false);
                } else {
                    CollectManager.getInstance().onEventRegister(SdkConfig.CHANNEL_VERSION, false);
                }
                // State 2 with null ends the chain, and login forwards it unchanged.
                callback.onActionResult(2, null);
            }
        });

        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }


    /**
     * <p>
     * 登录聚合站
     *
     * @param username
     * @param token
     * @param callback
     */
    private void loginJuhe(final String username, final String token, final ActionCallBack callback) {
        // Runs before apiTask is replaced.
        cancelJuheRequest();

        RequestCallBack callBack = new RequestCallBack() {
            @Override
            public ResultWrapper doInBackground() throws RequestException {
                return fetchDeepLogin();
            }

            // Sends the channel user's name and token together with the package name's MD5 from
            // AppDeviceUtils and the device IMEI. Here ServerApi takes a plain Class rather than a
            // TypeToken.
            public DeepLoginResponse fetchDeepLogin()
                    throws RequestException {
                try {
                    final Class<DeepLoginResponse> responseClass = DeepLoginResponse.class;
                    final String pkgName = mContext.getPackageName();
                    final String rootMd5 = AppDeviceUtils.getPackageMd5(mContext, pkgName);
                    final String imei = KeyboardUtils.getIMEI(mContext);
                    return (DeepLoginResponse) ServerApi.loginApi(responseClass, username, token, imei, rootMd5);
                } catch (final Exception e) {
                    throw new RequestException("注册异常，请检查网络是否正常，稍后重试！");
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(String code, Object resultData) {
                final DeepLoginResponse deepLogin = (DeepLoginResponse) resultData;
                callback.onActionResult(1, deepLogin);
            }

            @Override
            public void onError(String code, ResultWrapper data) {
                // Same toast rule as the channel step, but with a juhe-specific default text.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("(MixSDK)聚合登陆异常，请检查网络是否正常，稍后重试！");
                } else {
                    ToastUtils.show(code);
                }
                callback.onActionResult(2, null);
            }
        };

        // NoticeRequestTask is used when MixSDK.isV2JHState() is true, and ChannelRequestTask
        // otherwise. Both are held as BaseRequestTask and receive the same callback.
        if (MixSDK.isV2JHState()) {
            apiTask = new NoticeRequestTask(mContext, callBack);
        } else {
            apiTask = new ChannelRequestTask(mContext, callBack);
        }

        // Uses the shared thread pool when the check allows it, and otherwise falls back to
        // execute().
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            apiTask.execute();
        }

    }


    /**
     * Checks requestTask only; apiTask is handled by cancelJuheRequest.
     */
    public void cancelRequest() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

    /**
     * The same check as cancelRequest, used internally before a new channel request starts.
     */
    private void cancelLoginRequest() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

    /**
     * Cancels the juhe task only if it exists and has not finished.
     */
    private void cancelJuheRequest() {
        if (apiTask != null && apiTask.getStatus() != AsyncTask.Status.FINISHED) {
            apiTask.onCancel();
        }
    }

}
