package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;

/**
 * 注销账号前的校验（VERIFY_CANCELLATION），返回下一步使用的 code
 */
public class AccountStatusRequest extends BaseControl {

    private ApiRequestTask task;

    public AccountStatusRequest(Context context) {
        super(context);
    }

    /**
     * @param callback 1 成功(data)，2 失败(提示信息)
     */
    public void check(final ActionCallBack callback, final String confirmation, final String password, final String code, final String phone) {
        cancelRequest();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ServerApi.verifyCancellation(new TypeToken<ResultWrapper<VerifyResult>>() {
                    }.getType(), confirmation, password, code, phone);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)验证失败，请稍后重试");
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
