/*
 * Holds the detail view of one rebate activity: every activity field of WelfareCenterItemBean
 * except the open-server pair, plus a rule link, the redemption window as text, the redemption end
 * time and the display name of the points used. It has only accessors and does no parsing of its
 * time strings. Unlike most classes beside it, it does not implement Serializable.
 */
package com.norlatro.layout.bean.welfare;

public class WelfareRebateDetailInfo {
    /**
     * finishFlag and applyFlag are ints with no range check; values are returned exactly as set.
     */
    private int finishFlag;
    private int activeType;
    private String activeTypeName;
    /**
     * Activity id is stored separately from activeType; nothing here ties one to the other.
     */
    private int activeId;
    private int applyFlag;
    private String activeName;
    private String activeRuleUrl;//规则描述
    /**
     * Time type is a string and foreverTimeFlag an int; the two are set separately and not
     * reconciled.
     */
    private String activeTimeType;
    private int foreverTimeFlag;//永久flag
    /**
     * Both redemption values are preformatted strings; nothing here checks that the end time falls
     * inside the range.
     */
    private String redemptionTimeRange;
    private String redemptionEndTime;
    /**
     * Display name for the points unit, kept apart from the numeric balance in
     * AccountIntegralInfo.
     */
    private String pointsName;
    /**
     *  0未开始 1进行中 2.结束
     */
    private int activeBeginStatus;


    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public int getFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(int finishFlag) {
        this.finishFlag = finishFlag;
    }

    public int getActiveType() {
        return activeType;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public String getActiveTypeName() {
        return activeTypeName;
    }

    public void setActiveTypeName(String activeTypeName) {
        this.activeTypeName = activeTypeName;
    }

    public int getActiveId() {
        return activeId;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public int getApplyFlag() {
        return applyFlag;
    }

    public void setApplyFlag(int applyFlag) {
        this.applyFlag = applyFlag;
    }

    public String getActiveRuleUrl() {
        return activeRuleUrl;
    }

    public void setActiveRuleUrl(String activeRuleUrl) {
        this.activeRuleUrl = activeRuleUrl;
    }

    public String getActiveTimeType() {
        return activeTimeType;
    }

    public void setActiveTimeType(String activeTimeType) {
        this.activeTimeType = activeTimeType;
    }

    public String getPointsName() {
        return pointsName;
    }

    public void setPointsName(String pointsName) {
        this.pointsName = pointsName;
    }

    public String getRedemptionTimeRange() {
        return redemptionTimeRange;
    }


    public void setRedemptionTimeRange(String redemptionTimeRange) {
        this.redemptionTimeRange = redemptionTimeRange;
    }

    public String getRedemptionEndTime() {
        return redemptionEndTime;
    }

    public void setRedemptionEndTime(String redemptionEndTime) {
        this.redemptionEndTime = redemptionEndTime;
    }

    public int getForeverTimeFlag() {
        return foreverTimeFlag;
    }

    public void setForeverTimeFlag(int foreverTimeFlag) {
        this.foreverTimeFlag = foreverTimeFlag;
    }

    /**
     * Codes outside the three in the field comment are accepted and returned as given.
     */
    public int getActiveBeginStatus() {
        return activeBeginStatus;
    }

    public void setActiveBeginStatus(int activeBeginStatus) {
        this.activeBeginStatus = activeBeginStatus;
    }

}
