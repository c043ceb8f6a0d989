package com.dranolix.gamesdk.model.params;

import com.raldanor.juhe.bean.H5SpeedConfig;

/**
 * 登录成功后的用户信息
 */

public class OUniUserInfo {

    private String userName;            //用户名
    private String token;               //登录票据
    private H5SpeedConfig h5SpeedConfig; //H5加速配置

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public void setH5SpeedConfig(H5SpeedConfig h5SpeedConfig) {
        this.h5SpeedConfig = h5SpeedConfig;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
