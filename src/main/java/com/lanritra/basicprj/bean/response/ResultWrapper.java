package com.lanritra.basicprj.bean.response;

/**
 * 接口返回的公共部分：state 为 "1" 表示成功
 */
public class ResultWrapper {

    private String state;

    public String getState() {
        return state;
    }
}
