/*
 * Serializable model that Gson can fill: an AuthCenterInfo block read from the JSON key
 * auth_center_key, a map of named URL strings, and a primary_key object of type keyInfo. Fields
 * without SerializedName are matched to JSON keys by their exact field names.
 */
package com.norlatro.layout.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * <b>功       能：</b>配置文件配置信息转Model<br>
 */
public class AllActionInfo implements Serializable {

    /**
     * SerializedName maps the JSON key auth_center_key onto this field, whose Java name differs
     * from it.
     */
    @SerializedName("auth_center_key")
    private AuthCenterInfo authCenterInfo;
    private HashMap<String, String> urls;

    public void setUrls(HashMap<String, String> urls) {
        this.urls = urls;
    }

    public HashMap<String, String> getUrls() {
        return urls;
    }

    /**
     * With no annotation, the field name primary_key is itself the JSON key Gson uses.
     */
    private keyInfo primary_key;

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
