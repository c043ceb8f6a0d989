package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一次兑换的道具列表（count 为总数）
 */
public class ExchangeRecordDetailListInfo implements Serializable {
    private int count;
    private ArrayList<ExchangeRecordDetailItemInfo> list;

    public int getCount() {
        return count;
    }

    public ArrayList<ExchangeRecordDetailItemInfo> getList() {
        return list;
    }
}
