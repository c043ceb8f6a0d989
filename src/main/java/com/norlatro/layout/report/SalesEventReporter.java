/*
 * Posts a sales event, made up of product id, event type, event data and sales type, to the server
 * on a background task and logs the outcome. Unlike the other loaders, the listener is not stored
 * in a field: the inner callback captures the method parameter, so each task reports only to the
 * listener passed with it. Success gives code 1 with the raw parsed object, and failure gives code
 * 2 with a message.
 */
package com.norlatro.layout.report;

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

public class SalesEventReporter extends BaseControl {

    /**
     * Only the most recent task is kept; a new report first cancels one that is still running.
     */
    private ApiRequestTask requestTask;

    public SalesEventReporter(Context context) {
        super(context);
    }

    public void reportSalesEvent(final String productId, final String eventType, final String eventData, final String salesType, final ActionCallBack callback) {
        cancelRequest();
        requestTask = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The raw ResultWrapper type is used, so the response payload is not mapped to
                    // a bean.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return ServerApi.reportMarketData(type,
                            productId, eventType, eventData, salesType);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RequestException("(MixSDK)客服营销事件上报");
                }
            }

            @Override
            public void onSuccess(String message, Object object) {
                if (callback != null) {
                    callback.onActionResult(1, object);
                }
                // The success line is logged after the listener has run, and it is logged even
                // when no listener was given.
                Logger.e("(MixSDK)客服营销事件上报：提交成功");

            }

            @Override
            public void onError(String errMsg, ResultWrapper object) {
                String error = errMsg;
                // A null or empty server error text is replaced by a fixed fallback, so both the
                // log and the listener always receive a non-empty message.
                if (TextUtils.isEmpty(errMsg)) {
                    error = "(MixSDK)客服营销事件上报，请稍后再试";
                }
                Logger.e("(MixSDK)客服营销事件上报：提交失败：" + error);
                if (callback != null) {
                    callback.onActionResult(2, error);
                }
            }
        });
        // Uses the pooled executor so this task runs in parallel with other AsyncTasks; the serial
        // execute call is the fallback.
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    /**
     * Does nothing when no task has been started or the last one has finished; otherwise it asks
     * that task to cancel.
     */
    public void cancelRequest() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

}
