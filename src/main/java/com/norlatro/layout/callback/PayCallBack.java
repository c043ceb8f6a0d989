package com.norlatro.layout.callback;

/**
 * 支付结果回调
 */
public interface PayCallBack {

    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();

    /** 支付结果确认中 */
    void onPayChecking();
}
