/*
 * Groups the settings a server response carries: a map of named URLs, a key set held in keyInfo
 * and an auth-center entry. Gson matches JSON keys to field names, so urls and primary_key read
 * keys of the same spelling, while @SerializedName ties the JSON key auth_center_key to
 * authCenterInfo.
 */
package com.lanritra.basicprj.bean.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class AllActionInfo implements Serializable {

    private HashMap<String, String> urls;
    private keyInfo primary_key;
    @SerializedName("auth_center_key")
    private AuthCenterInfo authCenterInfo;

    /**
     * Returns the map itself, so changes made through it alter this object.
     */
    public HashMap<String, String> getUrls() {
        return urls;
    }

    public void setUrls(HashMap<String, String> urls) {
        this.urls = urls;
    }

    public keyInfo getPrimary_key() {
        return primary_key;
    }

    public void setPrimary_key(keyInfo primary_key) {
        this.primary_key = primary_key;
    }

    public AuthCenterInfo getAuthCenterInfo() {
        return authCenterInfo;
    }

    public void setAuthCenterInfo(AuthCenterInfo authCenterInfo) {
        this.authCenterInfo = authCenterInfo;
    }

    @Override
    public String toString() {
        return "AllActionInfo{" +
                "urls=" + urls +
                ", primary_key=" + primary_key +
                ", authCenterInfo=" + authCenterInfo +
                '}';
    }
}
