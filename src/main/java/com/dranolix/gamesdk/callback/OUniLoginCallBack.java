/*
 * Declares the login outcomes: success hands over an OUniUserInfo, while cancel and failure carry
 * no data.
 */
package com.dranolix.gamesdk.callback;

import com.dranolix.gamesdk.model.params.OUniUserInfo;

/**
 * @Description: 登录结果回调接口
 */
public interface OUniLoginCallBack {
    void onLoginSuccess(OUniUserInfo info);
    void onLoginCanceled();
    void onLoginFailed();
}
