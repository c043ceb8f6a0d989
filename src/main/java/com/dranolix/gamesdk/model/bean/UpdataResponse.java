package com.dranolix.gamesdk.model.bean;

/**
 * 整包更新/热更新接口的应答数据
 */
public class UpdataResponse {
    private String updataState;          //"0" 无需更新
    private String releaseVersionReadme; //更新说明
    private String releaseUrl;           //下载地址
    private String releaseMd5;           //文件MD5

    public String getUpdataState() {
        return updataState;
    }

    public String getReleaseVersionReadme() {
        return releaseVersionReadme;
    }

    public String getReleaseUrl() {
        return releaseUrl;
    }

    public String getReleaseMd5() {
        return releaseMd5;
    }
}
