package com.norlatro.layout.request.pay;

import com.alipay.sdk.app.PayTask;
import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.bean.pay.PayParamsResponse;

import java.util.Map;

/**
 * 支付宝 App 支付：用服务器返回的 orderInfo 拉起支付宝，结果交给支付中心处理
 */
public class OrderInfoPayTask {

    private PayCenter$TransPluginActivity activity;
    private PayParamsResponse response;

    public OrderInfoPayTask(PayCenter$TransPluginActivity activity, PayParamsResponse response) {
        this.activity = activity;
        this.response = response;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(response.getOrderInfo(), true);
                final String resultStatus = result.get("resultStatus");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.alipayOver(resultStatus == null ? "" : resultStatus);
                    }
                });
            }
        }).start();
    }
}
