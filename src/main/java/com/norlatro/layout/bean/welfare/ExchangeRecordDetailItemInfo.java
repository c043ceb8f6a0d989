/*
 * Holds one line of an exchange record's detail: which prop was exchanged, how many, the points
 * consumed, and the prop group it belonged to with that group's expanded data as a string. It only
 * stores and returns values.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

public class ExchangeRecordDetailItemInfo implements Serializable {
    /**
     * An int here, while ExchangItemInfo keeps the same-named id as a String.
     */
    private int rebatePropInfoId;
    private String propName;
    //    兑换数量
    private int exchangeNum;
    /**
     * Stored independently of exchangeNum; this class does not derive one from the other.
     */
    private double consumedPoints;
    //    所属群组id
    private String belongPropGroupId;
    //    所属群组名称
    private String belongPropGroupName;
    //    道具展开json
    private String propGroupRelStr;

    public int getRebatePropInfoId() {
        return rebatePropInfoId;
    }

    public void setRebatePropInfoId(int rebatePropInfoId) {
        this.rebatePropInfoId = rebatePropInfoId;
    }

    public int getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(int exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    public double getConsumedPoints() {
        return consumedPoints;
    }

    public void setConsumedPoints(double consumedPoints) {
        this.consumedPoints = consumedPoints;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    /**
     * Group id kept as text, like the group ids in ExchangItemInfo.
     */
    public String getBelongPropGroupId() {
        return belongPropGroupId;
    }

    public void setBelongPropGroupId(String belongPropGroupId) {
        this.belongPropGroupId = belongPropGroupId;
    }

    public String getBelongPropGroupName() {
        return belongPropGroupName;
    }

    public void setBelongPropGroupName(String belongPropGroupName) {
        this.belongPropGroupName = belongPropGroupName;
    }

    /**
     * Returned exactly as set; the expanded group string is never parsed in this class.
     */
    public String getPropGroupRelStr() {
        return propGroupRelStr;
    }

    public void setPropGroupRelStr(String propGroupRelStr) {
        this.propGroupRelStr = propGroupRelStr;
    }
}
