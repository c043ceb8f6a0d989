/*
 * Wraps an ILogin component from ComponentFactory and translates its login and logout callbacks
 * into the SDK's OUni callback types. The singleton holds one login field, set by init. While that
 * field is null, each method returns without acting, and isLogin returns false. On login success,
 * only the user name, the token and, when present, the H5 speed config are copied into a new
 * OUniUserInfo.
 */
package com.dranolix.gamesdk.bridge;

import android.app.Activity;

import com.dranolix.gamesdk.callback.OUniLoginCallBack;
import com.dranolix.gamesdk.callback.OUniLogoutCallBack;
import com.dranolix.gamesdk.manager.ComponentFactory;
import com.dranolix.gamesdk.model.params.OUniUserInfo;
import com.raldanor.juhe.bean.JHUserInfo;
import com.raldanor.juhe.callback.JHLoginCallBack;
import com.raldanor.juhe.callback.JHLogoutCallBack;
import com.raldanor.juhe.face.ILogin;

public class LoginProxy {
    private ILogin login;

    private static LoginProxy instance;

    public static LoginProxy getInstance() {
        if (instance == null) {
            instance = new LoginProxy();
        }
        return instance;
    }

    /**
     * Without a component the callback is never invoked, so the caller receives no result at all.
     */
    public void login(Activity activity, OUniLoginCallBack callback) {
        if (login == null) {
            return;
        }
        JHLoginCallBack loginCallBack = new JHLoginCallBack() {
            @Override
            public void onLoginCanceled() {
                callback.onLoginCanceled();
            }

            @Override
            public void onLoginFailed() {
                callback.onLoginFailed();
            }

            @Override
            public void onLoginSuccess(JHUserInfo info) {
                OUniUserInfo userInfo = new OUniUserInfo();
                userInfo.setUserName(info.getUserName());
                userInfo.setToken(info.getToken());
                // The setter is skipped when the value is null, leaving OUniUserInfo's own default
                // for that field.
                if(info.getH5SpeedConfig()!=null){
                    userInfo.setH5SpeedConfig(info.getH5SpeedConfig());
                }
                callback.onLoginSuccess(userInfo);
            }
        };
        login.Login(activity, loginCallBack);
    }

    /**
     * Takes component id 2 and prints it to standard output.
     */
    public void init() {
        login = (ILogin) ComponentFactory.getInstance().createComponent(2);
        System.out.println("ILogin====="+login);
    }

    public boolean isLogin() {
        if (login == null) {
            return false;
        }
        return login.isLogin();
    }

    public void logoutAccount() {
        if (login == null) {
            return;
        }
        login.logoutAccount();
    }

    /**
     * Each call registers a new adapter that wraps the given callback. Whether earlier
     * registrations stay active is up to ILogin.
     */
    public void registerLogoutCallBack(OUniLogoutCallBack callback) {
        if (login == null) {
            return;
        }
        JHLogoutCallBack logoutCallBack = new JHLogoutCallBack() {
            @Override
            public void onLogoutFail() {
                callback.onLogoutFail();
            }

            @Override
            public void onLogoutSuccess() {
                callback.onLogoutSuccess();
            }

            @Override
            public void onSwitch() {
                callback.onSwitch();
            }
        };
        login.registerLogoutCallBack(logoutCallBack);
    }

}
