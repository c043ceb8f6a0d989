/*
 * Forwards login, logout, logout-callback registration and login-state queries to DKPSDK.
 */
package com.dranolix.bridgecsdk;

import android.app.Activity;

import com.raldanor.juhe.callback.JHLoginCallBack;
import com.raldanor.juhe.callback.JHLogoutCallBack;
import com.raldanor.juhe.face.ILogin;

public class DKPLogin implements ILogin {

    @Override
    public void Login(Activity activity, final JHLoginCallBack loginCallBack) {
        DKPSDK.getInstance().login(activity, loginCallBack);
    }

    /**
     * There is no separate default flow: this reuses Login, so both entry points reach
     * DKPSDK.login the same way.
     */
    @Override
    public void LoginDefault(Activity activity, JHLoginCallBack loginCallBack) {
        Login(activity, loginCallBack);
    }

    @Override
    public void logoutAccount() {
        DKPSDK.getInstance().logoutAccount();
    }

    @Override
    public void registerLogoutCallBack(JHLogoutCallBack jhLogoutCallBack) {
        DKPSDK.getInstance().registerLogoutCallBack(jhLogoutCallBack);
    }

    @Override
    public boolean isLogin() {
        return DKPSDK.getInstance().isLogin();
    }
}
