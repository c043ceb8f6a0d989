package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.TopContentInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.dialogmanager.FloatWindowManager;
import com.norlatro.layout.rebate.ServerApi;

/**
 * 顶部公告（TOP_PROCLAMATION）：有内容时以顶部悬浮条显示
 */
public class ToastRequest extends BaseControl {

    private ApiRequestTask task;

    public ToastRequest(Context context) {
        super(context);
    }

    /**
     * @param callback 可为 null；1 成功(TopContentInfo)，2 失败(提示信息)
     */
    public void requestToast(final ActionCallBack callback) {
        cancelRequest();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ServerApi.getTopProclamation(new TypeToken<ResultWrapper<TopContentInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)获取顶部公告失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                TopContentInfo info = (TopContentInfo) data;
                if (info != null && !TextUtils.isEmpty(info.getTopContent())) {
                    FloatWindowManager.getInstance().showTopWarn(mContext, info);
                }
                if (callback != null) {
                    callback.onActionResult(1, info);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                if (callback != null) {
                    callback.onActionResult(2, msg);
                }
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelRequest() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
