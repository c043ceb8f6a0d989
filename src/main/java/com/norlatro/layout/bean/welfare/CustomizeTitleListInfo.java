package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 自定义称号申请记录列表（count 为总数）
 */
public class CustomizeTitleListInfo implements Serializable {
    private int count;
    private ArrayList<CustomizeTitleItemInfo> list;

    public int getCount() {
        return count;
    }

    public ArrayList<CustomizeTitleItemInfo> getList() {
        return list;
    }
}
