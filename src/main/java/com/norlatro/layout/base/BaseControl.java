/*
 * Holds a Context for controller subclasses, chosen to be usable for UI work: a null, finishing or
 * destroyed Activity is swapped for MixSDK's login activity when that one is still alive, and
 * MixSDK.getContext() is used if the context is still null. A context equal to its own application
 * context is rejected with IllegalArgumentException.
 */
package com.norlatro.layout.base;

import android.app.Activity;
import android.content.Context;

import com.norlatro.layout.main.MixSDK;

/**
 * 底层基础的control，只负责初始化activity或context的用法
 */

public class BaseControl {
    public Context mContext;

    public BaseControl(Context context) {
        if ((context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) || context == null) {
            if (MixSDK.getLoginActivity() != null && !MixSDK.getLoginActivity().isDestroyed() && !MixSDK.getLoginActivity().isFinishing()) {
                context = MixSDK.getLoginActivity();
            }
        }

        if (context == null) {
            context = MixSDK.getContext();
        }

        if (context != null && context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("BaseControl of Context can't be ApplicationContext!!!");

        }
        this.mContext = context;
    }
}
