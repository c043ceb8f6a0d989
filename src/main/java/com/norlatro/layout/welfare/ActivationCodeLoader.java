/*
 * Claims activation codes for an activation id through RebateApi.getActivationCode, running on an
 * ApiRequestTask with the reply parsed as ActivationCodeListInfo. On success, deliverResult passes
 * the parsed list with code 1. On error, the message goes out with code 2, or a fixed text when
 * the message is empty. The task field holds only the latest request, and each call cancels an
 * unfinished earlier one first.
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
import com.norlatro.layout.bean.welfare.ActivationCodeListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.RebateApi;
import com.norlatro.layout.util.KeyboardUtils;

public class ActivationCodeLoader extends BaseControl {

    private ApiRequestTask task;

    public ActivationCodeLoader(Context context) {
        super(context);
    }

    /**
     * 激活码领取
     */
    public void fetchActivationCodes(final String activationId, final ActionCallBack callback) {
        // A claim still in flight is passed to onCancel before the task field is overwritten.
        cancelRequest();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The generic type tells RebateApi to parse the reply's data as
                    // ActivationCodeListInfo.
                    java.lang.reflect.Type type = new TypeToken<ResultWrapper<ActivationCodeListInfo>>() {
                    }.getType();
                    return RebateApi.getActivationCode(type, activationId);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every exception from the call is printed and then turned into a
                    // RequestException with a fixed message.
                    throw new RequestException("(MixSDK)激活码领取失败");
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // The cast matches the TypeToken above. A null data value casts to null without
                // error.
                ActivationCodeListInfo result = (ActivationCodeListInfo) data;
                deliverResult(msg, result);
            }

            public void deliverResult(String msg, ActivationCodeListInfo result) {
                // This sends code 1 whether or not result is null, so whoever handles code 1 must
                // accept a null payload.
                if(callback != null) {
                    callback.onActionResult(1, result);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper result) {
                // TextUtils.isEmpty covers both null and the empty string, and either one is
                // replaced by the fixed text.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)领取失败，请稍后再试";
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
     * Only a task that exists and is not yet FINISHED is passed to onCancel.
     */
    public void cancelRequest() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
