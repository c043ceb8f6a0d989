/*
 * Record describing an update bundle: path, update state, download URL, MD5 checksum and SDK
 * version, all strings. The fields are public and also have getters and setters, so callers may
 * read and write them either way.
 */
package com.norlatro.layout.bean;

/**
 * 热更新，下载信息
 **/
public class BundleInfo {
    public String path;
    public String updataState;
    public String downLoadUrl;
    public String md5;
    public String sdkVersion;

    public String getUpdataState() {
        return updataState;
    }

    public void setUpdataState(String updataState) {
        this.updataState = updataState;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
