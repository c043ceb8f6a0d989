/*
 * Fetches one advert from the server off the main thread and reports it to a caller-supplied
 * ActionCallBack, with code 1 and the AdvertInfo on success or code 2 and a message on failure.
 * Each loadAdvert call first cancels the controller's previous unfinished task. It then builds a
 * RequestCallBack whose doInBackground performs the ServerApi call and hands it to a fresh
 * ApiRequestTask, stored in task so a later call or cancelPendingTask can reach it.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

public class AdvertController extends BaseControl {
    /**
     * Holds only the most recently started request; each loadAdvert call replaces it.
     */
    private ApiRequestTask task;

    public AdvertController(Context context) {
        super(context);
    }

    /**
     * adType is passed unchanged to ServerApi.getAdData; calling again before the previous request
     * finishes cancels that request first.
     */
    public void loadAdvert(ActionCallBack callBack, final int adType) {
        cancelPendingTask();

        RequestCallBack<ResultWrapper<AdvertInfo>> requestCallBack = new RequestCallBack<ResultWrapper<AdvertInfo>>() {
            @Override
            public void onSuccess(String msg, Object response) {
                // The cast assumes the task passes the unwrapped AdvertInfo payload here, not the
                // ResultWrapper.
                handleAdvert(msg, (AdvertInfo) response);
            }

            @Override
            public ResultWrapper<AdvertInfo> doInBackground() throws RequestException {
                try {
                    TypeToken<ResultWrapper<AdvertInfo>> token = new TypeToken<ResultWrapper<AdvertInfo>>() {};
                    // Any exception from the call, parsing failures included, becomes a
                    // RequestException with a fixed message.
                    return ServerApi.getAdData(token.getType(), adType);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RequestException("(MixSDK)获取广告数据失败，请稍后再试");
                }
            }

            @Override
            public void onPreExecute() {
            }

            public void handleAdvert(String msg, AdvertInfo info) {
                callBack.onActionResult(1, info);
            }

            @Override
            public void onError(String msg, ResultWrapper response) {
                if (TextUtils.isEmpty(msg)) {
                    // A null or empty server message is replaced with fixed fallback text, so the
                    // callback receives non-empty text.
                    msg = "(MixSDK)获取广告数据失败，请稍后再试";
                }
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }
        };

        task = new ApiRequestTask(this.mContext, requestCallBack);
        // When the helper returns true the task runs on AsyncTask's shared thread pool; otherwise
        // execute() uses the default executor.
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    public void cancelPendingTask() {
        if (this.task != null && this.task.getStatus() != AsyncTask.Status.FINISHED) {
            this.task.onCancel();
        }
    }
}
