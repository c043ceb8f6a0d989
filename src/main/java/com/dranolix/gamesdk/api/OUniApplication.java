/*
 * Application subclass that runs the QuickSdkApplication step first in attachBaseContext, onCreate
 * and onConfigurationChanged, then forwards the same event and arguments to OUniApi.
 */
package com.dranolix.gamesdk.api;

import android.content.Context;
import android.content.res.Configuration;

import com.quicksdk.QuickSdkApplication;

public class OUniApplication extends QuickSdkApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        OUniApi.appAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        OUniApi.onConfigurationChanged(this,newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OUniApi.appOnCreate(this);
    }
}
