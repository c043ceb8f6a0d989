/*
 * Holds one activity card of a welfare center list: the activity type code and name, apply and
 * finish flags, an open-server begin and end pair, a start status, the activity id, a time-type
 * string, a name and a permanent-time flag. The flags are ints with no range check, so any value
 * is stored unchanged. WelfareRebateDetailInfo repeats every field here except the open-server
 * pair and adds rule and redemption data.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

/**
 * @ClassName WelfareCenterItemBean
 * @Description 福利中心数据
 */

public class WelfareCenterItemBean implements Serializable {

    /**
     * 福利类型
     */
    private int activeType;
    /**
     * 返利福利类型名称
     */
    private String activeTypeName;
    /**
     * 申请标志
     */
    private int applyFlag;
    /**
     * 领取完成标志
     */
    private int finishFlag;
    /**
     * 开服开始
     */
    private int openServerBegin;
    /**
     *  0未开始 1进行中 2.结束
     */
    private int activeBeginStatus;
    /**
     * 开服结束
     */
    private int openServerEnd;
    //    活动id
    private int activeId;
    /**
     * Time type is a string while foreverTimeFlag is an int; the two are set separately and not
     * reconciled here.
     */
    private String activeTimeType;
    private String activeName;
    /**
     * An int flag rather than a boolean, so values other than 0 and 1 are kept as given.
     */
    private int foreverTimeFlag;//永久flag

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    /**
     * openServerBegin and openServerEnd are independent ints; nothing ensures begin is not after
     * end.
     */
    public int getOpenServerEnd() {
        return openServerEnd;
    }

    public void setOpenServerEnd(int openServerEnd) {
        this.openServerEnd = openServerEnd;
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

    public int getOpenServerBegin() {
        return openServerBegin;
    }

    public void setOpenServerBegin(int openServerBegin) {
        this.openServerBegin = openServerBegin;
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

    /**
     * applyFlag and finishFlag are separate ints; nothing here stops both from being set at once.
     */
    public int getApplyFlag() {
        return applyFlag;
    }

    public void setApplyFlag(int applyFlag) {
        this.applyFlag = applyFlag;
    }

    public String getActiveTimeType() {
        return activeTimeType;
    }

    public void setActiveTimeType(String activeTimeType) {
        this.activeTimeType = activeTimeType;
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
