/*
 * Adapts the ILogin interface to DKPSDK, which wraps MixSDK login, logout and login state. Logout
 * listeners are stored in CallBackManager and are reached through DeepCallBackManager's MixSDK
 * listener.
 */
package com.dranolix.bridgedeepmix;

import android.app.Activity;

import com.raldanor.juhe.callback.JHLoginCallBack;
import com.raldanor.juhe.callback.JHLogoutCallBack;
import com.raldanor.juhe.face.ILogin;

public class DKPLogin implements ILogin {
    @Override
    public boolean isLogin() {
        return DKPSDK.getInstance().isLogin();
    }

    @Override
    public void Login(Activity activity, JHLoginCallBack jhLoginCallBack) {
        DKPSDK.getInstance().login(activity, jhLoginCallBack);
    }

    @Override
    public void LoginDefault(Activity activity, JHLoginCallBack jhLoginCallBack) {
        // Default login runs the same flow as Login; there is no separate path.
        Login(activity, jhLoginCallBack);
    }

    @Override
    public void logoutAccount() {
        DKPSDK.getInstance().logoutAccount();
    }

    /**
     * 提供给游戏方注册游戏内切换账号监听
     * 切换账号时回调
     *
     * @param jhLogoutCallBack
     */
    @Override
    public void registerLogoutCallBack(JHLogoutCallBack jhLogoutCallBack) {
        // Only one listener is kept, so each call replaces the one stored before.
        DKPSDK.getInstance().registerLogoutCallBack(jhLogoutCallBack);
    }
}
