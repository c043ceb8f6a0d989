/*
 * Serializable holder for a voucher result: an int total and two independent lists of the same
 * element type. No code ties total to either list's size, so readers must not assume they agree.
 */
package com.norlatro.layout.bean.response;

import com.norlatro.layout.bean.VoucherInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>请求最新代金券list解析实体类</p>
 */

public class VoucherListResponse implements Serializable {
    private int total;
    private ArrayList<VoucherInfo> vouDataList;
    /**
     * A second list, unrelated to vouDataList here; a parser fills whichever JSON key is present,
     * and the other stays null.
     */
    private ArrayList<VoucherInfo> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<VoucherInfo> getVouDataList() {
        return vouDataList;
    }

    public void setVouDataList(ArrayList<VoucherInfo> vouDataList) {
        this.vouDataList = vouDataList;
    }

    public ArrayList<VoucherInfo> getList() {
        return list;
    }

    public void setList(ArrayList<VoucherInfo> list) {
        this.list = list;
    }
}
