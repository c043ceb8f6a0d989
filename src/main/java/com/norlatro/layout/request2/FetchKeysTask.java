/*
 * Requests a key bundle from the server for SdkConfig.USER_ID on a background AsyncTask. It writes
 * the three values found under primary_key into KeyValueStore2, then signals the caller. Unlike
 * the other tasks, the callback is captured as a final parameter and not kept in a field. Success
 * is reported as code 1 with a null payload, so callers must read the values back from the store.
 * Failure is code 2 with a message.
 */
package com.norlatro.layout.request2;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.AllActionInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyValueStore2;
import com.norlatro.layout.util.KeyboardUtils;

import java.lang.reflect.Type;

/**
 * 获取并保存 RSA / AES / IV 密钥
 */
public class FetchKeysTask extends BaseControl {
    /**
     * The last started request; cancelTask stops it if it has not finished.
     */
    private ApiRequestTask task;

    public FetchKeysTask(Context context) {
        super(context);
    }

    public void fetchKeys(final ActionCallBack callback) {
        // Cancelling before reassigning keeps one fetch per instance in flight.
        cancelTask();

        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<AllActionInfo> doInBackground() throws RequestException {
                try {
                    // The TypeToken keeps AllActionInfo as the generic argument so the nested
                    // primary_key object is parsed.
                    Type type = new TypeToken<ResultWrapper<AllActionInfo>>() {
                    }.getType();
                    return ServerApi.requestHandler(type, SdkConfig.USER_ID);
                } catch (Exception e) {
                    // The stack trace is printed before the exception is replaced by a
                    // RequestException with a fixed message, which drops the original cause from
                    // the result.
                    e.printStackTrace();
                    throw new RequestException("(MixSDK)获取服务器时间失败，请稍候再试");
                }
            }

            @Override
            public void onSuccess(String message, Object lResponse) {
                saveKeys(message, (AllActionInfo) lResponse);
            }

            public void saveKeys(String message, AllActionInfo lResponse) {
                // Both the response and its primary_key must be present; if either is null,
                // nothing is stored and code 2 is sent.
                if (lResponse != null && lResponse.getPrimary_key() != null) {
                    // Each value goes under a fixed key name, and code elsewhere that reads
                    // KeyValueStore2 must use the same three names.
                    KeyValueStore2.getInstance().put("String_RSA_General_Super", lResponse.getPrimary_key().getRsa());
                    KeyValueStore2.getInstance().put("String_VIPARA_General_Super", lResponse.getPrimary_key().getAes());
                    KeyValueStore2.getInstance().put("String_iv_key_General_Super", lResponse.getPrimary_key().getIv());
                    
                    // The payload is null because the result now lives only in KeyValueStore2.
                    callback.onActionResult(1, null);
                } else {
                	 Log.i("TAG", "onAuthFailed 111");
                    callback.onActionResult(2, message);
                }
            }

            @Override
            public void onError(String message, ResultWrapper errorResult) {
                // Failures before parsing arrive here with the fixed or server message.
                if (callback != null) {
                    callback.onActionResult(2, message);
                }
            }
        });
        
        // Shared thread pool when supported, else the default executor.
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
