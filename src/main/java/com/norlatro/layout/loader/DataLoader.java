/*
 * Sends an old password, a new password and a token to ServerApi.updatePasswordWithOld on an
 * ApiRequestTask, then reports the outcome through an ActionCallBack. Success gives code 1 with a
 * null payload, and failure gives code 2 with the error message. The task and the callback are
 * both kept in fields, and each load call first passes any unfinished earlier task to
 * cancelRequest.
 */
package com.norlatro.layout.loader;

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

public class DataLoader extends BaseControl {
    private ApiRequestTask task;
    /**
     * The request callback reads this field when a result arrives. It does not hold its own copy,
     * so a second load call takes over the result of a first request that is still pending.
     */
    private ActionCallBack callback;

    public DataLoader(Context context) {
        super(context);
    }

    /**
     * 加载数据
     */
    public void load(final String oldPassword, final String newPassword, final String token, ActionCallBack actionCallBack) {
        this.callback = actionCallBack;
        cancelRequest();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken subclass gives ServerApi the ResultWrapper type to
                    // parse the reply into.
                    java.lang.reflect.Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return ServerApi.updatePasswordWithOld(type, oldPassword, newPassword, token);
                } catch (Exception e) {
                    // Any exception thrown by the ServerApi call becomes a RequestException with
                    // one fixed message.
                    throw new RequestException("数据加载失败");
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(String msg, Object data) {
                if (callback != null) {
                    callback.onActionResult(1, null);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper result) {
                if (callback != null) {
                    callback.onActionResult(2, msg);
                }

            }
        });
        // When KeyboardUtils.supportsThreadPoolExecutor returns true, the task runs on AsyncTask's
        // shared thread pool. Otherwise plain execute uses AsyncTask's default executor.
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * Only a task that exists and has not reached FINISHED is passed to onCancel. With no task, or
     * after it has finished, this does nothing.
     */
    public void cancelRequest() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
