/*
 * Serializable bean holding one double amount and one string state, read and written only through
 * its getters and setters, with a toString that prints both values.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

public class PTCoinInfo implements Serializable {

    private double PTBNum ;
    private String PTBState;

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

    @Override
    public String toString() {
        // Both values are printed inside single quotes even though the number is a double, so an
        // unset bean prints PTBNum='0.0' and PTBState='null'.
        return "PTCoinInfo{" +
                "PTBNum='" + PTBNum + '\'' +
                ", PTBState='" + PTBState + '\'' +
                '}';
    }
}
