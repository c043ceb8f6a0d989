package com.norlatro.layout.request.pay;

import android.app.Activity;

import com.norlatro.layout.bean.pay.PayParamsResponse;
import com.norlatro.layout.dialogmanager.ActivityLauncher;

/**
 * 扫码 / 外部支付：在 QRWebActivity 中打开支付链接，页面内查询订单结果
 */
public class ExternalPayTask {

    private Activity activity;
    private PayParamsResponse response;
    private String order;
    private String payName;

    public ExternalPayTask(Activity activity, PayParamsResponse response, String order, String payName) {
        this.activity = activity;
        this.response = response;
        this.order = order;
        this.payName = payName;
    }

    public void start() {
        ActivityLauncher.startQRWeb(activity, payName, response.getPayUrl(), order);
    }
}
