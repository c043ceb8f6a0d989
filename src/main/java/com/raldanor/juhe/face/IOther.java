/*
 * Mixed contract for exit, a share result code, numbered extra functions, and string getters for
 * ids, token, user name and SDK versions.
 */
package com.raldanor.juhe.face;

import android.app.Activity;
import android.content.Context;

import com.raldanor.juhe.callback.JHAuthCallBack;
import com.raldanor.juhe.callback.JHExitCallBack;

public interface IOther {
    void exit( Context context, JHExitCallBack callBack );
    void wxShareResult(int errCode);
    String callFunction( Activity activity, int functionId );
    /**
     * Functions are chosen by int id; isFunctionSupported lets a caller test an id first, and only
     * callFunction returns a value.
     */
    void callFunctionWithParams( Activity activity, int functionId, Object... params );
    void callFunctionWithParamsCallBack( Activity activity, int functionId, JHAuthCallBack callBack, Object... params );
    boolean isFunctionSupported( int functionId );

    String getGameId();
    String getWXAppId();
    String getToken();
    String getUserName();

    String getSDKVersion();
    String getFixSDKVersion();
}
