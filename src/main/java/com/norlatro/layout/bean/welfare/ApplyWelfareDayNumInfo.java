/*
 * Groups the selectable reward items for one day: dayNum identifies the day and propList carries
 * its ApplyWelfareItemInfo entries.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyWelfareDayNumInfo implements Serializable {
    private int dayNum;

    /**
     * Stored and returned by reference with no copy, so changes made through the getter show up
     * here; it stays null until set.
     */
    private ArrayList<ApplyWelfareItemInfo> propList;

    public ArrayList<ApplyWelfareItemInfo> getPropList() {
        return propList;
    }

    public void setPropList(ArrayList<ApplyWelfareItemInfo> propList) {
        this.propList = propList;
    }

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }
}
