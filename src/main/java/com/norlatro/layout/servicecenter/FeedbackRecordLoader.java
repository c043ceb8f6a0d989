/*
 * Loads one page of feedback records on a background task, filtered by category and type, and
 * hands a FeedbackRecordBean to the listener. The paging and filter arguments go unchanged to
 * ServerApi.getFeedbackList. onSuccess casts the payload and onRecordsLoaded checks it for null,
 * so an empty reply is reported like an error. Every failure is shown as a toast and passed to the
 * listener with code 2.
 */
package com.norlatro.layout.servicecenter;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.servicecenter.FeedbackRecordBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

import java.lang.reflect.Type;

public class FeedbackRecordLoader extends BaseControl {

    private ApiRequestTask requestTask;
    /**
     * The inner callbacks read this field when they fire, not when they are created, so only the
     * listener from the latest call is notified.
     */
    private ActionCallBack callback;

    public FeedbackRecordLoader(Context context) {
        super(context);
    }

    public void loadFeedbackRecords(final int pageIndex, final int pageSize,
                                    final int category_id, final int type, ActionCallBack callBack) {
        this.callback = callBack;
        cancelRequest();
        requestTask = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<FeedbackRecordBean> doInBackground() throws RequestException {
                try {
                    // Named resultType because the int parameter type is already in scope; that
                    // int filter is passed on as the last argument below.
                    Type resultType = new TypeToken<ResultWrapper<FeedbackRecordBean>>() {
                    }.getType();
                    // The argument order is page index, page size, category, then type, matching
                    // the parameters of loadFeedbackRecords.
                    return ServerApi.getFeedbackList(resultType, pageIndex, pageSize, category_id, type);
                } catch (Exception e) {
                    throw new RequestException("数据加载失败");
                }
            }

            @Override
            public void onSuccess(String message, Object model) {
                onRecordsLoaded(message, (FeedbackRecordBean) model);
            }

            @Override
            public void onError(String error, ResultWrapper resultWrapper) {
                // The toast is shown whether or not a listener is set, and the listener then
                // receives the same text with code 2.
                ToastUtils.show(error);
                if (callback != null) {
                    callback.onActionResult(2, error);
                }
            }

            public void onRecordsLoaded(String message, FeedbackRecordBean model) {
                // A successful response whose payload is null becomes a failure: the server
                // message is shown as a toast and sent with code 2 rather than code 1.
                if (model != null) {
                    if (callback != null) {
                        callback.onActionResult(1, model);
                    }
                } else {
                    ToastUtils.show(message);
                    if (callback != null) {
                        callback.onActionResult(2, message);
                    }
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
