package com.norlatro.layout.request;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiRequestTask;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.UserOtherInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.rebate.ServerApi;

/**
 * 获取用户的其他信息（GET_USER_OTHER）
 */
public class LoadMsgTask extends BaseControl {

    private ApiRequestTask task;

    public LoadMsgTask(Context context) {
        super(context);
    }

    /**
     * @param callback 1 成功(data)，2 失败(提示信息)
     */
    public void loadInfo(final ActionCallBack callback) {
        cancelLoad();
        task = new ApiRequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ServerApi.getUserOtherInfo(new TypeToken<ResultWrapper<UserOtherInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)个人信息加载失败");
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
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)个人信息加载失败";
                }
                if (callback != null) {
                    callback.onActionResult(2, msg);
                }
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelLoad() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }
}
