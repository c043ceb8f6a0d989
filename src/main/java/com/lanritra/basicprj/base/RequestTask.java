package com.lanritra.basicprj.base;

import android.content.Context;
import android.os.AsyncTask;

import com.lanritra.basicprj.bean.response.ResultWrapper;
import com.lanritra.basicprj.callback.RequestCallBack;

/**
 * 异步接口请求：onPreExecute → 后台 doInBackground → 主线程 onResponse(code, msg, data)<br>
 * code 为 1 表示请求得到了结果（结果可能为空），msg 为结果中服务器的说明；为 2 表示请求抛出了异常，msg 为异常信息
 */
public class RequestTask extends AsyncTask<Void, Void, ResultWrapper> {

    private final RequestCallBack callBack;
    private boolean failed = false;
    private String errorMsg = "";

    public RequestTask(Context context, RequestCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        callBack.onPreExecute();
    }

    @Override
    protected ResultWrapper doInBackground(Void... params) {
        try {
            return callBack.doInBackground();
        } catch (Exception e) {
            failed = true;
            errorMsg = e.getMessage();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ResultWrapper result) {
        if (failed) {
            callBack.onResponse(2, errorMsg, null);
        } else {
            callBack.onResponse(1, result == null || result.getMsg() == null ? "" : result.getMsg(), result);
        }
    }

    /**
     * 取消请求，取消后不再回调 onResponse
     */
    public void cancelTask() {
        cancel(true);
    }
}
