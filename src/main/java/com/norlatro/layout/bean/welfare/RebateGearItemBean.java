/*
 * Describes one rebate tier shown in a popup list and decides which row layout it needs. Tier
 * fields (threshold text, cumulative amount, upper and lower bounds) and status fields (optType,
 * activeType and seven per-status counts) are filled through setters. getAdapterItemType then maps
 * activeType plus those counts to one of the TYPE_ constants and stores the result in
 * adapterItemType on the first call. So every setter that feeds it must run before that first
 * call; later changes to activeType, optType or the counts do not change the returned type.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

/**
 * @ClassName RebateGearItemBean
 * @Description 返利档位弹窗
 */

public class RebateGearItemBean implements Serializable {

    /**
     * gearId identifies the tier and plays no part in choosing the layout type.
     */
    private int gearId;
    //----------返利档位---------
    /**
     * 充值门槛信息
     */
    private String gearAmount;
    /**
     *当前累计金额
     */
    private String gearCumulateAmount;
    /**
     *累计充值上限
     */
    private int numUp;
    /**
     *累计充值下限
     */
    private int numDown;


    //----------充返档位---------
    /**
     *  0领取档位并发送成功 ，1领取档位但是没有发送成功（后台发送失败或申请但是没有申请成功） 2已经领取全部
     */
    private int optType;

    /**
     * 活动返利类型
     */
    private int activeType;
    /**
     * 活动类型名称
     */
    private String activeTypeName;
    /**
     * 申请发放状态
     */
    //新客回归申请情况
    /** 未申请 */
    private int unApplyCount;
    /** 处理中 */
    private int checkSuccessCount;
    /**处理中*/
    private int ingIssueCount;
    /**发放成功*/
    private int successIssueCount;
    /** 发放失败*/
    private int failIssueCount;
    /** 拒绝 */
    private int checkFailCount;
    /** 未发放 */
    private int unIssueCount;



    /**
     * -1 marks the type as not yet computed; every branch of getAdapterItemType writes a value
     * from 0 to 4, so after the first call this never holds -1 again.
     */
    private  int  adapterItemType = -1;

    /**
     * Layout codes returned by getAdapterItemType; they must stay distinct and must never equal
     * -1, which marks an uncomputed type.
     */
    public static final int TYPE_JUST_LINE = 0;
    public static final int TYPE_FAFANG_STATUS = 1;
    /**
     * Produced only for activeType 21 and 22, whose rows depend on checkSuccessCount and
     * checkFailCount rather than the issue counts.
     */
    public static final int TYPE_QFGM = 2;
    public static final int TYPE_JUST_LINE_CUMULATE = 3; //类型结构为{累计参数内容}
    public static final int TYPE_FAFANG_STATUS_CUMULATE = 4; //类型结构为{累计参数内容} {发放内容}




    /**
     * Threshold and cumulative amount are display strings, while numUp and numDown are ints;
     * nothing here relates them.
     */
    public String getGearAmount() {
        return gearAmount;
    }

    public void setGearAmount(String gearAmount) {
        this.gearAmount = gearAmount;
    }

    public String getGearCumulateAmount() {
        return gearCumulateAmount;
    }

    public void setGearCumulateAmount(String gearCumulateAmount) {
        this.gearCumulateAmount = gearCumulateAmount;
    }

    public int getNumUp() {
        return numUp;
    }

    public void setNumUp(int numUp) {
        this.numUp = numUp;
    }

    public int getNumDown() {
        return numDown;
    }

    public void setNumDown(int numDown) {
        this.numDown = numDown;
    }

    public int getGearId() {
        return gearId;
    }

    public void setGearId(int gearId) {
        this.gearId = gearId;
    }

    public int getUnIssueCount() {
        return unIssueCount;
    }

    public void setUnIssueCount(int unIssueCount) {
        this.unIssueCount = unIssueCount;
    }

    public int getOptType() {
        return optType;
    }

    /**
     * getAdapterItemType treats values 2 and 3 alike; setting this after the first
     * getAdapterItemType call has no effect on the layout.
     */
    public void setOptType(int optType) {
        this.optType = optType;
    }

