/*
 * Adapts the IPay interface to DKPSDK.pay. That method checks the payer's user name against the
 * logged-in user before it builds an order for MixSDK. WeChat pay results are not handled.
 */
package com.dranolix.bridgedeepmix;

import android.app.Activity;

import com.raldanor.juhe.bean.JHPayInfo;
import com.raldanor.juhe.callback.JHPayCallBack;
import com.raldanor.juhe.face.IPay;

public class DKPPay implements IPay {
    /**
     * 调用本接口会发起一个支付的请求到渠道
     *
     * @param activity
     * @param info
     * @param payCallBack
     */
    @Override
    public void Pay(Activity activity, JHPayInfo info, JHPayCallBack payCallBack) {
        DKPSDK.getInstance().pay(activity, info, payCallBack);
    }

    /**
     * 支付结果回调
     *
     * @param i
     */
    @Override
    public void payResultFromWechat(int i) {

    }
}
