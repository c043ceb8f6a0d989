/*
 * Contract for an asynchronous request with a setup hook, a background step that returns a
 * ResultWrapper or throws OUniException, and hooks for the raw response, success and error.
 */
package com.dranolix.gamesdk.callback;

import com.dranolix.gamesdk.api.OUniException;
import com.dranolix.gamesdk.model.bean.ResultWrapper;

/**
 * @Description: Http异步请求结果回调接口类
 */
public interface OUniRequestCallBack<T> {
    void onPreExecute();
    ResultWrapper<T> doInBackground() throws OUniException;
    void onResponse(int result, String message, Object data);
    void onSuccess(String message, T data);
    void onError(String message, ResultWrapper result);
}
