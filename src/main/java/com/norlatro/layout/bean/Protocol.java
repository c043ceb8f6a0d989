package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * 协议更新标记："1" 表示有更新
 */
public class Protocol implements Serializable {

    /** 用户协议 */
    private String user;
    /** 隐私政策 */
    private String privacy;

    public String getUser() {
        return user;
    }

    public String getPrivacy() {
        return privacy;
    }
}
