/*
 * Holds eleven text values, each a private String exposed through a plain getter and setter pair
 * with no checks, so any of them may be null and nothing here is validated or derived. The class
 * has only the implicit no-argument constructor, so values arrive either through the setters or
 * through a library that writes the fields directly.
 */
package com.lanritra.basicprj.bean;

//获取授权处Gson中间数据
public class AuthorInfoBean {

    private String pid;
    /**
     * The accessors for this field are named getpKey and setpKey, with a lowercase p after get or
     * set. Any code that finds properties by accessor name sees this one under that spelling.
     */
    private String pKey;
    private String screentype;
    private String version;
    private String introduction;
    private String sourceId;
    private String other;
    private String switchAco;
    /**
     * Like every other field here, this is held as text, so any flag or mode value in it must be
     * parsed by the caller.
     */
    private String fullScreen;
    private String deepChannel;
    private String channelKey;

    public String getScreentype() {
        return screentype;
    }

    public void setScreentype(String screentype) {
        this.screentype = screentype;
    }

    public String getFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(String fullScreen) {
        this.fullScreen = fullScreen;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getpKey() {
        return pKey;
    }

    public void setpKey(String pKey) {
        this.pKey = pKey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getSwitchAco() {
        return switchAco;
    }

    public void setSwitchAco(String switchAco) {
        this.switchAco = switchAco;
    }

    public String getDeepChannel() {
        return deepChannel;
    }

    public void setDeepChannel(String deepChannel) {
        this.deepChannel = deepChannel;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }
}
