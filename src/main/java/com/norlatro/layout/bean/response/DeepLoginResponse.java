package com.norlatro.layout.bean.response;

import com.raldanor.juhe.bean.H5SpeedConfig;

/**
 * 聚合登录接口的返回（整体解析）
 */
public class DeepLoginResponse extends ResultWrapper {

    private String token;
    private String username;
    private H5SpeedConfig h5SpeedConfig;

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public H5SpeedConfig getH5SpeedConfig() {
        return h5SpeedConfig;
    }
}
