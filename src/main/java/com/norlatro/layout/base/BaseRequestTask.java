/*
 * Runs a request from a RequestCallBack on a background thread and reports back on the main
 * thread, like ApiRequestTask but with no token handling. runRequest returns 1 for success, 3 when
 * cancelled or offline, and 2 for a null, non-ResultWrapper, error-coded or wrong-state response
 * or a RequestException. handleResult turns that code into onSuccess with the raw result or
 * onError with a message. Subclasses supply the state string that counts as success.
 */
package com.norlatro.layout.base;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.ValidationUtils;

/**
 * http请求基类
 */

public abstract class BaseRequestTask extends AsyncTask<Void, Void, Integer> {

    private Object mResult;
    private boolean mCancelled = false;
    private RequestCallBack mCallBack;
    private Context mContext;

    public BaseRequestTask(Context context, RequestCallBack callBack) {
        super();
        mCallBack = callBack;
        mContext = context;
    }

    /**
     * Compared with the response state; a response whose state is null is not rejected by this
     * check and counts as success.
     */
    public abstract String getSuccessState();

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mCallBack != null)
            mCallBack.onPreExecute();
    }

    protected Integer runRequest(Void... params) {
        try {
            if (mCancelled) {
                return 3;
            }
            if (!ValidationUtils.isNetworkAvailable(mContext)) {
                return 3;
            }
            // With no callback the code is 1, but handleResult then has no one to call.
            if (mCallBack != null) {
                mResult = mCallBack.doInBackground();
                if (mResult == null) {
                    return 2;
                }
                if (!(mResult instanceof ResultWrapper)) {// 数据错误
                    return 2;
                }
                if ((mResult instanceof ResultWrapper) && ((ResultWrapper) mResult).getError_code() != null) {
                    return 2;
                }
                if ((mResult instanceof ResultWrapper) && ((ResultWrapper) mResult).getState() != null && !((ResultWrapper) mResult).getState().equals(getSuccessState())) {
                    return 2;
                }
            }
            return 1;
        } catch (RequestException e) {
            e.printStackTrace();
            return 2;
        }
    }

    protected void handleResult(Integer result) {
        super.onPostExecute(result);
        try {
            String msg = "";
            int state = 0;
            if (result == 1) { // 正常情况
                if (mResult instanceof ResultWrapper) {
                    msg = ((ResultWrapper) mResult).getErrcMsg();
                }
                state = 1;
            } else if (result == 2) { // request或网络错误
                if (mResult != null && mResult instanceof ResultWrapper) {
                    msg = ((ResultWrapper) mResult).getErrcMsg();
                } else {
                    msg = "(MixSDK)加载失败,请稍后重试";
                }
                state = 2;
            } else if (result == 3) { // request网络未连接
                msg = "(MixSDK)您的网络未连接，请先连接网络";
                // Code 3 keeps its own state, so it falls into the error branch with the offline
                // message.
                state = 3;
            }
            // Success passes the whole result object with an empty message; errors pass only the
            // message and null data, whereas ApiRequestTask passes the wrapper.
            if (!mCancelled && mCallBack != null) {
                if (state == 1) {
                    mCallBack.onSuccess("", mResult);
                } else {
                    mCallBack.onError(msg, null);
                }
            }
        } catch (Throwable e) {
            // Any Throwable during dispatch, including one from onSuccess, becomes onError with
            // the generic failure text.
            if (!mCancelled && mCallBack != null) {
                mCallBack.onError("(MixSDK)加载失败,请稍后重试", null);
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
        // The flag is set before cancel(true), so the outcome of a request still in flight is
        // dropped; AsyncTask then routes to onCancelled(Integer) instead of onPostExecute.
        mCancelled = true;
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

    protected void handleCancelled(Integer integer) {
        mCancelled = true;
        super.onCancelled(integer);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        handleResult(integer);
    }
}
