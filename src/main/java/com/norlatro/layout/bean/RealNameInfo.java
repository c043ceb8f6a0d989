package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * 实名信息
 */
public class RealNameInfo implements Serializable {

    /** 姓名 */
    private String realName;
    /** 身份证号 */
    private String identityCard;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    /** 复制一份 */
    public RealNameInfo newInstance() {
        RealNameInfo info = new RealNameInfo();
        info.realName = realName;
        info.identityCard = identityCard;
        return info;
    }
}
