/*
 * Logout outcome callback registered through ILogin, with onSwitch as a third no-argument outcome.
 */
package com.raldanor.juhe.callback;

public interface JHLogoutCallBack {

    // 注销成功
    void onLogoutSuccess();

    void onLogoutFail();

    void onSwitch();

}
