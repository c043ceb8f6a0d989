/*
 * Carries one recharge record decoded from JSON: Gson's @SerializedName annotations bind each
 * snake_case key to a camelCase field, and the getters and setters only read and write those
 * fields. Every value is kept as a String, including the amount and both times, so nothing here
 * parses, range-checks or defaults a value and callers must convert. A key missing from the JSON
 * leaves its field null.
 */
package com.norlatro.layout.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RechargesInfo implements Serializable {
    @SerializedName("recharge_pid")                                         // 申请的商户id
    private String rechargePid;
    @SerializedName("recharge_username")                            // 购买的游戏用户名
    private String rechargeUsername;
    @SerializedName("recharge_order")                                 // 充值订单号
    private String rechargeOrder;
    /**
     * The amount stays a String exactly as received, so its formatting, such as decimal places, is
     * whatever the sender used. Convert it before comparing or adding.
     */
    @SerializedName("recharge_amount")                             // 充值金额
    private String rechargeAmount;
    @SerializedName("recharge_sendTime")                         //充值创建时间
    private String rechargeSendTime;
    /**
     * The finish time pairs with recharge_sendTime and, like it, is stored unparsed as text.
     */
    @SerializedName("recharge_finishTime")
    private String rechargeFinishTime;
    @SerializedName("pid_name")                                          //商户名称
    private String pidName;
    /**
     * Despite the is-prefix this is a String, not a boolean, so checks must compare text values.
     */
    @SerializedName("is_coin_recharge")                              // 充值类型
    private String isCoinRecharge;
    @SerializedName("bank_name")                                      //付款方式
    private String bankName;

    public String getRechargePid() {
        return rechargePid;
    }

    public void setRechargePid(String rechargePid) {
        this.rechargePid = rechargePid;
    }

    public String getRechargeUsername() {
        return rechargeUsername;
    }

    public void setRechargeUsername(String rechargeUsername) {
        this.rechargeUsername = rechargeUsername;
    }

    public String getRechargeOrder() {
        return rechargeOrder;
    }

    public void setRechargeOrder(String rechargeOrder) {
        this.rechargeOrder = rechargeOrder;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getRechargeSendTime() {
        return rechargeSendTime;
    }

    public void setRechargeSendTime(String rechargeSendTime) {
        this.rechargeSendTime = rechargeSendTime;
    }

    public String getPidName() {
        return pidName;
    }

    public void setPidName(String pidName) {
        this.pidName = pidName;
    }

    public String getIsCoinRecharge() {
        return isCoinRecharge;
    }

    public void setIsCoinRecharge(String isCoinRecharge) {
        this.isCoinRecharge = isCoinRecharge;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getRechargeFinishTime() {
        return rechargeFinishTime;
    }

    public void setRechargeFinishTime(String rechargeFinishTime) {
        this.rechargeFinishTime = rechargeFinishTime;
    }
}
