/*
 * Holds a real name, an identity card number and two String status values behind plain accessors,
 * with Gson mapping one field to a different JSON key; the class is not Serializable.
 */
package com.norlatro.layout.bean;

import com.google.gson.annotations.SerializedName;

public class RealNameVerifiedInfo {
    private String realName;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    /**
     * Gson maps the JSON key "idCard" to this field, so JSON carrying "identityCard" would leave
     * it null.
     */
    @SerializedName("idCard")
    private String identityCard;
    private String isIdVerified;

    public String getIsIdVerified() {
        return isIdVerified;
    }

    public void setIsIdVerified(String isIdVerified) {
        this.isIdVerified = isIdVerified;
    }

    public String getIsBindPhoneSuccess() {
        return isBindPhoneSuccess;
    }

    public void setIsBindPhoneSuccess(String isBindPhoneSuccess) {
        this.isBindPhoneSuccess = isBindPhoneSuccess;
    }

    private String isBindPhoneSuccess;

    /**
     * Strings are quoted except isBindPhoneSuccess, which prints bare, e.g.
     * isBindPhoneSuccess=null, and the card number is labelled identityCard rather than by its
     * JSON key.
     */
    @Override
    public String toString() {
        return "RealNameVerifiedInfo{" +
                "realName='" + realName + '\'' +
                ", identityCard='" + identityCard + '\'' +
                ", isIdVerified='" + isIdVerified + '\'' +
                ", isBindPhoneSuccess=" + isBindPhoneSuccess +
                '}';
    }

}
