/*
 * Loads one page of the item self-selection list for a game role, filtered by query type and
 * keyword, and hands it to an ActionCallBack. The caller gets code 1 with a ServiceNameListInfo or
 * code 2 with a message string. queryServiceNames cancels any unfinished request kept in
 * currentRequest before it creates and starts a new ApiRequestTask, so only the latest query stays
 * tracked.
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
import com.norlatro.layout.bean.welfare.ServiceNameListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.RebateApi;
import com.norlatro.layout.util.KeyboardUtils;

import java.lang.reflect.Type;

// 道具自选列表
public class ServiceNameListTask extends BaseControl {
    /**
     * This holds the last started request. It is replaced on every query and read by
     * cancelRequest.
     */
    private ApiRequestTask currentRequest;

    public ServiceNameListTask(Context mContext) {
        super(mContext);
    }

    /**
     *  获取道具自选列表
     * @param appId 游戏id
     * @param roleId 角色id
     * @param type 查询类型
     * @param keyword 关键字搜索
     * @param pageNum 页数
     * @param pageSize 每页条数
     * @param callBack 请求回调
     */
    public void queryServiceNames(final String appId, final String roleId, final int type, final String keyword, final int pageNum, final int pageSize, final ActionCallBack callBack) {
        // 取消上一次请求
        this.cancelRequest();
        this.currentRequest = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<ServiceNameListInfo> doInBackground() throws RequestException {
                try {
                    // This local must not be named type, because that would shadow the int
                    // parameter type that is sent to the API beside it.
                    Type objType = new TypeToken<ResultWrapper<ServiceNameListInfo>>() {
                    }.getType();
                    return RebateApi.fetchServerNameIssueList(objType, appId, roleId, type, keyword, pageNum, pageSize);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RequestException("(MixSDK)获取道具自选列表失败，请稍后再试");
                }
            }


            @Override
            public void onSuccess(String msg, Object data) {
                // The success data is cast straight to ServiceNameListInfo, which must match the
                // class given in objType.
                handleSuccess(msg, (ServiceNameListInfo) data);
            }

            public void handleSuccess(String msg, ServiceNameListInfo serviceNameListInfo) {
                if (callBack != null) {
                    // A null payload is turned into code 2, so code 1 always carries a non-null
                    // list.
                    if (serviceNameListInfo != null) {
                        callBack.onActionResult(1, serviceNameListInfo);
                    } else {
                        callBack.onActionResult(2, "获取数据异常");
                    }
                }
            }

            @Override
            public void onError(String errcMsg, ResultWrapper resultWrapper) {
                // A null or empty error text is replaced by a default, and the wrapper argument is
                // ignored, so code 2 always delivers a String.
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
            // When the check passes, the task runs on AsyncTask's shared thread pool and can run
            // in parallel with other AsyncTasks. Otherwise the default execute() is used.
            this.currentRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            this.currentRequest.execute();
        }

    }

    /**
     * 取消上一次未完成的请求
     */
    public void cancelRequest() {
        if (this.currentRequest != null
                && this.currentRequest.getStatus() != AsyncTask.Status.FINISHED) {
            this.currentRequest.onCancel();
        }
    }
}
