package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 区服名申请记录列表（count 为总数）
 */
public class ServiceNameListInfo implements Serializable {
    private int count;
    private ArrayList<ServiceNameItemInfo> list;

    public int getCount() {
        return count;
    }

    public ArrayList<ServiceNameItemInfo> getList() {
        return list;
    }
}
