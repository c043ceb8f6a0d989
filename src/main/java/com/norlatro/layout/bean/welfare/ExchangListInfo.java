package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可兑换道具列表（count 为总数）
 */
public class ExchangListInfo implements Serializable {
    private int count;
    private ArrayList<ExchangItemInfo> list;

    public int getCount() {
        return count;
    }

    public ArrayList<ExchangItemInfo> getList() {
        return list;
    }
}
