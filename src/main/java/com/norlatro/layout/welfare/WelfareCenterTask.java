/*
 * Fetches one page of welfare center data for a role through RebateApi.fetchRebateList and reports
 * it to an ActionCallBack. The caller gets code 1 with a WelfareCenterBean on success or code 2
 * with a message string otherwise. queryWelfareCenter first cancels an unfinished earlier request.
 * It then builds a new ApiRequestTask whose RequestCallBack makes the call in the background and
 * routes the outcome to onSuccess or onError.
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
import com.norlatro.layout.bean.welfare.WelfareCenterBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.RebateApi;
import com.norlatro.layout.util.KeyboardUtils;

import java.lang.reflect.Type;

// 福利中心数据
public class WelfareCenterTask extends BaseControl {
    private ApiRequestTask currentRequest;

    public WelfareCenterTask(Context mContext) {
        super(mContext);
    }

    /**
     * 获取福利中心数据
     * @param callBack 请求回调
     * @param roleId 角色id
     * @param page 页码
     * @param size 每页条数
     */
    public void queryWelfareCenter(final ActionCallBack callBack, final String roleId, final int page, final int size) {
        // 取消上一次请求
        this.cancelRequest();
        this.currentRequest = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<WelfareCenterBean> doInBackground() throws RequestException {
                try {
                    // The parse type wraps WelfareCenterBean once, and onSuccess casts its data to
                    // that bean, so a change to one needs a matching change to the other.
                    final Type type = new TypeToken<ResultWrapper<WelfareCenterBean>>() {
                    }.getType();
                    return RebateApi.fetchRebateList(type, roleId, page, size);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures while requesting or parsing surface only as this fixed message, and
                    // the exception itself is printed and then dropped.
                    throw new RequestException("(MixSDK)获取福利中心数据失败，请稍后再试");
                }
            }


            @Override
            public void onSuccess(String msg, Object data) {
                handleSuccess(msg, (WelfareCenterBean) data);
            }

            public void handleSuccess(String msg, WelfareCenterBean welfareCenterBean) {
                // A null bean on the success path is reported as code 2 with a fixed text, so
                // callers see code 1 only with real data.
                if (welfareCenterBean != null) {
                    if (callBack != null) {
                        callBack.onActionResult(1, welfareCenterBean);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onActionResult(2, "数据获取异常");
                    }
                }
            }

            @Override
            public void onError(String errcMsg, ResultWrapper resultWrapper) {
                // A null or empty message is swapped for a default, and any wrapper passed with
                // the error is not read.
                if (TextUtils.isEmpty(errcMsg)) {
                    errcMsg = "(MixSDK)获取公告列表失败，请稍后再试";
                }
                if (callBack != null) {
                    callBack.onActionResult(2, errcMsg);
                }
            }
        });

        // 执行请求
        if (KeyboardUtils.supportsThreadPoolExecutor()) {
            this.currentRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            this.currentRequest.execute();
        }

    }

    /**
     * 取消上一次未完成的请求
     */
    public void cancelRequest() {
        // Only a request that exists and is not FINISHED is cancelled. Calling this before any
        // query has run does nothing.
        if (this.currentRequest != null
                && this.currentRequest.getStatus() != AsyncTask.Status.FINISHED) {
            this.currentRequest.onCancel();
        }
    }
}
