/*
 * Sends a password reset (name, new password and code) to the server on a background task. The
 * callback saved in a field gets 1 on success or 2 on failure, both with null. Toasts tell the
 * user the outcome either way. Each call first cancels the unfinished previous request.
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
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

import java.lang.reflect.Type;

/**
 * 找回密码 Controller 处理类
 */
public class PasswordResetRequest extends BaseControl {

    /**
     * The latest reset task, checked by cancelRequest.
     */
    private ApiRequestTask requestTask;
    /**
     * The task's callbacks read this field, so a call made while an older task is still reporting
     * routes that task's result to the newer callback.
     */
    private ActionCallBack callback;


    public PasswordResetRequest(Context context) {
        super(context);
    }

    /**
     * 重置密码
     *
     * @param name
     * @param password
     * @param code
     * @param callback
     */
    public void resetPassword(final String name, final String password, final String code, final ActionCallBack callback) {
        this.callback = callback;

        // Runs before requestTask is replaced, while the earlier task can still be reached.
        cancelRequest();
        requestTask = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // A raw ResultWrapper type is enough, since neither path passes the parsed
                    // result on.
                    Type resultType = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return ServerApi.updatePassword(resultType, name, password, code);
                } catch (Exception e) {
                    // The cause is dropped and replaced by a fixed message.
                    throw new RequestException("(MixSDK)修改密码失败，请检查网络是否正常，稍后重试！");
                }
            }

            @Override
            public void onSuccess(String code, Object result) {
                // The toast is shown before the callback check, so it appears even when no
                // callback was given.
                ToastUtils.show("(MixSDK)密码重置成功");
                if (PasswordResetRequest.this.callback != null) {
                    PasswordResetRequest.this.callback.onActionResult(1, null);
                }
            }

            @Override
            public void onError(String code, ResultWrapper wrapper) {
                // An empty code falls back to a generic network message; otherwise the server's
                // code text is shown.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("(MixSDK)密码重置失败，请检查网络是否正常，稍后重试！");
                } else {
                    ToastUtils.show(code);
                }
                // The callback may be null, so both outcome paths check it.
                if (PasswordResetRequest.this.callback != null) {
                    PasswordResetRequest.this.callback.onActionResult(2, null);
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
