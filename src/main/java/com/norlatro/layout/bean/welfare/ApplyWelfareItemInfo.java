/*
 * Describes one reward item a user can choose when applying: its ids, name, type, unit value,
 * available count and the count chosen. An item is either a single prop or a prop group, told
 * apart by propGroupFlag, with propGroupId and propGroupRelStr carrying the group data. Every
 * member is a plain accessor with no validation.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

public class ApplyWelfareItemInfo implements Serializable {
    private int rebateGearPropId;

    /**
     * selectNum is kept apart from propNum; no check here stops it from going above propNum or
     * below zero.
     */
    private int selectNum;
    private int propNum;
    /**
     * Unit value as a double; this class never multiplies it by propNum or selectNum.
     */
    private double propValue;
    private String propName;
    private String propType;
    /**
     * Day number kept as text, unlike the int dayNum in ApplyWelfareDayNumInfo; nothing here
     * converts between the two.
     */
    private String dayNumStr;

    /**
     * 道具群组id
     */
    private int propGroupId;


    /**
     * Group detail carried as an unparsed string; this class never reads its contents.
     */
    private String propGroupRelStr;
    /**
     * 是否是道具群  false单个道具
     */
    private boolean propGroupFlag ;

    public int getRebateGearPropId() {
        return rebateGearPropId;
    }

    public void setRebateGearPropId(int rebateGearPropId) {
        this.rebateGearPropId = rebateGearPropId;
    }

    public int getPropNum() {
        return propNum;
    }

    public void setPropNum(int propNum) {
        this.propNum = propNum;
    }

    public double getPropValue() {
        return propValue;
    }

    public void setPropValue(double propValue) {
        this.propValue = propValue;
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

    public String getDayNumStr() {
        return dayNumStr;
    }

    public void setDayNumStr(String dayNumStr) {
        this.dayNumStr = dayNumStr;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public int getPropGroupId() {
        return propGroupId;
    }

    public void setPropGroupId(int propGroupId) {
        this.propGroupId = propGroupId;
    }

    public boolean isPropGroupFlag() {
        return propGroupFlag;
    }

    public void setPropGroupFlag(boolean propGroupFlag) {
        this.propGroupFlag = propGroupFlag;
    }

    public String getPropGroupRelStr() {
        return propGroupRelStr;
    }

    public void setPropGroupRelStr(String propGroupRelStr) {
        this.propGroupRelStr = propGroupRelStr;
    }
}
