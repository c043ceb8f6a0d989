/*
 * Declares two no-argument authentication outcomes: success and failure.
 */
package com.dranolix.gamesdk.callback;

/**
 * @Description: 鉴权回调接口
 */
public interface OUniAuthCallBack {
    void onAuthSuccess();
    void onAuthFailed();
}
