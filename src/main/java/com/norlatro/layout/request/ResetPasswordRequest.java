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

import java.util.ArrayList;

/**
 * 忘记密码：按手机号和验证码查询名下账号（USER_LIST）
 */
public class ResetPasswordRequest extends BaseControl {

    private ApiRequestTask task;

    public ResetPasswordRequest(Context context) {
        super(context);
    }

    /**
     * @param callback 1 成功(data)，2 失败(提示信息)
     */
    public void queryAccountsByPhone(final String phone, final String code, final ActionCallBack callback) {
        cancelRequest();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ServerApi.loginByPhone(new TypeToken<ResultWrapper<ArrayList<String>>>() {
                    }.getType(), phone, code);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)查询账号失败，请稍后重试");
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
                    msg = "(MixSDK)查询账号失败，请稍后重试";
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
