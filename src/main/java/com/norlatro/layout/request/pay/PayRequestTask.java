package com.norlatro.layout.request.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.PayInfoWrapper;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;

import java.lang.reflect.Type;

/**
 * 下单（BUILD_ORDER）：返回所选支付方式的支付参数
 */
public class PayRequestTask extends BaseControl {

    private ApiRequestTask task;

    public PayRequestTask(Context context) {
        super(context);
    }

    /**
     * @param type     返回数据类型
     * @param callback 1 成功(PayParamsResponse)，2 失败(提示信息)
     */
    public void requestPay(final PayInfoWrapper payInfo, final Type type, final ActionCallBack callback) {
        cancelPendingTask();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ServerApi.buildOrder(type, payInfo);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)下单失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                callback.onActionResult(1, data);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)下单失败，请稍后再试";
                }
                ToastUtils.show(msg);
                callback.onActionResult(2, msg);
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
