package com.lanritra.basicprj.bean.response;

import java.io.Serializable;

/**
 * 总台接口返回的认证中心参数（auth_center_key）
 */
public class AuthCenterInfo implements Serializable {

    private String appId;

    @Override
    public String toString() {
        return "AuthCenterInfo{appId='" + appId + "'}";
    }
}
