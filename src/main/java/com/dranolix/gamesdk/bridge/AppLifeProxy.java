/*
 * Forwards application and activity lifecycle events to an IAppLife component that init obtains
 * from ComponentFactory. getInstance lazily creates one shared proxy, so every caller reaches the
 * same appLife field. Until init has run, or if the factory yields null, each forwarding method
 * returns without doing anything and the event is dropped. init must therefore run before any
 * lifecycle callback that should reach the component. No method returns a value; arguments are
 * passed through unchanged.
 */
package com.dranolix.gamesdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.dranolix.gamesdk.manager.ComponentFactory;
import com.raldanor.juhe.face.IAppLife;

public class AppLifeProxy {
    /**
     * Null until init runs; every forwarding method checks it before delegating.
     */
    private IAppLife appLife;

    private static AppLifeProxy instance;

    /**
     * Lazy creation without synchronization: the first caller creates the instance and later calls
     * return that same object.
     */
    public static AppLifeProxy getInstance() {
        if (instance == null) {
            instance = new AppLifeProxy();
        }
        return instance;
    }

    /**
     * Events that arrive before init are discarded, not queued. If init runs after this callback,
     * the component never receives the attach event.
     */
    public void appAttachBaseContext(Application application, Context content) {
        if (appLife == null) {
            return;
        }
        appLife.appAttachBaseContext(application, content);
    }

    public void appOnCreate(Application application) {
        if (appLife == null) {
            return;
        }
        appLife.appOnCreate(application);
    }

    /**
     * Casts whatever component id 5 produces to IAppLife. A null result leaves forwarding
     * disabled, and an object of another type makes the cast throw ClassCastException. Calling
     * init again replaces the component.
     */
    public void init() {
        appLife = (IAppLife) ComponentFactory.getInstance().createComponent(5);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (appLife == null) {
            return;
        }
        appLife.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onBackPressed() {
        if (appLife == null) {
            return;
        }
        appLife.onBackPressed();
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        if (appLife == null) {
            return;
        }
        appLife.onConfigurationChanged(application, newConfig);
    }

    public void onCreate(Activity activity) {
        if (appLife == null) {
            return;
        }
        appLife.onCreate(activity);
    }

    public void onDestroy(Activity activity) {
        if (appLife == null) {
            return;
        }
        appLife.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (appLife == null) {
            return;
        }
        appLife.onNewIntent(activity, intent);
    }

    public void onPause(Activity activity) {
        if (appLife == null) {
            return;
        }
        appLife.onPause(activity);
    }

    public void onRequestPermissionsResult(Activity activity, int reqCode, String[] permissions, int[] grantResults) {
        if (appLife == null) {
            return;
        }
        appLife.onRequestPermissionsResult(activity, reqCode, permissions, grantResults);
    }

    public void onRestart(Activity activity) {
        if (appLife == null) {
            return;
        }
        appLife.onRestart(activity);
    }

    public void onResume(Activity activity) {
        if (appLife == null) {
            return;
        }
        appLife.onResume(activity);
    }

    public void onStart(Activity activity) {
        if (appLife == null) {
            return;
        }
        appLife.onStart(activity);
    }

    public void onStop(Activity activity) {
        if (appLife == null) {
            return;
        }
        appLife.onStop(activity);
    }

}
