package com.norlatro.layout.request.order;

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

/**
 * 订单查询（QUERY_ORDER）：订单已支付时服务器返回成功
 */
public class OrderQueryController extends BaseControl {

    private ApiRequestTask task;

    public OrderQueryController(Context context) {
        super(context);
    }

    /**
     * @param callback 1 已支付，2 未支付或查询失败
     */
    public void queryOrder(final ActionCallBack callback, final String order) {
        cancel();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ServerApi.queryOrder(new TypeToken<ResultWrapper>() {
                    }.getType(), order);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)订单查询失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                callback.onActionResult(1, data);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                callback.onActionResult(2, msg);
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancel() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
