/*
 * Maps host activity and application lifecycle events onto DKPSDK: the activity resume and pause
 * events are forwarded on each occurrence, and the application's onCreate passes the Application
 * on to the SDK. Every other lifecycle hook here has an empty body, so those events go nowhere.
 */
package com.dranolix.bridgedeepmix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.raldanor.juhe.face.IAppLife;

public class DKPAppLife implements IAppLife {
    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // DKPSDK.showFloatView only calls MixSDK.onResume, so this is how MixSDK learns of each
        // activity resume.
        DKPSDK.getInstance().showFloatView(activity);
    }

    @Override
    public void onPause(Activity activity) {
        // Paired with the resume call above; DKPSDK.closeFloatView reaches MixSDK.onPause.
        DKPSDK.getInstance().closeFloatView(activity);
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void appAttachBaseContext(Application app, Context base) {
    }

    @Override
    public void appOnCreate(Application app) {
        // Hands the Application to MixSDK.onAppCreate through DKPSDK.
        DKPSDK.getInstance().onAppCreate(app);
    }
}
