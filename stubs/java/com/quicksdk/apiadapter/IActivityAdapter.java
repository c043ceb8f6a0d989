// Stand-in for QuickSDK (com.quicksdk, the Quick channel SDK): a plain local channel that answers through its notifiers.
package com.quicksdk.apiadapter;

import android.content.Context;

public interface IActivityAdapter {
    void onApplicationInit(Context context);
}
