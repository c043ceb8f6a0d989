/*
 * Serializable model of one item carrying a name, two icon URLs, a type code, a weight, a zone,
 * information, a dot tag, a link and an integral value, all as strings. Gson fills them through
 * the SerializedName keys. The TYPE_ constants list the type codes as numeric strings from "2" to
 * "9". position is a plain int with a setter for callers to store a value.
 */
package com.norlatro.layout.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <b>功       能：</b>悬浮窗信息实体类<br>
 */
public class FloatItemInfo implements Serializable {

    @SerializedName("module_name")
    private String moduleName;
    @SerializedName("icon_url")
    private String iconUrl;
    /**
     * The JSON key icon_2_url is mapped to iconUrlFalse, a second icon address held beside
     * iconUrl.
     */
    @SerializedName("icon_2_url")
    private String iconUrlFalse;
    /**
     * 模块类型
     **/
    @SerializedName("module_type")
    private String moduleType;
    /**
     * 存储浮窗的权重
     **/
    @SerializedName("weight")
    private String weight;
    @SerializedName("zone")
    private String zone;
    @SerializedName("information")
    private String information;
    @SerializedName("dotTag")
    private String dotTag;
    @SerializedName("link_url")
    private String linkUrl;
    @SerializedName("integral")
    private String integral;
    /**
     * Has no SerializedName, so Gson would use the field name position as its key; it defaults to
     * 0 when not set.
     */
    private int position;

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Type codes are strings, so they must be compared with equals, e.g.
     * TYPE_GIFT.equals(item.getModuleType()); comparing with == checks object identity, not the
     * text.
     */
    public static final String TYPE_GIFT = "3";
    public static final String TYPE_INTEGRAL = "4";
    public static final String TYPE_PERSONAL = "5";
    public static final String TYPE_SERVICE = "6";
    public static final String TYPE_ZX = "7";
    public static final String TYPE_CUSTOM = "8";
    public static final String TYPE_WELFARE = "9";
    public static final String TYPE_ZQ = "2";


    public String getIconUrl() {
        return iconUrl;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public String getDotTag() {
        return dotTag;
    }

    public void setDotTag(String dotTag) {
        this.dotTag = dotTag;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getIconUrlFalse() {
        return iconUrlFalse;
    }

    public void setIconUrlFalse(String iconUrlFalse) {
        this.iconUrlFalse = iconUrlFalse;
    }
}
