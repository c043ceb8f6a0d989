/*
 * Carries one login result: identity fields, a token, a signature, a login time, and a flag with a
 * message for fetching a user id from the server. It implements Serializable, and its toString
 * hides the token while printing every other field as stored.
 */
package com.lanritra.basicprj.bean;

import java.io.Serializable;

public class CsdkLoginBean implements Serializable {
    private String openId;
    private String token;
    private String userId;
    private String userName;
    private String nickName;
    private String sign;
    private String logintime;
    /**
     * Being a primitive boolean, this field reads false until setNeedGetUid(true) is called. Its
     * accessors are isNeedGetUid and setNeedGetUid.
     */
    private boolean isNeedGetUid;
    private String getUidMsg;

    /**
     * These four hints are instance fields, not static constants, so every object refers to them
     * and Java serialization writes them along with the data fields. They state that openId and
     * token must not be empty. They also state that the flag is set to true only when a user id
     * must be fetched from the server, and that getUidMsg is the data sent for that fetch.
     */
    String hintOpenId = "openId 是传给服务端的唯一标识符，不可为空(openId和token不能为空，其他无所谓)";
    String hinttoken = "token 是传给服务端的验证符，不可为空(openId和token不能为空，其他无所谓)";
    String hinIsNeedGetUid = "是否需要从服务端获取userID需要传true，不需要此字段可无视";
    String hinGetUidMsg = "需要从服务端获取userID是给服务端的数据";


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isNeedGetUid() {
        return isNeedGetUid;
    }

    public void setNeedGetUid(boolean needGetUid) {
        isNeedGetUid = needGetUid;
    }

    public String getGetUidMsg() {
        return getUidMsg;
    }

    public void setGetUidMsg(String getUidMsg) {
        this.getUidMsg = getUidMsg;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getLogintime() {
        return logintime;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        // A non-null token is printed as ***, and an unset one as null, so the token's value never
        // appears in this string.
        return "CsdkLoginBean{" +
                "openId='" + openId + '\'' +
                ", token='" + (token == null ? null : "***") + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", sign='" + sign + '\'' +
                ", logintime='" + logintime + '\'' +
                ", isNeedGetUid=" + isNeedGetUid +
                ", getUidMsg='" + getUidMsg + '\'' +
                '}';
    }
}
