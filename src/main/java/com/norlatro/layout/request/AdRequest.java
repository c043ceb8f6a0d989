/*
 * Sends a role's info to the server on a background AsyncTask and reports the reply through an
 * ActionCallBack. On success the callback gets state 1 with the result, and on failure it gets
 * state 2 with the error code. fetchAdData first cancels any unfinished earlier task, so a new
 * call replaces the request held in requestTask. cancelRequest exposes that same check to callers.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

import java.lang.reflect.Type;

/**
 * @name 广告信息Controller
 */
public class AdRequest extends BaseControl {

    /**
     * The latest task started by fetchAdData. It is null until the first call, and is kept after
     * the task finishes so cancelRequest can check its status.
     */
    private ApiRequestTask requestTask;

    public AdRequest(Context context) {
        super(context);
    }

    /**
     * 获取广告数据，需传递角色相关信息
     * @param callback
     * @param roleInfo
     */
    public void fetchAdData(final ActionCallBack callback, final RoleInfo roleInfo) {
        // This must run before requestTask is overwritten, because after that the earlier task can
        // no longer be reached to cancel it.
        cancelRequest();
        requestTask = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken subclass captures the raw ResultWrapper type that
                    // ServerApi parses the reply into.
                    Type messageDetailsType = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return ServerApi.submitRoleInfo(messageDetailsType, roleInfo);
                } catch (Exception e) {
                    // Any failure, whether network or parse, is printed and replaced by one
                    // RequestException with a fixed user-facing message, so the original cause
                    // never reaches the caller.
                    e.printStackTrace();
                    throw new RequestException("(MixSDK)获取广告数据失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String code, Object result) {
                if (null != callback) {
                    // State 1 means success, and the result is passed through unchanged.
                    callback.onActionResult(1, result);
                }
            }

            @Override
            public void onError(String code, ResultWrapper wrapper) {
                if (null != callback) {
                    // State 2 means failure, and the second argument is the error code string
                    // rather than the wrapper.
                    callback.onActionResult(2, code);
                }
            }

        });

        // When the check allows it, the task runs on the shared thread pool. Otherwise execute()
        // uses the platform's default executor.
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelRequest() {
        // Only a task that exists and is not yet FINISHED is cancelled, so calling this with no
        // request, or after one has ended, does nothing.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }
}
