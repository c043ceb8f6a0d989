/*
 * Sends a request to undo a pending account deregistration, either plainly or with extra
 * information and a code, and reports the outcome through an ActionCallBack. Both entry points
 * follow the same sequence: store the callback in the shared callBack field, cancel any unfinished
 * task, build a RequestCallBack whose doInBackground calls the matching ServerApi method, then
 * start it on a new ApiRequestTask. The two methods share task and callBack, so starting either
 * one cancels a request still running from the other. Any result the older request still delivers
 * goes to the newest callback.
 */
package com.norlatro.layout.request;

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

public class DeregisterRevokeController extends BaseControl {

    /**
     * Shared by both revoke methods and holds only the latest task.
     */
    private ApiRequestTask task;
    /**
     * Both anonymous callbacks read this field at completion time; each method sets it before
     * cancelling and starting.
     */
    private ActionCallBack callBack;

    public DeregisterRevokeController(Context context) {
        super(context);
    }

    public void revokeDeregistration(ActionCallBack callBack) {
        this.callBack = callBack;
        cancelPendingTask();

        RequestCallBack<ResultWrapper> requestCallBack = new RequestCallBack<ResultWrapper>() {
            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // A raw ResultWrapper token parses the response without a typed payload.
                    TypeToken<ResultWrapper> token = new TypeToken<ResultWrapper>() {};
                    return ServerApi.deleteCancellation(token.getType());
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)撤销账号注销失败");
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String msg, Object response) {
                if (DeregisterRevokeController.this.callBack != null) {
                    // Passes the response on as received with code 1; there is no cast, so any
                    // payload type is accepted.
                    DeregisterRevokeController.this.callBack.onActionResult(1, response);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper response) {
                if (DeregisterRevokeController.this.callBack != null) {
                    DeregisterRevokeController.this.callBack.onActionResult(2, msg);
                }
            }
        };

        task = new ApiRequestTask(this.mContext, requestCallBack);
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    /**
     * extraInfo and code are captured as finals and passed in that order to
     * deleteCancellationWithType; no null checks are made here.
     */
    public void revokeDeregistrationVerified(ActionCallBack callBack, final String extraInfo, final String code) {
        this.callBack = callBack;
        cancelPendingTask();

        RequestCallBack<ResultWrapper> requestCallBack = new RequestCallBack<ResultWrapper>() {
            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    TypeToken<ResultWrapper> token = new TypeToken<ResultWrapper>() {};
                    // Any exception, checked or not, becomes a RequestException with the same
                    // fixed message as the plain revoke.
                    return ServerApi.deleteCancellationWithType(token.getType(), extraInfo, code);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)撤销账号注销失败");
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String msg, Object response) {
                // Same mapping as revokeDeregistration: code 1 with the raw response, code 2 with
                // the error message.
                if (DeregisterRevokeController.this.callBack != null) {
                    DeregisterRevokeController.this.callBack.onActionResult(1, response);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper response) {
                if (DeregisterRevokeController.this.callBack != null) {
                    DeregisterRevokeController.this.callBack.onActionResult(2, msg);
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
