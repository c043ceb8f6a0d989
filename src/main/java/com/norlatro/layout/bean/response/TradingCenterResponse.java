package com.norlatro.layout.bean.response;

import com.norlatro.layout.bean.RechargesInfo;
import java.util.ArrayList;

/**
 * 交易记录列表（分页）
 */
public class TradingCenterResponse {

    private ArrayList<RechargesInfo> list;
    /** 总数 */
    private int total;

    public ArrayList<RechargesInfo> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
