/*
 * Requests the current server time on a background task and passes the parsed NowTimeInfo to the
 * callback with code 1, or code 2 with an error message. The error message falls back to a fixed
 * text when the server gave none. fetchNowTime cancels any unfinished earlier request first, and
 * the task field keeps only the latest one for cancelRequest.
 */
package com.norlatro.layout.update;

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

import java.lang.reflect.Type;

public class NowTimeLoader extends BaseControl {

    /**
     * Replaced on every fetchNowTime call; only the latest request can be cancelled.
     */
    private ApiRequestTask task;

    public NowTimeLoader(Context context) {
        super(context);
    }

    public void fetchNowTime(final ActionCallBack callback) {
        // Cancelling first keeps an older request from calling back after a newer one has started.
        cancelRequest();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<NowTimeInfo> doInBackground() throws RequestException {
                // The TypeToken subclass keeps the generic type, so the reply parses into
                // ResultWrapper<NowTimeInfo>.
                Type listType = new TypeToken<ResultWrapper<NowTimeInfo>>() {
                }.getType();
                try {
                    ResultWrapper<NowTimeInfo> resultWrapper = ServerApi.getServerTime(listType);
                    return resultWrapper;
                } catch (Exception e) {
                    e.printStackTrace();
                    // The caught exception is printed and replaced by a RequestException with a
                    // fixed message.
                    throw new RequestException("(MixSDK)获取服务器时间失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String msg, Object response) {
                NowTimeInfo nowTimeInfo = (NowTimeInfo) response;
                handleTime(msg, nowTimeInfo);
            }

            @Override
            public void onError(String msg, ResultWrapper resp) {
                // A null or empty message is replaced, so the callback always gets readable text
                // on error.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)获取服务器时间失败，请稍后再试";
                }
                // With no callback, the error is dropped without any report.
                if (callback != null) {
                    callback.onActionResult(2, msg);//错误
                }
            }

            /**
             *  请求成功
             */
            public void handleTime(String msg, NowTimeInfo response) {
                // The parsed NowTimeInfo is passed on as it is and may be null; msg is not used.
                callback.onActionResult(1, response);//成功
            }


        });

        // Uses the shared thread pool when KeyboardUtils reports support; otherwise execute() uses
        // AsyncTask's default executor.
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancelRequest() {
        // Only an unfinished task is cancelled; with no task yet or a finished one nothing
        // happens.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }


}
