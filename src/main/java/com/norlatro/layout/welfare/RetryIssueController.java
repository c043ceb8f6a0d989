/*
 * Triggers a re-issue request in the background, in one of two forms. The overload that takes ids
 * targets specific ids through RebateApi.applyRebateIssue. The overload without ids calls
 * RebateApi.againIssueBatch for the role and type as a whole. Both overloads share the requestTask
 * field, so starting either one first asks any unfinished task from the other to cancel. Each
 * overload reports to the ActionCallBack with code 1 and the raw result, or code 2 with an error
 * text, and cancelRequest acts on whichever task was started last.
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
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.RebateApi;
import com.norlatro.layout.util.KeyboardUtils;

import java.lang.reflect.Type;

public class RetryIssueController extends BaseControl {
    /**
     * Shared by both retryIssue overloads and cancelRequest; it holds only the most recent task.
     */
    private ApiRequestTask requestTask;
    public RetryIssueController(Context context) {
        super(context);
    }

    /**
     * ids is passed through as a single String; its format is left to RebateApi and is not checked
     * here.
     */
    public void retryIssue(final ActionCallBack callback,final String roleId,final int type,final String ids){
        cancelRequest();
        requestTask = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The raw ResultWrapper type is requested, so no typed payload is declared for
                    // this response.
                    Type resultType = new TypeToken<ResultWrapper>(){}.getType();
                    return RebateApi.applyRebateIssue(resultType,roleId,type,ids);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is reached only when the try block threw, because a successful call returns
                // first; any exception is turned into a fixed-message RequestException.
                throw new RequestException("(MixSDK)一键重新发放失败，请稍后再试");
            }

            @Override
            public void onSuccess(String msg, Object result) {
                // The result is not checked or cast, so whatever the task delivers, including
                // null, goes out as code 1.
                if(callback != null) {
                    callback.onActionResult(1, result);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                String errorMsg;
                // TextUtils.isEmpty covers both null and "", and either case gets the fixed
                // fallback text.
                if (TextUtils.isEmpty(msg)){
                    errorMsg="(MixSDK)一键重新发放失败，请稍后再试";
                }else {
                    errorMsg=msg;
                }
                if(callback != null) {
                    callback.onActionResult(2, errorMsg);
                }
            }
        });
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    /**
     * Same flow as the ids overload, but it calls againIssueBatch with only roleId and type.
     */
    public void retryIssue(final ActionCallBack callback,final String roleId,final int type){
        cancelRequest();
        requestTask = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    Type resultType = new TypeToken<ResultWrapper>(){}.getType();
                    // The parameter type here is the int category, while resultType holds the
                    // reflective response type.
                    return RebateApi.againIssueBatch(resultType,roleId,type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is reached only after the catch block runs; the message is identical to the
                // one used by the other overload.
                throw new RequestException("(MixSDK)一键重新发放失败，请稍后再试");
            }

            @Override
            public void onSuccess(String msg, Object result) {
                // As in the other overload, the raw result is forwarded without validation.
                if(callback != null) {
                    callback.onActionResult(1, result);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                String errorMsg;
                if (TextUtils.isEmpty(msg)){
                    errorMsg="(MixSDK)一键重新发放失败，请稍后再试";
                }else {
                    errorMsg=msg;
                }
                if(callback != null) {
                    callback.onActionResult(2, errorMsg);
                }
            }
        });
        // When this check passes, the task runs on AsyncTask's shared thread pool; otherwise
        // execute() uses the default executor.
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }
    public void cancelRequest() {
        // Skips a null field and FINISHED tasks, so calling it with nothing running has no effect.
        if(requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }
}
