/*
 * Submits an edited user-info object to the server on a background task. On success the callback
 * gets 1 with the result. On failure a toast shows the server code or a default message, and the
 * callback gets 2 with null. Each call first cancels the unfinished earlier request.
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
import com.norlatro.layout.bean.UserMsgEditInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeFlags;
import com.norlatro.layout.rebate.ServerApi;

import java.lang.reflect.Type;

/**
 * @name 用户信息更新Controller
 */
public class UserInfoUpdateRequest extends BaseControl {

    /**
     * The latest task, checked by cancelRequest.
     */
    ApiRequestTask requestTask;

    public UserInfoUpdateRequest(Context context) {
        super(context);
    }

    /**
     * 通过实体对象发起的用户信息更新
     * @param msg
     * @param callback
     */
    public void updateUserInfo(final UserMsgEditInfo msg, final ActionCallBack callback) {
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
                    // msg is handed to ServerApi as it is, and its fields are not checked here.
                    return ServerApi.updateUserInfo(messageDetailsType, msg);
                } catch (Exception e) {
                    // The stack trace is printed only in debug mode, and the cause is replaced by
                    // a fixed message.
                    if (RuntimeFlags.IS_DEBUG) {
                        e.printStackTrace();
                    }
                    throw new RequestException("用户信息更新失败");
                }
            }

            @Override
            public void onSuccess(String code, Object result) {
                // callback is not null-checked on either path, so callers must pass one.
                callback.onActionResult(1, result);
            }

            @Override
            public void onError(String code, ResultWrapper wrapper) {
                // An empty code falls back to a generic failure toast; otherwise the code text is
                // shown.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("(MixSDK)用户信息更新失败！");
                } else {
                    ToastUtils.show(code);
                }
                callback.onActionResult(2, null);
            }
        });

        // Always submitted to the shared thread pool, with no fallback to execute().
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelRequest() {
        // Only an unfinished task is told to cancel.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }
}
