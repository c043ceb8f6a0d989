/*
 * Hooks a component implements so the host can forward Activity lifecycle, result, permission and
 * back-press events, plus Application creation, configuration and base-context events.
 */
package com.raldanor.juhe.face;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public interface IAppLife {
    public void onCreate(Activity activity);
    public void onStart(Activity activity);
    public void onRestart(Activity activity);
    public void onPause(Activity activity);
    public void onResume(Activity activity);
    public void onStop(Activity activity);
    public void onNewIntent(Activity activity, Intent newIntent);
    public void onDestroy(Activity activity);
    public void onActivityResult(Activity activity, int req, int res, Intent data);
    public void onRequestPermissionsResult(Activity activity, int code, final String[] permissions, final int[] grantResults);
    /**
     * onBackPressed is the only hook with no argument, so an implementation gets no Activity from
     * this call.
     */
    public void onBackPressed();
    public void appOnCreate(Application app);
    public void onConfigurationChanged(Application app, Configuration config);
    public void appAttachBaseContext(Application app, Context context);
}
