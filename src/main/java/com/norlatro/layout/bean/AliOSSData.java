package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * 阿里云 OSS 上传参数（NOW_TIME 接口返回）
 */
public class AliOSSData implements Serializable {

    private String accesKey;
    private String serectKey;
    private String bucket;
    private String endPoint;

    public String getAccesKey() {
        return accesKey;
    }

    public String getSerectKey() {
        return serectKey;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndPoint() {
        return endPoint;
    }
}
