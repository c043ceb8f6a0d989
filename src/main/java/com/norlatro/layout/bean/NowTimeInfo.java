/*
 * Holds a batch of settings and state values in one object, with a plain getter and setter per
 * field and no logic between them, so whatever fills it controls every value. Most fields are
 * Strings, including ones that read like flags or counts, so callers compare or parse text; only
 * the two forceBindPhone fields are booleans. The class is Serializable and uses a Gson
 * @SerializedName mapping on one field, so it can be stored as a Java-serialized object and also
 * mapped from JSON.
 */
package com.norlatro.layout.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NowTimeInfo implements Serializable {

    /**
     * nowTime1 and nowTime2 are opaque Strings; nothing here parses them or checks their format,
     * so any ordering or time arithmetic happens in the caller.
     */
    private String nowTime1;
    private String nowTime2;
    private String certificationsStatus;
    private String verificationStatus ;
    private String AppUrl ;
    private String vaptchaUrl ;
    private String boxLoginStatus ;
    private String scene;
    private String logo;
    private String hasPfmCoin;
    private String pfmCoinName;
    private String paySuccessUrl;
    private String payCancelUrl;
    private String noticeReadSecond;
    private String loginRealNameSwitch;
    private String payRestrictStatus;
    private String authTiming;
    /**
     * Primitive booleans default to false, so when the source JSON lacks these keys or the object
     * is built with new, both read as false rather than null.
     */
    private boolean forceBindPhoneByLogin;
    private boolean forceBindPhoneByRegister;

    public String getNowTime1() {
        return nowTime1;
    }

    public void setNowTime1(String nowTime1) {
        this.nowTime1 = nowTime1;
    }

    public String getNowTime2() {
        return nowTime2;
    }

    public void setNowTime2(String nowTime2) {
        this.nowTime2 = nowTime2;
    }

    public String getCertificationsStatus() {
        return certificationsStatus;
    }

    public void setCertificationsStatus(String certificationsStatus) {
        this.certificationsStatus = certificationsStatus;
    }

    public String getVerificationStatus() {
        return verificationStatus;
    }

    public void setVerificationStatus(String verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    public String getAppUrl() {
        return AppUrl;
    }

    public void setAppUrl(String appUrl) {
        AppUrl = appUrl;
    }

    public String getVaptchaUrl() {
        return vaptchaUrl;
    }

    public void setVaptchaUrl(String vaptchaUrl) {
        this.vaptchaUrl = vaptchaUrl;
    }

    public String getBoxLoginStatus() {
        return boxLoginStatus;
    }

    public void setBoxLoginStatus(String boxLoginStatus) {
        this.boxLoginStatus = boxLoginStatus;
    }

    /**
     * Gson reads and writes this field under the key "OSSData", not under the field name. The
     * field shares its type's name: in expressions such as the getter's return the name resolves
     * to the field, while in the declaration it names the type. The field is not transient, so
     * Java serialization of a NowTimeInfo only succeeds if the object held here is itself
     * Serializable.
     */
    @SerializedName("OSSData")
    private AliOSSData AliOSSData ;
    public AliOSSData getAliOSSData() {
        return AliOSSData;
    }

    public void setAliOSSData(AliOSSData aliOSSData) {
        this.AliOSSData = aliOSSData;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getHasPfmCoin() {
        return hasPfmCoin;
    }

    public void setHasPfmCoin(String hasPfmCoin) {
        this.hasPfmCoin = hasPfmCoin;
    }

    public String getPfmCoinName() {
        return pfmCoinName;
    }

    public void setPfmCoinName(String pfmCoinName) {
        this.pfmCoinName = pfmCoinName;
    }

    public String getPaySuccessUrl() {
        return paySuccessUrl;
    }

    public void setPaySuccessUrl(String paySuccessUrl) {
        this.paySuccessUrl = paySuccessUrl;
    }

    public String getPayCancelUrl() {
        return payCancelUrl;
    }

    public void setPayCancelUrl(String payCancelUrl) {
        this.payCancelUrl = payCancelUrl;
    }

    public String getNoticeReadSecond() {
        return noticeReadSecond;
    }

    public void setNoticeReadSecond(String noticeReadSecond) {
        this.noticeReadSecond = noticeReadSecond;
    }

    public String getLoginRealNameSwitch() {
        return loginRealNameSwitch;
    }

    public void setLoginRealNameSwitch(String loginRealNameSwitch) {
        this.loginRealNameSwitch = loginRealNameSwitch;
    }

    public String getPayRestrictStatus() {
        return payRestrictStatus;
    }

    public void setPayRestrictStatus(String payRestrictStatus) {
        this.payRestrictStatus = payRestrictStatus;
    }

    public String getAuthTiming() {
        return authTiming;
    }

    public void setAuthTiming(String authTiming) {
        this.authTiming = authTiming;
    }

    public boolean isForceBindPhoneByLogin() {
        return forceBindPhoneByLogin;
    }

    public void setForceBindPhoneByLogin(boolean forceBindPhoneByLogin) {
        this.forceBindPhoneByLogin = forceBindPhoneByLogin;
    }

    public boolean isForceBindPhoneByRegister() {
        return forceBindPhoneByRegister;
    }

    public void setForceBindPhoneByRegister(boolean forceBindPhoneByRegister) {
        this.forceBindPhoneByRegister = forceBindPhoneByRegister;
    }

    /**
     * Lists all twenty fields; String values are wrapped in single quotes, so a null prints as
     * 'null', the AliOSSData entry uses that object's own toString, and the booleans print bare,
     * e.g. forceBindPhoneByLogin=false.
     */
    @Override
    public String toString() {
        return "NowTimeInfo{" +
                "nowTime1='" + nowTime1 + '\'' +
                ", nowTime2='" + nowTime2 + '\'' +
                ", certificationsStatus='" + certificationsStatus + '\'' +
                ", verificationStatus='" + verificationStatus + '\'' +
                ", AppUrl='" + AppUrl + '\'' +
                ", vaptchaUrl='" + vaptchaUrl + '\'' +
                ", boxLoginStatus='" + boxLoginStatus + '\'' +
                ", AliOSSData=" + AliOSSData +
                ", scene='" + scene + '\'' +
                ", logo='" + logo + '\'' +
                ", hasPfmCoin='" + hasPfmCoin + '\'' +
                ", pfmCoinName='" + pfmCoinName + '\'' +
                ", paySuccessUrl='" + paySuccessUrl + '\'' +
                ", payCancelUrl='" + payCancelUrl + '\'' +
                ", noticeReadSecond='" + noticeReadSecond + '\'' +
                ", loginRealNameSwitch='" + loginRealNameSwitch + '\'' +
                ", payRestrictStatus='" + payRestrictStatus + '\'' +
                ", authTiming='" + authTiming + '\'' +
                ", forceBindPhoneByLogin=" + forceBindPhoneByLogin +
                ", forceBindPhoneByRegister=" + forceBindPhoneByRegister +
                '}';
    }
}
