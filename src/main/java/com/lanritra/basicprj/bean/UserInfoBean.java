package com.lanritra.basicprj.bean;

import com.raldanor.juhe.bean.H5SpeedConfig;

/**
 * 聚合登录成功后的用户信息
 */
public class UserInfoBean {

    private String token;
    private String username;
    private H5SpeedConfig h5SpeedConfig;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public H5SpeedConfig getH5SpeedConfig() {
        return h5SpeedConfig;
    }

    public void setH5SpeedConfig(H5SpeedConfig h5SpeedConfig) {
        this.h5SpeedConfig = h5SpeedConfig;
    }
}
