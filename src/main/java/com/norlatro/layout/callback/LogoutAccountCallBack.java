package com.norlatro.layout.callback;

/**
 * 注销（退出登录）回调
 */
public interface LogoutAccountCallBack {

    void onLogout();
}
