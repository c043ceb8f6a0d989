/*
 * Creates a payment order on the server from a PayOrderInfo and reports the result to an
 * ActionCallBack. createOrder stores the callback, cancels any unfinished earlier request and
 * builds a RequestCallBack. The isV2JHState flag decides whether that callback runs inside a
 * NoticeRequestTask or a ChannelRequestTask. Either way the caller receives code 1 with the
 * DeepCreateResponse or code 2 with the error message, and nothing is shown as a toast here.
 */
package com.norlatro.layout.request2;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.BaseRequestTask;
import com.norlatro.layout.base.ChannelRequestTask;
import com.norlatro.layout.base.NoticeRequestTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.response.DeepCreateResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

/**
 * 创建订单
 */
 
public class CreateOrderTask extends BaseControl {
    /**
     * Typed as BaseRequestTask because either concrete task type may be stored here.
     */
    private BaseRequestTask task;
    /**
     * Read at delivery time, so the most recently supplied callback is used.
     */
    private ActionCallBack callback;

    public CreateOrderTask(Context context) {
        super(context);
    }

    public void createOrder(final PayOrderInfo orderInfo, ActionCallBack callback) {
        this.callback = callback;
        cancelTask();
        RequestCallBack requestCallBack = new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                // requestOrder returns a DeepCreateResponse, which this method's ResultWrapper
                // return type accepts.
                return requestOrder();
            }

            public DeepCreateResponse requestOrder() throws RequestException {
            	try {
                    String orderId = orderInfo.getOrder();
                    String account = orderInfo.getUserName();
                    double amount = orderInfo.getAmount();
                    // The amount is turned into text by string concatenation, so 6.0 is sent as
                    // "6.0" and 0.5 as "0.5". A class literal is enough here because
                    // DeepCreateResponse is not generic.
                    DeepCreateResponse lResult = (DeepCreateResponse) ServerApi.buildOrderApi(DeepCreateResponse.class, orderId, account, amount + "", orderInfo.getProductId(),
                            orderInfo.getProductName(), orderInfo.getExtra(),
                            orderInfo.getServerNum(), orderInfo.getServerName(), orderInfo.getPlayerName(), orderInfo.getPlayerId());
                    return lResult;
                } catch (Exception e) {
                    // Every exception from reading the order or calling the server becomes a
                    // RequestException with a fixed message.
                    throw new RequestException("创建订单失败！");
                }
            }

            @Override
            public void onSuccess(String message, Object result) {
                // The result is forwarded as code 1 without a null check, unlike the gift tasks.
                DeepCreateResponse lResult = (DeepCreateResponse) result;
                if (CreateOrderTask.this.callback != null) {
                    CreateOrderTask.this.callback.onActionResult(1, lResult);
                }
            }

            @Override
            public void onError(String message, ResultWrapper errorResult) {
                if (CreateOrderTask.this.callback != null) {
                    CreateOrderTask.this.callback.onActionResult(2, message);
                }
            }

        };
        // The same requestCallBack drives either task type, so only the execution wrapper changes
        // with the flag.
        if (MixSDK.isV2JHState()) {
            task = new NoticeRequestTask(mContext, requestCallBack);
        } else {
            task = new ChannelRequestTask(mContext, requestCallBack);
        }
        // Runs on the shared pool where supported, else on the default executor.
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
