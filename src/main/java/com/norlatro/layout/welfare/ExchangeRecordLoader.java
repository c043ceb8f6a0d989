/*
 * Loads one page of prop exchange records from RebateApi.listExchangeRecordDetail for a page
 * number, page size and view status, on an ApiRequestTask with the reply parsed as
 * ExchangeRecordDetailListInfo. On success, deliverResult sends the record list with code 1, or a
 * fixed text with code 2 when the data is null. On error, the message goes out with code 2, with a
 * fixed fallback when the message is empty. Each fetch cancels an unfinished earlier task before
 * it replaces the task field.
 */
package com.norlatro.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.welfare.ExchangeRecordDetailListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.RebateApi;
import com.norlatro.layout.util.KeyboardUtils;

public class ExchangeRecordLoader extends BaseControl {

    private ApiRequestTask task;

    public ExchangeRecordLoader(Context context) {
        super(context);
    }

    /**
     * 获取兑换道具记录
     */
    public void fetchExchangeRecords(final int pageNo, final int pageSize, final int viewStatus, final ActionCallBack callback) {
        // A previous page request that is still running is passed to onCancel before this one
        // takes the task field.
        cancelRequest();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public ResultWrapper<ExchangeRecordDetailListInfo> doInBackground() throws RequestException {
                try {
                    // The TypeToken keeps the list type, so the reply's data is parsed as
                    // ExchangeRecordDetailListInfo.
                    java.lang.reflect.Type type = new TypeToken<ResultWrapper<ExchangeRecordDetailListInfo>>() {
                    }.getType();
                    // pageNo, pageSize and viewStatus are passed on unchanged, with no range
                    // checks here.
                    return RebateApi.listExchangeRecordDetail(type, pageNo, pageSize, viewStatus);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RequestException("(MixSDK)获取兑换列表失败，请稍后再试");
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // The cast is inline. A null data value casts to null, and deliverResult then
                // turns it into code 2.
                deliverResult(msg, (ExchangeRecordDetailListInfo) data);
            }

            public void deliverResult(String msg, ExchangeRecordDetailListInfo result) {
                if (callback != null) {
                    // An empty success is not passed through as code 1. It becomes code 2 with a
                    // fixed text, and the server msg is ignored.
                    if (result != null) {
                        callback.onActionResult(1, result);
                    } else {
                        callback.onActionResult(2, "数据获取异常");
                    }
                }
            }

            @Override
            public void onError(String msg, ResultWrapper result) {
                // TextUtils.isEmpty treats both null and "" as empty, and either one gets the
                // fixed fallback.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)获取兑换道具记录失败，请稍后再试";
                }
                if (callback != null) {
                    callback.onActionResult(2, msg);
                }
            }
        });
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }


    /**
     * 取消请求
     */
    public void cancelRequest() {
        // Only a task that exists and is not FINISHED is handed to onCancel, so calling this with
        // nothing running does nothing.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
