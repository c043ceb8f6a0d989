/*
 * Exposes miscellaneous IOther operations: numbered function calls, exit handling, and lookups of
 * SDK version, game id, token and user name. init fills the single component field from
 * ComponentFactory with component id 6. Each method checks that field first and returns a fixed
 * fallback when it is null.
 */
package com.dranolix.gamesdk.bridge;

import android.app.Activity;
import android.content.Context;

import com.dranolix.gamesdk.callback.OUniExitCallBack;
import com.dranolix.gamesdk.manager.ComponentFactory;
import com.raldanor.juhe.callback.JHAuthCallBack;
import com.raldanor.juhe.callback.JHExitCallBack;
import com.raldanor.juhe.face.IOther;

public class OtherProxy {

    private IOther other;

    private static OtherProxy instance;

    public static OtherProxy getInstance() {
        if (instance == null) {
            instance = new OtherProxy();
        }
        return instance;
    }

    public void init() {
        other = (IOther) ComponentFactory.getInstance().createComponent(6);
    }

    /**
     * Returns an empty string when there is no component, while the getters below return null.
     */
    public String callFunction(Activity activity, int func) {
        if (other == null) {
            return "";
        }
        return other.callFunction(activity, func);
    }

    /**
     * The varargs array is passed on as one array, so the component receives params in the same
     * positions.
     */
    public void callFunctionWithParams(Activity activity, int func, Object... params) {
        if (other == null) {
            return;
        }
        other.callFunctionWithParams(activity, func, params);
    }

    public void callFunctionWithParamsCallBack(Activity activity, int func, JHAuthCallBack jhAuthCallBack, Object... params){
        if(other==null){
            return ;
        }
        other.callFunctionWithParamsCallBack(activity,func,jhAuthCallBack,params);
    }

    /**
     * The caller's exit callback fires only when the component invokes onExit; without a component
     * nothing is called.
     */
    public void exit(Context context, OUniExitCallBack callback) {
        if (other == null) {
            return;
        }

        JHExitCallBack exitCallBack = new JHExitCallBack() {
            @Override
            public void onExit() {
                callback.onExit();
            }
        };
        other.exit(context, exitCallBack);
    }

    public String getFixSDKVersion() {
        if (other == null) {
            return null;
        }
        return other.getFixSDKVersion();
    }

    public String getGameId() {
        if (other == null) {
            return null;
        }
        return other.getGameId();
    }

    public String getSDKVersion() {
        if (other == null) {
            return null;
        }
        return other.getSDKVersion();
    }

    public String getToken() {
        if (other == null) {
            return null;
        }
        return other.getToken();
    }

    public String getUserName() {
        if (other == null) {
            return null;
        }
        return other.getUserName();
    }

    /**
     * Returns false when there is no component, so every function id counts as unsupported before
     * init.
     */
    public boolean isFunctionSupported(int func) {
        if (other == null) {
            return false;
        }
        return other.isFunctionSupported(func);
    }

}
