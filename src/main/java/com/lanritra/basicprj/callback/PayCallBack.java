/*
 * Payment outcome callback: success with a string, coded failure, cancellation, or a checking
 * notification.
 */
package com.lanritra.basicprj.callback;

public interface PayCallBack {
    void paySuccess(String data);

    void payFail(int code,String error);

    void payCancel();

    void payChecking();
}
