/*
 * Starts a payment through an IPay component after a two-second throttle and a parameter check,
 * copying OUniPayParams into a JHPayInfo. The throttle timestamp is static, so every call shares
 * it. It is set when a request passes the throttle and reset to -1 by any of the four pay results.
 * A new order can therefore start as soon as a result arrives.
 */
package com.dranolix.gamesdk.bridge;

import android.app.Activity;
import android.text.TextUtils;

import com.dranolix.gamesdk.callback.OUniPayCallBack;
import com.dranolix.gamesdk.manager.ComponentFactory;
import com.dranolix.gamesdk.model.params.OUniPayParams;
import com.dranolix.gamesdk.utils.CheckUtil;
import com.dranolix.gamesdk.utils.OUniToastUtil;
import com.raldanor.juhe.bean.JHPayInfo;
import com.raldanor.juhe.callback.JHPayCallBack;
import com.raldanor.juhe.face.IPay;

public class PayProxy {
    private IPay pay;
    private static PayProxy instance;

    /**
     * -1 means no order is pending. Any other value is the time in milliseconds when the last
     * request passed the throttle.
     */
    private static long lastPayTime = -1;

    public static PayProxy getInstance() {
        if (instance == null) {
            instance = new PayProxy();
        }
        return instance;
    }

    public void pay(Activity activity, OUniPayParams params, OUniPayCallBack callback) {
        // Returns without calling back when there is no component or no activity.
        if (pay == null) {
            return;
        }

        if (activity == null) {
            return;
        }

        // Example: a request at 10,000 ms records 10,000. A second request at 11,500 gives 1,500,
        // which is under 2,000, so it is cancelled with a toast. A request at 12,000 proceeds. A
        // throttled request does not update the timestamp.
        if (lastPayTime != -1) {
            if ((System.currentTimeMillis() - lastPayTime) < 2 * 1000) {
                OUniToastUtil.showToast("2秒内只能产生一笔订单!", activity);
                if (callback != null) {
                    callback.onPayCancel();
                }
                return;
            }
        }

        // Recorded before validation, so a request rejected by the parameter check still blocks
        // other requests for two seconds.
        lastPayTime = System.currentTimeMillis();

        // A non-empty result is the message shown to the user; an empty result means the params
        // passed.
        String result = CheckUtil.checkPayParamsVaild(params);
        if (!TextUtils.isEmpty(result)) {
            OUniToastUtil.showToast(result, activity);
            if (callback != null) {
                callback.onPayCancel();
            }
            return;
        }

        // Each outcome clears the throttle before notifying the caller, so the caller can start
        // another order from inside the callback.
        JHPayCallBack payCallBack = new JHPayCallBack() {
            @Override
            public void onPayCancel() {
                lastPayTime = -1;
                if (callback != null) {
                    callback.onPayCancel();
                }
            }

            @Override
            public void onPayChecking() {
                lastPayTime = -1;
                if (callback != null) {
                    callback.onPayChecking();
                }
            }

            @Override
            public void onPayFailed() {
                lastPayTime = -1;
                if (callback != null) {
                    callback.onPayFailed();
                }
            }

            @Override
            public void onPaySuccess() {
                lastPayTime = -1;
                if (callback != null) {
                    callback.onPaySuccess();
                }
            }
        };

        JHPayInfo info = new JHPayInfo();

        info.setUsername(params.getUserName());
        info.setUserId(params.getUserId());

        info.setGameName(params.getGameName());
        info.setAmount(params.getAmount());
        info.setOrderId(params.getOrderId());
        info.setOrderTime(params.getOrderTime());

        info.setProductName(params.getProductName());
        info.setProductId(params.getProductId());
        info.setProductDesc(params.getProductDesc());

        info.setRoleId(params.getRoleId());
        info.setRoleName(params.getRoleName());
        info.setGameServerId(params.getGameServerId());
        info.setGameServerName(params.getGameServerName());

        info.setCurrency(params.getCurrency());
        info.setExtra(params.getExtra());

        pay.Pay(activity, info, payCallBack);
    }

    /**
     * Casts component id 3 to IPay; until this runs, pay returns without acting.
     */
    public void init() {
        pay = (IPay) ComponentFactory.getInstance().createComponent(3);
    }

}
