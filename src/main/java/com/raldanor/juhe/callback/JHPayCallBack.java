/*
 * Callback passed to IPay.Pay; its four no-argument methods carry no order id or error detail.
 */
package com.raldanor.juhe.callback;

public interface JHPayCallBack {

    //支付成功
    public void onPaySuccess();

    //支付结果待确认
    public void onPayChecking();

    //支付失败
    public void onPayFailed();

    //支付被取消
    public void onPayCancel();

}
