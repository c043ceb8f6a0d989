/*
 * Carries a gift key and gift method for Gson, whose @SerializedName annotations map the JSON keys
 * gift_key and gift_method onto the two String fields; toString prints both values between single
 * quotes, with null fields shown as the text null.
 */
package com.norlatro.layout.bean.giftcenter;

import com.google.gson.annotations.SerializedName;

public class GetGiftBean {
    @SerializedName("gift_key")
    String giftKey;
    @SerializedName("gift_method")
    String giftMethod;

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
        return "GetGiftBean{" +
                "giftKey='" + giftKey + '\'' +
                ", giftMethod='" + giftMethod + '\'' +
                '}';
    }
}
