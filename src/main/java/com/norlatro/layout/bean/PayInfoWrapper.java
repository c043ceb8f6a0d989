/*
 * Gathers the parameters of one payment into a mutable, Serializable bag: order and product
 * identifiers, server and player details, amount, voucher choice, pay method and a signature
 * string. Each accessor reads or writes a single field with no validation, so null, empty or
 * negative values pass straight through and must be checked by whoever builds or consumes the
 * wrapper. Prices mix types: amount is a double while originalPrice, discount and deduction are
 * Strings, so code combining them has to parse the Strings first.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * 支付信息包装类
 */
public class PayInfoWrapper implements Serializable {
    private String mode;
    private String cps;
    private String serverNum;
    private String serverName;
    private String bank;
    private String playerId;
    private String playerName;
    private String extra;
    /**
     * A double, so sums of amounts can carry binary rounding error (0.1 + 0.2 gives
     * 0.30000000000000004); round or format before display or comparison.
     */
    private double amount;
    private String order;
    private String productId;
    private String productName;
    private String vouType;
    private String vouKey;
    private String deduction;
    /**
     * Primitive defaults apply when unset: useVoucher is false and payMethod is 0, so a wrapper
     * that never had setPayMethod called reports method 0 rather than a missing value.
     */
    private boolean useVoucher;

    private int payMethod;
    private String payName;

    /**
     * Kept as an opaque String; nothing in this class derives it from the other fields, so
     * changing amount or order afterwards leaves it as it was.
     */
    private String orderSign;

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Declared after their accessors, which Java allows because field position does not affect
     * access from methods. They are Strings here, whereas PreOrderInfo's DisCountConfig holds an
     * original price and a discount as doubles, so copying between the two needs a conversion.
     */
    private String originalPrice;
    private String discount;



    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getCps() {
        return cps;
    }

    public void setCps(String cps) {
        this.cps = cps;
    }

    public String getServerNum() {
        return serverNum;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getVouType() {
        return vouType;
    }

    public void setVouType(String vouType) {
        this.vouType = vouType;
    }

    public String getVouKey() {
        return vouKey;
    }

    public void setVouKey(String vouKey) {
        this.vouKey = vouKey;
    }

    public String getDeduction() {
        return deduction;
    }

    public void setDeduction(String deduction) {
        this.deduction = deduction;
    }

    public boolean isUseVoucher() {
        return useVoucher;
    }

    public void setUseVoucher(boolean useVoucher) {
        this.useVoucher = useVoucher;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    /**
     * Builds a one-line dump for logging: String fields are quoted, so null shows as 'null', while
     * amount, useVoucher and payMethod print bare, e.g. amount=6.0, useVoucher=false, payMethod=0.
     */
    @Override
    public String toString() {
        return "PayInfoWrapper{" +
                "mode='" + mode + '\'' +
                ", cps='" + cps + '\'' +
                ", serverNum='" + serverNum + '\'' +
                ", serverName='" + serverName + '\'' +
                ", bank='" + bank + '\'' +
                ", playerId='" + playerId + '\'' +
                ", playerName='" + playerName + '\'' +
                ", extra='" + extra + '\'' +
                ", amount=" + amount +
                ", order='" + order + '\'' +
                ", productName='" + productName + '\'' +
                ", vouType='" + vouType + '\'' +
                ", vouKey='" + vouKey + '\'' +
                ", deduction='" + deduction + '\'' +
                ", useVoucher=" + useVoucher +
                ", payMethod=" + payMethod +
                ", payName='" + payName + '\'' +
                ", orderSign='" + orderSign + '\'' +
                ", originalPrice='" + originalPrice + '\'' +
                ", discount='" + discount + '\'' +
                '}';
    }
}
