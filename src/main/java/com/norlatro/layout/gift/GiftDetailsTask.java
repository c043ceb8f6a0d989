/*
 * Fetches the details of one gift, identified by a string id, on a background AsyncTask and hands
 * the result to an ActionCallBack. Each call to loadGiftDetails replaces the stored callback and
 * cancels the previous unfinished request before it starts a new one. Parsing happens in
 * doInBackground. Delivery then yields code 1 with a GiftDetailsBean, or code 2 with a message
 * that is also shown as a toast.
 */
package com.norlatro.layout.gift;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.giftcenter.GiftDetailsBean;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

import java.lang.reflect.Type;

/**
 * 礼包详情
 *
 */
 
public class GiftDetailsTask extends BaseControl {
    /**
     * Holds the last started request and is checked by cancelTask.
     */
    private ApiRequestTask task;
    /**
     * Read through GiftDetailsTask.this at delivery time, so results go to the most recently
     * supplied callback.
     */
    private ActionCallBack callback;

    public GiftDetailsTask(Context context) {
        super(context);
    }

    public void loadGiftDetails(final String id, ActionCallBack callback) {
        this.callback = callback;
        // The old task must be cancelled before the field is overwritten, or the reference to it
        // would be lost and it could no longer be stopped.
        cancelTask();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<GiftDetailsBean> doInBackground() throws RequestException {
                try {
                    // A TypeToken keeps the generic argument GiftDetailsBean at runtime for the
                    // parser.
                    Type type = new TypeToken<ResultWrapper<GiftDetailsBean>>() {
                    }.getType();
                    // The id is sent as given; an empty or unknown id is left to the server to
                    // answer.
                    return ServerApi.getGiftDetail(type, id);
                } catch (Exception e) {
                    // Any exception is replaced by a RequestException carrying a fixed message, so
                    // callers cannot tell network failures from parse failures.
                    throw new RequestException("数据加载失败");
                }
            }

            @Override
            public void onSuccess(String message, Object result) {
                showGiftDetails(message, (GiftDetailsBean) result);
            }

            public void showGiftDetails(String message, GiftDetailsBean result) {
                // A null details bean is treated like an error: toast plus code 2.
                if (result != null) {
                    if (GiftDetailsTask.this.callback != null) {
                        GiftDetailsTask.this.callback.onActionResult(1, result);
                    }
                } else {
                    ToastUtils.show(message);
                    if (GiftDetailsTask.this.callback != null) {
                        GiftDetailsTask.this.callback.onActionResult(2, message);
                    }
                }
            }

            @Override
            public void onError(String message, ResultWrapper errorResult) {
                ToastUtils.show(message);
                if (GiftDetailsTask.this.callback != null) {
                    GiftDetailsTask.this.callback.onActionResult(2, message);
                }
            }
        });
        // Runs on the shared pool where the helper allows it, otherwise on the default executor.
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * Has no effect if nothing was started or the last task already finished.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
