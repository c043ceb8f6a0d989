package com.norlatro.layout.bean.response;

/**
 * 聚合下单接口的返回（整体解析）
 */
public class DeepCreateResponse extends ResultWrapper {

    private String orderid;
    private double recharge_amount;
    private String original_price;
    private String discount;

    public String getOrderid() {
        return orderid;
    }

    public double getRecharge_amount() {
        return recharge_amount;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getDiscount() {
        return discount;
    }
}
