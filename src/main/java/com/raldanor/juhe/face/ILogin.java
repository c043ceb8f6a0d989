/*
 * Login contract: Login and LoginDefault report through JHLoginCallBack, while logout outcomes
 * reach a callback registered separately, not passed to logoutAccount.
 */
package com.raldanor.juhe.face;

import android.app.Activity;

import com.raldanor.juhe.callback.JHLoginCallBack;
import com.raldanor.juhe.callback.JHLogoutCallBack;

public interface ILogin {
    void Login( Activity activity, JHLoginCallBack callBack );
    void LoginDefault( Activity activity, JHLoginCallBack callBack );
    boolean isLogin();
    void logoutAccount();
    void registerLogoutCallBack( JHLogoutCallBack callBack );
}
