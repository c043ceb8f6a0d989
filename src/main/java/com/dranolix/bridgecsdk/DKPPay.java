/*
 * Forwards pay requests, with their order info and result callback, to DKPSDK, along with WeChat
 * pay result codes.
 */
package com.dranolix.bridgecsdk;

import android.app.Activity;

import com.raldanor.juhe.bean.JHPayInfo;
import com.raldanor.juhe.callback.JHPayCallBack;
import com.raldanor.juhe.face.IPay;

public class DKPPay implements IPay {

    @Override
    public void Pay(Activity activity, JHPayInfo jhPayInfo, JHPayCallBack jhPayCallBack) {
        DKPSDK.getInstance().pay(activity, jhPayInfo, jhPayCallBack);
    }

    @Override
    public void payResultFromWechat(int result) {
        DKPSDK.getInstance().payResultFromWechat(result);
    }
}
