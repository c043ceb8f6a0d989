/*
 * Authorization contract: auth reports through JHAuthCallBack, isAuthed polls the state, and
 * authWechatRestlt takes a state, a code and an error code.
 */
package com.raldanor.juhe.face;

import android.content.Context;

import com.raldanor.juhe.bean.JHAuthInfo;
import com.raldanor.juhe.callback.JHAuthCallBack;

public interface IAuth {
    boolean isAuthed();
    void auth( Context context, JHAuthInfo authInfo, JHAuthCallBack callBack );
    void authWechatRestlt( String state, String code, int errCode );
}
