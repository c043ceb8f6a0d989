/*
 * Sends a role's information for a user id to the server and reports back through an
 * ActionCallBack. submitRole stores the callback, cancels any unfinished earlier submission and
 * builds one RequestCallBack. The isV2JHState flag decides whether a NoticeRequestTask or a
 * ChannelRequestTask runs that callback. Success delivers code 1 with the raw ResultWrapper;
 * failure delivers code 2 with a null payload.
 */
package com.norlatro.layout.request2;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.BaseRequestTask;
import com.norlatro.layout.base.ChannelRequestTask;
import com.norlatro.layout.base.NoticeRequestTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

/**
 * 提交角色信息
 *
 */
 
public class SubmitRoleTask extends BaseControl {
    /**
     * BaseRequestTask so that either concrete task type can be held and cancelled.
     */
    private BaseRequestTask task;
    /**
     * Looked up at delivery, so a late result reaches the latest callback.
     */
    private ActionCallBack callback;

    public SubmitRoleTask(Context context) {
        super(context);
    }

    public void submitRole(final String userId, final RoleInfo roleInfo, ActionCallBack callback) {
        this.callback = callback;
        cancelTask();
        RequestCallBack requestCallBack = new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
            	try {
                    // The raw ResultWrapper.class means no typed payload is parsed; callers get
                    // only the wrapper.
                    return ServerApi.getRoleApi(ResultWrapper.class, userId, roleInfo);
                } catch (Exception e) {
                    // Any exception becomes a RequestException with a fixed message.
                    throw new RequestException("提交角色信息失败！");
                }
            }

            @Override
            public void onSuccess(String message, Object result) {
                // The wrapper is forwarded as code 1 without checking its contents.
                ResultWrapper lResult = (ResultWrapper) result;
                if (SubmitRoleTask.this.callback != null) {
                    SubmitRoleTask.this.callback.onActionResult(1, lResult);
                }
            }

            @Override
            public void onError(String message, ResultWrapper errorResult) {
                if (SubmitRoleTask.this.callback != null) {
                    // The error message is not passed on, so callers only learn that the
                    // submission failed.
                    SubmitRoleTask.this.callback.onActionResult(2, null);
                }
            }

        };
        // Same callback either way; only the executing task type depends on the flag.
        if (MixSDK.isV2JHState()) {
            task = new NoticeRequestTask(mContext, requestCallBack);
        } else {
            task = new ChannelRequestTask(mContext, requestCallBack);
        }
        // Uses the shared pool when supported, otherwise the default executor.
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
