package com.norlatro.layout.bean.response;

import com.norlatro.layout.bean.PayVoucher;
import java.util.ArrayList;

/**
 * 不可用代金券列表（分页）
 */
public class PayVoucherListResponse {

    private ArrayList<PayVoucher> list;
    /** 总数 */
    private int total;

    public ArrayList<PayVoucher> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
