package com.norlatro.layout.bean;

/**
 * 积分兑换说明的状态
 */
public class ExchangeInfo {

    /** "1" 表示可用 */
    private String status;

    public String getStatus() {
        return status;
    }
}
