/*
 * Login outcome callback: success passes an untyped result, failure passes a code and message, or
 * cancellation.
 */
package com.lanritra.basicprj.callback;

public interface LoginCallBack {
    void loginSuccess(Object data);

    void loginFaild(int code,String error);

    void loginCancel();
}
