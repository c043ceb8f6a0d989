/*
 * Runs one API request on a background thread through a RequestCallBack and turns its
 * ResultWrapper into a result code: 1 success, 2 bad or failed response, 3 cancelled or offline, 4
 * token recovery failed. runRequest, called from doInBackground, checks the response and, for
 * state "10" or "4", refreshes the access token or repeats the request. handleResult, called from
 * onPostExecute on the main thread, maps the code to a message and calls onSuccess or onError.
 * mResultWrapper carries the response from one thread to the other, and mCancelled, set by any
 * cancel path, stops the callback from being called.
 */
package com.norlatro.layout.base;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.PrefsManager;
import com.norlatro.layout.account.SettingsStore;
import com.norlatro.layout.account.UserInfoDao;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.DeepLoginResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.ValidationUtils;

import java.lang.reflect.Type;

/**
 * Api请求异步类
 */

public class ApiRequestTask extends AsyncTask<Void, Void, Integer> {

    /**
     * Response from the latest callback request or token refresh; written in runRequest and read
     * in handleResult, so it holds whatever wrapper the final step produced.
     */
    private ResultWrapper mResultWrapper;
    /**
     * Set by onCancel, setCancelled or the cancelled hooks; checked before the request starts and
     * again before any callback is delivered.
     */
    private boolean mCancelled = false;
    private RequestCallBack mCallBack;
    private Context mContext;

    public ApiRequestTask(Context context, RequestCallBack callBack) {
        super();
        mCallBack = callBack;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The callback's onPreExecute runs on the main thread before the background work begins.
        if (mCallBack != null)
            mCallBack.onPreExecute();
    }

