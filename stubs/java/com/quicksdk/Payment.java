// Stand-in for QuickSDK (com.quicksdk, the Quick channel SDK): a plain local channel that answers through its notifiers.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/** Billing stand-in: answers "unpaid" unless a test has called setPaid(true). */
public class Payment {
    private static final Payment instance = new Payment();

    private boolean paid = false;

    public static Payment getInstance() {
        return instance;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, final OrderInfo orderInfo, GameRoleInfo roleInfo) {
        final boolean hasRole = User.getInstance().hasRole();
        Sdk.post(new Runnable() {
            @Override
            public void run() {
                String cpOrderID = orderInfo.getCpOrderID();
                if (!hasRole) {
                    QuickSDK.getInstance().payNotifier.onFailed(cpOrderID, "not logged in or no role reported", "");
                } else if (paid) {
                    QuickSDK.getInstance().payNotifier.onSuccess("qk" + System.currentTimeMillis(), cpOrderID, orderInfo.getExtrasParams());
                } else {
                    QuickSDK.getInstance().payNotifier.onFailed(cpOrderID, "unpaid", "");
                }
            }
        });
    }
}
