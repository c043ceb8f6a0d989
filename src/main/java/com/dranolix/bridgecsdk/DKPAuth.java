/*
 * Passes authorization requests, the authed check and WeChat auth results to DKPSDK.
 */
package com.dranolix.bridgecsdk;

import android.app.Activity;
import android.content.Context;

import com.raldanor.juhe.bean.JHAuthInfo;
import com.raldanor.juhe.callback.JHAuthCallBack;
import com.raldanor.juhe.face.IAuth;

public class DKPAuth implements IAuth {

    @Override
    public void auth(Context context, JHAuthInfo authInfo, JHAuthCallBack authCallBack) {
        // The Context is cast to Activity, so callers must pass an Activity; any other Context
        // throws ClassCastException.
        DKPSDK.getInstance().auth((Activity) context, authInfo, authCallBack);
    }

    @Override
    public boolean isAuthed() {
        return DKPSDK.getInstance().isAuthed();
    }

    @Override
    public void authWechatRestlt(String respCode, String respMsg, int errCode) {
        DKPSDK.getInstance().authWechatRestlt(respCode, respMsg, errCode);
    }

}
