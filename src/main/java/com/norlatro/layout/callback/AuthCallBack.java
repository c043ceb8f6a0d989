package com.norlatro.layout.callback;

/**
 * 鉴权（初始化）结果回调
 */
public interface AuthCallBack {

    void onAuthSuccess();

    void onAuthFailed();
}
