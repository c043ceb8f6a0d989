/*
 * Holds one entry of a points exchange list: the entry id, the activity setting it belongs to,
 * prop or prop-group ids kept as strings, the points required, a quantity limit with its type, how
 * many have been redeemed and the count the user has picked. Nothing here computes remaining
 * quantity or total cost; callers combine these fields themselves. All members are plain accessors
 * with no checks.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

public class ExchangItemInfo implements Serializable {
    private int id;
    private int rebateActiveSetId;
    /**
     * Both ids are strings here, while ExchangeRecordDetailItemInfo stores rebatePropInfoId as an
     * int, so moving a value between the two needs a conversion.
     */
    private String rebatePropInfoId;
    private String rebatePropGroupId;
    /**
     * Distinguishes a group entry from a single prop, as in ApplyWelfareItemInfo; this class does
     * not enforce which id field is filled.
     */
    private boolean propGroupFlag ;

    private String propName;
    private String propType;
    /**
     * Points cost as a double; multiplied by a selectNum of 3, a cost of 2.5 gives 7.5 with the
     * fraction kept.
     */
    private double requiredPoints;
    private int limitQuantity;
    /**
     * limitQuantity and redeemCount are independent; a redeemCount above the limit is stored as
     * given.
     */
    private int redeemCount;
    private String propGroupRelStr;

    /**
     * selectNum starts at 0 and is not bounded by limitQuantity or redeemCount here.
     */
    private int selectNum;
    /**
     * limitType is a bare int code and limitTypeName its display text; the two are set separately
     * and never checked against each other.
     */
    private int limitType;
    private String limitTypeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRebateActiveSetId() {
        return rebateActiveSetId;
    }

    public void setRebateActiveSetId(int rebateActiveSetId) {
        this.rebateActiveSetId = rebateActiveSetId;
    }

    public String getRebatePropInfoId() {
        return rebatePropInfoId;
    }

    public void setRebatePropInfoId(String rebatePropInfoId) {
        this.rebatePropInfoId = rebatePropInfoId;
    }

    public String getRebatePropGroupId() {
        return rebatePropGroupId;
    }

    public void setRebatePropGroupId(String rebatePropGroupId) {
        this.rebatePropGroupId = rebatePropGroupId;
    }

    public boolean isPropGroupFlag() {
        return propGroupFlag;
    }

    public void setPropGroupFlag(boolean propGroupFlag) {
        this.propGroupFlag = propGroupFlag;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropType() {
        return propType;
    }

    public void setPropType(String propType) {
        this.propType = propType;
    }

    public double getRequiredPoints() {
        return requiredPoints;
    }

    public void setRequiredPoints(double requiredPoints) {
        this.requiredPoints = requiredPoints;
    }

    public int getLimitQuantity() {
        return limitQuantity;
    }

    public void setLimitQuantity(int limitQuantity) {
        this.limitQuantity = limitQuantity;
    }

    public int getRedeemCount() {
        return redeemCount;
    }

    public void setRedeemCount(int redeemCount) {
        this.redeemCount = redeemCount;
    }

    public String getPropGroupRelStr() {
        return propGroupRelStr;
    }

    public void setPropGroupRelStr(String propGroupRelStr) {
        this.propGroupRelStr = propGroupRelStr;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public String getLimitTypeName() {
        return limitTypeName;
    }

    public void setLimitTypeName(String limitTypeName) {
        this.limitTypeName = limitTypeName;
    }
}
