package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.AuditDaysInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;

/**
 * 提交注销申请（CANCELLATION）
 */
public class CancellationApplyRequest extends BaseControl {

    private ApiRequestTask task;

    public CancellationApplyRequest(Context context) {
        super(context);
    }

    /**
     * @param callback      1 成功(AuditDaysInfo)，2 失败(提示信息)
     * @param sign          身份校验通过后返回的 code
     * @param isSetPassword 是否通过密码校验（否则为短信验证码校验）
     */
    public void apply(final ActionCallBack callback, final String sign, final boolean isSetPassword) {
        cancelRequest();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ServerApi.submitCancellation(new TypeToken<ResultWrapper<AuditDaysInfo>>() {
                    }.getType(), isSetPassword ? sign : null, isSetPassword ? null : sign);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)申请失败，请稍后重试");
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
                if (callback != null) {
                    callback.onActionResult(2, TextUtils.isEmpty(msg) ? null : msg);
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
