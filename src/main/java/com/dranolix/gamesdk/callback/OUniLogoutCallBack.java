/*
 * Declares three no-argument outcomes: logout success, logout failure, and a separate switch
 * notice.
 */
package com.dranolix.gamesdk.callback;

/**
 * @Description: 切换账号回调接口
 */
public interface OUniLogoutCallBack {
    void onLogoutSuccess();
    void onLogoutFail();
    void onSwitch();
}
