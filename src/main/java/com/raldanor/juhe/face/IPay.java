/*
 * Pay reports through JHPayCallBack; payResultFromWechat feeds in a separately obtained int
 * result.
 */
package com.raldanor.juhe.face;

import android.app.Activity;

import com.raldanor.juhe.bean.JHPayInfo;
import com.raldanor.juhe.callback.JHPayCallBack;

public interface IPay {
    void Pay( Activity activity, JHPayInfo payInfo, JHPayCallBack callBack );
    void payResultFromWechat( int result );
}
