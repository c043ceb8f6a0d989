/*
 * Retrieves one page of the current user's gifts on a background AsyncTask and passes the outcome
 * to an ActionCallBack. loadMyGifts saves the callback, cancels any pending earlier load and
 * starts a new ApiRequestTask. That task's doInBackground fetches and parses the page. Its success
 * and error handlers report code 1 with a MyGiftBean, or code 2 with a message after showing it as
 * a toast.
 */
package com.norlatro.layout.gift;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.giftcenter.MyGiftBean;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

import java.lang.reflect.Type;

/**
 * 我的礼包
 *
 */
 
public class MyGiftTask extends BaseControl {
    /**
     * The last started request, which cancelTask stops if it is still running.
     */
    private ApiRequestTask task;
    /**
     * Shared by all requests of this instance; each call overwrites it, and results look it up at
     * delivery.
     */
    private ActionCallBack callback;

    public MyGiftTask(Context context) {
        super(context);
    }

    public void loadMyGifts(final int page, final int pageSize, ActionCallBack callback) {
        this.callback = callback;
        // Cancelling first means that, for example, paging quickly from page 1 to page 2 leaves
        // only the page 2 request active, if the cancel takes effect.
        cancelTask();
        task = new ApiRequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<MyGiftBean> doInBackground() throws RequestException {
                try {
                    // TypeToken keeps ResultWrapper<MyGiftBean> intact so the response can be
                    // parsed into the nested bean.
                    Type type = new TypeToken<ResultWrapper<MyGiftBean>>() {
                    }.getType();
                    // page and pageSize are forwarded unchanged; no range check is made here.
                    return ServerApi.getMyGiftKeys(type, page, pageSize);
                } catch (Exception e) {
                    // Every failure collapses into the same fixed RequestException message.
                    throw new RequestException("数据加载失败");
                }
            }

            @Override
            public void onSuccess(String message, Object result) {
                showMyGifts(message, (MyGiftBean) result);
            }

            public void showMyGifts(String message, MyGiftBean result) {
                // A null bean on the success path is still reported as code 2 with the message.
                if (result != null) {
                    if (MyGiftTask.this.callback != null) {
                        MyGiftTask.this.callback.onActionResult(1, result);
                    }
                } else {
                    ToastUtils.show(message);
                    if (MyGiftTask.this.callback != null) {
                        MyGiftTask.this.callback.onActionResult(2, message);
                    }
                }
            }

            @Override
            public void onError(String message, ResultWrapper errorResult) {
                ToastUtils.show(message);
                if (MyGiftTask.this.callback != null) {
                    MyGiftTask.this.callback.onActionResult(2, message);
                }
            }
        });
        // Picks the shared thread pool when supported, else the default executor.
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
