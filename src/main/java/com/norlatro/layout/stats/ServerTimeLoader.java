/*
 * Fetches server time data by calling ServerApi.reportActivation on an ApiRequestTask, with the
 * reply parsed as a ResultWrapper of NowTimeInfo. The callback is captured per call rather than
 * stored in a field. Success passes the parsed data through with code 1. Failure passes a message
 * with code 2, using a fixed text when the error message is empty. Each fetch first hands any
 * unfinished earlier task to cancelRequest.
 */
package com.norlatro.layout.stats;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

public class ServerTimeLoader extends BaseControl {

    private ApiRequestTask task;

    public ServerTimeLoader(Context context) {
        super(context);
    }

    /**
     * 获取服务器时间
     */
    public void fetchServerTime(final ActionCallBack callback) {
        // A still-running earlier fetch is passed to onCancel before the task field is replaced.
        cancelRequest();

        task = new ApiRequestTask(mContext, new RequestCallBack<Object>() {
            @Override
            public ResultWrapper<Object> doInBackground() throws RequestException {
                try {
                    // The full generic type lets the reply's data be parsed as NowTimeInfo.
                    java.lang.reflect.Type type = new TypeToken<ResultWrapper<NowTimeInfo>>() {
                    }.getType();
                    return ServerApi.reportActivation(type);
                } catch (Exception e) {
                    // The stack trace is printed, and then the exception is replaced by a
                    // RequestException with a fixed message.
                    e.printStackTrace();
                    throw new RequestException("(MixSDK)获取服务器时间失败，请稍后再试");
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // The data is passed on unchanged as the code 1 payload.
                callback.onActionResult(1, data);
            }

            @Override
            public void onError(String msg, ResultWrapper result) {
                // TextUtils.isEmpty treats both null and an empty string as empty, so either one
                // gets the fixed fallback text.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)设备激活失败";
                }
                if (callback != null) {
                    callback.onActionResult(2, msg);
                }
            }
        });
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * 取消请求
     */
    public void cancelRequest() {
        // Only a task that exists and is not FINISHED is passed to onCancel, so calling this
        // repeatedly is harmless.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
