/*
 * Adapts the IAuth interface to DKPSDK: auth requests are converted and sent to MixSDK, and
 * isAuthed reports whether MixSDK is initialised.
 */
package com.dranolix.bridgedeepmix;

import android.app.Activity;
import android.content.Context;

import com.raldanor.juhe.bean.JHAuthInfo;
import com.raldanor.juhe.callback.JHAuthCallBack;
import com.raldanor.juhe.face.IAuth;

public class DKPAuth implements IAuth {
    @Override
    public void auth(Context context, JHAuthInfo jhAuthInfo, JHAuthCallBack jhAuthCallBack) {
        // The Context is cast to Activity, so callers must pass an Activity or this throws
        // ClassCastException.
        DKPSDK.getInstance().auth((Activity) context, jhAuthInfo, jhAuthCallBack);
    }

    @Override
    public void authWechatRestlt(String code, String state, int error) {

    }

    @Override
    public boolean isAuthed() {
        return DKPSDK.getInstance().isAuthed();
    }

}
