package com.norlatro.layout.request.order;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.PreOrderInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;

/**
 * 预下单（PRE_CREATE_ORDER）：返回支付方式、代金券等支付页信息
 */
public class PreOrderTask extends BaseControl {

    private ApiRequestTask task;

    public PreOrderTask(Context context) {
        super(context);
    }

    /**
     * @param callback 1 成功(PreOrderInfo)，2 失败(提示信息)
     */
    public void preOrder(final PayOrderInfo info, final String originalPrice, final String discount, final ActionCallBack callback) {
        cancelTask();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return (ResultWrapper) ServerApi.preCreateOrder(new TypeToken<ResultWrapper<PreOrderInfo>>() {
                            }.getType(), info.getOrder(), info.getAmount(), info.getProductId(), info.getProductName(),
                            info.getServerNum(), info.getServerName(), info.getPlayerId(), info.getPlayerName(),
                            info.getExtra(), originalPrice, discount);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)预下单失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                callback.onActionResult(1, data);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                callback.onActionResult(2, TextUtils.isEmpty(msg) ? null : msg);
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