    public int getActiveType() {
        return activeType;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public int getUnApplyCount() {
        return unApplyCount;
    }

    public void setUnApplyCount(int unApplyCount) {
        this.unApplyCount = unApplyCount;
    }


    public int getCheckFailCount() {
        return checkFailCount;
    }

    public void setCheckFailCount(int checkFailCount) {
        this.checkFailCount = checkFailCount;
    }

    public int getSuccessIssueCount() {
        return successIssueCount;
    }

    public void setSuccessIssueCount(int successIssueCount) {
        this.successIssueCount = successIssueCount;
    }

    public int getCheckSuccessCount() {
        return checkSuccessCount;
    }

    public void setCheckSuccessCount(int checkSuccessCount) {
        this.checkSuccessCount = checkSuccessCount;
    }

    public int getIngIssueCount() {
        return ingIssueCount;
    }

    public void setIngIssueCount(int ingIssueCount) {
        this.ingIssueCount = ingIssueCount;
    }

    public int getFailIssueCount() {
        return failIssueCount;
    }

    public void setFailIssueCount(int failIssueCount) {
        this.failIssueCount = failIssueCount;
    }

    public String getActiveTypeName() {
        return activeTypeName;
    }

    public void setActiveTypeName(String activeTypeName) {
        this.activeTypeName = activeTypeName;
    }

    /**
     * 适配器使用的条目类型，首次计算后缓存
     */
    public int getAdapterItemType() {
        // Returns the stored value without recomputing; an item first read with no counts and
        // optType 0 gets TYPE_JUST_LINE, and setting successIssueCount to 1 afterwards still
        // returns TYPE_JUST_LINE.
        if (adapterItemType !=-1){
            return adapterItemType;
        }
        // Types fall into four kinds of rule; any activeType not listed reaches default and gets
        // TYPE_JUST_LINE.
        switch (activeType){
            //首充
            case 11:
            case 3:
            case 12:
            case 24:
                // Any one of the four issue counts above zero selects the status layout;
                // unApplyCount and the two check counts are ignored for these types.
                if (unIssueCount>0 || ingIssueCount>0 || successIssueCount>0 || failIssueCount>0){
                    adapterItemType =  TYPE_FAFANG_STATUS;
                }else {
                    // With all four counts at zero, optType 2 or 3 still selects the status
                    // layout, and any other optType gives the plain line; activeType 3 with zero
                    // counts and optType 3 returns TYPE_FAFANG_STATUS.
                    if (optType == 2 ||optType == 3){
                        adapterItemType = TYPE_FAFANG_STATUS;
                    }else {
                        adapterItemType = TYPE_JUST_LINE;
                    }
                }
                break;
            //回归关键类型
            case 13:
            // This group applies exactly the same rule as the previous one with the same two
            // outcomes, so moving a type between the two groups changes nothing.
            case 9:
            case 1:
            case 14:
            case 6:
            case 5:
            case 7:
            case 8:
            case 2:
            case 4:
            case 18:
            case 25:
            case 26:
                if (unIssueCount>0 || ingIssueCount>0 || successIssueCount>0 || failIssueCount>0){
                    adapterItemType =  TYPE_FAFANG_STATUS;
                }else {
                    if (optType == 2 ||optType == 3){
                        adapterItemType = TYPE_FAFANG_STATUS;
                    }else {
                        adapterItemType = TYPE_JUST_LINE;
                    }
                }
                break;
                //新客回归
            case 21:
                // Type 21 checks only checkSuccessCount and checkFailCount; the issue counts and
                // unApplyCount do not affect it. checkFailCount 1 with optType 0 gives TYPE_QFGM.
                if (checkSuccessCount>0 || checkFailCount>0){
                    adapterItemType =  TYPE_QFGM;
                }else {
                    if (optType == 2 ||optType == 3){
                        adapterItemType = TYPE_QFGM;
                    }else {
                        adapterItemType = TYPE_JUST_LINE;
                    }
                }
                break;
            //公会回归
            case 22:
                // Type 22 follows the same rule as type 21.
                if (checkSuccessCount>0 || checkFailCount>0){
                    //显示申请
                    adapterItemType =  TYPE_QFGM;
                }else {
                    if (optType == 2 ||optType == 3){
                        //显示申请
                        adapterItemType = TYPE_QFGM;
                    }else {
                        //显示档位
                        adapterItemType = TYPE_JUST_LINE;
                    }
                }
                break;
            //累充类型
            case 23:
            case 30:
                // Cumulative types use the same tests as the first two groups but return the
                // _CUMULATE codes; all counts 0 with optType 1 gives TYPE_JUST_LINE_CUMULATE (3).
                if (unIssueCount>0 || ingIssueCount>0 || successIssueCount>0 || failIssueCount>0){
                    adapterItemType =  TYPE_FAFANG_STATUS_CUMULATE;
                }else {
                    if (optType == 2 ||optType == 3){
                        adapterItemType = TYPE_FAFANG_STATUS_CUMULATE;
                    }else {
                        adapterItemType = TYPE_JUST_LINE_CUMULATE;
                    }
                }
                break;
            // Reached by unlisted types such as 0 or 10; counts and optType are ignored here.
            default:
                adapterItemType = TYPE_JUST_LINE;
                break;
        }

        // At this point the value is always one of the five TYPE_ constants.
        return adapterItemType;
    }
}
