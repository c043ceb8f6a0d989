package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 兑换记录列表（count 为总数）
 */
public class ExchangeRecordListInfo implements Serializable {
    private int count;
    private ArrayList<ExchangeRecordItemInfo> list;

    public int getCount() {
        return count;
    }

    public ArrayList<ExchangeRecordItemInfo> getList() {
        return list;
    }
}
