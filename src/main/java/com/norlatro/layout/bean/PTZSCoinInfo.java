/*
 * Serializable bean holding one double amount and one string state, set and read through plain
 * accessors, with a toString that prints both values.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

public class PTZSCoinInfo implements Serializable {

    private double ZSBNum;
    private String ZSBState;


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

    @Override
    public String toString() {
        // The double is printed inside quotes like the string, so a fresh instance with no setters
        // called shows ZSBNum='0.0' and ZSBState='null'.
        return "PTZSCoinInfo{" +
                "ZSBNum='" + ZSBNum + '\'' +
                ", ZSBState='" + ZSBState + '\'' +
                '}';
    }
}
