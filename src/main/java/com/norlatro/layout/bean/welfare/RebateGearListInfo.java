package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 返利档位列表（count 为总数）
 */
public class RebateGearListInfo implements Serializable {
    private int count;
    private ArrayList<RebateGearItemBean> list;

    public int getCount() {
        return count;
    }

    public ArrayList<RebateGearItemBean> getList() {
        return list;
    }
}
