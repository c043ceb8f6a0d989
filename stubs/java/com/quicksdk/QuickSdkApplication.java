// Stand-in for QuickSDK (com.quicksdk, the Quick channel SDK): a plain local channel that answers through its notifiers.
// The stand-in needs no application-level setup of its own.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
