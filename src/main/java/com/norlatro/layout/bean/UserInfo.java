/*
 * Models a user's account, profile, token and status data, and offers three ways to derive a new
 * instance from an existing one. The copy constructor copies every field but takes the password
 * only for account logins. getUserInfoByJH builds a reduced copy holding just the user name, the
 * token and the H5 speed config, and clone makes a field-by-field shallow copy. All three paths
 * share nested objects such as the real-name, coin, protocol and speed-config objects by
 * reference, so a change made through one instance shows in the other. Flags such as hasGift and
 * bannedStatus are Strings, not booleans.
 */
package com.norlatro.layout.bean;

import com.raldanor.juhe.bean.H5SpeedConfig;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable,Cloneable{
    private String account;// 用户账号
    private String lastLoginTime;//最后登录时间
    /**
     * This is a primitive boolean, so it reads false until set and is carried over as is by the
     * copy constructor and by clone.
     */
    private boolean loginSelect;//是否被选择
    private String userName;//用户名
    private String password;//密码
    private String bindingPhone;//绑定手机号
    private String countryCode;//国籍代码
    private String userId;//用户uid
    private String nikeName;//昵称
    private String birthday;//用户生日
    private String avatarPicture;//用户头像
    private String bindEmail;//绑定邮箱
    private String gameName;//游戏名称
    private String gameId;//游戏id
    /**
     * The unread-gift flag is kept as a String, like hasActivity and hasMessage, so checks compare
     * text rather than a boolean.
     */
    private String hasGift;//是否有未读礼包
    private String hasActivity;//是否有未读活动
    private String hasMessage;//是否有未读消息
    /**
     * Nested real-name data is copied by reference in every copy path, so its state is shared
     * between copies.
     */
    private RealNameInfo verifiedData ;//实名认证信息
    private String isIdVerified;//是否实名
    private PTCoinInfo PTB;
    private PTZSCoinInfo ZSB;
    /**
     * There are four separate token fields, and toString masks each of them on its own.
     */
    private String token;// 老token
    private String boxToken;// 用户盒子token
    private String accessToken;// 用户token
    private String refreshToken;// 用刷新token
    /**
     * The account type is an int that reads 0 until set, and no allowed values are checked here.
     */
    private int loginType;//账号类型
    /**
     * The gift and voucher counts are Strings, so convert them before doing arithmetic or
     * comparing sizes.
     */
    private String giftNum;//礼包数
    private String voucherNum;//代金券数
    private String bannedStatus;//封禁状态
    private String agreePrivacy;//用户是否同意隐私协议
    private String cancellationStatus;//注销状态
    private String forceBindPhone; //是否强制绑定手机
    /**
     * The speed-config object is the only nested field that getUserInfoByJH carries over.
     */
    private H5SpeedConfig h5SpeedConfig;//H5加速配置
    private Protocol  newProtocol;//新协议信息
    /**
     * Leaves every reference field null and the primitives at false and 0, so setters must fill
     * the object in.
     */
    public UserInfo() {
    }

    /**
     * Returns a new, minimal UserInfo holding only userName, token and h5SpeedConfig from the
     * input. Every other field keeps its default, including the password and the other three
     * tokens. A null input yields null instead of throwing, so callers must check the result.
     */
    public static UserInfo getUserInfoByJH(UserInfo userInfo){
        if(userInfo == null){
            return null;
        }

        UserInfo newUser = new UserInfo();
        // Only the user name and the token field carry over; boxToken, accessToken and
        // refreshToken stay null in the result.
        newUser.setUserName(userInfo.getUserName());
        newUser.setToken(userInfo.getToken());

        // When a config is set, the same config object is shared with the source rather than
        // duplicated.
        if(userInfo.getH5SpeedConfig() != null){
            newUser.setH5SpeedConfig(userInfo.getH5SpeedConfig());
        }
        return newUser;
    }
    /**
     * Copies every field from temp by plain assignment, so nested objects are shared with temp
     * rather than duplicated. The password is copied only when isAcountLogin is true and otherwise
     * stays null. For example, copying a user who has a password with isAcountLogin false gives a
     * copy whose getPassword() returns null while all four tokens match. A null temp throws
     * NullPointerException at the first getter call.
     */
    public UserInfo(UserInfo temp,boolean isAcountLogin) {
        this.userName = temp.getUserName() ;
        if (isAcountLogin) {
            this.password = temp.getPassword();
        }
        this.token = temp.getToken() ;
        this.boxToken = temp.getBoxToken() ;
        this.accessToken = temp.getAccessToken() ;
        this.refreshToken = temp.getRefreshToken() ;
        this.account = temp.getAccount();
        this.lastLoginTime = temp.getLastLoginTime();
        this.gameId = temp.getGameId();
        this.gameName = temp.getGameName();
        this.userId = temp.getUserId();
        this.nikeName = temp.getNikeName();
        this.birthday = temp.getBirthday();
        this.avatarPicture = temp.getAvatarPicture();
        this.bindEmail = temp.getBindEmail();
        this.hasGift= temp.getHasGift();
        this.hasActivity = temp.getHasActivity();
        this.hasMessage = temp.getHasMessage();
        this.verifiedData = temp.getVerifiedData();
        this.PTB = temp.getPTB();
        this.ZSB = temp.getZSB();
        this.loginSelect = temp.isLoginSelect();
        this.loginType = temp.getLoginType();
        this.countryCode = temp.getCountryCode();
        this.bindingPhone = temp.getBindingPhone();
        this.isIdVerified = temp.getIsIdVerified();
        this.giftNum = temp.getGiftNum();
        this.voucherNum = temp.getVoucherNum();
        this.bannedStatus = temp.getBannedStatus();
        this.agreePrivacy = temp.getAgreePrivacy();
        this.newProtocol = temp.getNewProtocol();
        this.cancellationStatus = temp.getCancellationStatus();
        this.forceBindPhone = temp.getForceBindPhone();
        this.h5SpeedConfig = temp.getH5SpeedConfig();
    }
    /**
     * String.valueOf turns a null argument into the four-character text "null". So new
     * UserInfo(null, "t") stores userName as "null", not null, and later null checks on either
     * field will not see it as missing. Every other field keeps its default.
     */
    public UserInfo(String userName, String token) {
        this.userName = String.valueOf(userName) ;
        this.token = String.valueOf(token) ;
    }

    public String getBindingPhone() {
        return bindingPhone;
    }

    public void setBindingPhone(String bindingPhone) {
        this.bindingPhone = bindingPhone;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public boolean isLoginSelect() {
        return loginSelect;
    }

    public void setLoginSelect(boolean loginSelect) {
        this.loginSelect = loginSelect;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAvatarPicture() {
        return avatarPicture;
    }

    public void setAvatarPicture(String avatarPicture) {
        this.avatarPicture = avatarPicture;
    }

    public String getBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getHasGift() {
        return hasGift;
    }

    public void setHasGift(String hasGift) {
        this.hasGift = hasGift;
    }

    public String getHasActivity() {
        return hasActivity;
    }

    public void setHasActivity(String hasActivity) {
        this.hasActivity = hasActivity;
    }

    public String getHasMessage() {
        return hasMessage;
    }

    public void setHasMessage(String hasMessage) {
        this.hasMessage = hasMessage;
    }

    public RealNameInfo getVerifiedData() {
        return verifiedData;
    }

    public void setVerifiedData(RealNameInfo verifiedData) {
        this.verifiedData = verifiedData;
    }

    public PTCoinInfo getPTB() {
        return PTB;
    }

    public void setPTB(PTCoinInfo PTB) {
        this.PTB = PTB;
    }

    public PTZSCoinInfo getZSB() {
        return ZSB;
    }

    public void setZSB(PTZSCoinInfo ZSB) {
        this.ZSB = ZSB;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBoxToken() {
        return boxToken;
    }

    public void setBoxToken(String boxToken) {
        this.boxToken = boxToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getIsIdVerified() {
        return isIdVerified;
    }

    public void setIsIdVerified(String isIdVerified) {
        this.isIdVerified = isIdVerified;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public String getVoucherNum() {
        return voucherNum;
    }

    public void setVoucherNum(String voucherNum) {
        this.voucherNum = voucherNum;
    }

    public String getBannedStatus() {
        return bannedStatus;
    }

    public void setBannedStatus(String bannedStatus) {
        this.bannedStatus = bannedStatus;
    }

    public String getAgreePrivacy() {
        return agreePrivacy;
    }

    public Protocol getNewProtocol() {
        return newProtocol;
    }

    public void setNewProtocol(Protocol newProtocol) {
        this.newProtocol = newProtocol;
    }

    public void setAgreePrivacy(String agreePrivacy) {
        this.agreePrivacy = agreePrivacy;
    }

    public String getCancellationStatus() {
        return cancellationStatus;
    }

    public void setCancellationStatus(String cancellationStatus) {
        this.cancellationStatus = cancellationStatus;
    }

    public String getForceBindPhone() {
        return forceBindPhone;
    }

    public void setForceBindPhone(String forceBindPhone) {
        this.forceBindPhone = forceBindPhone;
    }

    public H5SpeedConfig getH5SpeedConfig() {
        return h5SpeedConfig;
    }

    public void setH5SpeedConfig(H5SpeedConfig h5SpeedConfig) {
        this.h5SpeedConfig = h5SpeedConfig;
    }

    /**
     * Masks the password and each of the four tokens: a set value prints as *** and an unset one
     * prints as null. Logs therefore show whether a value exists but not its content. Other fields
     * print unmasked, including phone, email and birthday, and nested objects print through their
     * own toString.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "account='" + account + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", loginSelect=" + loginSelect +
                ", userName='" + userName + '\'' +
                ", password='" + (password == null ? null : "***") + '\'' +
                ", bindingPhone='" + bindingPhone + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", userId='" + userId + '\'' +
                ", nikeName='" + nikeName + '\'' +
                ", birthday='" + birthday + '\'' +
                ", avatarPicture='" + avatarPicture + '\'' +
                ", bindEmail='" + bindEmail + '\'' +
                ", gameName='" + gameName + '\'' +
                ", gameId='" + gameId + '\'' +
                ", hasGift='" + hasGift + '\'' +
                ", hasActivity='" + hasActivity + '\'' +
                ", hasMessage='" + hasMessage + '\'' +
                ", verifiedData=" + verifiedData +
                ", isIdVerified='" + isIdVerified + '\'' +
                ", PTB=" + PTB +
                ", ZSB=" + ZSB +
                ", token='" + (token == null ? null : "***") + '\'' +
                ", boxToken='" + (boxToken == null ? null : "***") + '\'' +
                ", accessToken='" + (accessToken == null ? null : "***") + '\'' +
                ", refreshToken='" + (refreshToken == null ? null : "***") + '\'' +
                ", loginType=" + loginType +
                ", giftNum='" + giftNum + '\'' +
                ", voucherNum='" + voucherNum + '\'' +
                ", bannedStatus='" + bannedStatus + '\'' +
                ", agreePrivacy='" + agreePrivacy + '\'' +
                ", cancellationStatus='" + cancellationStatus + '\'' +
                ", newProtocol=" + newProtocol +
                ", forceBindPhone=" + forceBindPhone +
                '}';
    }

    /**
     * Delegates to Object.clone, which returns a shallow copy because the class implements
     * Cloneable. Every field is copied, including the password and all four tokens, and nested
     * objects are shared. Unlike the copy constructor, this path never drops the password.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
       return super.clone();
    }
}
