/*
 * Reports a single ad click by sending clickData to ServerApi.reportLocationClick on an
 * ApiRequestTask. Success is silent. Only a failure reaches the stored ActionCallBack, as code 2
 * with a null payload. Each reportClick call passes any unfinished earlier task to cancelRequest
 * before it starts its own.
 */
package com.norlatro.layout.stats;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

public class AdClickStat extends BaseControl {
    private ApiRequestTask task;
    /**
     * This is read through AdClickStat.this when an error arrives, so the callback from the latest
     * reportClick call is the one told of any failure.
     */
    private ActionCallBack callback;

    public AdClickStat(Context context) {
        super(context);
    }

    /**
     * 上报广告点击
     */
    public void reportClick(ActionCallBack callback, final String clickData) {
        this.callback = callback;
        // A report still in flight is passed to onCancel before the task field is overwritten by
        // the new one.
        cancelRequest();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    java.lang.reflect.Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    // Any exception from this call is replaced by a RequestException with a fixed
                    // message.
                    return ServerApi.reportLocationClick(type, clickData);
                } catch (Exception e) {
                    throw new RequestException("广告点击统计失败！");
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(String msg, Object data) {

            }

            @Override
            public void onError(String msg, ResultWrapper result) {
                if (AdClickStat.this.callback != null) {
                    // The error message is dropped here. The caller only learns that code 2
                    // occurred.
                    AdClickStat.this.callback.onActionResult(2, null);
                }

            }
        });
        // This uses the shared thread pool only when KeyboardUtils.supportsThreadPoolExecutor
        // returns true. Otherwise it falls back to AsyncTask's default execute.
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * Only a task that has not reached FINISHED is handed to onCancel.
     */
    public void cancelRequest() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
