package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

/**
 * 激活码列表
 */
public class ActivationCodeListInfo implements Serializable {
    private String[] list;

    public String[] getList() {
        return list;
    }
}
