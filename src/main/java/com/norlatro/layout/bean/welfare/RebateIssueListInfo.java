package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 返利发放记录列表（count 为总数）
 */
public class RebateIssueListInfo implements Serializable {
    private int count;
    private ArrayList<RebateIssueItemBean> list;

    public int getCount() {
        return count;
    }

    public ArrayList<RebateIssueItemBean> getList() {
        return list;
    }
}
