/*
 * Claims one gift for the user on a background AsyncTask and reports the outcome to an
 * ActionCallBack. receiveGift replaces the stored callback, cancels an unfinished earlier claim
 * and starts a new ApiRequestTask that calls the server with the gift id. A successful claim
 * yields code 1 with a GetGiftBean. Otherwise the caller gets code 2 with the message after a
 * toast, and the success path substitutes a fixed text when the message is empty.
 */
package com.norlatro.layout.gift;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.giftcenter.GetGiftBean;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

import java.lang.reflect.Type;

/**
 * 领取礼包
 *
 */
 
public class ReceiveGiftTask extends BaseControl {
    /**
     * The most recent claim request, kept for cancelTask.
     */
    private ApiRequestTask task;
    /**
     * Looked up at delivery, so the callback passed last receives the result.
     */
    private ActionCallBack callback;

    public ReceiveGiftTask(Context context) {
        super(context);
    }

    public void receiveGift(final String giftId, ActionCallBack callback) {
        this.callback = callback;
        // An unfinished earlier claim is cancelled so one instance has only one claim in flight.
        cancelTask();
        task = new ApiRequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<GetGiftBean> doInBackground() throws RequestException {
                try {
                    // The TypeToken keeps GetGiftBean as the generic argument for parsing.
                    Type type = new TypeToken<ResultWrapper<GetGiftBean>>() {
                    }.getType();
                    return ServerApi.selectGift(type, giftId);
                } catch (Exception e) {
                    // Any exception becomes a RequestException with a fixed message.
                    throw new RequestException("数据加载失败");
                }
            }

            @Override
            public void onSuccess(String message, Object result) {
                showReceived(message, (GetGiftBean) result);
            }

            public void showReceived(String message, GetGiftBean result) {
                // A null GetGiftBean is handled as a failed claim.
                if (result != null) {
                    if (ReceiveGiftTask.this.callback != null) {
                        ReceiveGiftTask.this.callback.onActionResult(1, result);
                    }
                } else {
                    // With a null or empty message the toast shows a fixed fallback text instead,
                    // yet the callback below still receives the original message, which may be
                    // null or empty.
                    ToastUtils.show(!TextUtils.isEmpty(message) ? message : "(MixSDK)领取失败");
                    if (ReceiveGiftTask.this.callback != null) {
                        ReceiveGiftTask.this.callback.onActionResult(2, message);
                    }
                }
            }

            @Override
            public void onError(String message, ResultWrapper errorResult) {
                // On the error path the message is toasted as it stands, with no fallback.
                ToastUtils.show(message);
                if (ReceiveGiftTask.this.callback != null) {
                    ReceiveGiftTask.this.callback.onActionResult(2, message);
                }
            }
        });
        // Shared thread pool when supported, otherwise the default executor.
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
