// Stand-in for QuickSDK (com.quicksdk, the Quick channel SDK): a plain local channel that answers through its notifiers.
package com.quicksdk;

import android.app.Activity;

/** The stand-in channel offers no extra functions (toolbar, forum, share, ...). */
public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public boolean isFunctionSupported(int funcType) {
        return false;
    }

    public String callFunction(Activity activity, int funcType) {
        return "";
    }

    public void callFunctionWithParams(Activity activity, int funcType, Object... params) {
    }

    public void callFunctionWithParamsCallBack(Activity activity, final int funcType, final BaseCallBack callBack, Object... params) {
        Sdk.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailed("function " + funcType + " is not supported");
            }
        });
    }
}
