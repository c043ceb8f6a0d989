/*
 * Login outcome callback: success carries a JHUserInfo, while failure and cancel pass nothing.
 */
package com.raldanor.juhe.callback;

import com.raldanor.juhe.bean.JHUserInfo;

public interface JHLoginCallBack {
    void onLoginSuccess( JHUserInfo userInfo );
    void onLoginFailed();
    void onLoginCanceled();
}
