/*
 * Fetches a configuration bundle from the server on a background task and, when the reply has a
 * non-empty URL map and a key bundle, stores each URL under its key in PrefsManager and the key
 * values (plus optional auth-center data) in KeyValueStore2, then reports 1 to the callback. A
 * failed request or an incomplete reply reports 2 with the message instead. fetchActions cancels
 * any unfinished earlier request before starting a new one, and the task field keeps only the
 * latest request so cancelRequest can reach it.
 */
package com.norlatro.layout.update;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.AllActionInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.account.PrefsManager;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyValueStore2;
import com.norlatro.layout.util.KeyboardUtils;

import java.lang.reflect.Type;
import java.util.Map;

public class ActionConfigLoader extends BaseControl {

    /**
     * Replaced on every fetchActions call; only the most recent request can be cancelled through
     * it.
     */
    private ApiRequestTask task;

    public ActionConfigLoader(Context context) {
        super(context);
    }

    public void fetchActions(final ActionCallBack callback) {
        // Cancelling first keeps two overlapping requests from both writing stored values and both
        // calling back.
        cancelRequest();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<AllActionInfo> doInBackground() throws RequestException {
                // The anonymous TypeToken subclass keeps the full generic type, so the reply
                // parses into ResultWrapper<AllActionInfo> and not into a raw map.
                Type listType = new TypeToken<ResultWrapper<AllActionInfo>>() {
                }.getType();
                try {
                    ResultWrapper<AllActionInfo> resultWrapper = ServerApi.requestHandler(listType, SdkConfig.CHANNEL_VERSION);
                    return resultWrapper;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from the call is rethrown as a RequestException with a fixed
                    // message; the original cause is only printed.
                    throw new RequestException("(MixSDK)获取服务器时间失败，请稍候再试");
                }
            }

            @Override
            public void onSuccess(String msg, Object response) {
                AllActionInfo actionInfoList = (AllActionInfo) response;
                handleActions(msg, actionInfoList);
            }

            @Override
            public void onError(String msg, ResultWrapper resp) {
                // The message is passed on unchanged and may be null or empty here, unlike in
                // NowTimeLoader, which substitutes a default text.
                callback.onActionResult(2, msg);//错误
            }

            /**
             *  请求成功
             */
            public void handleActions(String msg, AllActionInfo response) {
                // The reply is rejected as a whole if a required part is missing, so nothing is
                // stored and 2 is reported; an empty URL map counts as missing. The auth-center
                // block is the only optional part.
                if (response == null || response.getUrls() == null || response.getUrls().size() == 0
                        || response.getPrimary_key() == null) {
                    callback.onActionResult(2, msg);//错误
                } else {
                    // Each URL is stored under the key the server sent, so a key repeated from an
                    // earlier fetch is overwritten.
                    for (Map.Entry<String, String> entry : response.getUrls().entrySet()) {
                        PrefsManager.getInstance().putString(mContext, entry.getKey(), entry.getValue());
                    }
                    // The three values of the key bundle go to KeyValueStore2 under fixed names,
                    // while the URLs above went to PrefsManager.
                    KeyValueStore2.getInstance().put("String_RSA_General", response.getPrimary_key().getRsa());
                    KeyValueStore2.getInstance().put("String_VIPARA_General", response.getPrimary_key().getAes());
                    KeyValueStore2.getInstance().put("String_iv_key_General", response.getPrimary_key().getIv());

                    if (response.getAuthCenterInfo() != null) {
                        PrefsManager.getInstance().putString(mContext, "String_Auth_Center_Appid", response.getAuthCenterInfo().getAppId());
                        KeyValueStore2.getInstance().put("String_Auth_Center_Secretkey", response.getAuthCenterInfo().getSecretKey());
                    }

                    // Reached only after every store call above has run, so the caller gets 1 with
                    // a null payload once all values are in place.
                    callback.onActionResult(1, null);//成功
                }
            }
        });

        // Uses the shared thread pool when KeyboardUtils reports support; otherwise execute() runs
        // on AsyncTask's default executor.
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancelRequest() {
        // Only an unfinished task is cancelled; with no task yet or a finished one nothing
        // happens, so repeated calls are harmless.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }


}
