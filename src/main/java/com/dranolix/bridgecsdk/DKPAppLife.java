/*
 * Forwards each activity and application lifecycle event from the IAppLife host to the DKPSDK
 * singleton, unchanged and in the order the host delivers them. Activity hooks keep their names.
 * The application-level hooks are renamed on the way: appOnCreate becomes onAppCreate and
 * onConfigurationChanged becomes onAppConfigurationChanged. No state is kept here, so every call
 * relies on DKPSDK.getInstance() returning the shared SDK object.
 */
package com.dranolix.bridgecsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.raldanor.juhe.face.IAppLife;

public class DKPAppLife implements IAppLife {

    @Override
    public void onCreate(Activity activity) {
        DKPSDK.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        DKPSDK.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        DKPSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        DKPSDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        DKPSDK.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        DKPSDK.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        DKPSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        DKPSDK.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        DKPSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        DKPSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        DKPSDK.getInstance().onBackPressed();
    }

    @Override
    public void appOnCreate(Application application) {
        DKPSDK.getInstance().onAppCreate(application);
    }

    /**
     * On Android, attachBaseContext runs before the application's onCreate, so this is the
     * earliest hook forwarded to DKPSDK.
     */
    @Override
    public void appAttachBaseContext(Application application, Context base) {
        DKPSDK.getInstance().appAttachBaseContext(application, base);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration configuration) {
        DKPSDK.getInstance().onAppConfigurationChanged(application, configuration);
    }

}
