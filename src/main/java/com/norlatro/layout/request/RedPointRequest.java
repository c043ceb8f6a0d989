/*
 * Updates the red-dot status of messages on the server in a background task. updateRedPoint is the
 * short form, passing null for both batch arguments. updateRedPointStatus picks the endpoint by
 * whether types is empty. The callback gets 1 with the result or 2 with null, and a new call
 * cancels the unfinished earlier request.
 */
package com.norlatro.layout.request;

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
import com.norlatro.layout.constant.RuntimeFlags;
import com.norlatro.layout.rebate.ServerApi;

import java.lang.reflect.Type;

/**
 * @name 小红点修改Controller
 */
public class RedPointRequest extends BaseControl {

    /**
     * The latest task, checked by cancelRequest.
     */
    ApiRequestTask requestTask;

    public RedPointRequest(Context context) {
        super(context);
    }


    public void updateRedPoint(final ActionCallBack callback, final String msgId, final String type) {
        // Because types is null, this always takes the setRedDot path.
        updateRedPointStatus(callback, msgId, type, null, null);
    }

    /**
     * 修改小红点状态，types 为空时只按 msgId 与 type 修改
     */
    public void updateRedPointStatus(final ActionCallBack callback, final String msgId, final String type, final String msgIds, final String types) {
        // Runs before requestTask is replaced, while the earlier task can still be reached.
        cancelRequest();
        requestTask = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    Type messageDetailsType = new TypeToken<ResultWrapper>() {
                    }.getType();

                    // TextUtils.isEmpty treats null and "" alike, so msgIds is ignored whenever
                    // types is empty, even if it holds ids.
                    if (TextUtils.isEmpty(types)){
                        return ServerApi.setRedDot(messageDetailsType, msgId, type);
                    }else {
                        return ServerApi.setRedDotWithUser(messageDetailsType, msgId, type, msgIds, types);
                    }

                } catch (Exception e) {
                    // The stack trace is printed only when RuntimeFlags.IS_DEBUG is set, while the
                    // message given to the task is always the same fixed text.
                    if (RuntimeFlags.IS_DEBUG) {
                        e.printStackTrace();
                    }
                    throw new RequestException("红点信息状态修改失败");
                }
            }

            @Override
            public void onSuccess(String code, Object result) {
                // callback is not null-checked here, so callers must pass one.
                callback.onActionResult(1, result);
            }

            @Override
            public void onError(String code, ResultWrapper wrapper) {
                // The error code is not forwarded; the caller only learns that the request failed.
                callback.onActionResult(2, null);
            }


        });

        // Always submitted to the shared thread pool, with no fallback to execute().
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelRequest() {
        // Only an unfinished task is told to cancel.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }
}
