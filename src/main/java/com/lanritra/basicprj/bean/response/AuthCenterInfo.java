package com.lanritra.basicprj.bean.response;

/**
 * 总台接口返回的认证中心参数（auth_center_key）
 */
public class AuthCenterInfo {

    private String appId;

    @Override
    public String toString() {
        return "AuthCenterInfo{appId='" + appId + "'}";
    }
}
