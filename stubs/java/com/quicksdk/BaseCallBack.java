// Stand-in for QuickSDK (com.quicksdk, the Quick channel SDK): a plain local channel that answers through its notifiers.
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... params);

    void onFailed(Object... params);
}
