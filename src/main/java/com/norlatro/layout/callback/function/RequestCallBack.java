package com.norlatro.layout.callback.function;

import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;

/**
 * 网络请求任务回调
 */
public interface RequestCallBack<T> {

    void onPreExecute();

    /** 在后台线程中执行请求 */
    T doInBackground() throws RequestException;

    void onSuccess(String msg, Object data);

    void onError(String msg, ResultWrapper resultWrapper);
}
