/*
 * Asks the server, through RebateApi.refreshCreateRole, for the status of one item by id, role and
 * hall. The result goes to an ActionCallBack as code 1 with the raw data or code 2 with a message.
 * requestStatus cancels any unfinished earlier request before it starts a new one, so each
 * instance tracks at most one request.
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
import com.norlatro.layout.bean.welfare.FailPublicBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.RebateApi;
import com.norlatro.layout.util.KeyboardUtils;

import java.lang.reflect.Type;

public class ItemStatusTask extends BaseControl {

    private ApiRequestTask currentRequest;

    public ItemStatusTask(Context mContext) {
        super(mContext);
    }

    /**
     * 发起查询请求，结果通过回调返回
     * @param callBack 请求回调
     */
    public void requestStatus(final ActionCallBack callBack, final int id, final String roleId, final String hallId) {
        // 取消上一次请求
        this.cancelRequest();
        this.currentRequest = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The expected response nests a ResultWrapper holding a FailPublicBean inside
                    // the outer wrapper, but only the success data is passed on here.
                    final Type type = new TypeToken<ResultWrapper<ResultWrapper<FailPublicBean>>>() {
                    }.getType();
                    return RebateApi.refreshCreateRole(type, id, roleId, hallId);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RequestException("(MixSDK)获取失败，请稍后再试");
                }
            }


            @Override
            public void onSuccess(String msg, Object data) {
                if (callBack != null) {
                    // Data is forwarded without a cast or null check, so callers can get code 1
                    // with null and must cast the value themselves.
                    callBack.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String errcMsg, ResultWrapper resultWrapper) {
                // A null or empty message falls back to a fixed text. Any wrapper sent with the
                // error is ignored, so no FailPublicBean details reach the caller.
                if (TextUtils.isEmpty(errcMsg)) {
                    errcMsg = "(MixSDK)获取失败，请稍后再试";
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
        if (this.currentRequest != null
                && this.currentRequest.getStatus() != AsyncTask.Status.FINISHED) {
            this.currentRequest.onCancel();
        }
    }
}
