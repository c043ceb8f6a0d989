/*
 * Adapts the IOther interface to DKPSDK. User name, token and game ID are read from MixSDK's
 * current user info on each call, versions come from MixSDK, and exit goes through MixSDK.exit.
 * The generic function hooks are passed to DKPSDK, which reports every function as unsupported and
 * does no work for them.
 */
package com.dranolix.bridgedeepmix;

import android.app.Activity;
import android.content.Context;

import com.raldanor.juhe.callback.JHAuthCallBack;
import com.raldanor.juhe.callback.JHExitCallBack;
import com.raldanor.juhe.face.IOther;

public class DKPOther implements IOther {
    @Override
    public String getUserName() {
        // Gives an empty string, not null, when MixSDK has no user info.
        return DKPSDK.getInstance().getUserName();
    }

    @Override
    public String getSDKVersion() {
        return DKPSDK.getInstance().getSDKVersion();
    }

    @Override
    public void wxShareResult(int i) {

    }

    @Override
    public String getToken() {
        return DKPSDK.getInstance().getToken();
    }

    @Override
    public String getGameId() {
        return DKPSDK.getInstance().getGameId();
    }

    @Override
    public String getWXAppId() {
        // Callers always receive null here.
        return null;
    }

    @Override
    public boolean isFunctionSupported(int i) {
        // DKPSDK returns false for every ID, so the callFunction methods below have no effect.
        return DKPSDK.getInstance().isFunctionSupported(i);
    }

    @Override
    public void callFunctionWithParams(Activity activity, int i, Object... objects) {
        DKPSDK.getInstance().callFunctionWithParams(activity, i, objects);
    }

    @Override
    public String callFunction(Activity activity, int i) {
        return DKPSDK.getInstance().callFunction(activity, i);
    }

    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int i, JHAuthCallBack jhAuthCallBack, Object... objects) {
        DKPSDK.getInstance().callFunctionWithParamsCallBack(activity, i, jhAuthCallBack, objects);
    }

    @Override
    public void exit(Context context, JHExitCallBack callBack) {
        DKPSDK.getInstance().exit(context, callBack);
    }

    @Override
    public String getFixSDKVersion() {
        return DKPSDK.getInstance().getFixSDKVersion();
    }
}
