/*
 * Posts tracking event data to a caller-given URL in a background task and logs the outcome
 * through Logger. A new call cancels the unfinished earlier one. The callback, which may be null,
 * gets 1 with the result or 2 with an error message.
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
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

import java.lang.reflect.Type;

/**
 * Holds one request task at a time in requestTask.
 */
public class TrackingRequest extends BaseControl {

    private ApiRequestTask requestTask;

    public TrackingRequest(Context context) {
        super(context);
    }

    /**
     * 提交埋点数据
     */
    public void submitTrackingData(final String url, final String data, final ActionCallBack callback) {
        // Runs before requestTask is replaced, while the earlier task can still be reached.
        cancelRequest();
        requestTask = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    Type messageDetailsType = new TypeToken<ResultWrapper>() {
                    }.getType();
                    // url and data are passed through as given, and neither is checked here.
                    return ServerApi.reportEvent(messageDetailsType, url, data);
                } catch (Exception e) {
                    // The stack trace is printed on every failure, and the cause is replaced by a
                    // fixed message.
                    e.printStackTrace();
                    throw new RequestException("(MixSDK)提交埋点数据失败");
                }
            }

            @Override
            public void onSuccess(String code, Object result) {
                if (null != callback) {
                    callback.onActionResult(1, result);
                }
                // Logged at error level even on success.
                Logger.e("MixSDK埋点数据：提交成功");
            }

            @Override
            public void onError(String code, ResultWrapper wrapper) {
                // The fallback message is written back into code, so both the log line and the
                // callback receive it. For example, an empty code produces the default text in
                // both places.
                if (TextUtils.isEmpty(code)) {
                    code = "(MixSDK)提交埋点数据失败，请稍后再试";
                }
                Logger.e("MixSDK埋点数据：提交失败：" + code);
                // The callback may be null, so both outcome paths check it.
                if (null != callback) {
                    callback.onActionResult(2, code);
                }
            }

        });

        // Uses the shared thread pool when the check allows it, and otherwise falls back to
        // execute().
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelRequest() {
        // Only an unfinished task is told to cancel.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }
}
