/*
 * Holds the game's callbacks, one slot per kind (auth, login, logout, exit, pay), in a single
 * lazily created instance. DKPSDK fills the slots, and the getters hand them to the code that
 * delivers results.
 */
package com.dranolix.bridgecsdk;

import com.raldanor.juhe.callback.JHAuthCallBack;
import com.raldanor.juhe.callback.JHExitCallBack;
import com.raldanor.juhe.callback.JHLoginCallBack;
import com.raldanor.juhe.callback.JHLogoutCallBack;
import com.raldanor.juhe.callback.JHPayCallBack;

public class DeepCallBackManager {
    private JHAuthCallBack mAuthCallBack;
    private JHLoginCallBack mLoginCallBack;
    private JHLogoutCallBack mLogoutCallBack;
    private JHExitCallBack mExitCallBack;
    private JHPayCallBack mPayCallBack;
    private static DeepCallBackManager callBackManager;
    /**
     * Private, so getInstance is the only way to obtain the shared holder.
     */
    private DeepCallBackManager() {

    }

    /**
     * Creates the holder on the first call; later calls return the same one.
     */
    public  static DeepCallBackManager getInstance(){
        if(callBackManager == null){
            callBackManager = new DeepCallBackManager();
        }
        return callBackManager;
    }

    public JHAuthCallBack getAuthCallBack() {
        return mAuthCallBack;
    }

    /**
     * Each setter replaces the previous callback of its kind, and each getter returns null until
     * its setter has run.
     */
    public void setAuthCallBack(JHAuthCallBack mAuthCallBack) {
        this.mAuthCallBack = mAuthCallBack;
    }

    public JHLoginCallBack getLoginCallBack() {
        return mLoginCallBack;
    }

    public void setLoginCallBack(JHLoginCallBack mLoginCallBack) {
        this.mLoginCallBack = mLoginCallBack;
    }

    public JHLogoutCallBack getLogoutCallBack() {
        return mLogoutCallBack;
    }

    public void setLogoutCallBack(JHLogoutCallBack mLogoutCallBack) {
        this.mLogoutCallBack = mLogoutCallBack;
    }

    public JHExitCallBack getExitCallBack() {
        return mExitCallBack;
    }

    public void setExitCallBack(JHExitCallBack mExitCallBack) {
        this.mExitCallBack = mExitCallBack;
    }

    public JHPayCallBack getPayCallBack() {
        return mPayCallBack;
    }

    public void setPayCallBack(JHPayCallBack mPayCallBack) {
        this.mPayCallBack = mPayCallBack;
    }
}
