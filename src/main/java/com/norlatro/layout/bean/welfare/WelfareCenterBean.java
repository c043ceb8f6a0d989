package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 福利中心活动列表（count 为总数）
 */
public class WelfareCenterBean implements Serializable {
    private int count;
    private ArrayList<WelfareCenterItemBean> list;

    public int getCount() {
        return count;
    }

    public ArrayList<WelfareCenterItemBean> getList() {
        return list;
    }
}
