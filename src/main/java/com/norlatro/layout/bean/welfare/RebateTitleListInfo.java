package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 称号模板列表（count 为总数）
 */
public class RebateTitleListInfo implements Serializable {
    private int count;
    private ArrayList<CustomTitleItemBean> list;

    public int getCount() {
        return count;
    }

    public ArrayList<CustomTitleItemBean> getList() {
        return list;
    }
}
