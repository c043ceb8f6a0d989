/*
 * Holds update details: latest SDK version, download URL, MD5 checksum, a mandatory-update flag
 * stored as an int, a description text and an update state string. All fields are private with
 * plain getters and setters.
 */
package com.norlatro.layout.bean;

/**
 * 热更新，上传信息
 **/
public class HotUpdataResponse {
    private String lastUsdkver;
    private String downloadUrl;
    private String md5;
    /**
     * An int rather than a boolean, so callers decide what each value means; it is 0 until set.
     */
    private int mandatoryUpdate;
    private String updateDesc;
    private String updataState;

    public String getUpdataState() {
        return updataState;
    }

    public void setUpdataState(String updataState) {
        this.updataState = updataState;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getLastUsdkver() {
        return lastUsdkver;
    }

    public void setLastUsdkver(String lastUsdkver) {
        this.lastUsdkver = lastUsdkver;
    }

    public int getMandatoryUpdate() {
        return mandatoryUpdate;
    }

    public void setMandatoryUpdate(int mandatoryUpdate) {
        this.mandatoryUpdate = mandatoryUpdate;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }
}
