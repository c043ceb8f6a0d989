/*
 * Loads the user's exclusive coin list and hands the ExclusiveCoinResponse to an ActionCallBack
 * with code 1, or shows a toast and reports code 2 with null on failure. loadExclusiveCoins does
 * not cancel an earlier task and does not consult the executor helper; it always runs the new task
 * on AsyncTask's thread pool. cancelPendingTask affects only the task started last.
 */
package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ExclusiveCoinResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeFlags;
import com.norlatro.layout.rebate.ServerApi;

public class ExclusiveCoinController extends BaseControl {

    /**
     * Package-private, and replaced by every loadExclusiveCoins call.
     */
    ApiRequestTask task;

    public ExclusiveCoinController(Context context) {
        super(context);
    }

    public void loadExclusiveCoins(ActionCallBack callBack) {
        this.task = new ApiRequestTask(this.mContext, new RequestCallBack<ResultWrapper<ExclusiveCoinResponse>>() {
            @Override
            public void onSuccess(String msg, Object response) {
                handleExclusiveCoins(msg, (ExclusiveCoinResponse) response);
            }

            @Override
            public ResultWrapper<ExclusiveCoinResponse> doInBackground() throws RequestException {
                try {
                    TypeToken<ResultWrapper<ExclusiveCoinResponse>> token = new TypeToken<ResultWrapper<ExclusiveCoinResponse>>() {};
                    return ServerApi.getUserCoins(token.getType());
                } catch (Exception e) {
                    // The stack trace is printed only when RuntimeFlags.IS_DEBUG is set; the
                    // RequestException is thrown either way.
                    if (RuntimeFlags.IS_DEBUG) {
                        e.printStackTrace();
                    }
                    throw new RequestException("专属币列表获取失败");
                }
            }

            @Override
            public void onPreExecute() {

            }

            public void handleExclusiveCoins(String msg, ExclusiveCoinResponse response) {
                // callBack is used directly with no null check here or in onError, so the caller
                // must pass a non-null ActionCallBack.
                callBack.onActionResult(1, response);
            }

            @Override
            public void onError(String msg, ResultWrapper response) {
                // A null or empty server message gets a fixed toast; otherwise the server message
                // is shown verbatim.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.show("(MixSDK)专属币列表获取失败！");
                } else {
                    ToastUtils.show(msg);
                }
                callBack.onActionResult(2, null);
            }
        });

        // Always uses the shared pool, so several coin requests can run at once.
        this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public void cancelPendingTask() {
        if (this.task != null && this.task.getStatus() != AsyncTask.Status.FINISHED) {
            this.task.onCancel();
        }
    }
}
