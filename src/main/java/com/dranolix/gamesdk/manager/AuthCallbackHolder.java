/*
 * Singleton store for two auth callbacks, a primary and a secondary, which other code sets and
 * reads independently. reset clears both, so both getters return null until the callbacks are set
 * again.
 */
package com.dranolix.gamesdk.manager;

import com.dranolix.gamesdk.callback.OUniAuthCallBack;

public class AuthCallbackHolder {


    /**
     * Creates the instance on the first call; every caller then shares the one instance and so the
     * same two callbacks.
     */
    public static AuthCallbackHolder getInstance(){
        if(instance==null){
            instance=new AuthCallbackHolder();
        }
        return instance;
    }
    public void setAuthCallback(OUniAuthCallBack authCallback) {
        this.authCallback = authCallback;
    }

    public void setSecondaryAuthCallback(OUniAuthCallBack oUniAuthCallBack) {
        secondaryAuthCallback = oUniAuthCallBack;
    }

    public void reset(){
        secondaryAuthCallback=null;
        authCallback=null;
    }
    public OUniAuthCallBack getAuthCallback(){
        return authCallback;
    }
    public OUniAuthCallBack getSecondaryAuthCallback() {
        return secondaryAuthCallback;
    }

    private AuthCallbackHolder(){
    }
    private static AuthCallbackHolder instance;

    private OUniAuthCallBack authCallback;
    private OUniAuthCallBack secondaryAuthCallback;

}
