/*
 * Plain holder for a coin query result: a fractional count for the current player, an integer
 * state code and a list of entries for other players. No logic is added, so unset fields stay 0,
 * 0.0 or null.
 */
package com.norlatro.layout.bean.response;

import com.norlatro.layout.bean.ExclusiveCoinInfo;

import java.util.ArrayList;

/**
 * <p>新专服招财猫币接口返回json解析实体类</p>
 */

public class ExclusiveCoinResponse {
    /**
     * 招财猫币数量份数
     */
    private double selfCoinNum;
    /**
     * 数量状态
     */
    private int coinState;
    /**
     * 其他玩家的招财猫币的状态以及数量
     */
    private ArrayList<ExclusiveCoinInfo> otherCoinNumList;

    public double getSelfCoinNum() {
        return selfCoinNum;
    }

    public void setSelfCoinNum(double selfCoinNum) {
        this.selfCoinNum = selfCoinNum;
    }

    public int getCoinState() {
        return coinState;
    }

    public void setCoinState(int coinState) {
        this.coinState = coinState;
    }

    /**
     * Returns the stored list object itself, not a copy, so edits made by a caller change this
     * response; null until the setter or a parser fills it.
     */
    public ArrayList<ExclusiveCoinInfo> getOtherCoinNumList() {
        return otherCoinNumList;
    }

    public void setOtherCoinNumList(ArrayList<ExclusiveCoinInfo> otherCoinNumList) {
        this.otherCoinNumList = otherCoinNumList;
    }
}
