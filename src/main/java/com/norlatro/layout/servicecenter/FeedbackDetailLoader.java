/*
 * Fetches the details of one feedback entry by its numeric id on a background task and hands a
 * FeedbackDetailsBean to the listener. Success is handled in two steps: onSuccess casts the
 * payload, then onDetailsLoaded checks it. A successful request with a null payload is therefore
 * treated as a failure. Every failure is shown as a toast and is also passed to the listener with
 * code 2.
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
import com.norlatro.layout.bean.servicecenter.FeedbackDetailsBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

import java.lang.reflect.Type;

public class FeedbackDetailLoader extends BaseControl {

    private ApiRequestTask requestTask;
    /**
     * The inner callbacks read this field when they fire, so a later call to loadFeedbackDetails
     * redirects results from any earlier task that is still pending.
     */
    private ActionCallBack callback;

    public FeedbackDetailLoader(Context context) {
        super(context);
    }

    public void loadFeedbackDetails(final int feedbackId, ActionCallBack callBack) {
        this.callback = callBack;
        cancelRequest();
        requestTask = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<FeedbackDetailsBean> doInBackground() throws RequestException {
                try {
                    // The TypeToken subclass keeps the FeedbackDetailsBean argument, which makes
                    // the cast in onSuccess line up with what Gson produced.
                    Type type = new TypeToken<ResultWrapper<FeedbackDetailsBean>>() {
                    }.getType();
                    return ServerApi.getFeedback(type, feedbackId);
                } catch (Exception e) {
                    // Every exception is replaced by a RequestException with a fixed message, so
                    // the underlying cause is not passed on.
                    throw new RequestException("数据加载失败");
                }
            }

            @Override
            public void onSuccess(String message, Object model) {
                onDetailsLoaded(message, (FeedbackDetailsBean) model);
            }

            @Override
            public void onError(String error, ResultWrapper resultWrapper) {
                // The toast is shown whether or not a listener is set.
                ToastUtils.show(error);
                if (callback != null) {
                    callback.onActionResult(2, error);
                }
            }

            public void onDetailsLoaded(String message, FeedbackDetailsBean model) {
                // A null model after a successful response counts as failure: for example, a reply
                // with a null payload shows the server message as a toast and calls
                // onActionResult(2, message).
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
     * Does nothing when no task has been started or the last one has finished; otherwise it
     * delegates to the task's own onCancel.
     */
    public void cancelRequest() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }
}
