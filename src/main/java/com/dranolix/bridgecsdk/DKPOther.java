/*
 * Handles miscellaneous IOther calls: exit, version and identity getters, WeChat share results,
 * and the generic function-id calls. Each method forwards its arguments to the DKPSDK singleton.
 * It returns DKPSDK's result unchanged, so the host sees exactly the values DKPSDK produces.
 */
package com.dranolix.bridgecsdk;

import android.app.Activity;
import android.content.Context;

import com.raldanor.juhe.callback.JHAuthCallBack;
import com.raldanor.juhe.callback.JHExitCallBack;
import com.raldanor.juhe.face.IOther;

public class DKPOther implements IOther {

    @Override
    public void exit(Context context, JHExitCallBack jhExitCallBack) {
        DKPSDK.getInstance().exit(context, jhExitCallBack);
    }

    @Override
    public String getSDKVersion() {
        return DKPSDK.getInstance().getSDKVersion();
    }

    @Override
    public String getFixSDKVersion() {
        return DKPSDK.getInstance().getFixSDKVersion();
    }

    @Override
    public String getGameId() {
        return DKPSDK.getInstance().getGameId();
    }

    @Override
    public String getUserName() {
        return DKPSDK.getInstance().getUserName();
    }

    @Override
    public String getToken() {
        return DKPSDK.getInstance().getToken();
    }

    @Override
    public String getWXAppId() {
        return DKPSDK.getInstance().getWXAppId();
    }

    @Override
    public void wxShareResult(int code) {
        DKPSDK.getInstance().wxShareResult(code);
    }

    /**
     * This adapter does not interpret functionId; it passes the id straight through here and in
     * the three callFunction variants.
     */
    @Override
    public boolean isFunctionSupported(int functionId) {
        return DKPSDK.getInstance().isFunctionSupported(functionId);
    }

    @Override
    public String callFunction(Activity activity, int functionId) {
        return DKPSDK.getInstance().callFunction(activity, functionId);
    }

    /**
     * The varargs array is handed on as it is, so DKPSDK receives the same argument values in the
     * same order.
     */
    @Override
    public void callFunctionWithParams(Activity activity, int functionId, Object... args) {
        DKPSDK.getInstance().callFunctionWithParams(activity, functionId, args);
    }

    /**
     * The JHAuthCallBack comes before the varargs because a Java varargs parameter must be last.
     */
    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int functionId, JHAuthCallBack jhAuthCallBack, Object... args) {
        DKPSDK.getInstance().callFunctionWithParamsCallBack(activity, functionId, jhAuthCallBack, args);
    }
}
