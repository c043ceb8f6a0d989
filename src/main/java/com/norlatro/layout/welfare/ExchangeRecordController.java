/*
 * Loads one page of exchange records for a role in the background and reports the outcome to an
 * ActionCallBack, with code 1 for data and code 2 for an error text. Each call to
 * loadExchangeRecords first asks any unfinished earlier task to cancel, then stores a new
 * ApiRequestTask in requestTask and starts it. The task's RequestCallBack fetches through
 * RebateApi on the worker side and turns the response into one callback call. The requestTask
 * field is shared by loadExchangeRecords and cancelRequest, so only the newest task is tracked.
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
import com.norlatro.layout.bean.welfare.ExchangeRecordListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.RebateApi;
import com.norlatro.layout.util.KeyboardUtils;

import java.lang.reflect.Type;

public class ExchangeRecordController extends BaseControl {

    /**
     * Replaced on every load, so cancelRequest can reach only the most recently started task.
     */
    private ApiRequestTask requestTask;
    public ExchangeRecordController(Context context) {
        super(context);
    }

    public void loadExchangeRecords(final int page,final String roleId,final String keywords,final int type,final int pageNum, final ActionCallBack callback){
        cancelRequest();
        requestTask = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<ExchangeRecordListInfo> doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // ResultWrapper<ExchangeRecordListInfo> at runtime, which a plain class
                    // literal would lose to erasure.
                    Type resultType = new TypeToken<ResultWrapper<ExchangeRecordListInfo>>(){}.getType();
                    return RebateApi.pageExchangeRecord(resultType,roleId,page,keywords,type,pageNum);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every exception is caught here, including a RequestException thrown inside
                    // the try, and replaced by one with a fixed message, so the original cause
                    // reaches only the stack trace.
                    throw new RequestException("(MixSDK)获取兑换道具记录失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String msg, Object result) {
                handleResult(msg, (ExchangeRecordListInfo)result);
            }

            public void handleResult(String msg,ExchangeRecordListInfo info){
                if(callback != null){
                    // A null payload is reported as code 2 with a fixed text instead of being
                    // passed on as code 1.
                    if(info != null){
                        callback.onActionResult(1,info);
                    }else{
                        callback.onActionResult(2, "数据获取异常");
                    }
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                String errorMsg;
                // TextUtils.isEmpty is true for both null and "", so in either case code 2 carries
                // the fixed fallback text instead of an empty message.
                if (TextUtils.isEmpty(msg)){
                    errorMsg = "(MixSDK)获取兑换道具记录失败，请稍后再试";
                }else {
                    errorMsg = msg;
                }
                if(callback != null) {
                    callback.onActionResult(2, errorMsg);
                }
            }
        });
        // When this check passes, the task runs on AsyncTask's shared thread pool; otherwise
        // execute() uses the default executor.
        if(KeyboardUtils.supportsThreadPoolExecutor()){
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            requestTask.execute();
        }
    }

    public void cancelRequest() {
        if(requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Only a task that is not FINISHED is asked to cancel, so calling this before any load
            // or after completion does nothing.
            requestTask.onCancel();
        }
    }
}
