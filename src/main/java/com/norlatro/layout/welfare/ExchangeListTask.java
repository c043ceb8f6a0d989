/*
 * Fetches one page of exchangeable items for a game role, filtered by keyword and status, and
 * delivers it to an ActionCallBack. The caller gets code 1 with an ExchangListInfo or code 2 with
 * a message string. queryExchangeList cancels any unfinished previous request before it creates
 * and starts a new ApiRequestTask, so one instance tracks only its newest query.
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
import com.norlatro.layout.bean.welfare.ExchangListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.RebateApi;
import com.norlatro.layout.util.KeyboardUtils;

import java.lang.reflect.Type;

// 兑换道具列表
public class ExchangeListTask extends BaseControl {
    private ApiRequestTask currentRequest;

    public ExchangeListTask(Context mContext) {
        super(mContext);
    }

    /**
     * 向服务器请求兑换道具列表数据
     * @param callBack 请求回调
     * @param appId 游戏id
     * @param roleId 角色id
     * @param page 页码
     * @param keyword 关键字搜索
     * @param size 条数
     * @param status 道具状态
     */
    public void queryExchangeList(final ActionCallBack callBack, final String appId, final String roleId, final int page, final String keyword, final int size, final int status) {
        // 取消上一次请求
        this.cancelRequest();
        this.currentRequest = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<ExchangListInfo> doInBackground() throws RequestException {
                try {
                    // The parse type wraps ExchangListInfo once, and onSuccess casts its data to
                    // that class, so the two must change together.
                    Type type = new TypeToken<ResultWrapper<ExchangListInfo>>() {
                    }.getType();
                    return RebateApi.pageExchangeableProp(type, appId, roleId, page, keyword, size, status);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while calling or parsing becomes a RequestException with a fixed
                    // text, and the cause is only printed.
                    throw new RequestException("(MixSDK)查询道具失败，请稍后再试");
                }
            }


            @Override
            public void onSuccess(String msg, Object data) {
                handleSuccess(msg, (ExchangListInfo) data);
            }

            public void handleSuccess(String msg, ExchangListInfo exchangListInfo) {
                if (callBack != null) {
                    // A null payload on the success path is still reported as code 2, so code 1
                    // always comes with a non-null list object.
                    if (exchangListInfo != null) {
                        callBack.onActionResult(1, exchangListInfo);
                    } else {
                        callBack.onActionResult(2, "数据获取异常");
                    }
                }
            }

            @Override
            public void onError(String errcMsg, ResultWrapper resultWrapper) {
                // A null or empty error text is replaced with a default, so code 2 here always
                // carries a non-empty String. The wrapper argument is never read.
                if (TextUtils.isEmpty(errcMsg)) {
                    errcMsg = "(MixSDK)查询道具列表失败，请稍后再试";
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
        // Only an existing request that is not FINISHED is cancelled. A null field means no query
        // has run yet, and the call then does nothing.
        if (this.currentRequest != null
                && this.currentRequest.getStatus() != AsyncTask.Status.FINISHED) {
            this.currentRequest.onCancel();
        }
    }
}
