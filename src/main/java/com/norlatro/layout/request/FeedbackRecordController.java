/*
 * Fetches one page of feedback records for the given paging and filter values and forwards the
 * FeedbackRecordBean to an ActionCallBack. A null payload on the success path counts as a failure:
 * the message is toasted and code 2 is reported with it, as onError does. Each call stores the
 * callback, cancels any unfinished earlier page request and starts a new ApiRequestTask. Quick
 * page changes therefore leave only the latest request uncancelled.
 */
package com.norlatro.layout.request;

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

public class FeedbackRecordController extends BaseControl {
    private ApiRequestTask task;
    private ActionCallBack callBack;

    public FeedbackRecordController(Context context) {
        super(context);
    }

    /**
     * All four ints pass unchanged to getFeedbackList in the order currentPage, pageSize,
     * filterType, filterValue; no range checks are made here.
     */
    public void loadFeedbackRecords(final int currentPage, final int pageSize, final int filterType, final int filterValue, ActionCallBack callBack) {
        this.callBack = callBack;
        cancelPendingTask();

        RequestCallBack<ResultWrapper<FeedbackRecordBean>> requestCallBack = new RequestCallBack<ResultWrapper<FeedbackRecordBean>>() {
            @Override
            public void onSuccess(String msg, Object response) {
                handleRecords(msg, (FeedbackRecordBean) response);
            }

            @Override
            public ResultWrapper<FeedbackRecordBean> doInBackground() throws RequestException {
                try {
                    TypeToken<ResultWrapper<FeedbackRecordBean>> token = new TypeToken<ResultWrapper<FeedbackRecordBean>>() {};
                    return ServerApi.getFeedbackList(token.getType(), currentPage, pageSize, filterType, filterValue);
                } catch (Exception e) {
                    // Any exception becomes a RequestException with a fixed message, and the
                    // original is discarded.
                    throw new RequestException("数据加载失败");
                }
            }

            @Override
            public void onPreExecute() {
            }

            public void handleRecords(String msg, FeedbackRecordBean response) {
                // A null payload on success is sent down the error path, with the server message
                // toasted and passed on.
                if (response != null) {
                    if (FeedbackRecordController.this.callBack != null) {
                        FeedbackRecordController.this.callBack.onActionResult(1, response);
                    }
                } else {
                    ToastUtils.show(msg);
                    if (FeedbackRecordController.this.callBack != null) {
                        FeedbackRecordController.this.callBack.onActionResult(2, msg);
                    }
                }
            }

            @Override
            public void onError(String msg, ResultWrapper response) {
                // No fallback text is substituted, so the message is shown and forwarded exactly
                // as received.
                ToastUtils.show(msg);
                if (FeedbackRecordController.this.callBack != null) {
                    FeedbackRecordController.this.callBack.onActionResult(2, msg);
                }
            }
        };

        task = new ApiRequestTask(this.mContext, requestCallBack);
        // Uses the shared thread pool when the helper allows it, otherwise the default executor.
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    public void cancelPendingTask() {
        if (this.task != null && this.task.getStatus() != AsyncTask.Status.FINISHED) {
            this.task.onCancel();
        }
    }
}
