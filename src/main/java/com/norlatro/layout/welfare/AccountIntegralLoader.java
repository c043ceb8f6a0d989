/*
 * Requests a points account from RebateApi.getAccount for a title type, game id and user id,
 * running on an ApiRequestTask with the reply parsed as AccountIntegralInfo. On success,
 * deliverResult sends a non-null info object with code 1 and sends the server message with code 2
 * when the info is null. On error, the message goes out with code 2, or a fixed fallback when the
 * message is empty. The task field holds the latest request, and each fetch cancels an unfinished
 * earlier one first.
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
import com.norlatro.layout.bean.welfare.AccountIntegralInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.RebateApi;
import com.norlatro.layout.util.KeyboardUtils;

/**
 * desc   :  用户积分账号请求接口
 */
public class AccountIntegralLoader extends BaseControl {
    private ApiRequestTask task;

    public AccountIntegralLoader(Context context) {
        super(context);
    }

    /**
     * 获取积分账号
     */
    public void fetchAccountIntegral(final ActionCallBack callback, final int titleType, final String gameId, final String userId) {
        // An earlier request that has not finished is passed to onCancel before the new task takes
        // the field.
        cancelRequest();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public ResultWrapper<AccountIntegralInfo> doInBackground() throws RequestException {
                try {
                    // The TypeToken keeps the AccountIntegralInfo parameter, so the reply's data
                    // is parsed into that class.
                    java.lang.reflect.Type type = new TypeToken<ResultWrapper<AccountIntegralInfo>>() {
                    }.getType();
                    return RebateApi.getAccount(type, titleType, gameId, userId);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The cause is printed and then replaced by a RequestException with a fixed
                    // message.
                    throw new RequestException("(MixSDK)获取福利积分失败，请稍后再试");
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // The cast relies on the data having been parsed as AccountIntegralInfo, as the
                // TypeToken above asks. Any other type would throw ClassCastException here, and a
                // null stays null.
                AccountIntegralInfo result = (AccountIntegralInfo) data;
                deliverResult(msg, result);
            }

            public void deliverResult(String msg, AccountIntegralInfo result) {
                // A successful call with null data is still reported as code 2. It carries msg,
                // and no fallback is applied here, so msg itself may be null or empty.
                if (result == null) {
                    if (callback != null) {
                        callback.onActionResult(2, msg);
                    }
                } else {
                    if (callback != null) {
                        callback.onActionResult(1, result);
                    }
                }
            }

            @Override
            public void onError(String msg, ResultWrapper result) {
                // A null or empty message is replaced by a fixed text before code 2 is sent.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)获取福利详情失败，请稍后再试";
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
