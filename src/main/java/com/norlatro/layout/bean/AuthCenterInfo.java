package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * 实名认证中心参数（总台接口的 auth_center_key）
 */
public class AuthCenterInfo implements Serializable {

    private String appId;
    private String secretKey;

    public String getAppId() {
        return appId;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