    /**
     * request回调
     */
    protected Integer runRequest(Void... params) {
        try {
            // A task cancelled before it starts reports code 3, the same code as having no
            // network.
            if (mCancelled) {
                return 3;
            }
            if (!ValidationUtils.isNetworkAvailable(mContext)) {
                return 3;
            }
            // Without a callback nothing is requested, and the task reports code 1 with a null
            // wrapper.
            if (mCallBack != null) {
                mResultWrapper = (ResultWrapper) mCallBack.doInBackground();
                if (mResultWrapper == null) {
                    return 2;
                }
                if (!(mResultWrapper instanceof ResultWrapper)) {// 数据错误
                    return 2;
                }
                // A response passes straight through only with no error code, a non-null state and
                // state "0"; each failed check returns 2.
                if (mResultWrapper.getError_code() != null) {
                    return 2;
                }
                if (mResultWrapper.getState() == null) {
                    return 2;
                }
                if (!mResultWrapper.getState().equals("0")) { // 当state不为0时
                    // State "10": refresh the token through ServerApi and store the new tokens,
                    // then decide whether the refresh itself or a repeated request becomes the
                    // result; a failed refresh or any exception here returns 4, which logs the
                    // user out.
                    if (mResultWrapper.getState().equals("10")) {//当accessToken过期时,需要重新获取accessToken,然后再次请求接口

                        try {
                            /** accessToken过期返回重新获取accessToken **/
                            Type listType = new TypeToken<ResultWrapper<UserInfo>>() {
                            }.getType();
                            ResultWrapper<UserInfo> resultWrapper = ServerApi.refreshToken(listType);

                            if ("0".equals(resultWrapper.getState()) && resultWrapper.getError_code() == null && resultWrapper.getData() != null) {

                                // While logged in, the session's user gets the new tokens and
                                // login time in the DAO, and UserSession receives a new UserInfo
                                // built from it.
                                if(MixSDK.isLogin()){
                                    UserInfoDao dao = new UserInfoDao(mContext);
                                    // 更新当前登录用户信息
                                    UserInfo userInfo = UserSession.getUserInfo();

                                    if (userInfo != null) {
                                        userInfo.setAccessToken(resultWrapper.getData().getAccessToken());
                                        userInfo.setRefreshToken(resultWrapper.getData().getRefreshToken());
                                        userInfo.setLastLoginTime(System.currentTimeMillis() + "");
                                        dao.updateUser(userInfo);
                                        dao.close();
                                        UserSession.setUserInfo(new UserInfo(userInfo, false));
                                    }
                                }else {//未登录时的接口重获取accesstoken
                                    // When not logged in, the account named in the failed response
                                    // selects the stored user; an unknown account gives 4, and an
                                    // empty account skips storing the tokens.
                                    String account = mResultWrapper.getAccount();
                                    if(!TextUtils.isEmpty(account)){
                                        UserInfoDao dao = new UserInfoDao(mContext);
                                        UserInfo userInfo = dao.getUserByAccount(account);
                                        if(userInfo==null||TextUtils.isEmpty(userInfo.getAccount())){
                                            dao.close();
                                            return 4;//账号不存在
                                        }

                                        userInfo.setAccessToken(resultWrapper.getData().getAccessToken());
                                        userInfo.setRefreshToken(resultWrapper.getData().getRefreshToken());
                                        userInfo.setLastLoginTime(System.currentTimeMillis() + "");
                                        dao.updateUserByAccount(userInfo);
                                        dao.close();
                                    }
                                }

                                // If the stored "LOGIN" host equals the host of the failed
                                // request, the refresh response becomes the result; otherwise the
                                // callback's request runs again with the new token and must pass
                                // the same checks, or the code is 2.
                                String loginHost = PrefsManager.getInstance().getString("LOGIN");
                                String host = mResultWrapper.getLocalHostURL();
                                if (loginHost.equals(host)) {
                                    mResultWrapper = resultWrapper;
                                    //获取accessToken成功
                                    return 1;
                                } else {
                                    mResultWrapper = (ResultWrapper) mCallBack.doInBackground();
                                    if (!(mResultWrapper instanceof ResultWrapper)) {// 数据错误
                                        return 2;
                                    }
                                    if (mResultWrapper.getError_code() != null) {
                                        return 2;
                                    }
                                    if (mResultWrapper.getState() == null) {
                                        return 2;
                                    }
                                    if (mResultWrapper.getState() == null || !mResultWrapper.getState().equals("0")) {
                                        return 2;
                                    }
                                    return 1;
                                }
                            } else {//重新获取accessToken失败

                                return 4;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            return 4;

                        }
                    } else if (mResultWrapper.getState().equals("4")) {//当返回的accessToken与当前登录用户的不同时,重新请求接口

                        // State "4": the request is repeated once only when a user is logged in
                        // and the response carries an access token that differs from the
                        // session's; in every other case the code is 4.
                        if (MixSDK.isLogin() && !TextUtils.isEmpty(mResultWrapper.getAccessToken()) && !mResultWrapper.getAccessToken().equals(UserSession.getUserInfo().getAccessToken())) {
                            try {
                                //token值已经改变
                                mResultWrapper = (ResultWrapper) mCallBack.doInBackground();

                                if (!(mResultWrapper instanceof ResultWrapper)) {// 数据错误
                                    return 2;
                                }
                                if (mResultWrapper.getError_code() != null) {
                                    return 2;
                                }
                                if (mResultWrapper.getState() == null) {
                                    return 2;
                                }
                                if (mResultWrapper.getState() == null || !mResultWrapper.getState().equals("0")) {
                                    return 2;
                                }
                                return 1;

                            } catch (Exception e) {
                                e.printStackTrace();
                                return 4;
                            }
                        }
                        return 4;
                    }
                    // Any other non-"0" state is treated as an ordinary request error.
                    return 2;
                }
            }
            return 1;
        } catch (RequestException e) {
            return 2;
        }
    }

    /**
     * 回调onSuccess() 或 onError()
     */
    protected void handleResult(Integer result) {
        super.onPostExecute(result);
        try {
            String msg = "";
            int state = 0;
            // Only code 1 sets state 1; codes 2 and 3 leave another state, so both end in onError,
            // code 3 with the offline text.
            if (result == 1) { // 正常情况
                if (mResultWrapper instanceof ResultWrapper) {
                    msg = mResultWrapper.getErrcMsg();
                }
                state = 1;
            } else if (result == 2) { // request或网络错误
                if (mResultWrapper != null && mResultWrapper instanceof ResultWrapper) {
                    msg = mResultWrapper.getErrcMsg();
                } else {
                    msg = "(MixSDK)加载失败,请稍后重试";
                }
                state = 2;
            } else if (result == 3) { // request网络未连接
                msg = "(MixSDK)您的网络未连接，请先连接网络";
            } else if (result == 4) {//accessToken获取失败时，退出登录，不再回调
                // Code 4 shows the server's message, or a session-expired text when that is empty,
                // turns off auto-login, logs out and returns without calling the callback.
                if (mResultWrapper != null && mResultWrapper instanceof ResultWrapper&&!TextUtils.isEmpty(mResultWrapper.getErrcMsg())) {
                    ToastUtils.show(mResultWrapper.getErrcMsg());
                } else {
                    ToastUtils.show("(MixSDK)登录有效期超时， 请重新登录");
                }
                SettingsStore.getInstance(mContext).saveBooleanKey(SettingsStore.isAutoLoginKey, false);
                MixSDK.logoutAccount();
                return;
            }
            if (!mCancelled && mCallBack != null && result != 4) {
                if (state == 1) {
                    // A DeepLoginResponse is handed over whole; every other success passes only
                    // the wrapper's data payload.
                    if (mResultWrapper instanceof DeepLoginResponse) {
                        mCallBack.onSuccess(msg, mResultWrapper);
                    } else {
                        mCallBack.onSuccess(msg, mResultWrapper.getData());
                    }

                } else {
                    mCallBack.onError(msg, mResultWrapper);
                }
            }

        } catch (Throwable e) {
            if (!mCancelled && mCallBack != null && result != 4) {
                if (mResultWrapper instanceof ResultWrapper) {
                    mCallBack.onError("(MixSDK)加载失败,请稍后重试", mResultWrapper);
                } else {
                    mCallBack.onError("(MixSDK)加载失败,请稍后重试", null);
                }
            }
        }
    }

    public boolean isCancel() {
        return mCancelled;
    }

    public void setCancelled(boolean isCancel) {
        this.mCancelled = isCancel;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return runRequest(params);
    }

    public void onCancel() {
        mCancelled = true;
        // cancel(true) may interrupt the running request; AsyncTask then calls
        // onCancelled(Integer) instead of onPostExecute, so handleResult does not run.
        cancel(true);
    }

    @Override
    protected void onCancelled() {
        mCancelled = true;
        super.onCancelled();
    }


    @Override
    protected void onCancelled(Integer integer) {
        handleCancelled(integer);
    }

    /**
     * Subclasses may override this; the default sets the flag and calls AsyncTask's
     * onCancelled(Integer), which in turn calls onCancelled().
     */
    protected void handleCancelled(Integer integer) {
        mCancelled = true;
        super.onCancelled(integer);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        handleResult(integer);
    }
}
