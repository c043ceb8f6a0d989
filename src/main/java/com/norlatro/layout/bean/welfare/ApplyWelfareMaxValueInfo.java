package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 返利道具列表：可申请的最大总金额与按天分组的道具
 */
public class ApplyWelfareMaxValueInfo implements Serializable {
    private double maxValue;
    private ArrayList<ApplyWelfareDayNumInfo> list;

    public double getMaxValue() {
        return maxValue;
    }

    public ArrayList<ApplyWelfareDayNumInfo> getList() {
        return list;
    }
}
