/*
 * Loads one page of custom-title issue records from RebateApi.fetchTitleIssueList, filtered by
 * game, role, user, title type and view status, on an ApiRequestTask. On success, deliverResult
 * sends the parsed CustomizeTitleListInfo with code 1, or a fixed text with code 2 when the data
 * is null. On error, the message goes out with code 2, with a fixed fallback when the message is
 * empty. Each fetch cancels an unfinished earlier task before replacing the task field.
 */
package com.norlatro.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.welfare.CustomizeTitleListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.RebateApi;
import com.norlatro.layout.util.KeyboardUtils;

public class CustomizeTitleLoader extends BaseControl {

    private ApiRequestTask task;

    public CustomizeTitleLoader(Context context) {
        super(context);
    }

    /**
     * 获取定制称号发放详情
     */
    public void fetchCustomizeTitles(final int pageNo,final int pageSize, final String gameId, final String roleId, final String userId, final int customizeTitleType, final int viewStatus, final ActionCallBack callback) {
        // An earlier page request that is still running is passed to onCancel before this one
        // starts.
        cancelRequest();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public ResultWrapper<CustomizeTitleListInfo> doInBackground() throws RequestException {
                try {
                    java.lang.reflect.Type type = new TypeToken<ResultWrapper<CustomizeTitleListInfo>>() {
                    }.getType();
                    // All paging and filter values are forwarded unchanged. No range check is made
                    // here, so a zero or negative pageNo or pageSize reaches RebateApi as given.
                    return RebateApi.fetchTitleIssueList(type, pageNo, pageSize, gameId, roleId, userId, customizeTitleType, viewStatus);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The stack trace is printed, and then the exception is replaced by a
                    // RequestException with a fixed message.
                    throw new RequestException("(MixSDK)获取定制称号-发放详情失败，请稍后再试");
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // The cast follows the TypeToken above. A null data value becomes a null result
                // and is then reported as code 2 by deliverResult.
                CustomizeTitleListInfo result = (CustomizeTitleListInfo) data;
                deliverResult(msg, result);
            }

            public void deliverResult(String msg, CustomizeTitleListInfo result) {
                if (callback != null) {
                    // A null payload is reported as code 2 with a fixed text, and the server's msg
                    // is not used in that case.
                    if (result != null) {
                        callback.onActionResult(1, result);
                    } else {
                        callback.onActionResult(2, "数据获取异常");
                    }
                }
            }

            @Override
            public void onError(String msg, ResultWrapper result) {
                // An empty or null error message gets a fixed fallback before code 2 is sent.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)获取定制称号-发放详情失败，请稍后再试";
                }
                if (callback != null) {
                    callback.onActionResult(2, msg);
                }
            }
        });
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }


    /**
     * Only a task that exists and has not reached FINISHED is handed to onCancel.
     */
    public void cancelRequest() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
