/*
 * Single listener that combines the outcomes of login, payment, authorization, logout, account
 * switching and exit. Each flow has a success and a coded failure, every flow except authorization
 * adds a cancel, and payment also adds a checking state.
 */
package com.lanritra.basicprj.callback;

public interface CallBackAll {
    void loginSuccess(Object data);

    void loginFaild(int code,String error);

    void loginCancel();

    void paySuccess(String data);

    void payFail(int code,String error);

    void payCancel();

    void payChecking();

    void authSuccess();

    void authFail(int code,String data);

    void logoutSuccess();

    void logoutFaild(int code,String error);

    void logoutCancel();

    void switchAccountSuccess();

    void switchAccountFaild(int code,String error);

    void switchAccountCancel();

    void exit();

    void exitFail(int code,String error);

    void exitCancel();

}
