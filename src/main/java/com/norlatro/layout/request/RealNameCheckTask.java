package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;

/**
 * 查询用户已提交的实名认证信息
 */
public class RealNameCheckTask extends BaseControl {

    private ApiRequestTask task;

    public RealNameCheckTask(Context context) {
        super(context);
    }

    /**
     * @param callback 1 成功(RealNameVerifiedInfo)，2 失败(提示信息)
     * @param userName 未登录时查询的用户名
     */
    public void queryVerifiedInfo(final ActionCallBack callback, final String userName) {
        cancelRequest();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ServerApi.getRealName(new TypeToken<ResultWrapper<RealNameVerifiedInfo>>() {
                    }.getType(), userName);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)获取实名认证信息失败，请稍后再试");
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
                    msg = "(MixSDK)获取实名认证信息失败，请稍后再试";
                }
                ToastUtils.show(msg);
                if (callback != null) {
                    callback.onActionResult(2, msg);
                }
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelRequest() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
