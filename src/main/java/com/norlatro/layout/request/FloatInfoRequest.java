/*
 * Loads the floating-ball configuration in the background and stores it in UserSession.
 * requestFloatInfo cancels any unfinished earlier task, then starts an ApiRequestTask on
 * AsyncTask.THREAD_POOL_EXECUTOR whose doInBackground calls ServerApi.getFloatBallData. onSuccess
 * saves the FloatInfoResponse and reports code 1, while onError shows a toast and reports code 2
 * with null. The optional ActionCallBack is null-checked on both paths.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeFlags;
import com.norlatro.layout.rebate.ServerApi;

public class FloatInfoRequest extends BaseControl {

    /**
     * Holds the last task started by requestFloatInfo, shared with cancelRequest.
     */
    ApiRequestTask task;

    public FloatInfoRequest(Context context) {
        super(context);
    }

    /**
     * 请求悬浮球配置信息
     * @param callback 回调
     */
    public void requestFloatInfo(final ActionCallBack callback){
        cancelRequest();
        task = new ApiRequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ServerApi.getFloatBallData(new TypeToken<ResultWrapper<FloatInfoResponse>>() {
                    }.getType());
                } catch (Exception e) {
                    if (RuntimeFlags.IS_DEBUG) {
                        e.printStackTrace();
                    }
                    // The stack trace is printed only when RuntimeFlags.IS_DEBUG is set, and the
                    // caller always gets the same fixed message.
                    throw new RequestException("悬浮球配置信息获取失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object obj) {
                // obj is cast to FloatInfoResponse, so the delivered data must be of the type
                // named in the TypeToken above.
                handleFloatInfo(msg,(FloatInfoResponse) obj);
            }

            public void handleFloatInfo(String msg, FloatInfoResponse floatInfoResponse){
                UserSession.setFloatInfo(floatInfoResponse);
                // The callback receives the value read back from UserSession, not the argument
                // itself.
                if (callback != null) callback.onActionResult(1, UserSession.getFloatInfo());
            }

            @Override
            public void onError(String msg, ResultWrapper resultWrapper) {
                // The server message wins, and an empty or null one falls back to the default
                // toast text.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.show("(MixSDK)悬浮球信息加载失败！");
                } else {
                    ToastUtils.show(msg);
                }
                if (callback != null) callback.onActionResult(2, null);
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelRequest() {
        if (task != null) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.onCancel();
            }
        }
    }
}
