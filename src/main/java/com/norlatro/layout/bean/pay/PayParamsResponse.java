/*
 * Holds the values a payment call returns, namely an order id, a redirect URL, HTML content and an
 * in-app payment configuration string, each behind a plain getter and setter.
 */
package com.norlatro.layout.bean.pay;

public class PayParamsResponse {

    //订单Id
    private String orderInfo;
    //支付跳转链接
    private String payUrl;
    //html跳转支付内容
    private String htmlContent;
    /**内购支付配置**/
    private String internalPay;
    /**
     * referer is the only field given an initializer, so it reads as an empty string rather than
     * null until a value is set.
     */
    private String referer="";

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getInternalPay() {
        return internalPay;
    }

    public void setInternalPay(String internalPay) {
        this.internalPay = internalPay;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }
}
