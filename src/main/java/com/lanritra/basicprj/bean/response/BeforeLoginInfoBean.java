package com.lanritra.basicprj.bean.response;

/**
 * 登录前准备接口（渠道 token 校验）返回的用户标识，userId 或 uid
 */
public class BeforeLoginInfoBean {

    private String userId;
    private String uid;

    public String getUserId() {
        return userId;
    }

    public String getUid() {
        return uid;
    }
}
