/*
 * Tells the server that a notice, identified by id and version, has been read. markNoticeRead
 * cancels any unfinished earlier task, then runs an ApiRequestTask on
 * AsyncTask.THREAD_POOL_EXECUTOR whose doInBackground calls ServerApi.markNoticeRead. The result
 * goes to the ActionCallBack: code 1 with the returned object on success, code 2 with null on
 * failure.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeFlags;
import com.norlatro.layout.rebate.ServerApi;

public class NoticeMarkReadRequest extends BaseControl {

    ApiRequestTask task;
    
    public NoticeMarkReadRequest(Context context) {
        super(context);
    }
    
    /**
     * callback is used without a null check on both the success and error paths, so callers must
     * pass one.
     */
    public void markNoticeRead(final String noticeId, final String version, final ActionCallBack callback) {
        cancelRequest();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ServerApi.markNoticeRead(new TypeToken<ResultWrapper>() {
                    }.getType(), noticeId, version);
                } catch (Exception e) {
                    if (RuntimeFlags.IS_DEBUG) {
                        e.printStackTrace();
                    }
                    // Any exception becomes a RequestException with a fixed message, and the trace
                    // is printed only when RuntimeFlags.IS_DEBUG is set.
                    throw new RequestException("公告标记为已读标记失败！");
                }
            }

            @Override
            public void onSuccess(String msg, Object obj) {
                callback.onActionResult(1, obj);
            }

            @Override
            public void onError(String msg, ResultWrapper resultWrapper) {
                // Failure toasts appear only when RuntimeFlags.IS_DEBUG is set, while the callback
                // below is notified in every case.
                if (RuntimeFlags.IS_DEBUG) {
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.show("(MixSDK)公告读取失败！");
                    } else {
                        ToastUtils.show(msg);
                    }
                }
                
                callback.onActionResult(2, null);
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    
    /**
     * Calls onCancel only on a task that has not reached FINISHED.
     */
    public void cancelRequest() {
        if (task != null) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.onCancel();
            }
        }
    }
}
