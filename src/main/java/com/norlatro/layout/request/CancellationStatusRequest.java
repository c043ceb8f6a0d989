package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;

/**
 * 获取用户信息（GET_USER_INFO）：实名、注销、绑定手机等状态
 */
public class CancellationStatusRequest extends BaseControl {

    private ApiRequestTask task;

    public CancellationStatusRequest(Context context) {
        super(context);
    }

    /**
     * @param callback 1 成功(data)，2 失败(提示信息)
     */
    public void requestUserInfo(final String accessToken, final ActionCallBack callback) {
        cancelPendingTask();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ServerApi.getUserInfo(new TypeToken<ResultWrapper<UserInfo>>() {
                    }.getType(), accessToken);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)获取用户信息失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                if (callback != null) {
                    callback.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)获取用户信息失败，请稍后再试";
                }
                ToastUtils.show(msg);
                if (callback != null) {
                    callback.onActionResult(2, msg);
                }
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelPendingTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
