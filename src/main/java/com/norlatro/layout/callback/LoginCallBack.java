package com.norlatro.layout.callback;

import com.norlatro.layout.bean.UserInfo;

/**
 * 登录结果回调
 */
public interface LoginCallBack {

    void onLoginSuccess(UserInfo userInfo);

    void onLoginFail();

    void onLoginCancel();
}
