package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.PayVoucherListResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.response.VoucherListResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;

import java.lang.reflect.Type;

/**
 * 不可用代金券列表（USER_UNAVAILABLE_VOUCHERS）
 */
public class VoucherListRequest extends BaseControl {

    private ApiRequestTask task;

    public VoucherListRequest(Context context) {
        super(context);
    }

    /**
     * 个人中心：结果为 VoucherListResponse
     */
    public void requestList(ActionCallBack callback, String serverId, int page, int pageSize) {
        request(callback, serverId, page, pageSize, new TypeToken<ResultWrapper<VoucherListResponse>>() {
        }.getType());
    }

    /**
     * 支付页：结果为 PayVoucherListResponse
     */
    public void requestRefresh(ActionCallBack callback, String serverId, int page, int pageSize) {
        request(callback, serverId, page, pageSize, new TypeToken<ResultWrapper<PayVoucherListResponse>>() {
        }.getType());
    }

    private void request(final ActionCallBack callback, final String serverId, final int page, final int pageSize, final Type type) {
        cancel();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ServerApi.getUnavailableVouchers(type, serverId, page, pageSize);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)代金券加载失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                if (callback != null) {
                    callback.onActionResult(1, data);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                if (callback != null) {
                    callback.onActionResult(2, TextUtils.isEmpty(msg) ? "(MixSDK)代金券加载失败" : msg);
                }
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancel() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
