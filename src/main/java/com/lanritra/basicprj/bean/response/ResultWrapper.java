package com.lanritra.basicprj.bean.response;

/**
 * 接口返回的公共部分：state 为 "1" 表示成功，msg 为服务器给出的说明（失败原因）
 */
public class ResultWrapper {

    private String state;
    private String msg;

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }
}
