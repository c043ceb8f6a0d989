/*
 * Reports device activation to the server in the background and only logs the outcome.
 * requestDeviceActivation cancels any unfinished earlier task, then builds and starts an
 * ApiRequestTask whose callback calls ServerApi.getActiveInfo. The task field is shared with
 * cancelRequest.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.log.Logger;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

public class DeviceActivationRequest extends BaseControl {

    /**
     * Holds the most recently started task so cancelRequest can reach it, and is replaced on each
     * request.
     */
    private ApiRequestTask task;

    public DeviceActivationRequest(Context context) {
        super(context);
    }

    /**
     * 请求设备激活信息
     */
    public void requestDeviceActivation() {
        cancelRequest();
        task = new ApiRequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
                
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ServerApi.getActiveInfo(new TypeToken<ResultWrapper>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, whatever its cause, becomes a RequestException with one fixed
                    // message, and the stack trace is printed regardless of debug mode.
                    throw new RequestException("(MixSDK)设备激活信息失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object obj) {
                Logger.e( "MixSDK设备激活信息：提交成功");
            }

            @Override
            public void onError(String msg, ResultWrapper resultWrapper) {
                // An empty or null message falls back to a default text before logging.
                Logger.e( "MixSDK设备激活信息：提交失败：" + (TextUtils.isEmpty(msg) ? "(MixSDK)设备激活信息失败，请稍后再试" : msg));
            }
        });
        // When supportsThreadPoolExecutor returns true the task runs on
        // AsyncTask.THREAD_POOL_EXECUTOR; otherwise execute() uses AsyncTask's default executor.
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancelRequest() {
        if (task != null) {
            // A finished task is left alone; only one still pending or running receives onCancel.
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.onCancel();
            }
        }
    }

}
