/*
 * Uploads an online-time value together with a session through ServerApi.reportOnlineTime in the
 * background and ignores the outcome. uploadOnlineTime first cancels any unfinished earlier task
 * held in the shared task field, then starts a new ApiRequestTask on
 * AsyncTask.THREAD_POOL_EXECUTOR. onPreExecute, onSuccess and onError do nothing.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeFlags;
import com.norlatro.layout.rebate.ServerApi;

public class OnlineTimeUploadWithSessionRequest extends BaseControl {

    ApiRequestTask task;

    public OnlineTimeUploadWithSessionRequest(Context context) {
        super(context);
    }


    /**
     * Both strings are forwarded unchanged, and neither is checked here.
     */
    public void uploadOnlineTime(final String onlineTime,final String session) {
        cancelRequest();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ServerApi.reportOnlineTime(new TypeToken<ResultWrapper>() {
                    }.getType(), onlineTime, session);
                } catch (Exception e) {
                    if (RuntimeFlags.IS_DEBUG) {
                        e.printStackTrace();
                    }
                    // Failures surface only as this RequestException, and the stack trace is
                    // printed when RuntimeFlags.IS_DEBUG is set.
                    throw new RequestException("在线时长统计上传失败");
                }
            }

            @Override
            public void onPreExecute() {
                
            }

            @Override
            public void onSuccess(String msg, Object obj) {

            }

            @Override
            public void onError(String msg, ResultWrapper resultWrapper) {
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelRequest() {
        if (task != null) {
            // Tasks already FINISHED are not touched; others get onCancel.
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.onCancel();
            }
        }
    }
}
