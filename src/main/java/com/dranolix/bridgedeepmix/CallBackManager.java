/*
 * Holds, in one lazily created instance, the game's JH logout callback;
 * DKPSDK.registerLogoutCallBack writes it and DeepCallBackManager's MixSDK listener reads it when
 * a logout happens.
 */
package com.dranolix.bridgedeepmix;

import com.raldanor.juhe.callback.JHLogoutCallBack;

public class CallBackManager {
    private static  CallBackManager callBackManager;

    private JHLogoutCallBack mJhLogoutCallBack;

    public static CallBackManager getIncetance(){
        if (callBackManager==null){
            callBackManager = new CallBackManager();
        }
        return callBackManager;
    }

    public JHLogoutCallBack getmJhLogoutCallBack() {
        return mJhLogoutCallBack;
    }

    public void setmJhLogoutCallBack(JHLogoutCallBack mJhLogoutCallBack) {
        this.mJhLogoutCallBack = mJhLogoutCallBack;
    }

}
