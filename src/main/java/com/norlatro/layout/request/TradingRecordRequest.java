package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.TradingCenterResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;

/**
 * 交易记录（GET_USER_RECHARGES）
 */
public class TradingRecordRequest extends BaseControl {

    private ApiRequestTask task;

    public TradingRecordRequest(Context context) {
        super(context);
    }

    /**
     * @param callback 1 成功(data)，2 失败(提示信息)
     */
    public void query(final ActionCallBack callback, final String startTime, final String endTime, final int page, final int pageSize) {
        cancel();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ServerApi.getUserRecharges(new TypeToken<ResultWrapper<TradingCenterResponse>>() {
                    }.getType(), startTime, endTime, page, pageSize);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)交易记录加载失败");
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
                    msg = "(MixSDK)交易记录加载失败";
                }
                if (callback != null) {
                    callback.onActionResult(2, msg);
                }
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
