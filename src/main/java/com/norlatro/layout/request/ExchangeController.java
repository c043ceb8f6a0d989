/*
 * Requests a points exchange from the server and decides success from the status field of the
 * returned ExchangeInfo, not only from the request completing. On status "1" it shows a
 * confirmation toast and reports code 1 with the ExchangeInfo. Every other outcome, transport
 * errors included, reports code 2 with null. Each call stores the callback, cancels the previous
 * unfinished task and starts a fresh ApiRequestTask.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.ExchangeInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

public class ExchangeController extends BaseControl {
    private ApiRequestTask task;
    private ActionCallBack callBack;

    public ExchangeController(Context context) {
        super(context);
    }

    public void exchangePoints(ActionCallBack callBack) {
        this.callBack = callBack;
        cancelPendingTask();

        RequestCallBack<ResultWrapper<ExchangeInfo>> requestCallBack = new RequestCallBack<ResultWrapper<ExchangeInfo>>() {
            @Override
            public void onSuccess(String msg, Object response) {
                handleExchange(msg, (ExchangeInfo) response);
            }

            @Override
            public ResultWrapper<ExchangeInfo> doInBackground() throws RequestException {
                try {
                    TypeToken<ResultWrapper<ExchangeInfo>> token = new TypeToken<ResultWrapper<ExchangeInfo>>() {};
                    // The response of getExchangeNotice decides the exchange result in
                    // handleExchange below.
                    return ServerApi.getExchangeNotice(token.getType());
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)积分兑换失败");
                }
            }

            @Override
            public void onPreExecute() {
            }

            public void handleExchange(String msg, ExchangeInfo response) {
                // Success needs exactly the string "1"; a null response, a null status, or any
                // other value such as "0" takes the failure branch. Calling equals on the literal
                // keeps a null status from throwing.
                if (response == null || !"1".equals(response.getStatus())) {
                    if (ExchangeController.this.callBack != null) {
                        ExchangeController.this.callBack.onActionResult(2, null);
                    }
                } else {
                    // The toast comes before the callback check, so the user sees the confirmation
                    // even when no callback was given.
                    ToastUtils.show("(MixSDK)积分兑换成功，请到个人中心-我的存号箱查收");
                    if (ExchangeController.this.callBack != null) {
                        ExchangeController.this.callBack.onActionResult(1, response);
                    }
                }
            }

            @Override
            public void onError(String msg, ResultWrapper response) {
                if (ExchangeController.this.callBack != null) {
                    // Errors report null, the same as a rejected status, so the callback gets no
                    // message from this path.
                    ExchangeController.this.callBack.onActionResult(2, null);
                }
            }
        };

        task = new ApiRequestTask(this.mContext, requestCallBack);
        // Uses the shared thread pool when the helper allows it, otherwise the default executor.
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    public void cancelPendingTask() {
        if (this.task != null && this.task.getStatus() != AsyncTask.Status.FINISHED) {
            this.task.onCancel();
        }
    }
}
