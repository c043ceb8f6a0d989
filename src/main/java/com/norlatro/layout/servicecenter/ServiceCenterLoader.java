/*
 * Fetches the customer-service settings for a game and writes them into shared singletons before
 * telling the listener. With a non-null ServiceCenterBean, it stores the bean in
 * ServiceCenterNavigator, marks the service as opened, notifies ThirdStatusObservable with
 * "success", and calls back with code 1. With a null payload, it still marks the service opened
 * and sends the same "success" notification, but calls back with code 2 and the server message. A
 * request error only shows a toast and reports code 2, leaving both singletons untouched.
 */
package com.norlatro.layout.servicecenter;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.ServiceCenterNavigator;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.util.status.ThirdStatusObservable;

import java.lang.reflect.Type;

public class ServiceCenterLoader extends BaseControl {

    private ApiRequestTask requestTask;
    /**
     * The inner callbacks read this field when they fire, so a newer call to loadServiceCenter
     * takes over the results of an earlier pending task.
     */
    private ActionCallBack callback;

    public ServiceCenterLoader(Context context) {
        super(context);
    }

    public void loadServiceCenter(final String gameId, ActionCallBack callBack) {
        this.callback = callBack;
        cancelRequest();
        requestTask = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<ServiceCenterBean> doInBackground() throws RequestException {
                try {
                    // The TypeToken subclass keeps the ServiceCenterBean argument, so the cast in
                    // onSuccess matches what Gson built.
                    Type type = new TypeToken<ResultWrapper<ServiceCenterBean>>() {
                    }.getType();
                    return ServerApi.getCustomerServiceInfo(type, gameId);
                } catch (Exception e) {
                    throw new RequestException("数据加载失败");
                }
            }

            @Override
            public void onSuccess(String message, Object object) {
                onCenterLoaded(message, (ServiceCenterBean) object);
            }

            @Override
            public void onError(String error, ResultWrapper resultWrapper) {
                // This error path changes neither ServiceCenterNavigator nor
                // ThirdStatusObservable, so both keep whatever state an earlier load left in them.
                ToastUtils.show(error);
                if (callback != null) {
                    callback.onActionResult(2, error);
                }
            }

            public void onCenterLoaded(String message, ServiceCenterBean data) {
                if (data != null) {
                    // The bean is stored before the status notification, so an observer reacting
                    // to "success" can already read it from the navigator.
                    ServiceCenterNavigator.getInstance().setServiceCenterBean(data);
                    ServiceCenterNavigator.getInstance().setServiceOpened(true);
                    ThirdStatusObservable.getInstance().notifyStatus("success");
                    if (callback != null) {
                        callback.onActionResult(1, data);
                    }
                } else {
                    // This branch does not clear a bean stored by an earlier load; it sends the
                    // notification before setting the opened flag, the reverse of the branch
                    // above.
                    ToastUtils.show(message);
                    ThirdStatusObservable.getInstance().notifyStatus("success");
                    ServiceCenterNavigator.getInstance().setServiceOpened(true);
                    if (callback != null) {
                        callback.onActionResult(2, message);
                    }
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
     * Does nothing when no task has been started or the last one has finished; otherwise it
     * delegates to the task's own onCancel.
     */
    public void cancelRequest() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }
}
