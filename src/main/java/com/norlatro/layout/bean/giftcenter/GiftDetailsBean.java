/*
 * Models the full record of a single gift for Gson, with the same snake_case-to-field mapping and
 * raw string values as a GiftCenterBean list entry, plus the gift_key value. Each getter and
 * setter only reads or writes its field; nothing is parsed, checked or derived, so the strings
 * reach callers exactly as the JSON supplied them.
 */
package com.norlatro.layout.bean.giftcenter;

import com.google.gson.annotations.SerializedName;

public class GiftDetailsBean {

    /**
     * Every identifier, time and count below is a String; only the claim status is typed, as a
     * boolean.
     */
    @SerializedName("gift_id")
    private String giftId;
    @SerializedName("gift_name")
    private String giftName;
    /**
     * gift_key is the one value this record has beyond a list entry; GetGiftBean carries a field
     * mapped to the same JSON key.
     */
    @SerializedName("gift_key")
    private String giftKey;
    @SerializedName("gift_type")
    private String giftType;
    @SerializedName("gift_content")
    private String giftContent;
    //        gift_stime	否	string	领取开始时间
    @SerializedName("gift_stime")
    private String giftStartTime;
    //        gift_etime	否	string	领取结束时间
    @SerializedName("gift_etime")
    private String giftEndTime;
    //        pic	否	string	图片地址
    private String pic;
    //        gift_number	否	string	已被领取数量
    @SerializedName("gift_number")
    private String giftNumber;
    //        gift_method	否	string	领取规则
    @SerializedName("gift_method")
    private String giftMethod;
    //        gift_total	否	string	分配总额度
    @SerializedName("gift_total")
    private String giftTotal;
    //        是否领取(false:否 true:是)
    @SerializedName("userGetStatus")
    private boolean isReceiveGift;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public String getGiftContent() {
        return giftContent;
    }

    public void setGiftContent(String giftContent) {
        this.giftContent = giftContent;
    }

    public String getGiftStartTime() {
        return giftStartTime;
    }

    public void setGiftStartTime(String giftStartTime) {
        this.giftStartTime = giftStartTime;
    }

    public String getGiftEndTime() {
        return giftEndTime;
    }

    public void setGiftEndTime(String giftEndTime) {
        this.giftEndTime = giftEndTime;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Returns the string unparsed; callers doing arithmetic on it must convert it and handle null
     * or non-numeric text.
     */
    public String getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
    }

    public String getGiftTotal() {
        return giftTotal;
    }

    public void setGiftTotal(String giftTotal) {
        this.giftTotal = giftTotal;
    }

    /**
     * Primitive boolean: when userGetStatus is missing from the JSON the value stays false, the
     * same as an explicit false.
     */
    public boolean isReceiveGift() {
        return isReceiveGift;
    }

    /**
     * Named without the is prefix, as JavaBean boolean setters are.
     */
    public void setReceiveGift(boolean receiveGift) {
        isReceiveGift = receiveGift;
    }

    public String getGiftKey() {
        return giftKey;
    }

    public void setGiftKey(String giftKey) {
        this.giftKey = giftKey;
    }

    public String getGiftMethod() {
        return giftMethod;
    }

    public void setGiftMethod(String giftMethod) {
        this.giftMethod = giftMethod;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, with giftKey third and the boolean last; a null
        // String appears as null between the quotes.
        return "GiftDetailsBean{" +
                "giftId='" + giftId + '\'' +
                ", giftName='" + giftName + '\'' +
                ", giftKey='" + giftKey + '\'' +
                ", giftType='" + giftType + '\'' +
                ", giftContent='" + giftContent + '\'' +
                ", giftStartTime='" + giftStartTime + '\'' +
                ", giftEndTime='" + giftEndTime + '\'' +
                ", pic='" + pic + '\'' +
                ", giftNumber='" + giftNumber + '\'' +
                ", giftMethod='" + giftMethod + '\'' +
                ", giftTotal='" + giftTotal + '\'' +
                ", isReceiveGift=" + isReceiveGift +
                '}';
    }
}
