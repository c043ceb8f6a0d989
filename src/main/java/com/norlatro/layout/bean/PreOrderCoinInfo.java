/*
 * Carries both coin pairs of PTCoinInfo and PTZSCoinInfo in one Serializable object, each a double
 * amount plus a String state. Amounts default to 0.0 and states to null when unset.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

public class PreOrderCoinInfo implements Serializable {

    private double PTBNum;
    private String PTBState;
    private double ZSBNum;
    private String ZSBState;

    public double getPTBNum() {
        return PTBNum;
    }

    public void setPTBNum(double PTBNum) {
        this.PTBNum = PTBNum;
    }

    public String getPTBState() {
        return PTBState;
    }

    public void setPTBState(String PTBState) {
        this.PTBState = PTBState;
    }

    public double getZSBNum() {
        return ZSBNum;
    }

    public void setZSBNum(double ZSBNum) {
        this.ZSBNum = ZSBNum;
    }

    public String getZSBState() {
        return ZSBState;
    }

    public void setZSBState(String ZSBState) {
        this.ZSBState = ZSBState;
    }

    /**
     * Numbers print unquoted, e.g. PTBNum=5.0, while states are quoted, so a null state shows as
     * PTBState='null'.
     */
    @Override
    public String toString() {
        return "PreOrderCoinInfo{" +
                "PTBNum=" + PTBNum +
                ", PTBState='" + PTBState + '\'' +
                ", ZSBNum=" + ZSBNum +
                ", ZSBState='" + ZSBState + '\'' +
                '}';
    }
}
