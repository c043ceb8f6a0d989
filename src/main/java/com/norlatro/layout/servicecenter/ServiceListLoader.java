/*
 * Submits a new feedback entry on a background task through ServerApi.addFeedback. The entry is
 * made up of a category, text content, picture paths, phone, qq and extra info. The raw parsed
 * response goes to the listener with code 1, while any failure shows a toast and goes to the
 * listener with code 2. Each call cancels an unfinished earlier submission before starting its own
 * task.
 */
package com.norlatro.layout.servicecenter;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;

import java.lang.reflect.Type;
import java.util.List;

public class ServiceListLoader extends BaseControl {

    private ApiRequestTask requestTask;
    /**
     * The inner callbacks read this field when they fire, so only the listener from the latest
     * call receives results.
     */
    private ActionCallBack callback;

    public ServiceListLoader(Context context) {
        super(context);
    }

    public void loadList(final int category_id, final String content, final List<String> picPaths, final String phone, final String qq, final String extra_info, ActionCallBack callBack) {
        this.callback = callBack;
        cancelRequest();
        requestTask = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The raw ResultWrapper type is used because no payload bean is expected;
                    // onSuccess forwards whatever object it receives.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    // All seven form values are forwarded in the same order as the loadList
                    // parameters.
                    return ServerApi.addFeedback(type, category_id, content, picPaths, phone, qq, extra_info);
                } catch (Exception e) {
                    // Every exception is replaced by a RequestException with a fixed message, so
                    // the cause of a failed submission is not passed on.
                    throw new RequestException("数据加载失败");
                }
            }

            @Override
            public void onSuccess(String message, Object model) {
                // Unlike the loaders above, there is no null check on the model here, so a
                // successful reply always gives code 1.
                if (callback != null) {
                    callback.onActionResult(1, model);
                }
            }

            @Override
            public void onError(String error, ResultWrapper resultWrapper) {
                // The toast is shown whether or not a listener is set, and the listener then
                // receives the same text with code 2.
                ToastUtils.show(error);
                if (callback != null) {
                    callback.onActionResult(2, error);
                }
            }
        });
        // Uses the pooled executor so this task runs in parallel with other AsyncTasks; the serial
        // execute call is the fallback.
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    /**
     * Does nothing when no task has been started or the last one has finished; otherwise it asks
     * that task to cancel.
     */
    public void cancelRequest() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }
}
