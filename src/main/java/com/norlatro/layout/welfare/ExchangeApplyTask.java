/*
 * Submits an item exchange application with an amount, hall, server and two item arrays, and
 * reports the outcome to an ActionCallBack with code 1 for success and code 2 for failure. Each
 * submitExchangeApply call first cancels any unfinished request held in currentRequest. It then
 * starts a new ApiRequestTask whose RequestCallBack calls RebateApi.applyRechargePoints in the
 * background and routes the result to onSuccess or onError. On failure the caller always receives
 * a FailPublicBean that carries a message.
 */
package com.norlatro.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.welfare.FailPublicBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.RebateApi;
import com.norlatro.layout.util.KeyboardUtils;

import org.json.JSONArray;

import java.lang.reflect.Type;

// 道具兑换：兑换申请提交接口
public class ExchangeApplyTask extends BaseControl {
    /**
     * Only the latest request is kept here, because each submit replaces it, so cancelRequest can
     * reach only the most recent submission.
     */
    private ApiRequestTask currentRequest;

    public ExchangeApplyTask(Context mContext) {
        super(mContext);
    }

    /**
     * 道具自选兑换申请提交
     * @param id 标识
     * @param money 兑换金额
     * @param serverId 服务器id
     * @param itemRecoveryInfos 道具数组
     * @param canNotExchangeRecoveryItems 不可兑换道具数组
     * @param callBack 请求回调
     */
    public void submitExchangeApply(final int id, final double money, final String hallId, final int serverId, final JSONArray itemRecoveryInfos, final JSONArray canNotExchangeRecoveryItems, final ActionCallBack callBack) {
        // 取消上一次请求
        this.cancelRequest();
        this.currentRequest = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The response is parsed as a wrapper whose data is itself a ResultWrapper
                    // around a FailPublicBean, and onError relies on this nesting when it casts
                    // getData().
                    final Type type = new TypeToken<ResultWrapper<ResultWrapper<FailPublicBean>>>() {
                    }.getType();
                    return RebateApi.applyRechargePoints(type, id, serverId, money, hallId, itemRecoveryInfos, canNotExchangeRecoveryItems);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, parse errors included, becomes a RequestException with a
                    // fixed text, and the cause is only printed.
                    throw new RequestException("(MixSDK)道具自选兑换申请提交失败，请稍后再试01");
                }
            }


            @Override
            public void onSuccess(String msg, Object data) {
                handleSuccess(msg, (ResultWrapper) data);
            }

            public void handleSuccess(String msg,ResultWrapper<FailPublicBean> rechargeResultWrapper) {
                if (callBack != null) {
                    callBack.onActionResult(1, rechargeResultWrapper);
                }
            }

            @Override
            public void onError(String errcMsg, ResultWrapper resultWrapper) {
                if (resultWrapper != null) {
                    // This is an unchecked cast of the outer data to the inner wrapper. If the
                    // inner wrapper is null, data stays null and the branch below builds a bean
                    // instead.
                    ResultWrapper<FailPublicBean> resultWrapper1 = (ResultWrapper<FailPublicBean>) resultWrapper.getData();
                    FailPublicBean data = null;
                    if (resultWrapper1 != null) {
                        data = resultWrapper1.getData();
                    }
                    if (callBack != null) {
                        // When the server gives no detail bean, a fresh FailPublicBean is made so
                        // that code 2 never carries null. Its message is the outer wrapper's error
                        // text.
                        if (data == null) {
                            // error
                            FailPublicBean failPublicBean = new FailPublicBean();
                            failPublicBean.setMsg(resultWrapper.getErrcMsg());
                            callBack.onActionResult(2, failPublicBean);
                        } else {
                            // fail
                            data.setMsg(resultWrapper.getErrcMsg());
                            callBack.onActionResult(2, data);
                        }
                    }
                } else {
                    // When there is no wrapper at all, a fixed fallback text is used, and errcMsg
                    // is not read anywhere in this method.
                    if (callBack != null) {
                        FailPublicBean failPublicBean = new FailPublicBean();
                        failPublicBean.setMsg("(MixSDK)提交失败，稍后再试");
                        callBack.onActionResult(2, failPublicBean);
                    }
                }
            }
        });

        // 执行请求
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            // The shared pool lets this request run alongside other AsyncTasks instead of queuing
            // on the default serial executor, and execute() is the fallback.
            this.currentRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            this.currentRequest.execute();
        }
    }

    /**
     * 取消上一次未完成的请求
     */
    public void cancelRequest() {
        if (this.currentRequest != null
                && this.currentRequest.getStatus() != AsyncTask.Status.FINISHED) {
            this.currentRequest.onCancel();
        }
    }
}
