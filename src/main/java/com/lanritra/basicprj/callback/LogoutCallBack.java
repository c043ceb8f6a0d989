/*
 * Reports outcomes of two flows, logout and account switching, each as success, coded failure or
 * cancellation.
 */
package com.lanritra.basicprj.callback;

public interface LogoutCallBack {
    void logoutSuccess();

    void logoutFaild(int code,String error);

    void logoutCancel();

    void switchAccountSuccess();

    void switchAccountFaild(int code,String error);

    void switchAccountCancel();


}
