package com.norlatro.layout.request.pay;

import android.app.Activity;

import com.norlatro.layout.bean.pay.PayParamsResponse;
import com.norlatro.layout.dialogmanager.ActivityLauncher;

/**
 * 网页支付：在 WebPayActivity 中打开支付链接，页面内查询订单结果
 */
public class UrlPayTask {

    private Activity activity;
    private PayParamsResponse response;
    private String payName;
    private boolean port;
    private String order;

    public UrlPayTask(Activity activity, PayParamsResponse response, String payName, boolean port, String order) {
        this.activity = activity;
        this.response = response;
        this.payName = payName;
        this.port = port;
        this.order = order;
    }

    public void start() {
        ActivityLauncher.startWebPay(activity, payName, response.getPayUrl(), port, order);
    }
}
