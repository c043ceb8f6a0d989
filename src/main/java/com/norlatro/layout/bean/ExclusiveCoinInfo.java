package com.norlatro.layout.bean;

/**
 * 专属币
 */
public class ExclusiveCoinInfo {

    /** 游戏名称 */
    private String pidName;
    /** 数量 */
    private String coinNum;

    public String getPidName() {
        return pidName;
    }

    public String getCoinNum() {
        return coinNum;
    }
}
