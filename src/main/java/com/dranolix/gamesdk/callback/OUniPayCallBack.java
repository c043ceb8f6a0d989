/*
 * Declares four payment outcomes, including a checking state that is separate from success,
 * failure and cancel.
 */
package com.dranolix.gamesdk.callback;

/**
 * @Description: 支付结果回调接口
 */
public interface OUniPayCallBack {
    void onPaySuccess();
    void onPayFailed();
    void onPayCancel();
    void onPayChecking();
}
