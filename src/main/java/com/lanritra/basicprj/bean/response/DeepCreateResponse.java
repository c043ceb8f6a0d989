/*
 * An order-creation response extending ResultWrapper, with an order id and time, a nested channel
 * order and two amount fields.
 */
package com.lanritra.basicprj.bean.response;

public class DeepCreateResponse extends ResultWrapper {

    private String orderid;

    private String ordertime;

    private ChannelOrderResponse channelOrder;

    /**
     * The two amount fields have different types: this one is text and recharge_amount is a
     * double. Nothing here converts one into the other or compares them.
     */
    private String amount_cny;

    /**
     * As a primitive double this field reads 0.0 when never set, so an absent value cannot be told
     * apart from a real zero.
     */
    private double recharge_amount;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public ChannelOrderResponse getChannelOrder() {
        return channelOrder;
    }

    public void setChannelOrder(ChannelOrderResponse channelOrder) {
        this.channelOrder = channelOrder;
    }

    public String getAmount_cny() {
        return amount_cny;
    }

    public void setAmount_cny(String amount_cny) {
        this.amount_cny = amount_cny;
    }

    public double getRecharge_amount() {
        return recharge_amount;
    }

    public void setRecharge_amount(double recharge_amount) {
        this.recharge_amount = recharge_amount;
    }
}
