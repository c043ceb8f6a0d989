package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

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
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.AppDeviceUtils;
import com.norlatro.layout.util.KeyboardUtils;

import java.util.HashMap;

/**
 * 登录请求基类：子类在 fetchUserInfo() 中发起具体的渠道登录请求，
 * 聚合模式下再登录聚合站，结果以 {KEY_CHANNEL, KEY_JUHE} 回传。
 */
public abstract class LoginTask extends BaseControl {

    /** 手势验证 token（vaptchaToken） */
    protected String loginParam;
    /** 手势验证场景（scene） */
    protected String loginExtra;

    private ApiRequestTask loginTask;
    private BaseRequestTask juheTask;

    public LoginTask(Context context) {
        super(context);
    }

    /**
     * 渠道登录请求，运行在后台线程
     */
    public abstract ResultWrapper<UserInfo> fetchUserInfo() throws Exception;

    /**
     * 发起登录
     *
     * @param callback 1 成功(HashMap)，2 失败(ResultWrapper 或 null)
     * @param param    手势验证 token
     * @param extra    手势验证场景
     */
    public void fetchUserInfo(final ActionCallBack callback, String param, String extra) {
        this.loginParam = param;
        this.loginExtra = extra;
        cancelPendingTask();
        loginTask = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return fetchUserInfo();
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)登录异常，请检查网络是否正常，稍后重试！");
                }
            }

            @Override
            public void onSuccess(String msg, Object result) {
                final UserInfo channelUser = (UserInfo) result;
                final HashMap<String, UserInfo> resultMap = new HashMap<>();
                resultMap.put(LoginController.CHANNEL_KEY, channelUser);
                if (RuntimeFlags.IS_SCREENSHOT_ENABLED) {
                    loginJuhe(channelUser, resultMap, callback);
                } else {
                    callback.onActionResult(1, resultMap);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)登录失败，请检查网络是否正常，稍后重试！" : msg);
                callback.onActionResult(2, wrapper);
            }
        });
        loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 登录聚合站
     */
    private void loginJuhe(final UserInfo channelUser, final HashMap<String, UserInfo> resultMap, final ActionCallBack callback) {
        RequestCallBack requestCallBack = new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    String rootMd5 = AppDeviceUtils.getPackageMd5(mContext, mContext.getPackageName());
                    return ServerApi.loginApi(DeepLoginResponse.class, channelUser.getUserName(), channelUser.getToken(), KeyboardUtils.getIMEI(mContext), rootMd5);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)聚合登陆异常，请检查网络是否正常，稍后重试！");
                }
            }

            @Override
            public void onSuccess(String msg, Object result) {
                DeepLoginResponse deepLogin = (DeepLoginResponse) result;
                UserInfo juheUser = new UserInfo();
                juheUser.setToken(deepLogin.getToken());
                juheUser.setUserName(deepLogin.getUsername());
                if (deepLogin.getH5SpeedConfig() != null) {
                    juheUser.setH5SpeedConfig(deepLogin.getH5SpeedConfig());
                }
                resultMap.put(LoginController.JUHE_KEY, juheUser);
                callback.onActionResult(1, resultMap);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)聚合登陆异常，请检查网络是否正常，稍后重试！" : msg);
                callback.onActionResult(2, null);
            }
        };
        if (MixSDK.isV2JHState()) {
            juheTask = new NoticeRequestTask(mContext, requestCallBack);
        } else {
            juheTask = new ChannelRequestTask(mContext, requestCallBack);
        }
        juheTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelPendingTask() {
        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) {
            loginTask.onCancel();
        }
        if (juheTask != null && juheTask.getStatus() != AsyncTask.Status.FINISHED) {
            juheTask.onCancel();
        }
    }
}
