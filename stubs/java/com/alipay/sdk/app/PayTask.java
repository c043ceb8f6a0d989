/*
 * Stand-in for the Alipay app-pay SDK's PayTask (com.alipay.sdk.app), which no package registry
 * serves. Like any billing stand-in it answers "not paid" (resultStatus 6001, user cancelled)
 * unless a test sets the next answer with setNextResultStatus.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String nextResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Sets the resultStatus the next payV2 call answers (9000 paid, 8000 paying, 6001 cancelled, 4000 failed). */
    public static void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", nextResultStatus);
        nextResultStatus = "6001";
        return result;
    }
}
