/*
 * Sends two kinds of online-status reports for a game and server on a background AsyncTask and
 * reports back through an ActionCallBack, with code 1 on success and code 2 on failure. Each
 * public method stores the listener, cancels any unfinished earlier task through cancelRequest,
 * then builds and starts a new ApiRequestTask around an anonymous RequestCallBack. The two methods
 * differ only in which server call they make and which Gson type the response is parsed as. Both
 * methods share the requestTask and callback fields, so only one request of either kind is tracked
 * at a time.
 */
package com.norlatro.layout.report;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.OnlineRateInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.RealNameAuth;
import com.norlatro.layout.util.KeyboardUtils;

import java.lang.reflect.Type;

public class OnlineRateReporter extends BaseControl {

    /**
     * Holds the latest task started by either method; each new call cancels the unfinished one and
     * then overwrites this field.
     */
    private ApiRequestTask requestTask;
    /**
     * The inner callbacks read this field when they fire, not when they are built, so a result
     * that arrives after a newer call goes to the newer listener.
     */
    private ActionCallBack callback;

    public OnlineRateReporter(Context context) {
        super(context);
    }

    public void uploadOnlineRate(final String gameId, final String serverId,
                            ActionCallBack callBack) {
        this.callback = callBack;
        cancelRequest();
        requestTask = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken subclass keeps the generic argument at runtime, so
                    // Gson can parse the payload as OnlineRateInfo rather than as a generic map.
                    Type type = new TypeToken<ResultWrapper<OnlineRateInfo>>() {
                    }.getType();
                    return RealNameAuth.verifyLogin(type, gameId, serverId);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RequestException("上报上线失败！");
                }
            }

            @Override
            public void onSuccess(String message, Object object) {
                // The cast only holds because doInBackground parsed the response with the
                // OnlineRateInfo type above.
                OnlineRateInfo info = (OnlineRateInfo) object;
                onRateUploaded(message, info);
            }

            @Override
            public void onError(String errMsg, ResultWrapper object) {
                if (callback != null) {
                    callback.onActionResult(2, errMsg);
                }
            }

            // This is a helper, not a RequestCallBack override, and it is reached only from
            // onSuccess; the message argument is dropped and only the info object goes to the
            // listener.
            public void onRateUploaded(String message, OnlineRateInfo info) {
                if (callback != null) {
                    callback.onActionResult(1, info);
                }
            }
        });
        // The pooled executor lets this task run alongside other AsyncTasks instead of waiting
        // behind them on the default serial executor; plain execute is the fallback when the
        // helper reports no support.
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void submitOnlineReport(final String gameId, final String serverId,
                                ActionCallBack callBack) {
        this.callback = callBack;
        cancelRequest();
        requestTask = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The raw ResultWrapper type is used here, so no payload bean is mapped and
                    // onSuccess passes on whatever object it receives unchanged.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return RealNameAuth.verifyOnline(type, gameId, serverId);
                } catch (Exception e) {
                    throw new RequestException("上报上线失败！");
                }
            }

            @Override
            public void onSuccess(String message, Object object) {
                if (callback != null) {
                    callback.onActionResult(1, object);
                }
            }

            @Override
            public void onError(String errMsg, ResultWrapper object) {
                if (callback != null) {
                    callback.onActionResult(2, errMsg);
                }
            }
        });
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
