package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * 支付方式
 */
public class PayInfo implements Serializable {

    /** 支付方式ID（1 支付宝，3 平台币，27 微信小程序…） */
    private int id;
    /** 名称 */
    private String payname;
    /** 支付渠道编码 */
    private String paybank;
    /** "1" 表示选中 */
    private String isSelect;

    public int getId() {
        return id;
    }

    public String getPayname() {
        return payname;
    }

    public String getPaybank() {
        return paybank;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
