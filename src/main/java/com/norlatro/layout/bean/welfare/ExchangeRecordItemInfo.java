/*
 * Summarizes one points change in an exchange history list: a change id, a change type code with
 * its display name, the amount, a remark, a creation time kept as a string, and two issue-status
 * counts. All members are plain accessors.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

/**
 * 兑换记录列表
 */
public class ExchangeRecordItemInfo implements Serializable {
    private int changeId;
    /**
     * Type code and type name are set separately and never checked against each other.
     */
    private int rebateSetChangeType;

    private String rebateSetChangeTypeName;
    /**
     * A double, so fractional amounts are kept; this class fixes no sign for spending versus
     * gaining.
     */
    private double changeAmount;
    private String remark;
    /**
     * Time is stored as text and never parsed here.
     */
    private String createTime;
    //    后台发放状态
    private int failIssueCount;//发放失败
    /**
     * Only the failed and in-progress counts exist here, unlike AccountIntegralInfo, which also
     * keeps unissued and successful counts.
     */
    private int ingIssueCount;//发放中




    public int getChangeId() {
        return changeId;
    }

    public void setChangeId(int changeId) {
        this.changeId = changeId;
    }

    public int getRebateSetChangeType() {
        return rebateSetChangeType;
    }

    public void setRebateSetChangeType(int rebateSetChangeType) {
        this.rebateSetChangeType = rebateSetChangeType;
    }

    public String getRebateSetChangeTypeName() {
        return rebateSetChangeTypeName;
    }

    public void setRebateSetChangeTypeName(String rebateSetChangeTypeName) {
        this.rebateSetChangeTypeName = rebateSetChangeTypeName;
    }

    public double getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(double changeAmount) {
        this.changeAmount = changeAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getFailIssueCount() {
        return failIssueCount;
    }

    public void setFailIssueCount(int failIssueCount) {
        this.failIssueCount = failIssueCount;
    }

    public int getIngIssueCount() {
        return ingIssueCount;
    }

    public void setIngIssueCount(int ingIssueCount) {
        this.ingIssueCount = ingIssueCount;
    }
}
