package com.norlatro.layout.bean;

/**
 * 用户协议/隐私政策信息
 */
public class AgreementInfo {

    /** 协议页面地址 */
    private String url;
    /** 条款修改时间 */
    private String updatedAt;

    public String getUrl() {
        return url;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
