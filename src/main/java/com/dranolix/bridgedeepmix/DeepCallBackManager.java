/*
 * Supplies the single listener that MixSDK calls on logout. When a logout happens, the listener
 * looks up the game's JH logout callback in CallBackManager and calls onLogoutSuccess, or does
 * nothing if none is stored.
 */
package com.dranolix.bridgedeepmix;

import com.norlatro.layout.callback.LogoutAccountCallBack;

public class DeepCallBackManager {
    private static DeepCallBackManager callBackManager;

    /**
     * The lookup happens inside onLogout, so a JH callback stored after this listener was
     * registered is still the one that gets notified.
     */
    private LogoutAccountCallBack logoutAccountCallBack = new LogoutAccountCallBack() {
        @Override
        public void onLogout() {
            if (CallBackManager.getIncetance().getmJhLogoutCallBack() != null) {
                CallBackManager.getIncetance().getmJhLogoutCallBack().onLogoutSuccess();
            }
        }
    };

    private DeepCallBackManager() {
    }

    public static DeepCallBackManager getIncetance() {
        if (callBackManager == null) {
            callBackManager = new DeepCallBackManager();
        }
        return callBackManager;
    }

    public LogoutAccountCallBack getLogoutAccountCallBack() {
        return logoutAccountCallBack;
    }

    public void setLogoutAccountCallBack(LogoutAccountCallBack logoutAccountCallBack) {
        this.logoutAccountCallBack = logoutAccountCallBack;
    }

}
