package com.raldanor.juhe.bean;

public class JHUserInfo {
    private String UserName;
    private String Token;
    private H5SpeedConfig H5SpeedConfig;

    public String getUserName() {
        return UserName;
    }

    public void setUserName( String userName ) {
        UserName = userName;
    }

    public String getToken() {
        return Token;
    }

    public void setToken( String token ) {
        Token = token;
    }

    public H5SpeedConfig getH5SpeedConfig() {
        return H5SpeedConfig;
    }

    public void setH5SpeedConfig( H5SpeedConfig h5SpeedConfig ) {
        H5SpeedConfig = h5SpeedConfig;
    }
}
